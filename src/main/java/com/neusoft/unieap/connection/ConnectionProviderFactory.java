/*
 * Builds a ConnectionProvider from a Properties set and configures it before returning it. An
 * explicit class name under PROVIDER_CLASS takes priority. Otherwise the PROVIDER_NAME value is
 * compared, ignoring case, with the Environment provider names to choose a built-in provider. The
 * class has only static methods. getConnectionProperties separately extracts the keys that carry
 * CONFIG_PREFIX, with that prefix removed.
 */
package com.neusoft.unieap.connection;

import com.neusoft.unieap.connection.providers.DRMConnectionProvider;
import com.neusoft.unieap.connection.providers.DatasourceConnectionProvider;
import com.neusoft.unieap.connection.providers.DefaultConnectionProvider;
import com.neusoft.unieap.connection.providers.DriverManagerConnectionProvider;
import com.neusoft.unieap.connection.providers.JtaConnectionProvider;

import java.util.Iterator;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class ConnectionProviderFactory {

  //初始化日志类
  private static Log log = LogFactory.getLog(com.neusoft.unieap.connection.
                                             ConnectionProviderFactory.class);

  /**
   *使用系统缺省属性的无参方法
   * @return 指定的ConnectionProvider对象。
   */
  public static ConnectionProvider newConnectionProvider() throws Exception {
    // Reads the JVM system properties, so the provider keys can be supplied as -D options.
    return newConnectionProvider(System.getProperties());
  }

  /**
   * 根据指定的属性指定ConnectionProvider。
   * @param props 连接属性
   * @return 新连接提供者。
   */
  public static ConnectionProvider newConnectionProvider(Properties props) throws
      ConnectionPoolException {

    ConnectionProvider connections = null;

    if (props == null) {
      throw new ConnectionPoolException("数据源配置信息为空。");
    }

    // When both keys are set, PROVIDER_NAME is ignored because the class branch is tested first.
    String providerClass = props.getProperty(Environment.PROVIDER_CLASS);
    String provider = props.getProperty(Environment.PROVIDER_NAME);

    if (providerClass != null) {
      try {
        // The class needs a public no-argument constructor, and any reflection or cast failure is
        // reported with the class name only.
        connections = (ConnectionProvider) Class.forName(providerClass).
                      newInstance();
      }
      catch (Exception e) {
        log.fatal("Could not instantiate connection provider: " +
                  providerClass);
        throw new ConnectionPoolException(
            "Could not instantiate connection provider: " + providerClass);
      }
    }
    else if (provider != null &&
             provider.equalsIgnoreCase(Environment.PROVIDER_DATASOURCE)) {
      connections = new DatasourceConnectionProvider();
    }
    else if (provider != null && provider.equalsIgnoreCase(Environment.PROVIDER_C3P0)) {
      connections = new DefaultConnectionProvider();
    }
    else if (provider != null && provider.equalsIgnoreCase(Environment.PROVIDER_URL)) {
      connections = new DriverManagerConnectionProvider();
    }
    else if (provider != null && provider.equalsIgnoreCase(Environment.PROVIDER_DRM)) {
      connections = new DRMConnectionProvider();
    }
    else if(provider!=null && provider.equalsIgnoreCase(Environment.PROVIDER_XADATASOUCE)){
      connections=new JtaConnectionProvider();
    }
    else {
      // Reached when neither key is set or when the name matches none of the known providers, for
      // example "c3p0" instead of "DEFAULT".
      throw new ConnectionPoolException("未指定任何连接提供者");
    }

    // The provider receives the full property set, not the prefix-stripped set from
    // getConnectionProperties.
    connections.configure(props);

    return connections;
  }

  /**
   * Throwing here blocks instantiation, even through reflection.
   */
  private ConnectionProviderFactory() {
    //参考工厂设计模式应定义为私有方法
    throw new UnsupportedOperationException();
  }

  public static Properties getConnectionProperties(Properties properties) {
    Iterator iter = properties.keySet().iterator();
    Properties result = new Properties();
    while (iter.hasNext()) {
      String prop = (String) iter.next();
      // The prefix may appear anywhere in the key, but the first CONFIG_PREFIX.length() characters
      // (15) are always the ones cut off. For example, "rbc.connection.url.jdbcUrl" becomes
      // "url.jdbcUrl".
      if (prop.indexOf(Environment.CONFIG_PREFIX) > -1) {

        result.setProperty(prop.substring(Environment.CONFIG_PREFIX.length()),
                           properties.getProperty(prop));
      }
    }
    return result;
  }
}
