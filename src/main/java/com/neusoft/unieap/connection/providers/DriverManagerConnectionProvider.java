/*
 * Opens connections directly through DriverManager with the configured URL and credentials, and
 * keeps returned connections in a list for reuse. getConnection pops the most recently freed
 * connection before opening a new one. freeConnection keeps a connection only while the list holds
 * fewer than poolSize entries; otherwise it closes it.
 */
package com.neusoft.unieap.connection.providers;

import com.neusoft.unieap.connection.ConnectionPoolException;
import com.neusoft.unieap.connection.ConnectionProvider;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;

/**
 * 说明：基于连接驱动程序的连接
 */
public class DriverManagerConnectionProvider implements ConnectionProvider {

    private String url;
    /**
     * Idle connections used as a stack. Every access to it except destroy locks on this list.
     */
    private final ArrayList pool = new ArrayList();
    private int poolSize;
    private String driverClass;
    private String username;
    private String password;

    public void configure(Properties props) throws ConnectionPoolException {
        this.url = props.getProperty("rbc.connection.url.jdbcUrl"); 
        this.driverClass = props.getProperty("rbc.connection.url.driverClass");
        if ( driverClass != null  && !driverClass.equals("") ) {
            try {
                Class.forName(driverClass);
            }
            catch (ClassNotFoundException cnfe) {
                throw new ConnectionPoolException("驱动类没找到。"+cnfe);
            }
        }else {
            // An absent or empty driver class stops configuration before the credentials are read.
            throw new ConnectionPoolException("数据库驱动程序为空。");
        }
        this.username = props.getProperty("rbc.connection.url.user");
        this.password = props.getProperty("rbc.connection.url.password");
    }

    /**
     * An idle connection kept in pool by freeConnection is reused before a new one is opened.
     */
    public Connection getConnection() throws SQLException {
        synchronized(pool) {
            if (!pool.isEmpty()) {
                // Removing the last element avoids shifting the list and reuses the most recently
                // freed connection first.
                return (Connection) pool.remove(pool.size() - 1);
            }
        }
        // Opened after the lock is released, so a slow connect does not block other callers.
        Connection conn = DriverManager.getConnection(url, username, password);
        return conn;
    }

    public void freeConnection(Connection conn) throws SQLException {
        synchronized(pool) {
            int currentSize = pool.size();
            if (currentSize<poolSize) {
                pool.add(conn);
                return;
            }
        }
        conn.close();
    }

    protected void finalize() {
        destroy();
    }

    public void destroy() {
        // Close failures are ignored so the rest of the list is still closed, and the list is
        // emptied afterwards.
        Iterator iter = pool.iterator();
        while ( iter.hasNext() ) {
            try {
                ( (Connection) iter.next() ).close();
            }
            catch (SQLException sqle) {
                //ignore
            }
        }
        pool.clear();
    }
}
