/*
 * Collects strings in the order they are added and hands them back as an array.
 */
package com.neusoft.unieap.util;

import java.util.Vector;

/**
 * 字符串列表
 */
public class StringVector {

    private Vector strings = new Vector();

    public void add(String str) {
        strings.addElement(str);
    }

    public String[] get() {
        String[] result = new String[strings.size()];
        // copyInto fills a newly sized array, so later adds leave a returned array unchanged.
        strings.copyInto(result);
        return result;
    }
}
