package com.neusoft.drm;

import javax.naming.Context;

/** Services of the data runtime: the naming context. */
public interface DrmService {
    public Context getInitialContext();
}
