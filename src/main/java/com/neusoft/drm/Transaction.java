package com.neusoft.drm;

/** The transaction of a persistence manager; udolink's Transaction extends it. */
public interface Transaction {
    public void begin();
    public void commit();
    public void rollback();
}
