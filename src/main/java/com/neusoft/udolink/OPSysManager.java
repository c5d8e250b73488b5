/*
 * Holds the single process-wide manager that starts the UDOLink runtime and hands out persistence
 * managers. The static _mgr is built when the class loads, and its constructor calls start. start
 * runs once, guarded by _hasStart: it loads the properties file, builds connection pools from the
 * JDBC login list and initialises metadata. The getDBPersistenceManager variants resolve a data
 * source ID, using the default when it is blank, and create the configured implementation or fall
 * back to DBPersistenceManagerImpl. They enlist the result in the thread's active
 * UDOLinkTransaction; the Isolate variant does not. The class also keeps objects under generated
 * session keys and caches the paths and the default data source ID.
 */
package com.neusoft.udolink;

import com.neusoft.udolink.common.datasource.OPPoolManager;
import com.neusoft.udolink.common.datasource.OPPoolManagerImpl;
import com.neusoft.udolink.common.datasource.UDOLinkPoolImpl;
import com.neusoft.udolink.common.dbschema.JdbcLogin;
import com.neusoft.udolink.common.impl.DBPersistenceManagerImpl;
import com.neusoft.udolink.common.impl.DataSetPersistenceManagerImpl;
import com.neusoft.udolink.common.metadata.MetaData;
import com.neusoft.udolink.common.metadata.MetaDataManager;
import com.neusoft.udolink.common.util.Helper;
import com.neusoft.udolink.common.util.OPConfigrator;
import com.neusoft.udolink.common.util.XMLDataSourceManager;

import java.sql.Connection;
import java.util.HashMap;

import javax.sql.DataSource;

public class OPSysManager extends com.neusoft.drm.DrmSysManager
{
    /**
     * 构造方法
     */
    private OPSysManager()
    {
        // Instance field initialisers have already run, so _hasStart is false the first time.
        if (!isStart())
            start();
    }
    /**
     * 获得OPSysManager的实例
     * @return OPSysManager
     */
    public static OPSysManager getInstance()
    {
        // Returns the instance created eagerly at class load; nothing is created lazily here.
        return _mgr;
    }
    /**
     * 获得OPSysManager的实例
     * @return OPSysManager
     */
    public static OPSysManager getSysManager()
    {
        return OPSysManager.getInstance();
    }

    /**
     * 获得元数据
     * @param sMetaDataName meta-data名称
     * @return MetaData 元数据
     */
    public MetaData getMetaData(String sMetaDataName)
    {
      // A null or empty name returns null without asking MetaDataManager.
      if(sMetaDataName==null || sMetaDataName.length()==0)
        return null;
      return MetaDataManager.getInstance().getDataSetMetaData(sMetaDataName);
       
    }

    /**
     * 获得DBPersisntenceManager
     * @param sDataSourceName String
     * @return DBPersisntenceManager
     */
    public DBPersistenceManager getDBPersistenceManager(String sDataSourceName)
            {
        // Creation and enlisting are split so getIsolateDBPersistenceManager can return a manager
        // that stays out of the thread's transaction.
        DBPersistenceManager pm = getIsolateDBPersistenceManager(sDataSourceName);
        joinTransaction(pm);
        return pm;
    }

    /**
     * A DataSetPersistenceManagerImpl on the data source, in the thread's UDOLinkTransaction
     * when one runs.
     */
    public DBPersistenceManager getDataSetPersistenceManager(String sDataSourceName)
    {
        String sDSName = sDataSourceName;
        // A null, empty or whitespace-only name falls back to the default data source ID.
        if (sDSName == null || sDSName.trim().equals(""))
          sDSName = getDefaultDatasSourceID();
        DataSetPersistenceManagerImpl pm = new DataSetPersistenceManagerImpl();
        pm.setDataSourceID(sDSName);
        joinTransaction(pm);
        return pm;
    }

    /** Puts a manager on the connection of the thread's running UDOLinkTransaction, if any. */
    private void joinTransaction(DBPersistenceManager pm)
    {
        // With no active transaction, or a manager that is not a DBPersistenceManagerImpl, nothing
        // is joined; otherwise the manager joins along with its data source ID.
        UDOLinkTransaction tx = UDOLinkTransaction.getActive();
        if (tx != null && pm instanceof DBPersistenceManagerImpl)
            tx.join((DBPersistenceManagerImpl) pm, ((DBPersistenceManagerImpl) pm).getDataSourceID());
    }

