/*
 * Keeps refs in insertion order in a live list; null entries are kept but skipped when writing.
 */
package com.neusoft.unieap.dtd.spring;

import java.util.ArrayList;
import java.util.List;

public class SpringListImpl implements SpringList {

    private List refList = new ArrayList();

    public List getRefList() {
        return refList;
    }

    public void addRef(Ref ref) {
        refList.add(ref);
    }
}
