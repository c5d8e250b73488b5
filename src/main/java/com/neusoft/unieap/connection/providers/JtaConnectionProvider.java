/*
 * Looks up a DataSource through JNDI during configure, using the name in the
 * xa_datasource_jndi_name property. getConnection then hands out that DataSource's connections,
 * and freeConnection closes them. Any lookup or cast failure is rethrown as a
 * ConnectionPoolException.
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

/**
 * 说明：采用JTA事务管理机制的数据源的连接提供者
 */
public class JtaConnectionProvider implements ConnectionProvider {

    private javax.sql.DataSource dataSource;
    private static final String providerTomcat = "Tomcat";
    /**
     * configure overwrites this default, with null if the property is absent.
     */
    private String jndiName = "";

    public void configure(Properties props) throws ConnectionPoolException {
        String provider = props.getProperty("rbc.connection.datasource.provider");
        jndiName = props.getProperty("rbc.connection.xa_datasource_jndi_name");
        try {
           // Unlike the plain data source provider, "Tomcat" must match case exactly here; it
           // prefixes java:comp/env/ to the name.
           if (providerTomcat.equals(provider)) {
               Context initCtx = new InitialContext();
               // A name "jdbc/xa" is looked up as "java:comp/env/jdbc/xa".
               dataSource = (javax.sql.DataSource) initCtx.lookup("java:comp/env/" + jndiName);
           } else {
               Context initCtx = new InitialContext();
               // Any other provider value, including null, uses the name unchanged.
               dataSource = (javax.sql.DataSource) initCtx.lookup(jndiName);
           }
        } catch (Exception e) {
            // A found object that is not a DataSource fails the cast and ends up here too.
            throw new ConnectionPoolException("Could not find datasource", e);
        }
    }

    public void destroy() throws ConnectionPoolException {

    }

    /**
     * The connection must not be null.
     */
    public void freeConnection(Connection conn) throws SQLException {
        conn.close();
    }

    public Connection getConnection() throws SQLException {
        if (dataSource == null) {
            // This is reached only when configure has not yet succeeded.
            return null;
        } else {
            return dataSource.getConnection();
        }
    }
}
