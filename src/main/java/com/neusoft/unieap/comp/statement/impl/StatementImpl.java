/*
 * Holds a statement name, an optional application name and a mutable attribute map, and builds SQL
 * on demand. It looks up the named descriptor through the manager from
 * StatementDescriptorManagerFactory and passes it the current attributes. Nothing is cached: each
 * call to getStatement, getDataSourceID or getPageSize repeats the lookup, so changes to the
 * attributes or to appName show up in the next result.
 */
package com.neusoft.unieap.comp.statement.impl;

import com.neusoft.unieap.comp.statement.Statement;
import com.neusoft.unieap.comp.statement.StatementDescriptor;
import com.neusoft.unieap.comp.statement.StatementDescriptorManager;
import com.neusoft.unieap.comp.statement.StatementDescriptorManagerFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * A named statement with its attributes; the SQL is made from the statement's descriptor each time
 * it is asked for.
 */
public class StatementImpl implements Statement {

	private String statementName;

	private String appName;

	/**
	 * Owned by this object and handed out live by getAttributes, so edits made by a caller change
	 * the next generated statement.
	 */
	private Map attributes = new HashMap();

	public StatementImpl(String statementName) {
		this.statementName = statementName;
	}

	public StatementImpl(String statementName, Map attributes) {
		this(statementName);
		if (attributes != null) {
			addAttributes(attributes);
		}
	}

	public String getStatementName() {
		return statementName;
	}

	public Map getAttributes() {
		return attributes;
	}

	public String getStatement() {
		return getManager().getStatement(getDescriptor(), attributes);
	}

	public String getCountStatement() {
		// Wraps the generated SQL as a derived table, e.g. 'select a from t' becomes 'select
		// count(*) from (select a from t) count_table'.
		return new StringBuffer("select count(*) from (").append(getStatement()).append(") count_table").toString();
	}

	public void clearAttributes() {
		attributes.clear();
	}

	public void addAttributes(Map attribute) {
		attributes.putAll(attribute);
	}

	public void addAttribute(String key, Object value) {
		attributes.put(key, value);
	}

	public String getDataSourceID() {
		return getDescriptor().getDataSourceID();
	}

	public int getPageSize() {
		return getDescriptor().getPageSize();
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	private StatementDescriptorManager getManager() {
		return StatementDescriptorManagerFactory.getStatementDescriptorManager();
	}

	private StatementDescriptor getDescriptor() {
		// appName stays null unless setAppName was called; a missing descriptor becomes an
		// IllegalArgumentException naming the statement, rather than a NullPointerException in the
		// callers.
		StatementDescriptor descriptor = getManager().getStatementDescriptor(statementName, appName);
		if (descriptor == null) {
			throw new IllegalArgumentException("no such statement: " + statementName);
		}
		return descriptor;
	}
}
