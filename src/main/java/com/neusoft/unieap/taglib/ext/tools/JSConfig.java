/*
 * Renders a Properties map as a JavaScript object literal with one key: value pair per line. Keys
 * and values are written as they are, without quotes, so a value meant as a string must carry its
 * own quotes.
 */
package com.neusoft.unieap.taglib.ext.tools;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * This class used to generate the javascript Config.
 * It is the simplist form of javascript Config. 
 */
public class JSConfig extends Properties {
    private static final long serialVersionUID = -4746182612319448687L;

    /**
     * Pairs come out in Hashtable iteration order, not insertion order. {a=1} gives
     * "{\n\ta:\t1\t}\n" and an empty map gives "{\n\t}\n". A key or value that is the map itself
     * prints as (this Map) instead of recursing.
     */
    public synchronized String toString() {
        int max = size() - 1;
        StringBuffer buf = new StringBuffer();
        Iterator it = entrySet().iterator();
        buf.append("{\n");
        for (int i = 0; i <= max; i++) {
            Map.Entry e = (Map.Entry) it.next();
            Object key = e.getKey();
            Object value = e.getValue();
            buf.append(new StringBuffer(String.valueOf(key == this ? "(this Map)" : new StringBuffer("\t").append(key).toString())).append(":").toString());
            buf.append(value == this ? "(this Map)" : new StringBuffer("\t").append(value).toString());
            // The separator follows every pair but the last, which is why the loop runs to size()
            // - 1.
            if (i < max) 
                buf.append(", \n");
        }
        buf.append("\t}\n");
        return buf.toString();
    }
}
