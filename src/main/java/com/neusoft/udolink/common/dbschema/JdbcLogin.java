/*
 * Holds the connection settings for one database source and turns them into two objects: a
 * connection pool and a database platform helper. newConnectionFactory reads the driver, source
 * name, credentials, pool sizes and timeouts through the getters, builds the pool class by
 * reflection, checks its type and then pushes the same values again as Properties. getDBPlatform
 * picks a platform class from the database name on first use and caches it in _platform, and each
 * platform it builds receives this login. The sequence table and column names have getters that
 * fill in a default when the stored value is blank.
 */
package com.neusoft.udolink.common.dbschema;

import com.neusoft.udolink.OPPersistenceException;
import com.neusoft.udolink.OPSysManager;
import com.neusoft.udolink.common.datasource.DataSourceConfigurable;
import com.neusoft.udolink.common.datasource.UDOLinkPoolImpl;
import com.neusoft.udolink.common.dbplatform.DB2Platform;
import com.neusoft.udolink.common.dbplatform.DBasePlatform;
import com.neusoft.udolink.common.dbplatform.DatabasePlatform;
import com.neusoft.udolink.common.dbplatform.InformixPlatform;
import com.neusoft.udolink.common.dbplatform.InstantDBPlatform;
import com.neusoft.udolink.common.dbplatform.MySQLPlatform;
import com.neusoft.udolink.common.dbplatform.OraclePlatform;
import com.neusoft.udolink.common.dbplatform.PointBasePlatform;
import com.neusoft.udolink.common.dbplatform.PostgresPlatform;
import com.neusoft.udolink.common.dbplatform.SQLAnyWherePlatform;
import com.neusoft.udolink.common.dbplatform.SQLServerPlatform;
import com.neusoft.udolink.common.dbplatform.SybasePlatform;

import java.io.Serializable;
import java.util.Properties;

import javax.sql.DataSource;

public class JdbcLogin implements Serializable {

    /**
     * getSpecificPlatform(String) matches these names case-insensitively; this one and
     * OPENBASE_PLATFORM are not tested there, so they yield the base DatabasePlatform.
     */
    public static final String GENERIC_PLATFORM = "Generic";

    public static final String ORACLE_PLATFORM = "Oracle";

    public static final String OPENBASE_PLATFORM = "Openbase";

    public static final String SYBASE_PLATFORM = "Sybase";

    public static final String INFOMIX_PLATFORM = "Informix";

    public static final String SQLSERVER_PLATFORM = "SQL Server";

    public static final String DB2_PLATFORM = "DB2";

    public static final String INSTANTDB_PLATFORM = "InstantDB";

    public static final String MYSQL_PLATFORM = "MySQL";

    public static final String POINTBASE_PLATFORM = "PointBase";

    public static final String DBASE_PLATFORM = "DBase";

    public static final String POSTGRESS_PLATFORM = "Postgres";

    public static final String SQLANYWHERE_PLATFORM = "SQLAnyWhere";

    /**
     * Sequence table and column names; each getter replaces a null or blank value with an
     * upper-case default.
     */
    private String _dbSequenceTableName = "Sequence_GENERATOR";

    private String _dbSequenceKeyColumnName = "Sequence_ID";

    private String _dbSequenceValueColumnName = "Sequence_VALUE";

    /**
     * Cached platform, filled lazily by getDBPlatform; null means none has been chosen yet.
     */
    private DatabasePlatform _platform;

    /**
     * String settings start empty rather than null, so makePoolProperties can store them for a
     * login built by the no-argument constructor.
     */
    private String _driverName = "";

    private String _dataSourceName = "";

    private String _dataSourceTitle = "";

    private String _dataBaseName = "";

    private String _className = "";

    private String _userName = "";

    private String _password = "";

    private String _dBCharSet = "";

    private String _dataSourceID = "";

    /**
     * Pool sizes and timeouts default to 0. Min, max and request timeout go to the pool
     * constructor, and all four go into the pool Properties.
     */
    private int _minConnectionNumber = 0;

