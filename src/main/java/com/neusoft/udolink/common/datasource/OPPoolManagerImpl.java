/*
 * Keeps a process-wide registry of DataSources keyed by data source ID, and a daemon thread that
 * periodically asks each pool in it to run its check task. getConnectionFactory looks in the
 * cache, then builds a factory from the JdbcLogin configured for that ID, then falls back to
 * DataSourceAdapter, caching what it finds. initConnectionFactories fills the cache and starts the
 * thread, which sleeps ten minutes between passes until stopRun is called. The single instance
 * comes from getInstance.
 */
package com.neusoft.udolink.common.datasource;

import com.neusoft.udolink.OPPersistenceException;
import com.neusoft.udolink.OPSysManager;
import com.neusoft.udolink.common.dbschema.JdbcLogin;
import com.neusoft.udolink.common.impl.DBChecker;
import com.neusoft.udolink.common.util.XMLDataSourceManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * OPConnectionFactory管理类
 
 */
public class OPPoolManagerImpl extends Thread implements OPPoolManager {

    /**
     * 添加ConnectionFactory
     * @param dataSourceID
     * @param cf
     * @return 添加的ConnectionFactory实例
     */
    public synchronized DataSource addConnectionFactory(String dataSourceID,DataSource cf){       
        // Returns whatever was stored under the ID before, or null, as HashMap.put does, not the
        // DataSource just added.
        return (DataSource)getPoolCache().put(dataSourceID,cf);
    }

    /**
     * 删除ConnectionFactory
     * @param cf
     * @return 删除的ConnectionFactory实例
     */
    public synchronized DataSource removeConnectionFactory(DataSource cf){       
        // Accepts only a UDOLinkPoolImpl; any other DataSource fails the cast with
        // ClassCastException.
        return (DataSource)getPoolCache().remove(((UDOLinkPoolImpl)cf).getDatasourceID());
    }
    public synchronized DataSource removeConnectionFactory(String dataSourceID ){       
        return (DataSource)getPoolCache().remove(dataSourceID);
    }
    /**
     * 查找ConnectionFactory
     * @param dataSourceID
     * @return ConnectionFactory实例
     */
    public DataSource getConnectionFactory(String dataSourceID){      
        // A null or blank ID returns null without any lookup.
        if(dataSourceID==null || dataSourceID.trim().length()==0)
            return null;
        DataSource re = null;
        
        re = (DataSource)getPoolCache().get(dataSourceID);
        if(re==null){
            JdbcLogin login = OPSysManager.getInstance().getLogin(dataSourceID);
            if (login!=null){
                re = initConnectionFactory(login);
            }
        }
        if(re!=null)
        	return re;
        try {
			// A NamingException and any other exception are both rethrown as
			// OPPersistenceException with the ID in the message.
			re =  DataSourceAdapter.getDataSource(dataSourceID);
		} catch (NamingException nex) {
			throw new OPPersistenceException("NamingException : can not find connection factory '"+dataSourceID +"' " ,nex);
		}catch (Exception  ex) {
			throw new OPPersistenceException(" can not find connection factory '"+dataSourceID +"' " ,ex);			
		}
        // Only the fallback result is cached here; initConnectionFactory already caches what it
        // builds.
        if(re!=null)
        	synchronized(this){ getPoolCache().put(dataSourceID, re); }
        return re;
    }
    
	/* 获取缺省的ConnectionFactory
	 * ConnectionFactory实例
     */
    public DataSource getConnectionFactory(){
        //寻找默认的名字
        String dsID =OPSysManager.getInstance().getDefaultDatasSourceID();
        return getConnectionFactory(dsID);
    }	
    
    public DataSource createConnectionFactory(String driver,String dataSoureceID,String username,String password,int aNumber,int fNumber, int loginTimeOut){
        return new UDOLinkPoolImpl(driver,dataSoureceID,username,password,aNumber,fNumber,loginTimeOut);
    }
    
    /**
     * An empty or null map returns before the thread is started; otherwise the thread starts after
     * the cache is filled, so run finds pools to poll. A second start throws
     * IllegalThreadStateException from Thread.start.
     */
    public void initConnectionFactories(HashMap sources){
        if(sources==null || sources.size()==0)
            return ;
        for(Iterator it = sources.values().iterator();it.hasNext();){
            initConnectionFactory((JdbcLogin) it.next());
        }
        System.out.println(" OPPoolManager  is running......   ");
        this.start();
    }
	
