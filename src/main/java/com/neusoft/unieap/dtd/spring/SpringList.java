package com.neusoft.unieap.dtd.spring;

import java.util.List;

/**
 * A list element holding refs.
 */
public interface SpringList {
    public List getRefList();
    public void addRef(Ref ref);
}
