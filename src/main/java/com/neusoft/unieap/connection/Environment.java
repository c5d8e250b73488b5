/*
 * Property keys and provider names shared by the factory, the pool implementation and the
 * providers. Interface fields are implicitly public, static and final. PROVIDER_CLASS and
 * PROVIDER_NAME both begin with CONFIG_PREFIX. The PROVIDER_* name values are compared with the
 * PROVIDER_NAME property without regard to case. Per-provider keys are grouped by a leading word
 * such as "default.", "url." or "datasource.".
 */
package com.neusoft.unieap.connection;

public interface Environment {

  /**
   * 连接提供者配置文件标识
   */
  final String CONFIG_PREFIX = "rbc.connection.";
  /**
   * 连接提供者类标识
   */
  final String PROVIDER_CLASS = "rbc.connection.provider.class";
  /**
   * 连接提供者名称标识
   */
  final String PROVIDER_NAME = "rbc.connection.provider";
  /**
   * 连接提供者名称:数据源连接池。
   */
  final String PROVIDER_DATASOURCE = "DATASOURCE";

  /**
   * 连接提供者名称:xa数据源连接池。
   */
  final String PROVIDER_XADATASOUCE="xaDatasource";

  /**
   * 连接提供者名称:C3P0连接池。
   */
  final String PROVIDER_C3P0 = "DEFAULT";
  /**
   * 连接提供者名称:URL连接。
   */
  final String PROVIDER_URL = "URL";
  /**
   * 连接提供者名称:DRM连接池。
   */
  final String PROVIDER_DRM = "DRM";

  /**
   * connection 配置文件属性
   */
  final String DATASOURCE_CONFIG_NAME = "unieap.connection.datasoucename";
  /**
   * Unlike the other keys, this one has no group prefix.
   */
  final String DATASOURCE_TRANSACTIONMANAGER_NAME = "transaction-manager";
  /**
   * C3P0连接配置属性。
   */
  final String C3P0_URL = "default.jdbcUrl";
  /**
   * Keys for the provider selected by PROVIDER_C3P0, all starting with "default.".
   */
  final String C3P0_DRIVER = "default.driverClass";
  final String C3P0_USER = "default.user";
  final String C3P0_PASS = "default.password";
  final String C3P0_MIN_SIZE = "default.minPoolSize";
  final String C3P0_MAX_IDLE_TIME = "default.maxIdleTime";
  final String C3P0_MAX_SIZE = "default.maxPoolSize";
  final String C3P0_TIMEOUT = "default.checkoutTimeout";
  final String C3P0_IDLE_CONNECTION_TEST_PERIOD =
      "default.idleConnectionTestPeriod";
  final String C3P0_TEST_ON_CHECKIN = "default.testConnectionOnCheckIn";
  final String C3P0_TEST_ON_CHECKOUT = "default.testConnectionOnCheckOut";
  final String C3P0_MAX_STATEMENTS = "default.maxStatements";
  final String C3P0_MAX_STATEMENTS_PERCONNECTION =
      "default.maxStatementsPerConnection";
  final String C3P0_ACQUIRE_INCREMENT = "default.acquireIncrement";
  final String C3P0_PREFERRED_TEST_QUERY = "default.preferredTestQuery";
  /**
   * URL连接配置属性
   */
  final String URL_URL = "url.jdbcUrl";
  final String URL_DRIVER = "url.driverClass";
  final String URL_USER = "url.user";
  final String URL_PASS = "url.password";

  /**
   * 数据源连接池配置文件
   */
  final String DATASOURCE_JNDI_NAME = "datasource.jndiName";
  final String DATASOURCE_USER = "datasource.user";
  final String DATASOURCE_PASS = "datasource.password";
  /**
   * XADATASOURCE_PROVIDER has the same value, so both provider types read the same key.
   */
  final String DATASOURCE_PROVIDER = "datasource.provider";

  /**
   * xa数据源连接池配置文件
   */
  final String XADATASOURCE_PROVIDER = "datasource.provider";
  /**
   * These xa keys use underscores and have no dotted group prefix.
   */
  final String XADATASOURCE_URL="xa_datasource_url";
  final String XADATASOURCE_DRIVERClASS="xa_datasource_driver";
  final String XADATASOURCE_USERNAME="xa_datasource_name";
  final String XADATASOURCE_PASSWORD="xa_datasource_password";
  final String XADATASOURCE_JNDI_NAME="xa_datasource_jndi_name";
}
