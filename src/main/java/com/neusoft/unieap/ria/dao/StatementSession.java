/*
 * Delegates connection, session object and closing to the wrapped session, but builds the SQL from
 * the store's named statement instead of asking the wrapped session.
 */
package com.neusoft.unieap.ria.dao;

import com.neusoft.unieap.comp.statement.Statement;
import com.neusoft.unieap.ria.IDataStore;

import java.sql.Connection;

/**
 * 包装ISession，Sql语句取自store对应的Statement。
 */
class StatementSession implements ISession{
	ISession session;
	public StatementSession(ISession session){
		this.session = session;
	}
	public void close() throws Exception {
		session.close();
	}

	public Connection getConnection() {
		return session.getConnection();
	}

	public Object getSession() {
		return session.getSession();
	}

	public String getSql(IDataStore store) {
		// Rebuilt on each call from the store's statement name and attributes.
		Statement statement = StatementDAO.getStatement(store);
		return statement.getStatement();
	}

}
