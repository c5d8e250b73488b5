/*
 * Keeps entries in insertion order in a live list; duplicate keys stay as separate entries.
 */
package com.neusoft.unieap.dtd.spring;

import java.util.ArrayList;
import java.util.List;

public class SpringMapImpl implements SpringMap {

    private List entryList = new ArrayList();

    public List getEntryList() {
        return entryList;
    }

    public void addEntry(Entry entry) {
        entryList.add(entry);
    }
}
