/*
 * Picks the ConnectionPool implementation to use and creates it by reflection. The class name
 * comes from BusinessConnectionCfg under the key "bizConnImplClass", and any exception while
 * reading it falls back to DefaultConnectionPoolImpl. Each call builds a new instance through the
 * public no-argument constructor. Reflection failures become a ConnectionPoolException that names
 * the class.
 */
package com.neusoft.unieap.connection;

import com.neusoft.unieap.connection.cfg.BusinessConnectionCfg;

import org.apache.log4j.Logger;

public class ConnectionPoolAdaptor {

  private static Logger logger = Logger.getLogger("com.neusoft.unieap.connection");

  public static ConnectionPool getConnectionPoolInstance() throws
      ConnectionPoolException {
    String implClass = "";
    try {
      // Any exception here, including a missing configuration file, is logged and then replaced by
      // the default class name below.
      implClass = BusinessConnectionCfg.getBizConnPoolImplClassSet("bizConnImplClass");
    }
    catch (Exception e) {
      logger.info("Failed to load business connection pool configuration file in all possible location. Using system default business connection pool implemention class 'bizConnImplClass'");
      System.out.println("[UniEAP Connection Module] Failed to load business connection pool configuration file in all possible location.");
      System.out.println("[UniEAP Connection Module] Using system default business connection pool implemention class 'bizConnImplClass'");
      implClass = "com.neusoft.unieap.connection.DefaultConnectionPoolImpl";
    }

    ConnectionPool cp = null;
    try{
      // The named class needs an accessible no-argument constructor and must implement
      // ConnectionPool for the cast to succeed.
      cp = (ConnectionPool) Class.forName(implClass).newInstance();

    } catch (InstantiationException ex) {
      throw new ConnectionPoolException(
          "ConnectionPoolAdaptor can not load ConnectionPool implemention class " +
          implClass);

    } catch (IllegalAccessException ex) {
      throw new ConnectionPoolException(
          "ConnectionPoolAdaptor can not load ConnectionPool implemention class " +
          implClass);
    } catch (ClassNotFoundException ex) {
      throw new ConnectionPoolException(
          "ConnectionPoolAdaptor can not load ConnectionPool implemention class " +
          implClass);
    }
    return cp;
  }

}
