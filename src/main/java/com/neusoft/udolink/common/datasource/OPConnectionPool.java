/*
 * Implements a JDBC DataSource that keeps reusable connections in two collections: a free set and
 * a busy map from each handed-out connection to the time it was taken. getConnection first passes
 * preCheck, which, while the pool is marked unavailable, tries one new connection to bring it
 * back. It then tops the pool up to the minimum, takes a free connection with matching credentials
 * or opens a new one below the maximum, and otherwise waits on the pool's monitor until
 * releaseConnection calls notify or the wait time runs out. Connections are built by reflection
 * and receive a reference back to this pool, and marking the pool unavailable closes all of them.
 */
package com.neusoft.udolink.common.datasource;

import com.neusoft.udolink.OPPersistenceException;
import com.neusoft.udolink.OPSysManager;
import com.neusoft.udolink.common.util.Helper;
import com.neusoft.udolink.common.util.UDOLinkLogFactory;
import com.neusoft.udolink.common.util.XMLDataSourceManager;
import com.neusoft.uniecs.ExcAct;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.WeakHashMap;

import javax.sql.DataSource;
import javax.sql.PooledConnection;

import org.apache.commons.logging.Log;

public class OPConnectionPool implements DataSource,DataSourceConfigurable, java.io.Serializable {
	/**
	 * Maps each handed-out connection to the millisecond time it was taken; every constructor
	 * replaces this HashMap with a WeakHashMap, whose keys are held weakly.
	 */
	protected Map  _pbusy= new HashMap(); 
	protected Set   _porphan= new HashSet(); 
	/**
	 * Idle connections ready to be handed out; getSize counts these plus the busy ones.
	 */
	protected Set   _pfree= new HashSet();
	protected java.io.PrintWriter   _out;
	protected boolean  _isLog = XMLDataSourceManager.isDumpPool();
	protected String   _url; 
	protected String   _user; 
	protected String   _pass; 
	protected String   _driver; 
	//这个连接池是否可用
	protected boolean _isAvailable = true;
	
	protected int _minPool; 
	protected int _maxPool; 
	/**
	 * Seconds a busy entry may live before clean drops it; also read and written through the
	 * DataSource login timeout accessors and set from idleTimeOut in setPropertites.
	 */
	protected int _loginTimeOut; 
	/**
	 * Seconds getConnection waits on the monitor for a connection before it throws.
	 */
	protected int _waitTimeOut;
	protected int _idelTimeOut;
	protected String  _strSourceID;
	/**
	 * Lock used only by log while it creates the logger.
	 */
	protected Object _synchronize = new Object();
	protected Log _log = null;
	
	public String getConnectionUserName(){
	    
		PooledConnection _PooledConnection =null;
	    return _user;
	}
	public void setConnectionUserName(String user){
	    this._user=user;
	}
	public void setConnectionPassword(String p) {
	    this._pass = p;
	}
	
	public String getConnectionURL(){
	    return _url;
	}
	
	public void setConnectionURL(String s){
	    _url=s;
	}
	
	public String getConnectionDriverName(){
		return _driver;
	}
	public void setConnectionDriverName(String s) {
		this._driver = s;
    }
	public int getMaxPool() {
	    return _maxPool;
    }
	public void setMaxPool(int _maxPool) {
	    this._maxPool = _maxPool;
    }
	public int getMinPool() {
	    return _minPool;
    }
	public void setMinPool(int _minPool) {
	    this._minPool = _minPool;
    }
	

	/**
	 * Creates a writer on standard output on the first call when none was set, and returns that
	 * same writer afterwards.
	 */
	public java.io.PrintWriter getLogWriter ()
	{
		   if(_out==null)
			  _out= new java.io.PrintWriter(System.out);
		return _out;
	}

	public void setIsLog(boolean log ) {
	    this._isLog = log;
    }

	public boolean isLog ( ) {
		 return this._isLog;
    }

	public void setLogWriter(java.io.PrintWriter out) {
	    this._out = out;
    }
	public int getWaitTimeOut () throws java.sql.SQLException
	{
		return _waitTimeOut; 
	}

	public void setWaitTimeOut (int nSeconds) throws java.sql.SQLException
	{
		 _waitTimeOut=nSeconds; 
	}
	public int getBusySize(){
	   return _pbusy.size();
	}
	
	public int getFreeSize() {
		 return _pfree.size();
	}
	
