/*
 * Loads a properties file into one shared instance and answers typed lookups from it. When a key
 * is missing, the lookup stores its default in the table, so later reads agree. init must run
 * first, because load is the only place _properties is set. init then builds the repository and
 * data-source paths under the OP_SYS_PATH root and resolves the implementation classes that the
 * getters return. A failed load leaves a table holding valid=false, so every lookup falls back to
 * its default.
 */
package com.neusoft.udolink.common.util;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class OPConfigrator {

    /**
     * classOPConfigrator has no initializer, so it is still null while this runs and classForName
     * fills it before the logger is fetched.
     */
    protected static final Log log = LogFactory.getLog(
            OPConfigrator.classOPConfigrator == null ? (OPConfigrator.classOPConfigrator =
                    classForName("com.neusoft.udolink.common.util.OPConfigrator")) : OPConfigrator.classOPConfigrator);
    protected String _filename = null;
    /**
     * Built when the class loads, after log; its _properties stay null until init runs.
     */
    protected static OPConfigrator _opConfigrator = new OPConfigrator();
    protected Properties _properties;
    private String[] _trueValues = {"true", "yes", "1" };
    private String[] _falseValues = {"false", "no", "0" };
    private String _repositoryFile;
    private String _dataSourceConfFile;
    private Class _persistenceManagerImplClass;
    private Class _transactionImplClass;
    private Class _queryImplClass;
    private Class _connectionFactoryClass;
    private Class _storedProcedureImplClass;
    static Class classUDOLinkPoolImpl;
    static Class classDBPersistenceManagerImpl;
    static Class classQueryImpl;
    static Class classStoredProcedureImpl;
    static Class classOPConfigrator;

    /**
     * A missing key stores the default, so the first default wins: getString("k","a") then
     * getString("k","b") both return "a" when the file lacks k.
     */
    public String getString(String key,
            String defaultValue) {
        String ret = _properties.getProperty(key);
        if (ret == null) {
            _properties.put(key, defaultValue);
            ret = defaultValue;
        }
        return ret;
    }

    public String[] getStrings(String key,
            String defaultValue, String seperators) {
        // StringTokenizer treats each character of seperators as a delimiter and drops empty
        // tokens, so "a;;b" gives {"a","b"} and an empty value gives an empty array.
        StringTokenizer st = new StringTokenizer(getString(key, defaultValue),
                seperators);
        String[] ret = new String[st.countTokens()];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = new String(st.nextToken());
        }
        return ret;
    }

    public String[] getStrings(String key,
            String defaultValue) {
        return getStrings(key, defaultValue, ";");
    }

    /**
     * A missing key, or text that Integer.parseInt rejects such as "12x" or "5 " with a trailing
     * space, returns the default and overwrites the stored value with it.
     */
    public int getInteger(String key,
            int defaultValue) {
        int ret;
        try {
            String tmp = _properties.getProperty(key);
            if (tmp == null) {
                _properties.put(key, String.valueOf(defaultValue));
                return defaultValue;
            }
            ret = Integer.parseInt(tmp);
        } catch (NumberFormatException e) {
            _properties.put(key, String.valueOf(defaultValue));
            ret = defaultValue;
        }
        return ret;
    }

    public long getLong(String key,
            long defaultValue) {
        long ret;
        try {
            String tmp = _properties.getProperty(key);
            if (tmp == null) {
                _properties.put(key, String.valueOf(defaultValue));
                return defaultValue;
            }
            ret = Long.parseLong(tmp);
        } catch (NumberFormatException e) {
            _properties.put(key, String.valueOf(defaultValue));
            ret = defaultValue;
        }
        return ret;
    }

    /**
     * Values outside -128..127, such as "200", fail Byte.parseByte and fall back as in getInteger.
     */
    public byte getByte(String key,
            byte defaultValue) {
        byte ret;
        try {
            String tmp = _properties.getProperty(key);
            if (tmp == null) {
                _properties.put(key, String.valueOf(defaultValue));
                return defaultValue;
            }
            ret = Byte.parseByte(tmp);
        } catch (NumberFormatException e) {
            _properties.put(key, String.valueOf(defaultValue));
            ret = defaultValue;
        }
        return ret;
    }

    /**
     * An unrecognised value such as "on" returns the default without storing it; only a missing
     * key writes the default back.
     */
    public boolean getBoolean(String key,
            boolean defaultValue) {
        String tmp = _properties.getProperty(key);
        if (tmp == null) {
            _properties.put(key, String.valueOf(defaultValue));
            return defaultValue;
        }
        for (int i = 0; i < _trueValues.length; i++) {
            if (tmp.equalsIgnoreCase(_trueValues[i])) {
                return true;
            }
        }
        for (int i = 0; i < _falseValues.length; i++) {
            if (tmp.equalsIgnoreCase(_falseValues[i])) {
                return false;
            }
        }
        return defaultValue;
    }

    public Class getClass(String key,
            Class defaultValue) {
        String className = _properties.getProperty(key);
        if (className == null) {
            // With neither a stored name nor a default there is nothing to record, so null is
            // returned and the table is unchanged.
            if (defaultValue == null) {
                return null;
            }
            className = defaultValue.getName();
            _properties.put(key, className);
            return defaultValue;
        }

        Class clazz = null;

        // Loads and initialises the class through the thread's context class loader. Only
        // ClassNotFoundException falls back to the default, which is not written back; other
        // loading errors propagate.
        try {
            clazz = Class.forName(className, true,
                            Thread.currentThread().getContextClassLoader());
        } catch (ClassNotFoundException e) {
            clazz = defaultValue;
        }
        return clazz;
    }

    public void init() {
        load();

         String sCls = "";
         // Each configured path is this root, empty when OP_SYS_PATH is unset, passed through
         // Helper.makeSuitablePath and followed by the property value.
         String sRootPath = System.getProperty("OP_SYS_PATH", "");
         sRootPath = Helper.makeSuitablePath(sRootPath);

         _repositoryFile = sRootPath + getString("RepositoryFile", "metadata");
         log.info("_repositoryFile:"+_repositoryFile);

         _dataSourceConfFile = sRootPath + getString("DataSourceConfFile", "OPConnectionPool.xml");

         log.info("_dataSourceConfFile:"+_dataSourceConfFile);


         // Each default class is resolved by classForName before getClass runs, so it must be
         // loadable even when the property names another class; otherwise NoClassDefFoundError
         // ends init.
         _persistenceManagerImplClass = getClass("PersistenceManagerImplClass", (classDBPersistenceManagerImpl == null ? (classDBPersistenceManagerImpl = classForName("com.neusoft.udolink.common.impl.DBPersistenceManagerImpl")) : classDBPersistenceManagerImpl)
);
         log.info("_persistenceManagerImplClass:"+_persistenceManagerImplClass);
         // TransactionImplClass defaults to the same class as the persistence manager.
         _transactionImplClass = getClass("TransactionImplClass", (classDBPersistenceManagerImpl == null ? (classDBPersistenceManagerImpl = classForName("com.neusoft.udolink.common.impl.DBPersistenceManagerImpl")) : classDBPersistenceManagerImpl));
         _queryImplClass = getClass("QueryImplClass", (classQueryImpl == null ? (classQueryImpl = classForName("com.neusoft.udolink.common.impl.QueryImpl")) : classQueryImpl));

         _connectionFactoryClass = getClass("ConnectionFactoryClass", (classUDOLinkPoolImpl == null ? (classUDOLinkPoolImpl = classForName("com.neusoft.udolink.common.datasource.UDOLinkPoolImpl")) : classUDOLinkPoolImpl));
         _storedProcedureImplClass = getClass("StoredProcedureImplClass", (classStoredProcedureImpl == null ? (classStoredProcedureImpl = classForName("com.neusoft.udolink.common.impl.StoredProcedureImpl")) : classStoredProcedureImpl));

    }

    protected void load() {
        // A fresh table on each call discards defaults stored by earlier lookups.
        _properties = new Properties();
        try {
            // The name is tried first as a context class loader resource and only then as a file
            // path, so a same-named class-path resource wins.
            URL url = Thread.currentThread().getContextClassLoader().getResource(getFilename());
            if (url == null) {
                url = new File(getFilename()).toURL();
            }
            InputStream strIn = url.openStream();
            try {
                _properties.load(strIn);
            } finally {
                strIn.close();
            }
        } catch (Exception ignore) {
            // Any failure is swallowed; entries read before it remain and valid becomes false.
            _properties.put("valid", "false");
        }
    }

    private String getFilename() {
        // Built once from OP_SYS_PATH and cached. setFilename before init overrides it, and
        // setFilename(null) makes the next call rebuild it.
        if (_filename == null) {
            String root = Helper.makeSuitablePath(System.getProperty("OP_SYS_PATH", ""));
            _filename = root + "OP.properties";
        }
        return _filename;
    }

    public void setFilename(String name) {
        _filename = name;
    }

    /** The most rows a query gives (ResultSetCountsLimitation of the data sources' file); -1 for no limit. */
    public int getResultSetLimitation() {
        // No default applies here: a null or non-integer value from the manager makes
        // Integer.parseInt throw NumberFormatException.
        return Integer.parseInt(XMLDataSourceManager.getInstance().getResultSetCountsLimitation());
    }

    public static OPConfigrator getInstance() {
        return _opConfigrator;
    }

    /**
     * This and the later getters return what init computed, and null before it runs.
     */
    public String getRepositoryFile() {
        return _repositoryFile;
    }

    public Class getPersistenceManagerImplClass() {
        return _persistenceManagerImplClass;
    }

    public Class getTransactionImplClass() {
        return _transactionImplClass;
    }

    public Class getQueryImplClass() {
        return _queryImplClass;
    }

    public String getDataSourceConfFile() {
        return _dataSourceConfFile;
    }

    public Class getStoredProcedureImplClass() {
        return _storedProcedureImplClass;
    }

    public Class getConnectionFactoryClass() {
        return _connectionFactoryClass;
    }

    // Resolves a class by name for the cached class fields.
    static Class classForName(String className) {
        // Turns ClassNotFoundException into NoClassDefFoundError, so a missing default class
        // aborts the caller. It loads through the caller's loader, not the context loader that
        // getClass uses.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
