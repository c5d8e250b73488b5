/*
 * Wraps one string that addModifiedValue replaces and toString returns, null until set.
 */
package com.neusoft.unieap.example.purview.proxy;

public class JsContentPurviewMenu {

	private String strSetValue = null;

	public void addModifiedValue(String attributeValue) {
		strSetValue = attributeValue;
	}
	
	public String toString(){
		return strSetValue;
	}
	
}
