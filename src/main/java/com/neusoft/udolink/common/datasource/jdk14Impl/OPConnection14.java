/*
 * Wraps a pooled JDBC connection with the JDBC 3 members, such as savepoints, holdability and the
 * extra prepareStatement forms, on top of OPConnection. Most methods pass straight to the wrapped
 * _conn. The no-argument createStatement wraps the driver statement in an OPStatement14 tied to
 * this connection. Each prepareStatement overload logs the SQL and returns a cached statement for
 * that SQL if there is one; otherwise it prepares a new one on _conn and caches it.
 * UDOLinkPoolImpl loads this class by name when isJDK14 is true and builds it with the url, user,
 * password and pool.
 */
package com.neusoft.udolink.common.datasource.jdk14Impl;

import com.neusoft.udolink.common.datasource.OPConnection;
import com.neusoft.udolink.common.datasource.UDOLinkPoolImpl;
import com.neusoft.uniecs.ExcAct;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.sql.Statement;

/**
 * 数据库连接
 * JDK 1.4
 *
 */
public class OPConnection14
        extends OPConnection
        implements Connection {
    
    public OPConnection14(String url, String user, String pass) throws SQLException {
        super(url, user, pass);
    }

    /**
     * This is the form UDOLinkPoolImpl.newConnection asks for: its own _url, the given user and
     * password, and the pool itself.
     */
    public OPConnection14(String url, String user, String pass, UDOLinkPoolImpl pool) throws SQLException {
        super(url, user, pass, pool);
    }

    public OPConnection14(String driver, String url, String user, String pass) throws SQLException {
        super(driver, url, user, pass);
    }

    /**
     * 创建语句
     *
     * @return Statement
     * @throws SQLException
     */
    public Statement createStatement() throws SQLException {
    	
        try {
        	
            // Only this form wraps the result; createStatement with three ints below returns the
            // driver statement unwrapped.
            return new OPStatement14(this._conn.createStatement(), this);            
            
        } catch (SQLException e){
        	
            // A driver failure is passed to ExcAct and then rethrown to the caller.
            ExcAct.doHandle(e);
            // Rethrowing the same exception keeps the driver's SQLState and error code for the
            // caller.
            throw e;
        }
    }
    
       
    
    
    
    /*
     * (non-Javadoc)
     * @see java.sql.Connection#prepareStatement(java.lang.String, java.lang.String[])
     */
    public synchronized PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
    	
        this.log(sql) ;
        
        // The lookup takes only the SQL text, so the column names play no part in finding a cached
        // statement.
        PreparedStatement smt = this.getStatementFromCache(sql) ;
        
        if ( smt != null ){ return smt; }
        
        smt = this._conn.prepareStatement(sql,columnNames);
        // The method is synchronized, so on one connection the cache check and this put cannot
        // interleave, and two threads cannot both prepare and cache the same SQL.
        this.getSQLCache().put(this.getStatementID(sql), smt) ;        
        
        return smt;
    }

    /*
     * (non-Javadoc)
     * @see java.sql.Connection#setHoldability(int)
     */
    public void setHoldability(int holdability) throws SQLException {
        // Holdability and savepoints act on the wrapped connection directly; this wrapper keeps no
        // state of its own for them.
        this._conn.setHoldability(holdability);
    }

    /*
     * (non-Javadoc)
     * @see java.sql.Connection#getHoldability()
     */
    public int getHoldability() throws SQLException {
        return this._conn.getHoldability();
    }

    /*
     * (non-Javadoc)
     * @see java.sql.Connection#releaseSavepoint(java.sql.Savepoint)
     */
    public void releaseSavepoint(Savepoint savepoint) throws SQLException {
        this._conn.releaseSavepoint(savepoint);
    }

    /*
     * (non-Javadoc)
     * @see java.sql.Connection#rollback(java.sql.Savepoint)
     */
    public void rollback(Savepoint savepoint) throws SQLException {
        this._conn.rollback(savepoint);
    }

    /*
     * (non-Javadoc)
     * @see java.sql.Connection#setSavepoint(java.lang.String)
     */
    public Savepoint setSavepoint(String name) throws SQLException {
        return this._conn.setSavepoint(name);
    }

    /*
     * (non-Javadoc)
     * @see java.sql.Connection#setSavepoint()
     */
    public Savepoint setSavepoint() throws SQLException {
        return this._conn.setSavepoint();
    }

    /*
     * (non-Javadoc)
     * @see java.sql.Connection#prepareStatement(java.lang.String, int)
     */
    public synchronized PreparedStatement prepareStatement(String sql, int column) throws SQLException {
	   
    	 // Same cache-first path as the other overloads: log, look up by SQL, and prepare and
    	 // store only on a miss.
    	 this.log(sql) ;
         
         PreparedStatement smt = this.getStatementFromCache(sql) ;
         
         if ( smt != null ){ return smt; }
         
         smt = this._conn.prepareStatement(sql,column);
         this.getSQLCache().put(this.getStatementID(sql), smt) ;        
         
         return smt;   	
    }

    /*
     * (non-Javadoc)
     * @see java.sql.Connection#createStatement(int, int, int)
     */
    public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        // Returns the driver's Statement directly, without the OPStatement14 wrapper used by the
        // no-argument form.
        return this._conn.createStatement(resultSetType,resultSetConcurrency,resultSetHoldability);
    }

    /*
     * (non-Javadoc)
     * @see java.sql.Connection#prepareStatement(java.lang.String, int, int, int)
     */
    public synchronized PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
	   
        this.log(sql) ;
        
        PreparedStatement smt = this.getStatementFromCache(sql) ;
        
        if ( smt != null ){ return smt; }
        
        // The result set type, concurrency and holdability are used only when the SQL is not yet
        // cached; a hit returns the earlier statement as it was prepared.
        smt = this._conn.prepareStatement(sql,resultSetType,resultSetConcurrency,resultSetHoldability);
        this.getSQLCache().put(this.getStatementID(sql), smt) ;        
        
        return smt;    	
    }

    /*
     * (non-Javadoc)
     * @see java.sql.Connection#prepareCall(java.lang.String, int, int, int)
     */
    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        // Callable statements are neither logged nor cached; each call prepares a new one on
        // _conn.
        return this._conn.prepareCall(sql,resultSetType,resultSetConcurrency,resultSetHoldability);        
    }

    /*
     * (non-Javadoc)
     * @see java.sql.Connection#prepareStatement(java.lang.String, int[])
     */
    public synchronized PreparedStatement prepareStatement(String sql, int[] columnNames) throws SQLException {
    	
        this.log(sql);

        PreparedStatement smt = this.getStatementFromCache(sql);
        
        if (smt != null) { return smt; }

        // Prepared with the given column indexes only on a cache miss, then stored under
        // getStatementID(sql).
        smt = this._conn.prepareStatement(sql, columnNames);
        this.getSQLCache().put(this.getStatementID(sql), smt);

        return smt;    	
    }
}
