package com.neusoft.unieap.comp.statement.script.support.pattern;

import com.neusoft.unieap.comp.statement.Statement;
import com.neusoft.unieap.comp.statement.script.ScriptProvider;

import java.util.Map;

/**
 * 模式脚本: each {name} in the statement is replaced by that attribute's value, or by nothing when
 * the attribute is missing.
 */
public class PatternScript implements ScriptProvider {

	public String execute(String statmentName, String script, Map attributes) throws Throwable {
		StringBuffer sql = new StringBuffer();
		int from = 0;
		int start;
		while ((start = script.indexOf(Statement.SQL_PREFIX, from)) >= 0) {
			int end = script.indexOf(Statement.SQL_POSTFIX, start);
			if (end < 0) {
				break;
			}
			sql.append(script.substring(from, start));
			Object value = attributes == null ? null : attributes.get(script.substring(start + 1, end).trim());
			if (value != null) {
				sql.append(value);
			}
			from = end + 1;
		}
		sql.append(script.substring(from));
		return sql.toString();
	}

	public void release() {
	}
}