	/**
	 * Uses the pool's configured user and password; with logging on it records the pool sizes
	 * before and the time taken after, e.g. 2300 ms gives i=2 and "2 seconds", 450 ms gives i=0
	 * and "450 milli-seconds".
	 */
	public java.sql.Connection getConnection() throws java.sql.SQLException
	{
		if(isLog()){		
			   log(Thread.currentThread().getName()+", Total Connections : "+ 
					   	 getSize() +", " +getBusySize()
					   + " busy , "+ getFreeSize()
					   + " free......");
						
		}
		long start= System.currentTimeMillis();
		Connection con= getConnection (_user, _pass);
		if(isLog()){
			   long elapsed= System.currentTimeMillis()-start;
			   int  i=(int)( elapsed/1000);
			   log(Thread.currentThread().getName()+", takes " + (i==0?elapsed:i) +(i==0?" milli-":" ") + "seconds! ");
		}
		return con; 
	}
	
	/**
	 * Puts "4" on JDK 1.4 and "3" otherwise into two places of the class name, then calls that
	 * class's constructor with (url, user, password, this pool); if Helper returns no class the
	 * result is null, and any exception becomes an SQLException.
	 */
	protected Connection newConnection(String user, String password) throws java.sql.SQLException {
		StringBuffer  sb= new StringBuffer("com.neusoft.udolink.common.datasource.jdk1");		
		String s=!isJDK14()?"3":"4";
		sb.append(s).append("Impl.OPConnection1").append(s);
		try{
			Class cls= Helper.getClass(sb.toString());
			return (cls ==null)?null:(Connection)Helper.newObjectInstance(cls,new Class[]{String.class,String.class,String.class,this.getClass()},new Object[]{_url,user,password,this});
			
		}catch(Exception  ex){
			throw new SQLException(" can not build connection to db ," +ex.getMessage());
		}		
	}
	
	
	protected Connection newConnection() throws java.sql.SQLException {
		return newConnection(_user, _pass);
	}
	
	/**
	 * Returns true at once while the pool is available; otherwise opens one test connection and,
	 * if it is open, parks it in the free set and marks the pool available again. An SQLException
	 * from the attempt returns false.
	 */
	protected synchronized boolean preCheck(){
		if(isAvailable())
			return true; 
		try {
			//没有可用的链接，尝试一下这个数据库链接是否已经恢复正常
			log(Thread.currentThread().getName()+", Pool "+ this._strSourceID+" is not available ,please check "+this._url );
			Connection c= newConnection();
			if(c!=null && !c.isClosed()){
				_pfree.add(c);
				//设置数据池恢复可用
				this.setIsAvailable(true); 
				return true; 
			} 
		}catch (java.sql.SQLException  e1) {
			return false; 
		}	
		   
		//什么都没有做
		return isAvailable();
	}

	/**
	 * release a OPconntion to the pool
	 * @param opcon
	 */
	public synchronized void releaseConnection(OPConnection opcon) {
		// An open connection goes back to the free set only while the pool holds fewer than
		// _maxPool, otherwise it is disconnected; a closed one is simply dropped from the busy
		// map.
		try{
			_pbusy.remove(opcon);
			if(!opcon.isClosed()){
				if (getSize() < _maxPool) 
				    _pfree.add(opcon);
				else
				    opcon.disconnect();
			}
		}catch(Exception  b){log(b.getMessage()); }
		
		// Wakes one thread waiting in getConnection so it retries findConnection; reached even
		// when the steps above threw.
		this.notify();
	}

	protected static boolean isJDK14(){
		String s= OPSysManager.getJDKVersion();
		// Only the exact version string "1.4" counts as JDK 1.4.
		return s.equals("1.4");
	}
	
	public java.sql.Connection getConnection (String user, String password) throws java.sql.SQLException
	{
		// Fails with OPPersistenceException when the pool is down and the recovery probe in
		// preCheck also fails.
		if (!preCheck()) {
			String m= " Pool "+ this._strSourceID+" is not available ,please check "+this._url ;
			log(m);
			throw  new OPPersistenceException(m);
		}	
		
		// A minimum or maximum below one turns pooling off: each call opens an unpooled connection
		// with the given credentials.
		if( _maxPool<1  || _minPool< 1)
			return newConnection (user, password);
		
		synchronized (this){
			// 连接池中的链接小于最小链接数？
			while (getSize () < _minPool) {
				_pfree.add(newConnection ());
			}
			
		    //免费的链接池中查找这个链接
			Connection  cc= findConnection(user, password);
			if(cc!=null)
				return cc;  
			
			//等待
			for (long now = System.currentTimeMillis(), deadline = now + _waitTimeOut * 1000; now < deadline;			) {
			    try {
				    wait(deadline - now);
			    } catch (InterruptedException  e) {
				    // Restores the interrupt flag before failing so callers can still see it.
				    Thread.currentThread().interrupt();
				    throw new SQLException(" interrupted while waiting for a connection from pool " + this._strSourceID);
			    }
			    cc= findConnection(user, password);
				if(cc!=null)
					return cc;  
				now = System.currentTimeMillis();
			}//end for
			throw new SQLException(" timed out waiting for a connection from pool " + this._strSourceID);
		}//end of synchronize
	}
	
	
	/**
	 * Closes every connection, then refills the free set to the minimum with default credentials;
	 * any failure goes to ExcAct.doHandle.
	 */
	public synchronized void reStart (){
		try {
			//先关闭目前的链接
			close();
			while (getSize () < _minPool) 
			   _pfree.add(newConnection ());
		} catch (Exception  e) {
			ExcAct.doHandle(e);
		}
	}
	
