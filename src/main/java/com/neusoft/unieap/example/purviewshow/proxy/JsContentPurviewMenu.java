/*
 * Holds one string: addModifiedValue replaces it, toString returns it, null until first set.
 */
package com.neusoft.unieap.example.purviewshow.proxy;

public class JsContentPurviewMenu {

    private String strSetValue = null;

    public void addModifiedValue(String attributeValue) {
        strSetValue = attributeValue;
    }

    public String toString() {
        return strSetValue;
    }
}
