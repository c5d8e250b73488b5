package com.neusoft.udolink.common.datasource;

import com.neusoft.udolink.OPPersistenceException;
import com.neusoft.udolink.OPSysManager;
import com.neusoft.udolink.common.dbschema.JdbcLogin;
import com.neusoft.udolink.common.util.Helper;
import com.neusoft.uniecs.ExcAct;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import javax.sql.DataSource;

/**
 * Operation Plateform Connection Pool
 * Support isFree Policy ,Periodically to check connections are surplus
 * Support Busy TimeOut Policy ,Periodically to check connections in using status are timeout
 * Support InValid Checking Policy ,Periodically to verify whether the connections can be established with Host Database
 * Support dataSource interface
 *
 */
public class UDOLinkPoolImpl
        extends OPConnectionPool
        implements DataSource, DataSourceConfigurable ,Serializable {

    protected PoolHelper _poolHelper = null;
    protected int _iWait = 0 ;
    protected int _busyFlag = 1 ; //too busy flag
    protected Map _freeSince = new WeakHashMap() ; //free connection -> first check that found it free
    
    /**
     * 缺省的构造职级
     */
    public UDOLinkPoolImpl() {
        super();
        this.checkMinConnections() ;
        this.setTooBusy();
    }

    /**
     * 构造方法
     * @param driver
     * @param url
     * @param user
     * @param pass
     */
    public UDOLinkPoolImpl(String driver, String url, String user, String pass) {
        super(driver, url, user, pass);
        this.checkMinConnections() ;
        this.setTooBusy();
    }

    /**
     * 构造方法
     * @param driver String       db driver
     * @param url String         db url
     * @param user String          db user
     * @param pass String          db password
     * @param minPool int           min pool size
     * @param maxPool int           max pool size
     * @param waitTimeOut int       wait seconds
     */
    public UDOLinkPoolImpl(String driver,
                           String url,
                           String user,
                           String pass,
                           int minPool,
                           int maxPool,
                           int waitTimeOut) {
        super(driver, url, user, pass, minPool, maxPool, waitTimeOut);

        this.checkMinConnections() ;
        this.setTooBusy();
    }
    
    
    /*
	 *   等待的线程数达到最大连接数的一半即视为过忙
	 */
	private void setTooBusy() {
		// A pool is too busy once half of _maxPool threads are waiting, e.g. _maxPool 10 gives 5.
		// Below 2 the flag is 1, so isTooBusy returns true once a thread is waiting.
		this._busyFlag = Math.max(1, this._maxPool/2) ;
		
	}


    /**
     * 返回连接对象
     *
     * @return Connection  connection to database
     * @throws SQLException
     */
    public Connection getConnection() throws SQLException {
    	
        Connection con = null;

        con = this.getConnection(this._user,this._pass) ;

        return con;
    }
    
    
    

    /**
     * build some connections for UDOLinkPool, then put them in _pfree
     * @param iCounts 
     * @return built connection couunts
     */
    public int buildConnections(int iCounts){
    	// Builds no more than the room left, e.g. _maxPool 10, size 7, iCounts 5 builds 3.
    	if (iCounts<=0){ return 0;}
    	int iRet = 0 ;
    	if (this.getSize() >= this._maxPool ){ return 0; }
    	
    	int iReal = this._maxPool - this.getSize() ;
    	
    	if (iReal > iCounts){ iReal = iCounts; } //可以生成iCounts个
    	
    	try { 
    		for (int i=0;i<iReal;i++){
    			Connection con = this.newConnection() ;
    			// Null or closed connections are skipped and not counted, so the result can be
    			// less than requested.
    			if (con==null || con.isClosed()){ continue; }
    	    	synchronized(this){
    	    		this._pfree.add(con) ;
    	    		// Wakes one thread waiting in getConnection for each connection added.
    	    		this.notify();
    	    		iRet++ ;
    	    	}    			
    		}
    		
    	} catch (Exception e){
    		// The first failure ends the loop; the count built so far is returned.
    		ExcAct.doHandle(e) ;
    	}	
    	
    	return iRet ;
    }
    
    
    static Class stringClass ;
    
    /**
     * new the special connection for the different database
     * @param user
     * @param pass
     * @return Connection
     * @throws SQLException
     */
    protected Connection newConnection(String user,String pass) throws SQLException {
    	
        // The class name is "jdk14Impl.OPConnection14" or "jdk13Impl.OPConnection13". It is loaded
        // by reflection, so only the class for the running JDK is linked.
        String sVersion = UDOLinkPoolImpl.isJDK14() ? "4" :"3" ;
        StringBuffer sBuf = new StringBuffer("com.neusoft.udolink.common.datasource.jdk1");
        sBuf.append(sVersion).append("Impl.OPConnection1").append(sVersion) ;
        
        try {
        	
        	Class cls = Helper.getClass(sBuf.toString()) ;
        	if (cls==null){return null;}
            // The parameter types (String, String, String, pool class) must match a constructor of
            // the loaded class. The String class is cached in a static field on first use.
            return (Connection)Helper.newObjectInstance(cls,
            		new Class[] { stringClass==null ?(stringClass=UDOLinkPoolImpl.loadClass("java.lang.String")) :stringClass,
            					  stringClass==null ?(stringClass=UDOLinkPoolImpl.loadClass("java.lang.String")) :stringClass,
            					  stringClass==null ?(stringClass=UDOLinkPoolImpl.loadClass("java.lang.String")) :stringClass,
            					  this.getClass()	},	
            					  new Object[] { 
            				_url,user,pass,this});
            
        } catch ( Exception e){
        	
        	// Any reflection failure, including a constructor exception, comes back as
        	// SQLException.
        	throw new SQLException(" can not build connection to db ," + e.getMessage()) ;
        }
    }


    /**
     * 生成特定数据库下配置好后的连接实例
     *
     * @return Connection
     * @throws SQLException
     */
    protected Connection newConnection() throws SQLException {

        return this.newConnection(this._user,this._pass);
    }

    /**
     * 回收连接
     *
     * @param connection
     */
    public synchronized void releaseConnection(OPConnection connection) {

        try {
            // A closed connection is only dropped from the busy map. An open one goes back to the
            // free pool while there is room, else it is disconnected.
            this._pbusy.remove(connection);

            if (!connection.isClosed()){
            	
                if (this.getSize()<this._maxPool){
                	
                    this._pfree.add(connection) ;
                    
                } else {
                	
                    connection.disconnect() ;
                }
            }
        }catch (Exception e){

            this.log(e.getMessage()) ;
        }

        // Runs even after a failure, so a waiting thread can retry.
        notify();
    }

    /**
     *
     * 根据_strSourceID获得dbLogin对象
     *
     * @return JdbcLogin
     */
    public JdbcLogin getLogin(){
    	
    	// The instance is fetched and discarded before the static lookup.
    	OPSysManager.getInstance() ;
    	return OPSysManager.getLogin(this._strSourceID) ;
    }
    
    /**
     *
     * get dynamic connection steps
     *
     * @return int
     */
    public int getConStep(){

    	JdbcLogin login = this.getLogin() ;
    	// With no login for this source, connections are added one at a time.
    	return login==null ? 1 :login.getDynamicAssignCounts() ;
    }

    /**
     * return idle time out
     *
     * @return int
     */
    public int getIdleTimeOut(){

    	JdbcLogin login = this.getLogin() ;
    	// With no login, idle timeout defaults to 1800 seconds; checkFreeIdle multiplies it by
    	// 1000.
    	return login==null ? 1800 :login.getConnectionIdleTimeOut() ;	
    }

    /**
     *
     * get connection
     *
     * @param user String
     * @param pass String
     * @throws SQLException
     * @return Connection
     */
    public Connection getConnection(String user, String pass) throws SQLException {

        // An unavailable pool returns null rather than throwing.
        if (!this.isAvailable()){ return null; }
        
        // If either pool size is below 1, pooling is skipped and every call opens an unpooled
        // connection.
        if ( (this._maxPool>=1 && this._minPool>=1) == false){
        	return newConnection(user, pass)  ;        	
        } //size==0

        synchronized(this){
        	
            Connection con = (Connection)this.findConnection(user, pass);

            if (con != null){ return con; }
            
            if (this.getSize()<this._maxPool){
            	// Starts background creation without holding up this thread, which then waits
            	// below.
            	this.urgentlyMakeConnections();   //急时生成
            }             

            long lNow = System.currentTimeMillis() ;
            // _waitTimeOut is in seconds, e.g. 30 gives a deadline 30000 ms ahead.
            long lTimeWait = lNow + (this._waitTimeOut * 1000) ;
            
            //保证不会被假唤醒，某个notifyAll进来后全部被唤醒，必须保证其它线程得到CPU的运行机会后把
            //相关的connection赋给自己，但能不能拿到这个connection不一定，这个有可能被其它线程扫走了
            //所以得保证下面的wait不跳出来，一直if拿不到connection就wait
            while (lNow < lTimeWait){

                try {
                	// _iWait counts waiting threads for isTooBusy. The finally keeps the count
                	// right after an interrupt.
                	_iWait++;
                    wait(lTimeWait-lNow);
                    
                } catch ( InterruptedException e){	        
 
                    Thread.currentThread().interrupt();
                    throw new SQLException(" interrupted while waiting for a connection from pool " + this._strSourceID);
                } finally {
                    _iWait--;
                }
                
                con = (Connection)this.findConnection(user, pass) ;
                if ( con != null){ return con; }
                
                lNow = System.currentTimeMillis() ;
            } //while
        } //synchronized

        throw new SQLException(" timed out waiting for a connection from pool " + this._strSourceID);
    }

    /**
     *
     * 启动线程来生成连接
     *
     */
    protected void urgentlyMakeConnections(){

        // Only one helper thread runs at a time; later requests rely on the running one.
        if (this._poolHelper!=null && this._poolHelper.isAlive()){ return; }
        
        this._poolHelper = new PoolHelper(this, this.getConStep());
        this._poolHelper.start() ;
    }

    /**
     *
     * 检查超时，将超时不用的connection释放
     *
     * @throws Exception
     */
    public synchronized void checkBusyTimeOut() throws Exception {

        long lnow = System.currentTimeMillis() ;
        
        // Busy map values are checkout times in ms, set by findConnection.
        Iterator iterator = this._pbusy.entrySet().iterator();

        while (iterator.hasNext()) {
        	
        	// Stops mid-scan under load; the remaining entries wait for the next run.
        	if (isTooBusy()){ return; }
        	
            Map.Entry entry = (Map.Entry) iterator.next();
            
            if ( ((Number)entry.getValue()).longValue() + this._loginTimeOut*1000 < lnow ){

                // Only dropped from the busy map: its holder may still be using it, so it is
                // neither handed out again nor closed; the holder's close brings it back.
                iterator.remove() ;
                
            } else {
            	
            	
            	if (((Connection)entry.getKey()).isClosed()){
            		iterator.remove() ;
            	}
            }
        }
    }
    
    
    /**
     * 从空闲池中移除已关闭的连接
     * 
     * @throws Exception
     */
    public synchronized void checkFreeClosed() throws Exception {

        Iterator iterator = this._pfree.iterator();
        
        while (iterator.hasNext()) {
        	
        	if (isTooBusy()){ return; }
        	
            OPConnection conn = ( (OPConnection) iterator.next());
            
            if ( conn.isClosed()){
            	
                iterator.remove() ;
            }
        }    	
    }

    /**
     *
     * 检查超时，不使用的connection释放掉
     *
     * @throws Exception
     */
    public synchronized void checkFreeIdle() throws Exception {

    	// Idle timeout is in seconds.
    	if (isTooBusy()){ return; }
    	
        long lnow = System.currentTimeMillis() ;
        
        int idle = this.getIdleTimeOut() ;

        OPConnection conn;
        Iterator iterator = this._pfree.iterator();

        while (iterator.hasNext()) {
        	
        	if (isTooBusy()){ return; }
        	
            conn = (OPConnection) iterator.next() ;
            // The free set holds no times: a connection's idle time counts from the first check
            // that finds it free, until findConnection hands it out again.
            Long since = (Long) this._freeSince.get(conn) ;
            
            if ( since == null ){
                this._freeSince.put(conn, new Long(lnow)) ;
            } else if ( since.longValue() + idle*1000 < lnow ){
            	
                iterator.remove() ;
                
                conn.disconnect() ;
            }
        } //
    }


    /**
     *  
     *  too many connections are waiting
     * @return boolean
     */
    public boolean isTooBusy(){
         return this._iWait >= this._busyFlag ;	
    	
    }
 

    /**
     *
     * 检查连接池中连接是否有效
     *
     * @throws Exception
     */
    public synchronized void checkInValid() throws Exception {

        if ( !preCheck() ){
        
        	StringBuffer sbuf = new StringBuffer() ;
        	sbuf.append(" Pool ").append(this._strSourceID) ;
        	sbuf.append(" is not available ,please check ").append(this._url) ;
        	
            String sLog = String.valueOf(sbuf) ;
            
            this.log(sLog) ;            
            throw new OPPersistenceException(sLog);
        }
    }

    /**
     * 最小连接数不具备，就修复一下
     */
    public synchronized void checkMinConnections(){
    	
        try {
        	
            // Any failure ends the loop, which can leave the pool below _minPool.
            while (this.getSize() < this._minPool){
            	
                this._pfree.add(this.newConnection()) ;                
            }
        } catch (Exception e){
            ExcAct.doHandle(e) ;
        }
    }
    
    /**
     * 每个作业任务
     */
    public void doCheckTask(){
    	
        try {
        	// Exceptions from any check are handled, ending only this run.
        	if (isTooBusy()){ return; }
            this.checkMinConnections() ; 
            this.checkBusyTimeOut() ; 
            this.checkFreeIdle() ; 
            this.checkFreeClosed() ;
        } catch (Exception e){
            ExcAct.doHandle(e) ;
        }
    }

    /**
     *
     * 从空闲池取出一个连接并标记为使用中
     *
     * @param user String
     * @param pass String
     * @return OPConnection
     */
    protected OPConnection findConnection(String user, String pass) {
    	
    	OPConnection con = null;
    	
        try {
        	
            // user and pass are not consulted; any free connection is handed out.
            if (this.getBusySize() >= this._maxPool){ return null; }
            
            Iterator iterator = this._pfree.iterator();

            if (iterator.hasNext()) {
            	
                con = (OPConnection)iterator.next();
                
            } else {

                return con;
            }

            iterator.remove();
            this._freeSince.remove(con) ;
            // The checkout time is what checkBusyTimeOut compares against _loginTimeOut.
            this._pbusy.put(con, new Long(System.currentTimeMillis())) ;

        } catch ( Exception e){
        	
            ExcAct.doHandle(e) ;
            return null ;
        }

        return con;
    }

    
    
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			// Turns a missing class into an Error, so callers need no checked exception.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
    
}