    /**
     * 获得DBPersisntenceManager, outside any UDOLinkTransaction
     * @param sDataSourceName String
     * @return DBPersisntenceManager
     */
    public DBPersistenceManager getIsolateDBPersistenceManager(String sDataSourceName)
            {
        String sDSName = sDataSourceName;
        if (sDSName == null || sDSName.trim().equals(""))
          sDSName = getDefaultDatasSourceID();
        //返回DBPersistenceManager的实例
        
        Object res = Helper.newObjectInstance(
          getOPConfigrator().getPersistenceManagerImplClass());
          
        // When no instance comes back, a plain DBPersistenceManagerImpl on the resolved ID is
        // used; an instance of any other type is rejected with OPPersistenceException.
        if (res == null)
            return new DBPersistenceManagerImpl(sDSName);
        else if (res instanceof DBPersistenceManagerImpl)
        {
            DBPersistenceManagerImpl pm = (DBPersistenceManagerImpl) res;
            pm.setDataSourceID(sDSName);
            return pm;
        }
        else
            throw new OPPersistenceException(
                    " PersistenceManager is not sub class ' com.neusoft.udolink.op.impl.DBPersistenceImpl'  ");
    }


    /**
     * 获得DBPersisntenceManager
     *
     * @return DBPersisntenceManager
     */
    public DBPersistenceManager getDBPersistenceManager()
    {
        return getDBPersistenceManager(getDefaultDatasSourceID());
    }


    /**
     * 根据外部传入的连接获得DBPersisntenceManager
     * @param dataSource Object
     * @return DBPersisntenceManager
     */
    public DBPersistenceManager getDBPersistenceManager(Object dataSource)
    {
       // Only a java.sql.Connection is accepted; null or any other type throws
       // OPPersistenceException.
       if(dataSource==null || !(dataSource instanceof Connection))
           throw new OPPersistenceException(" error data source!");
       //返回DBPersistenceManager的实例
       Object res = Helper.newObjectInstance(
          getOPConfigrator().getPersistenceManagerImplClass());
      
       if (res == null)
           res = new DBPersistenceManagerImpl((Connection)dataSource);
       //注入连接对象       
       DBPersistenceManagerImpl pm=(DBPersistenceManagerImpl)res;
       // The caller's connection is injected even into the configured instance, and this manager
       // is not enlisted in any transaction.
       pm.setConnection((Connection)dataSource);
       //指定由外连接方负责连接的关闭
       pm.setOutConnection(true);        
       return pm;
    }

    /**
     * 无用的方法，始终返回null
     * 
     * @return PersistenceManager
     */
     public javax.jdo.PersistenceManager getPersistenceManager(){
         return null;
     }

     /**
      * 无用的方法，始终返回null
      *
      * @param pmfName String
      * @return PersistenceManager
      */
     public javax.jdo.PersistenceManager getPersistenceManager(String pmfName){
          return null;
     }


    /**
     * 获得ResultSet的最大大小
     * @return int
     */
    public int getResultSetLimitation()
    {
        // Re-reads the limit from XMLDataSourceManager on every call; a non-numeric value throws
        // NumberFormatException.
        _resultSetLimitation = Integer.parseInt(XMLDataSourceManager.getInstance().getResultSetCountsLimitation());
        return _resultSetLimitation;
    }

    /**
     * 获得配置文件的完全路径
     * @return String
     */
    public String getOPConfigFile()
    {
        // Cached after the first call and defaults to getSysPath.
        if( _opDataSourceConfigFile == null)
            _opDataSourceConfigFile = getSysPath();
        return _opDataSourceConfigFile;
    }
 
    
	public  void addPool(String poolID,DataSource pool){		
		getPoolManager().addConnectionFactory(poolID, pool);			
	}
	

    /**
     * 获得系统的路径
     * @return String
     */
    public String getSysPath()
    {
        // A blank cached value is replaced by the OP_SYS_PATH property, then by "./" if that
        // property is unset; an empty property value is returned as it is.
        if( _sysPath == null || _sysPath.trim().length()==0)
           _sysPath = System.getProperty("OP_SYS_PATH");
        if( _sysPath  == null)
          _sysPath = "./";
        return _sysPath;
    }

    /**
     * 获得連接池管理器
     * @return OPPoolManager
     */
    public static OPPoolManager getPoolManager()
    {
        return OPPoolManagerImpl.getInstance();
    }

    /**
     * 開始
     */
    public synchronized void start()
    {
        // synchronized together with the flag makes the body run at most once across threads.
        if (_hasStart)
            return;
        loadConfig();
        HashMap map = XMLDataSourceManager.getInstance().getJdbcLoginList();
        //把ODS的必要參數傳進去
        _poolmgr = OPSysManager.getPoolManager();
        ((OPPoolManagerImpl) _poolmgr).initConnectionFactories(map);

        /**
         * 初始化MetaDataManager
         */
        MetaDataManager.getInstance().init(getOPConfigrator().getRepositoryFile());
        // The flag is set only after every step succeeds, so an exception leaves it false and a
        // later start runs again.
        _hasStart = true;

    }

    /**
     * 加载配置信息
     */
    protected void loadConfig(){
        //获得路径
        String fn = System.getProperty("OP_CONFIG_PATH","OP.properties");
        // The config file is OP_CONFIG_PATH, defaulting to "OP.properties", appended to the
        // adjusted OP_SYS_PATH.
        String root = System.getProperty("OP_SYS_PATH");
        root = Helper.makeSuitablePath(root);
        OPSysManager.getOPConfigrator().setFilename(root + fn);
        OPSysManager.getOPConfigrator().init();
    }


