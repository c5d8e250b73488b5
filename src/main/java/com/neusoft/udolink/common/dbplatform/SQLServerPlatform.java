package com.neusoft.udolink.common.dbplatform;

import com.neusoft.udolink.common.dbschema.JdbcLogin;

import java.sql.DatabaseMetaData;

/**
 * <p>
 * This one specifies and implements the Platform for SQL Server.
 * </p>
 * 
 */
public class SQLServerPlatform extends DatabasePlatform {

		/**
		 * <p>
		 * Build the receiver.
		 * </p>
		 */
		public SQLServerPlatform(DatabaseMetaData aMetaData) {
				super();
		}
	
		/**
		 * <p>
		 * Build the receiver.
		 * </p>
		 */
		public SQLServerPlatform() {
				super();
		}
	
		/**
		 * <p>
		 * Build the receiver.
		 * </p>
		 * 
		 * @param newLogin
		 *            com.neusoft.udolink.common.dbschema.JdbcLogin
		 */
		public SQLServerPlatform(JdbcLogin newLogin) {
				super();
				_login = newLogin;
		}

		/**
		 * @see com.neusoft.udolink.common.dbplatform.DatabasePlatform#getPlatform()
		 */
		public String getPlatform() {
				return "SQL Server";
		}

}
