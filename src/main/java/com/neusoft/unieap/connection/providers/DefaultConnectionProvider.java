/*
 * Builds a c3p0 connection pool from the rbc.connection.default.* properties and serves
 * connections from it. configure checks the JDBC URL and the driver class, then loads the driver.
 * It copies the optional sizing, timing, statement-cache and test settings into a PoolConfig, and
 * wraps an unpooled URL-based DataSource in a pooled one. getConnection and destroy both rely on
 * the DataSource that configure stores, so configure must succeed first.
 */
package com.neusoft.unieap.connection.providers;

import com.mchange.v2.c3p0.DataSources;
import com.mchange.v2.c3p0.PoolConfig;
import com.neusoft.unieap.connection.ConnectionPoolException;
import com.neusoft.unieap.connection.ConnectionProvider;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DefaultConnectionProvider implements ConnectionProvider {

    private static Log log = LogFactory.getLog(DefaultConnectionProvider.class);
    /**
     * Pooled c3p0 DataSource assigned at the end of configure. It stays null if configure failed
     * or never ran, and getConnection then throws NullPointerException.
     */
    private javax.sql.DataSource ds;  

    public DefaultConnectionProvider() {
    }

    public Connection getConnection() throws SQLException {
        Connection c = ds.getConnection();
        return c;
    }

    public void freeConnection(Connection conn) throws SQLException {
        // Tolerates null and already closed connections, so freeing a connection twice is
        // harmless. Closing a c3p0 pooled connection hands it back to the pool.
        if (conn!=null && !conn.isClosed()) {
            conn.close();
        }
    }

    public void configure(Properties props) throws ConnectionPoolException {
            
            String jdbcDriverClass = props.getProperty("rbc.connection.default.driverClass");
            String jdbcUrl = props.getProperty("rbc.connection.default.jdbcUrl");
            // The URL is checked before the driver class, so when both are missing the URL error
            // is the one reported.
            if(jdbcUrl == null || jdbcUrl.equals(""))
                throw new ConnectionPoolException("JDBC URL was not specified by property 'url'.");
            String username=props.getProperty("rbc.connection.default.user");
            String password = props.getProperty("rbc.connection.default.password");
            
            if(jdbcDriverClass == null || jdbcDriverClass.equals("")) { 
                String message = "JDBC Driver class was not specified by property 'driverclass'."; 
                log.warn(message); 
                throw new ConnectionPoolException(message); 
            } else {
                log.info("Driver class :" + jdbcDriverClass);
                try { 
                    // Fails fast when the driver is not on the classpath, and wraps the missing
                    // class in ConnectionPoolException.
                    Class.forName(jdbcDriverClass); 
                } 
                catch (ClassNotFoundException e) { 
                    throw new ConnectionPoolException(e);
                }
            } 

            
        // Every numeric setting below goes through Integer.parseInt, so a value such as "ten"
        // throws NumberFormatException. The catch at the end wraps that as a pool creation
        // failure. Absent or empty settings leave c3p0 defaults, except the two statement-cache
        // limits.
        try{
            PoolConfig pcfg = new PoolConfig();
            
            /* DBA region*/
            String minPoolSize = props.getProperty("rbc.connection.default.minPoolSize");
            if(!(minPoolSize==null || minPoolSize.equals(""))){
                int minPools = Integer.parseInt(minPoolSize);
                // One value sets both the starting and the minimum size; for example,
                // minPoolSize=5 opens 5 connections and keeps at least 5.
                pcfg.setInitialPoolSize(minPools);
                pcfg.setMinPoolSize(minPools);               
            }           
            String maxPoolSize = props.getProperty("rbc.connection.default.maxPoolSize");
            if(!(maxPoolSize==null || maxPoolSize.equals(""))){
                int maxPools = Integer.parseInt(maxPoolSize);
                pcfg.setMaxPoolSize(maxPools);
              
            }
            String maxIdleTime = props.getProperty("rbc.connection.default.maxIdleTime");
            if(!(maxIdleTime==null || maxIdleTime.equals(""))){
                // c3p0 reads this value in seconds.
                int idleTime = Integer.parseInt(maxIdleTime);
                pcfg.setMaxIdleTime(idleTime);
            }
            String timeout = props.getProperty("rbc.connection.default.checkoutTimeout");
            if(!(timeout==null || timeout.equals(""))){
                // c3p0 reads this in milliseconds; for example, 3000 makes a caller wait at most
                // three seconds for a free connection.
                int checkoutTimeout = Integer.parseInt(timeout+"");
                pcfg.setCheckoutTimeout(checkoutTimeout);
            }
            
            /* Statement cache */
             String maxStatements = props.getProperty("rbc.connection.default.maxStatements");
             if(!(maxStatements==null || maxStatements.equals(""))){
                 int statementCount = Integer.parseInt(maxStatements);
                 pcfg.setMaxStatements(statementCount);
               }else{
                   // Unlike most settings, an absent value is written explicitly as 0, which turns
                   // the global statement cache off.
                   pcfg.setMaxStatements(0);
               }
             String maxStatementsPerConnection = props.getProperty("rbc.connection.default.maxStatementsPerConnection");
             if(!(maxStatementsPerConnection==null || maxStatementsPerConnection.equals(""))){
                 int statementsPerConnection = Integer.parseInt(maxStatementsPerConnection);
                 pcfg.setMaxStatementsPerConnection(statementsPerConnection);
                }else{
                    // Likewise, an absent value writes 0 here, turning off the per-connection
                    // statement limit.
                    pcfg.setMaxStatementsPerConnection(0);
                }
             
             /* Default connection management parameters */
             String acquireIncrement = props.getProperty("rbc.connection.default.acquireIncrement");
             if(!(acquireIncrement==null || acquireIncrement.equals(""))){
                 int increment = Integer.parseInt(acquireIncrement);
                 pcfg.setAcquireIncrement(increment);
             }
            String idleConnectionTestPeriod = props.getProperty("rbc.connection.default.idleConnectionTestPeriod");
            if(!(idleConnectionTestPeriod==null || idleConnectionTestPeriod.equals(""))){
                int testPeriod = Integer.parseInt(idleConnectionTestPeriod);
                pcfg.setIdleConnectionTestPeriod(testPeriod);
               
            }
            
            /* Connection tester database script*/
            String testConnectionOnCheckout = props.getProperty("rbc.connection.default.testConnectionOnCheckOut");
            if(!(testConnectionOnCheckout==null || testConnectionOnCheckout.equals(""))){
                // Boolean.valueOf yields true only for "true" in any letter case, so "yes" or "1"
                // become false.
                pcfg.setTestConnectionOnCheckout(Boolean.valueOf(testConnectionOnCheckout));
            }
            String testConnectionOnCheckin = props.getProperty("rbc.connection.default.testConnectionOnCheckIn");
            if(!(testConnectionOnCheckin==null || testConnectionOnCheckin.equals(""))){
                pcfg.setTestConnectionOnCheckin(Boolean.valueOf(testConnectionOnCheckin));
            }
            String preferredTestQuery = props.getProperty("rbc.connection.default.preferredTestQuery");
            if (!(preferredTestQuery==null || preferredTestQuery.equals(""))) {
            	pcfg.setPreferredTestQuery(preferredTestQuery);
            }
            
            Properties dbProp = new Properties();
            // Properties rejects null values, so a missing user or password throws
            // NullPointerException here. It is then wrapped like any other setup failure.
            dbProp.setProperty("user",username);
            dbProp.setProperty("password", password);
            // This driver property is sent with every URL, whatever the database behind it.
            dbProp.setProperty("oracle.jdbc.V8Compatible","true");
            DataSource unpooled = DataSources.unpooledDataSource(jdbcUrl, dbProp);
            
            // The field is assigned only here, so a failure anywhere above leaves any earlier
            // DataSource in place.
            this.ds = DataSources.pooledDataSource(unpooled, pcfg);           
            
        }catch(Exception e){
            e.printStackTrace();
            log.fatal("could not instantiate C3P0 connection pool", e);       
            throw new ConnectionPoolException("Could not instantiate C3P0 connection pool", e);
        }

    }

    public void destroy() {
        try{ 
            // Shuts the pool down and closes its connections. A failure is only logged, so destroy
            // does not throw SQLException.
            DataSources.destroy(ds) ;  
        }
        catch ( SQLException sqle ) { 
            log.warn("could not destroy C3P0 connection pool", sqle); 
        }
    }
}