    /**
     * 获得JdbcLogin
     * @param sID String
     * @return JdbcLogin
     */
    public static JdbcLogin getLogin(String sID){
      return XMLDataSourceManager.getInstance().getJdbcLogin(sID);
     }
    /**
     * 获得默认的数据源
     * @return DataSource
     */
    public DataSource getDefaultDataSource()
    {

        return OPPoolManagerImpl.getInstance().getConnectionFactory(getDefaultDatasSourceID());
    }

    /**
     * 获得默认的数据源的id
     * @return String
     */
    public String getDefaultDatasSourceID()
    {
        // Cached after the first lookup; setDefaultDataSourceID overrides it in memory only.
        if( _defaultDataSourceID != null )
              return _defaultDataSourceID;
        _defaultDataSourceID = XMLDataSourceManager.getDefaultSourceID();
        return _defaultDataSourceID;
    }
    /**
     * 设置内存中默认的数据源ID
     * @param sDatasourceID String
     */
    public void setDefaultDataSourceID(String sDatasourceID){
        //设置内存
        _defaultDataSourceID = sDatasourceID;
    }
    /**
     * 获得配置信息
     * @return OPConfigrator
     */
    public static OPConfigrator getOPConfigrator()
    {
        if( _configurator != null )
            return _configurator;
         _configurator = OPConfigrator.getInstance();
         return _configurator;
    }

    /**
     * 系统是否开始
     * @return boolean
     */
    public boolean isStart()
    {
        return _hasStart;
    }
    /**
     * 保存一个对象
     * @param obj Object
     * @return String
     */
     public synchronized String keepObject(Object obj){
        // _sessionID starts at -1, so the first key is "0" and every later key is one higher.
        String sSessionID = String.valueOf(++_sessionID);
        _sessionMap.put(sSessionID, obj);
        return sSessionID;
     }
     /**
      * 根据session的key获得对象
      * @param sSessionID String
      * @return Object
      */
     public synchronized Object getObjectKept(String sSessionID){
        return _sessionMap.get(sSessionID);
     }
     /**
      * 根据session的key将对象移除
      * @param sSessionID String
      */
     public synchronized void removeObjectKept(String sSessionID){
         _sessionMap.remove(sSessionID);
     }
    /**
     * 关闭连接池
     */
    public void close(){
        // Stops the pools, then clears them, then empties the login list.
        OPPoolManagerImpl.getInstance().stopRun();
        OPPoolManagerImpl.getInstance().clear();
        XMLDataSourceManager.getInstance().getJdbcLoginList().clear();
    }
    /** Switches the SQL callback on or off for all data sources. */
    public static void setSQLCallback(boolean on){
        _sqlCallback = on;
    }

    public static boolean isSQLCallback(){
        return _sqlCallback;
    }

    private static boolean _sqlCallback = false;

    /**
     * The provider of the data sources' pools: "UDOLINK" for the runtime's own pools
     * (UDOLinkPoolImpl, the default ConnectionFactoryClass), else the pool class's name.
     */
    public String getXTMProvider(){
        // A null factory class also counts as "UDOLINK".
        Class cls = getOPConfigrator().getConnectionFactoryClass();
        return (cls == null || UDOLinkPoolImpl.class.isAssignableFrom(cls)) ? "UDOLINK" : cls.getName();
    }

    /** The login of the data source when its pools are of that provider; null otherwise. */
    public static JdbcLogin getLogin(String sID, String provider){
        // The comparison ignores case, so "udolink" matches the runtime's own pools.
        return getInstance().getXTMProvider().equalsIgnoreCase(provider) ? getLogin(sID) : null;
    }

    public static String getJDKVersion(){
      // The class is looked up again on every call until it is found. When it is present the
      // result is "1.4", otherwise "1.3".
      if(_clsVersion==null)
        _clsVersion=Helper.getClass("java.util.regex.Matcher");
      return (_clsVersion==null) ? "1.3" : "1.4";
    }
    /**
     * Static initialisers run in text order, so _mgr is built while _configurator below is still
     * null. getOPConfigrator then fills it lazily, and the initialiser below assigns
     * OPConfigrator.getInstance() again afterwards.
     */
    private static OPSysManager _mgr        = new OPSysManager();
    //get JDK version;
    private static Class _clsVersion         =null;

    //ResultSet的最大纪录数
    int _resultSetLimitation = -1;
    //系统路径
    String _sysPath = null;
    //OP数据源的配置文件的路径
    String _opDataSourceConfigFile = null;
    //Map Session的保存
    HashMap _sessionMap    = new HashMap(10);
    //Session的标识
    public static long _sessionID   = -1;
    //是否已经启动
    boolean   _hasStart = false;
    //连接池实例
    OPPoolManager _poolmgr=null;
    //默认的数据源标识
    String _defaultDataSourceID=null;
    //OP配置信息
    static OPConfigrator _configurator = OPConfigrator.getInstance();
}
