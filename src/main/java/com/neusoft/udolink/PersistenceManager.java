/*
 * Declares a session contract that creates queries, optionally preset with a class name and
 * filter, exposes its transaction, persists objects singly or in arrays, holds a user object, and
 * can be closed.
 */
package com.neusoft.udolink;

public abstract interface PersistenceManager {

    public abstract Query newQuery();

    public abstract Query newQuery(String currentClass);

    public abstract Query newQuery(String currentClass, String filter);

    public abstract Transaction currentTransaction();

    public abstract void close();

    public abstract boolean isClosed();

    public abstract void makePersistent(Object pc) throws OPException;

    public abstract void makePersistentAll(Object pcs[]) throws OPException;

    public abstract void setUserObject(Object o);

    public abstract Object getUserObject();
}
