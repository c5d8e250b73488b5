/*
 * Adapts a Hibernate Session to ISession, exposing the raw session and its JDBC connection,
 * closing it, and building plain SQL selects for a store.
 */
package com.neusoft.unieap.ria.pojo.impl;

import com.neusoft.unieap.ria.IDataStore;
import com.neusoft.unieap.ria.dao.ISession;

import java.sql.Connection;

import org.hibernate.Session;

public class HibernateSession implements ISession {
	Session session = null;

	public HibernateSession(Session session) {
		this.session = session;
	}

	public Object getSession() {
		return session;
	}

	public void close() throws Exception {
		session.close();
	}

	public Connection getConnection() {
		return session.connection();
	}

	/**
	 * Adds the where and order by clauses only when their text is non-blank; e.g. row set EMP,
	 * condition "dept=10" and order "name" give "select * from EMP where dept=10 order by name".
	 */
	public String getSql(IDataStore store) {
		StringBuffer sql = new StringBuffer();
		sql.append("select * from ");
		sql.append(store.getRowSetName());
		if (store.getCondition() != null
				&& !"".equals(store.getCondition().trim())) {
			sql.append(" where ").append(store.getCondition());
		}
		String order = store.getOrder();
		if ((order != null) && (!("".equals(order.trim())))) {

			sql.append(new StringBuilder(" order by ").append(order).toString());
		}
		return sql.toString();
	}

	public void setSession(Session session) {
		this.session = session;
	}

}
