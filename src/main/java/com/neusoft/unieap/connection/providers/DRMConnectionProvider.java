/*
 * Serves JDBC connections from a DataSource that configure obtains by name from OPPoolManagerImpl.
 * getConnection and freeConnection then work on that DataSource, and destroy does nothing.
 * configure must run first; until then getConnection returns null.
 */
package com.neusoft.unieap.connection.providers;

import com.neusoft.udolink.common.datasource.OPPoolManagerImpl;
import com.neusoft.unieap.connection.ConnectionPoolException;
import com.neusoft.unieap.connection.ConnectionProvider;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import javax.sql.DataSource;

public class DRMConnectionProvider implements ConnectionProvider {
	
	private DataSource datasource;
	
    public void configure(Properties props) throws ConnectionPoolException{

    	String dataSourceName = props.getProperty("rbc.connection.datasource.jndiName");
    	// The name comes from the jndiName property and is passed on without any check for
    	// absence.
    	datasource = OPPoolManagerImpl.getInstance().getConnectionFactory(dataSourceName);          
    }

    /**
     * Tries once; if that yields no connection, waits one second and tries a single more time.
     */
    public Connection getConnection() throws SQLException {
    	Connection conn = null;
            if(datasource!=null){
                conn =   datasource.getConnection();
            }
            try { 
                if(conn==null && datasource!=null){ 
                    Thread.sleep(1000);
                    conn=datasource.getConnection(); 
                } 
            }catch(InterruptedException e) { 
                e.printStackTrace(); 
                // The thread's interrupt flag is restored so callers can still see the interrupt;
                // conn stays null in that case.
                Thread.currentThread().interrupt();
            } 
            // This may be null if no DataSource was set or if both attempts gave nothing.
            return conn;
        
    }

    /**
     * Connections already closed or null are skipped.
     */
    public void freeConnection(Connection conn) throws SQLException {
        if (conn!=null && !conn.isClosed()) {
            conn.close();
        }
    }

    public void destroy() throws ConnectionPoolException{
        
    }
}
