/*
 * Holds one map entry as BeansUnmarshaller reads it and PropertyImpl writes it; value and ref are
 * set independently and either may be null.
 */
package com.neusoft.unieap.dtd.spring;

public class EntryImpl implements Entry {

    private String key;

    private String value;

    private Ref ref;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Ref getRef() {
        return ref;
    }

    public void setRef(Ref ref) {
        this.ref = ref;
    }
}
