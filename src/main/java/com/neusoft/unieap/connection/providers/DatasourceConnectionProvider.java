/*
 * Looks up a container-managed DataSource through JNDI and hands out connections from it. Pooling
 * is left to the container, so destroy has nothing to release. configure must run before
 * getConnection, which otherwise returns null.
 */
package com.neusoft.unieap.connection.providers;

import com.neusoft.unieap.connection.ConnectionPoolException;
import com.neusoft.unieap.connection.ConnectionProvider;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DatasourceConnectionProvider implements ConnectionProvider {
    private static Log log = LogFactory.getLog(DatasourceConnectionProvider.class);

    /**
     * Set only by configure or setDataSource, and null until one of them runs.
     */
    private javax.sql.DataSource ds;

    protected javax.sql.DataSource getDataSource() {
        return ds;
    }

    protected void setDataSource(javax.sql.DataSource ds) {
        this.ds = ds;
    }

    /**
     * 初始化数据源。
     * @param props
     * @throws ConnectionPoolException
     */
    public void configure(Properties props) throws ConnectionPoolException {
        String jndiName = props.getProperty("rbc.connection.datasource.jndiName");
        String provider = props.getProperty("rbc.connection.datasource.provider");
        log.info("DataSource jndiName:" + jndiName);
        // An absent or empty JNDI name is fatal, and it is checked before any lookup.
        if(jndiName == null || jndiName.equals("")){
            String msg ="datasource JNDI name was not specified by property jndiName";
            log.fatal(msg);         
            throw new ConnectionPoolException(msg);
        }
        try {
            // A provider value equal to Tomcat, ignoring case, resolves the name relative to
            // java:comp/env, so jdbc/app becomes java:comp/env/jdbc/app. Every other value,
            // including null, looks up the name as given.
            if (provider != null && provider.equalsIgnoreCase("Tomcat")){
                Context initCtx = new InitialContext();
                Context envCtx = (Context) initCtx.lookup("java:comp/env");
                this.ds = (DataSource) envCtx.lookup(jndiName);
                log.info("[UniEAP Connection Module] the completion of Initialization datasource,provider is 'Tomcat',jndiName is '" + jndiName + "'");
            }           
            else{ 
                this.ds = (DataSource) new InitialContext().lookup(jndiName);
                log.info("[UniEAP Connection Module] the completion of Initialization datasource,provider is '" + provider + "',jndiName is '" + jndiName + "'.");
                System.out.println("[UniEAP Connection Module] the completion of Initialization datasource,provider is '" + provider + "',jndiName is '" + jndiName + "'.");
            }
        }catch(Exception e) {
            log.fatal("Could not find datasource");
            throw new ConnectionPoolException("Could not find datasource", e);
        }       
        // A lookup that succeeds but yields null is also treated as not found.
        if (this.ds==null){
            log.fatal("Could not find datasource: " + jndiName );
            throw new ConnectionPoolException("Could not find datasource: " + jndiName);
        }
    }

    public Connection getConnection() throws SQLException {
        if (ds==null){ 
            return null;
        }else{
            return ds.getConnection();
        }
    }

    public void freeConnection(Connection conn) throws SQLException {
         // The connection must be non-null. This provider closes it rather than keeping it.
         conn.close();
    }

    public void destroy() {
        // do nothing
    }
}
