/*
 * Declares transaction control: begin, commit or roll back, and ask whether one is active.
 */
package com.neusoft.udolink;

public abstract interface Transaction extends com.neusoft.drm.Transaction
{

    public abstract boolean isActive();

    public abstract void begin();

    public abstract void commit();

    public abstract void rollback();
}
