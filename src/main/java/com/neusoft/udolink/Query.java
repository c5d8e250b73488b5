/*
 * Declares a serializable query that is set up with a class name, filter, ordering and parameter
 * values, then run to return a plain object, an XML-form result, or a LargeResult bounded by a
 * data-source limit.
 */
package com.neusoft.udolink;

import java.io.Serializable;

public abstract interface Query extends Serializable, com.neusoft.drm.Query {

    public abstract void setClass(String className);

    public abstract void setFilter(String filter);

    public abstract void setOrdering(String ordering);

    public abstract Object execute() throws OPException;

    public abstract Object executeWithXML() throws OPException;

    public abstract LargeResult executeWithLargeResult(int dataSourceLimit)
            throws OPException;

    public abstract PersistenceManager getPersistenceManager();

    public abstract void setParaValues(Object aparam[]);
}