    private int _maxConnectionNumber = 0;

    private int _requestTimeOut = 0;

    private int _connectionIdleTimeOut = 0;

    private int _dynamicAssignCounts = 0;

    private boolean _dynamicPoolSupports = true;

    private String _defaultDBSchemaName = "";

    /**
     * Stores the four values as given with no null check; a null here makes makePoolProperties
     * throw later, because Properties does not accept null values.
     */
    public JdbcLogin(String driver, String datasource, String user, String password) {
        this._driverName = driver;
        this._dataSourceName = datasource;
        this._userName = user;
        this._password = password;
    }

    public JdbcLogin() {
    }

    public JdbcLogin(String dataSourceTitle) {
        this._dataSourceTitle = dataSourceTitle;
        this._platform = null;
    }

    /**
     * The pool must be both a DataSource and a DataSourceConfigurable; failing either check raises
     * OPPersistenceException before the cast in newConnectionFactory would throw
     * ClassCastException.
     */
    private void assertPoolType(Object connPool) {
        if (!(connPool instanceof javax.sql.DataSource)) {
            throw new OPPersistenceException(" this Object is not sub class of 'javax.sql.DataSource' ! ");
        }
        if (!(connPool instanceof com.neusoft.udolink.common.datasource.DataSourceConfigurable)) {
            throw new OPPersistenceException(" this Object is not sub class 'com.neusoft.udolink.common.datasource.DataSourceConfigurable' ! ");
        }
    }

    /**
     * Repeats the constructor arguments under fixed keys and adds idleTimeOut, which the
     * constructor does not receive; ints are written as decimal text, so a max of 20 becomes "20".
     */
    private Properties makePoolProperties() {
        Properties props = new Properties();
        props.setProperty("dataSourceName", getDataSourceName());
        props.setProperty("userName", getUserName());
        props.setProperty("password", getPassword());
        props.setProperty("driverName", getDriverName());
        props.setProperty("connectMinNumber", String.valueOf(getMinConnectionNumber()));
        props.setProperty("connectMaxNumber", String.valueOf(getMaxConnectionNumber()));
        props.setProperty("requestTimeOut", String.valueOf(getRequestTimeOut()));
        props.setProperty("idleTimeOut", String.valueOf(getConnectionIdleTimeOut()));
        return props;
    }

    public Object newConnectionFactory() {
        // A globally configured pool class takes precedence; when none is set, the built-in
        // UDOLinkPoolImpl is used.
        Class clz = OPSysManager.getOPConfigrator().getConnectionFactoryClass();
        if (clz == null) {
            clz = udoLinkPoolImplClass == null ? (udoLinkPoolImplClass = classForName("com.neusoft.udolink.common.datasource.UDOLinkPoolImpl")) : udoLinkPoolImplClass;
        }
        // The constructor sought is (String, String, String, String, int, int, int), and the args
        // array below must match it slot for slot.
        Class argsType[] = { stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, Integer.TYPE, Integer.TYPE, Integer.TYPE };
        // Boxed as Integer to fill the int slots of the signature, in the order min, max, request
        // timeout.
        Object args[] = { getDriverName(), getDataSourceName(), getUserName(), getPassword(), new Integer(getMinConnectionNumber()), new Integer(getMaxConnectionNumber()), new Integer(getRequestTimeOut()) };
        Object connPool = com.neusoft.udolink.common.util.Helper.newObjectInstance(clz, argsType, args);
        // Checked before the cast on the next line.
        assertPoolType(connPool);
        DataSourceConfigurable ds = (DataSourceConfigurable) connPool;
        // Pushed after construction so the pool also receives the idle timeout.
        ds.setPropertites(makePoolProperties());
        // Identity comparison: only the exact UDOLinkPoolImpl class gets the datasource ID, so a
        // configured subclass or any other pool skips this step and the cast below cannot fail.
        boolean enabledDataSourceID = clz == (udoLinkPoolImplClass == null ? (udoLinkPoolImplClass = classForName("com.neusoft.udolink.common.datasource.UDOLinkPoolImpl")) : udoLinkPoolImplClass);
        if (enabledDataSourceID) {
            UDOLinkPoolImpl cacheDS = (UDOLinkPoolImpl) connPool;
            cacheDS.setDatasourceID(getDataSourceID());
        }
        return connPool;
    }