    /**
     * A null factory from the login is returned but not cached.
     */
    public synchronized DataSource initConnectionFactory(JdbcLogin login){
        DataSource fac = null;
        if(login!=null){
            fac = (DataSource)login.newConnectionFactory();
            if(fac!=null)
                getPoolCache().put(login.getDataSourceID(),fac);    
        }
        return fac;
    }
    
    public synchronized void clear(){
    	UDOLinkPoolImpl fac1 = null;
        for(Iterator it = getPoolCache().entrySet().iterator();it.hasNext();){
        	Map.Entry keyValuePair= (Map.Entry)it.next();
        	// A value that is not a UDOLinkPoolImpl is skipped here and not closed; it is still
        	// removed when the cache is cleared.
        	if(!(keyValuePair.getValue() instanceof UDOLinkPoolImpl ) )
        		continue;
        	fac1 = (UDOLinkPoolImpl)keyValuePair.getValue();
        	fac1.close();
        }
        getPoolCache().clear(); 
    }
    
    
	/**
	 * 返回连接池缓存。
	 * 
	 * @return Returns the pool cache.
	 */
	public synchronized HashMap getPoolCache() {
	    if(_poolCache == null)
	        _poolCache = new HashMap(10);
		return _poolCache;
	}
	/**
	 * 设置连接池缓存。
	 * 
	 * @param cache
	 *            要设置的连接池缓存。
	 */
	public void setPoolCache(HashMap cache) {
		_poolCache = cache;
	}
	/**
	 * 获得实例
	 * 
	 * @return 实例
	 */

	public static synchronized OPPoolManager getInstance() {
	    // Created once and marked daemon, so the polling thread does not keep the JVM alive; it is
	    // not started here.
	    if (_instance == null) {
	    	_instance = new OPPoolManagerImpl();
	    	_instance.setDaemon(true);  	    	
	    }
	    return (OPPoolManager)_instance;
	}
	/**
	 * 默认构造方法
	 */
	private OPPoolManagerImpl ()
	{
	}

	
	/**
	 * Ten minutes, in milliseconds, between polling passes.
	 */
	int iCheckTime= 10*60*1000;
	    
	/**
	 * run reads the volatile flag only after each sleep, so stopping can take up to one interval.
	 */
	public synchronized void stopRun() {
		 _isStop = true;
	}
	/**
	 * 断开连接失败是否check数据库可用性
	 * @return
	 */
	public boolean isDBCheck() {
		return XMLDataSourceManager.isDBCheckForRestore();
	}
	public void  run() {  
		 // Uses the cache as it is when the thread starts; if the cache is empty then, polling
		 // never runs. Values that are not a UDOLinkPoolImpl are skipped.
		 HashMap pc= this._poolCache; 
		 if(pc==null ||pc.size()==0 )
			 return ;		
		 UDOLinkPoolImpl  op= null;
		  
		 while(!_isStop){
			 //睡眠一会
			 havaARest();  
			 Object[] vs;
			 // Copies the values under the lock, so pools can be added or removed during a pass
			 // without disturbing this iteration.
			 synchronized(this){ vs = pc.values().toArray(); }
			 for(int i=0; i<vs.length; i++){
				 //轮询每个Pool 
				 if(!(vs[i] instanceof UDOLinkPoolImpl))
					 continue;
				 op = (UDOLinkPoolImpl)vs[i];
				 op.doCheckTask(); 
			 } 
		 } 		
	}
	
	void havaARest() {
		// Any exception during the sleep, interruption included, is swallowed and polling
		// continues.
		try{
			this.sleep(iCheckTime) ;
		}catch(Exception  ex){}
	}
	
	 
	public int size() {
	   return _poolCache==null?0:_poolCache.size();
	}
	/**
	 * Creates one DBChecker per alias on first request; later calls with that alias return the
	 * same instance.
	 */
	public synchronized DBChecker getDBChecker(String aliasName) {
		if(this._dbCheckerMap ==null)
			_dbCheckerMap = new HashMap(10);
		Object re= _dbCheckerMap.get(aliasName);
		if(re ==null){
			re = new DBChecker(aliasName);
			_dbCheckerMap.put(aliasName, re);
		}
		return (DBChecker)re;
	}
	
	
	private HashMap _poolCache;
	private volatile boolean _isStop = false;
	private HashMap _dbCheckerMap=null;
	private static OPPoolManagerImpl  _instance;
}
