/*
 * Default integration point: it always reports that no external business transaction is open, so
 * UniEAP manages transactions itself, and it takes each connection from PoolManager by datasource
 * name.
 */
package com.neusoft.unieap.transaction;

import com.neusoft.unieap.connection.PoolManager;

import java.sql.Connection;

public class BizTransIntegrationPointImpl extends BizTransIntegrationPoint {
	public boolean isBusinessTransactionOpen() throws Exception {
		return false;
	}
	public Connection getBusinessConnection(String identifier) throws Exception {
		Connection conn = PoolManager.getInstance().getConnection(identifier);
		return conn;
	}
}