    /**
     * Blank means empty after trim, so "  " also gets the default, and the default is written back
     * so later reads skip the check. The field starts with a non-blank mixed-case name, so the
     * upper-case default only appears after a setter stores null or blank.
     */
    public String getDBSequenceTableName() {
        if (_dbSequenceTableName == null || _dbSequenceTableName.trim().equals("")) {
            _dbSequenceTableName = "SEQUENCE_GENERATOR";
        }
        return _dbSequenceTableName;
    }

    /**
     * Same fallback rule as the table name, with its own default.
     */
    public String getDBSequenceKeyColumnName() {
        if (_dbSequenceKeyColumnName == null || _dbSequenceKeyColumnName.trim().equals("")) {
            _dbSequenceKeyColumnName = "SEQUENCE_ID";
        }
        return _dbSequenceKeyColumnName;
    }

    public String getDBSequenceValueColumnName() {
        if (_dbSequenceValueColumnName == null || _dbSequenceValueColumnName.trim().equals("")) {
            _dbSequenceValueColumnName = "SEQUENCE_VALUE";
        }
        return _dbSequenceValueColumnName;
    }

    /**
     * These setters accept null or blank; the matching getter then substitutes its default.
     */
    public void setDBSequenceTableName(String name) {
        _dbSequenceTableName = name;
    }

    public void setDBSequenceKeyColumnName(String name) {
        _dbSequenceKeyColumnName = name;
    }

    public void setDBSequenceValueColumnName(String name) {
        _dbSequenceValueColumnName = name;
    }

    /**
     * Resolves the platform first, so this call also triggers the lazy choice in getDBPlatform.
     */
    public String getDBSequenceCreateTableSQL() {
        return getDBPlatform().getDBSequenceCreateTableSQL();
    }

    /**
     * The platform is chosen once from the database name and then cached. Setting a new database
     * name later has no effect unless setDBPlatform(null) clears the cache or another platform is
     * set.
     */
    public DatabasePlatform getDBPlatform() {
        if (_platform == null) {
            _platform = getSpecificPlatform(getDataBaseName());
        }
        return _platform;
    }

    public void setDBPlatform(DatabasePlatform platform) {
        _platform = platform;
    }

    public static DatabasePlatform getSpecificPlatform(DataSource name) {
        return null;
    }

    /**
     * Null or empty falls back to the user name as it is at this call. For example, with user name
     * "APP" and name "", the schema becomes "APP". A later setUserName does not update it, and
     * whitespace-only names are kept because only the length is tested.
     */
    public void setDefaultDBSchemaName(String name) {
        _defaultDBSchemaName = name == null || name.length() == 0 ? getUserName() : name;
    }

    /**
     * Returns "" until setDefaultDBSchemaName is called.
     */
    public String getDefaultDBSchemaName() {
        return _defaultDBSchemaName;
    }

