package com.neusoft.drm;

import javax.naming.Context;
import javax.naming.NamingException;

/** Services of the data runtime: the naming context. */
public interface DrmService {
    public Context getInitialContext() throws NamingException;
}
