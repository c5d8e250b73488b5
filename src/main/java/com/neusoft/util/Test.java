/*
 * Demonstrates positional access on an insertion-ordered map.
 */
package com.neusoft.util;

import org.apache.commons.collections.SequencedHashMap;

public class Test {

    public static void main(String[] args) throws Exception{
        
        SequencedHashMap map = new SequencedHashMap();
        map.put("aaa", "a1");
        map.put("bbb", "a2");
        // An int argument selects get by index, printing the first inserted key.
        System.out.println(map.get(0));

    }

}