    /**
     * Case-insensitive, so "oracle" and "ORACLE" both give OraclePlatform, while "SQL Server"
     * needs its inner space. Null or an unmatched name falls through to the base DatabasePlatform.
     * A new instance is built on every call; only getDBPlatform caches.
     */
    public DatabasePlatform getSpecificPlatform(String name) {
        if (ORACLE_PLATFORM.equalsIgnoreCase(name)) {
            return new OraclePlatform(this);
        }
        if (SYBASE_PLATFORM.equalsIgnoreCase(name)) {
            return new SybasePlatform(this);
        }
        if (INFOMIX_PLATFORM.equalsIgnoreCase(name)) {
            return new InformixPlatform(this);
        }
        if (SQLSERVER_PLATFORM.equalsIgnoreCase(name)) {
            return new SQLServerPlatform(this);
        }
        if (DB2_PLATFORM.equalsIgnoreCase(name)) {
            return new DB2Platform(this);
        }
        if (INSTANTDB_PLATFORM.equalsIgnoreCase(name)) {
            return new InstantDBPlatform(this);
        }
        if (MYSQL_PLATFORM.equalsIgnoreCase(name)) {
            return new MySQLPlatform(this);
        }
        if (POINTBASE_PLATFORM.equalsIgnoreCase(name)) {
            return new PointBasePlatform(this);
        }
        if (DBASE_PLATFORM.equalsIgnoreCase(name)) {
            return new DBasePlatform(this);
        }
        if (POSTGRESS_PLATFORM.equalsIgnoreCase(name)) {
            return new PostgresPlatform(this);
        }
        if (SQLANYWHERE_PLATFORM.equalsIgnoreCase(name)) {
            return new SQLAnyWherePlatform(this);
        } else {
            return new DatabasePlatform(this);
        }
    }

    public String getDBCharSet() {
        return _dBCharSet;
    }

    public String getUserName() {
        return _userName;
    }

    public String getPassword() {
        return _password;
    }

    public String getDriverName() {
        return _driverName;
    }

    public String getDataSourceTitle() {
        return _dataSourceTitle;
    }

    public String getDataSourceName() {
        return _dataSourceName;
    }

    public String getDataBaseName() {
        return _dataBaseName;
    }

    public String getClassName() {
        return _className;
    }

    public String getDataSourceID() {
        return _dataSourceID;
    }

    public int getMinConnectionNumber() {
        return _minConnectionNumber;
    }

    public int getMaxConnectionNumber() {
        return _maxConnectionNumber;
    }

    public int getDynamicAssignCounts() {
        return _dynamicAssignCounts;
    }

    public int getRequestTimeOut() {
        return _requestTimeOut;
    }

    public int getConnectionIdleTimeOut() {
        return _connectionIdleTimeOut;
    }

    public boolean isDynamicPoolSupports() {
        return _dynamicPoolSupports;
    }

    public void setDBCharSet(String dBCharSet) {
        _dBCharSet = dBCharSet;
    }

    public void setUserName(String userName) {
        _userName = userName;
    }

    public void setPassword(String password) {
        _password = password;
    }

    public void setDriverName(String driverName) {
        _driverName = driverName;
    }

    public void setDataSourceTitle(String dataSourceTitle) {
        _dataSourceTitle = dataSourceTitle;
    }

    public void setDataSourceName(String dataSourceName) {
        _dataSourceName = dataSourceName;
    }

    public void setDataBaseName(String dataBaseName) {
        _dataBaseName = dataBaseName;
    }

    public void setClassName(String className) {
        _className = className;
    }

    public void setDataSourceID(String dataSourceID) {
        _dataSourceID = dataSourceID;
    }

    public void setMinConnectionNumber(int minConnectionNumber) {
        _minConnectionNumber = minConnectionNumber;
    }

    public void setMaxConnectionNumber(int maxConnectionNumber) {
        _maxConnectionNumber = maxConnectionNumber;
    }

    public void setDynamicAssignCounts(int dynamicAssignCounts) {
        _dynamicAssignCounts = dynamicAssignCounts;
    }

    public void setRequestTimeOut(int requestTimeOut) {
        _requestTimeOut = requestTimeOut;
    }

    public void setConnectionIdleTimeOut(int connectionIdleTimeOut) {
        _connectionIdleTimeOut = connectionIdleTimeOut;
    }

    public void setDynamicPoolSupports(boolean dynamicPoolSupports) {
        _dynamicPoolSupports = dynamicPoolSupports;
    }

    /**
     * Filled on first use by the lookups in newConnectionFactory and reused afterwards.
     */
    static Class udoLinkPoolImplClass;

    static Class stringClass;

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError carrying its
     * message, so the lookup can sit inside expressions.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
