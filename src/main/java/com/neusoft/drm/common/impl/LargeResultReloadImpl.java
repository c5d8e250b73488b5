package com.neusoft.drm.common.impl;

import com.neusoft.drm.Query;

/** A large result read again page by page (later name of udolink's LargeResultReloadImpl). */
public class LargeResultReloadImpl extends com.neusoft.udolink.common.impl.LargeResultReloadImpl {
    public LargeResultReloadImpl(Query query) {
        super((com.neusoft.udolink.Query) query);
    }
}
