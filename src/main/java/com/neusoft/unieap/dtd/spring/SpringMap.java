/*
 * Groups the entries of one map element, in document order.
 */
package com.neusoft.unieap.dtd.spring;

import java.util.List;

public interface SpringMap {
    public List getEntryList();
    public void addEntry(Entry entry);
}