	public String getDriver ()
	{
		return _driver;
	}
	
	
	
	
	
	/**
	 * close all connections
	 */
	public synchronized void close (){
		// Disconnects busy connections as well as free ones, then empties both collections; the
		// first exception ends the loops and goes to ExcAct.doHandle.
		try{ 
			OPConnection _con=null; 
			for ( Iterator   it = _pbusy.entrySet() .iterator();it.hasNext(); )
		    {
			    Map.Entry   entry = (Map.Entry   )it.next();
			    _con= (OPConnection)entry.getKey();
			    _con.disconnect(); 
		    } 
			 _pbusy.clear();
			 
			 for ( Iterator   it = _pfree.iterator();it.hasNext(); )
		     {
			    _con= (OPConnection)it.next();
			    _con.disconnect(); 
		     }  
			 _pfree.clear();
		}catch (Exception  ex){ExcAct.doHandle(ex);}
	}
	
	
	/**
	 * 清理工作，主要用于清除免费的池和繁忙的池中的内容
	 */
	public void clean() throws Exception {
		// Not synchronized itself; findConnection calls it while getConnection holds the pool
		// lock. A busy entry taken at time t with a 60 s limit is dropped once now passes t+60000,
		// and closed connections are dropped from both collections.
		long lnow= System.currentTimeMillis();
		for ( Iterator   it = _pbusy.entrySet() .iterator();it.hasNext(); )
	    {
		    Map.Entry   entry = (Map.Entry   )it.next();
		    if(((Number)entry.getValue()).longValue()+_loginTimeOut*1000 <lnow)
		    {
		    	// its holder may still use it: dropped from the busy map, not handed out again
		    	it.remove();
		    } 
		    else  if(((Connection)entry.getKey()).isClosed() ) {
		    	it.remove();
		    }
	    } 
		
		for ( Iterator   it = _pfree.iterator();it.hasNext(); )
	     {
		    if(((OPConnection)it.next()).isClosed() ) {
		    	it.remove();
		    }
	     } 
	}


	/**
	 * Returns the first free connection whose user and password match, moving it to the busy map
	 * with the current time; failing that it opens one below _maxPool. At the limit, or when
	 * creation yields null, it disconnects one free connection and creates again. Exceptions go to
	 * ExcAct.doHandle and yield null, which getConnection answers by waiting.
	 */
	protected OPConnection findConnection(String user, String password){
		OPConnection con = null;
		try{
			//先清理垃圾
			this.clean();			
			// 从Free中找一个满足条件的OPconntion
			for (Iterator it = _pfree.iterator(); it.hasNext();){
			    con = (OPConnection)it.next();
			    if (!equal(con.getUserName(), user) || !equal(con.getPassword(), password)) continue;
			    it.remove();
			    _pbusy.put(con, new Long(System.currentTimeMillis()));
			    return con;
			}
			//找不到，寻求新的Connection的机会
			con = null;
			if (getSize() < _maxPool) 
				con = (OPConnection)newConnection(user, password);
			if (con == null){
				//new 不成功，破坏一个free的Connection
				if(getFreeSize()>0) {
					 Iterator it = _pfree.iterator(); 
					 ((OPConnection)it.next()).disconnect();
					 it.remove();
					 //然后再一次尝试创建
					 con = (OPConnection)newConnection(user, password);
				}			
			}
			// ok 找到Connection
			if (con != null)
			    _pbusy.put(con, new Long(System.currentTimeMillis()));		
			return con;
		}catch (Exception  e1){ ExcAct.doHandle(e1); }
		return null; 
	}
	
	

	/**
	 * Two nulls are equal; null and a value are not.
	 */
	protected boolean equal(String p1, String p2) {
        return p1 == null ? p2 == null : p1.equals(p2);
    }
	
	
	
