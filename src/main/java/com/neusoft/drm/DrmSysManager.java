package com.neusoft.drm;

import com.neusoft.drm.common.metadata.DataSetMetaData;
import com.neusoft.udolink.OPSysManager;
import com.neusoft.udolink.UDOLinkTransaction;
import com.neusoft.udolink.common.datasource.OPPoolManager;
import com.neusoft.udolink.common.datasource.OPPoolManagerImpl;
import com.neusoft.udolink.common.util.XMLDataSourceManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.OperationNotSupportedException;

/** Entry point of the data runtime (later name of udolink's OPSysManager, which extends it). */
public abstract class DrmSysManager {
    /** Name under which getService's naming context holds the thread's UDOLinkTransaction. */
    public static final String TRANSACTION_NAME = "java:comb/UDOLinkTransaction";

    private static final ThreadLocal userObject = new ThreadLocal();

    public static DrmSysManager getInstance() {
        return OPSysManager.getInstance();
    }

    public static DrmSysManager getSysManager() {
        return getInstance();
    }

    public static OPPoolManager getPoolManager() {
        return OPPoolManagerImpl.getInstance();
    }

    public static HashMap getJdbcLoginList() {
        return XMLDataSourceManager.getInstance().getJdbcLoginList();
    }

    /** Sets the folder of OP.properties; read when the manager starts. */
    public static void setOPSysPath(String path) {
        System.setProperty("OP_SYS_PATH", path);
    }

    /** The object (the caller's context) that the current thread works for. */
    public static Object getUserObject() {
        return userObject.get();
    }

    public static void setUserObject(Object obj) {
        userObject.set(obj);
    }

    /** The runtime's services: a naming context that holds the current thread's UDOLinkTransaction. */
    public static DrmService getService() {
        return new DrmService() {
            public Context getInitialContext() {
                return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(),
                        new Class[] { Context.class }, new InvocationHandler() {
                            public Object invoke(Object proxy, Method m, Object[] args) throws Exception {
                                if (m.getName().equals("lookup") && args[0] instanceof String) {
                                    if (TRANSACTION_NAME.equals(args[0]))
                                        return UDOLinkTransaction.getCurrent();
                                    throw new NameNotFoundException((String) args[0]);
                                }
                                if (m.getName().equals("close"))
                                    return null;
                                throw new OperationNotSupportedException(m.getName());
                            }
                        });
            }
        };
    }

    public abstract DBPersistenceManager getDBPersistenceManager();

    public abstract DBPersistenceManager getDBPersistenceManager(String dataSourceName);

    /** A manager that stores DataSets through their meta data's callbacks. */
    public abstract DBPersistenceManager getDataSetPersistenceManager(String dataSourceName);

    /** A manager on a connection of its own, outside the thread's UDOLinkTransaction. */
    public abstract DBPersistenceManager getIsolateDBPersistenceManager(String dataSourceName);

    public abstract DataSetMetaData getMetaData(String name);

    public abstract String keepObject(Object obj);

    public abstract Object getObjectKept(String sessionID);

    public abstract void removeObjectKept(String sessionID);

    public abstract void close();

    /** Data-set rows marked by their callers before an insert. */
    private int markedDataSets = 0;

    /**
     * Called before each data-set insert; counts it. Nothing else in the code reads the count.
     */
    public synchronized void markDataSet() {
        markedDataSets++;
    }
}