	/**
	 * Writes only while logging is on; the logger is created on the first call that finds it
	 * missing.
	 */
	protected  void log(String s) {
	    if (!isLog()) return;   
	    if(_log!=null)
	    	  _log.info(s);
	    else{
	    	synchronized(_synchronize){
	    		_log = UDOLinkLogFactory.getLog(this.getClass());
	    	}	    	
	    }
	}
	public void setDatasourceID(String dataSourceID) {
	    this._strSourceID = dataSourceID;
    }
	
	public String getDatasourceID() {
	    return this._strSourceID;
    }
	
	//设置连接是否可用
	public synchronized  void setIsAvailable(boolean isAvailable) {
	    _isAvailable = isAvailable;
	    // Closing every connection here means the next getConnection goes through preCheck's
	    // recovery probe.
	    if(!isAvailable){
	    	this.close();
	    	 log(" Pool "+ this._strSourceID+" is now shutdown,please check datastore : "+ "dataSourceName" ); 
	    }	    
    }
	
	public boolean isAvailable() {
	    return _isAvailable; 
    }

	/**
	 * Defaults: 2 to 10 connections, a 10 second wait and a 60 second busy limit; URL, credentials
	 * and driver start as null.
	 */
	public OPConnectionPool() {
		 _url=null; 
		   _user=null; 
		   _pass=null; 
		   _driver=null; 
		   _minPool=2; 
		   _maxPool=10; 
		   _waitTimeOut=10;
		   _loginTimeOut=60;
		   _pbusy= new WeakHashMap(); 
		   _pfree= new HashSet();
	}

	public int getSize() {
	   return this.getBusySize()+ this.getFreeSize();
	}
	/**
	 * 
	 * @param drv
	 * @param conURL
	 * @param user
	 * @param pass
	 */
	public OPConnectionPool(String drv, String conURL, String user, String pass) 
	{
	   _url=conURL; 
	   _user=user; 
	   _pass=pass; 
	   _driver=drv; 
	   _minPool=2; 
	   _maxPool=10; 
	   // This constructor waits 6 seconds instead of the no-argument default of 10.
	   _waitTimeOut=6; 
	   _loginTimeOut=60;
	   _pbusy= new WeakHashMap(); 
	   _pfree= new HashSet();
	}
	
	/**
	 * 初始化必要的信息
	 * @param drv
	 * @param conURL
	 * @param user
	 * @param pass
	 * @param minPool 最短连接数
	 * @param maxPool 最大连接数
	 * @param maxWaitSeconds 最长等待时间
	 */
	public OPConnectionPool(String drv, String conURL, String user, String pass, int minPool, int maxPool,
	        int maxWaitSeconds) {
	    this._url         = conURL; 
	    this._user        = user; 
	    this._pass        = pass; 
	    this._driver      = drv; 
	    this._minPool     = minPool; 
	    this._maxPool     = maxPool; 
	    this._waitTimeOut = maxWaitSeconds; 
	    this._loginTimeOut=60;
	    this._pbusy = new WeakHashMap(); 
	    this._pfree = new HashSet();	   
    }
	
	
	/**
	 * Null or empty properties leave every field unchanged; missing numbers default to 1, 2, 6 and
	 * 60, and a non-numeric value throws NumberFormatException from parseInt.
	 */
	public void setPropertites(Properties props){
        if(props==null || props.size()==0)
	    	 return ;
	    _url   = props.getProperty("dataSourceName");
	    _user  = props.getProperty("userName");
	    _pass  = props.getProperty("password");
	    _driver= props.getProperty("driverName");
	    _minPool = Integer.parseInt(props.getProperty("connectMinNumber","1"));
	    _maxPool = Integer.parseInt(props.getProperty("connectMaxNumber","2"));	
	    _waitTimeOut = Integer.parseInt(props.getProperty("requestTimeOut","6"));
	    _loginTimeOut = Integer.parseInt(props.getProperty("idleTimeOut","60"));
	}



    /* (non-Javadoc)
     * @see javax.sql.DataSource#setLoginTimeout(int)
     */
    public void setLoginTimeout(int seconds) throws SQLException {
       this._loginTimeOut = seconds;
    }



    /* (non-Javadoc)
     * @see javax.sql.DataSource#getLoginTimeout()
     */
    public int getLoginTimeout() throws SQLException {        
        return this._loginTimeOut;
    }

   

	// JDBC 4.1 member of CommonDataSource; the pool logs through commons-logging.
	public java.util.logging.Logger getParentLogger() throws java.sql.SQLFeatureNotSupportedException {
		throw new java.sql.SQLFeatureNotSupportedException();
	}
	/**
	 * Always throws, in line with isWrapperFor answering false for every interface.
	 */
	public Object unwrap(Class iface) throws java.sql.SQLException {
		throw new java.sql.SQLException(" not a wrapper ");
	}
	public boolean isWrapperFor(Class iface) {
		return false;
	}
}
