/*
 * Base for building SQL condition text. WHERE pieces live on a stack: where pushes a condition,
 * and/or pop the top two and push the combined text, and not wraps the top one. The top entry is
 * what getWhere returns. _tables collects FROM entries that getTable joins. where(table, col,
 * value) writes "?" and queues the value in _values, while the overload with a type writes a
 * literal through the platform.
 */
package com.neusoft.udolink.common.sqlstatement;

import com.neusoft.udolink.common.dbplatform.DatabasePlatform;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Stack;
import java.util.Vector;

public abstract class SQLStatement {

	
	/**
	 * Created, like _tables, by the platform and copy constructors only.
	 */
	Stack _stkWhere;
	
	/**
	 * A set, so a table added twice appears once in FROM, and insertion order is not kept.
	 */
	HashSet _tables;
	
	DatabasePlatform _platform;
	
	/**
	 * Values for "?" placeholders in push order; neither the copy constructor nor clear or
	 * clearWhere touches it.
	 */
	Vector _values = new Vector(5);
	
	/**
	 * Set by subclasses' makeSQL and returned by getGeneratedSQL.
	 */
	protected String _generatedSQL;
	
	public SQLStatement() {
	}

	public SQLStatement(DatabasePlatform platform) {
		if (platform == null) {
			throw new IllegalArgumentException("platform is null");
		} else {
			_platform = platform;
			_stkWhere = new Stack();
			_tables = new HashSet(5);
		}
	}

	public SQLStatement(SQLStatement copy) {
		if (copy == null) {
			throw new IllegalArgumentException("sqlstatement is null");
		} else {
			// New containers with the same entries, so later pushes on either statement don't
			// affect the other; the platform object is shared.
			_platform = copy._platform;
			_stkWhere = new Stack();
			_stkWhere.addAll(copy._stkWhere);
			_tables = new HashSet(copy._tables);
		}
	}

	/**
	 * Example: top "(A)" plus "B" gives "((A) AND B)"; the argument is not parenthesized, so it
	 * must be a self-contained condition.
	 */
	public SQLStatement andWhereString(String strWhereString) {
		StringBuffer sbWhereString = new StringBuffer();
		if (_stkWhere.size() == 0) {
			_stkWhere.push(strWhereString);
		} else {
			sbWhereString.append("(").append(_stkWhere.pop().toString())
					.append(" AND ").append(strWhereString).append(")");
			_stkWhere.push(sbWhereString.toString());
		}
		return this;
	}

	/**
	 * On an empty stack the string is pushed as is; otherwise "(top OR arg)".
	 */
	public SQLStatement orWhereString(String strWhereString) {
		StringBuffer sbWhereString = new StringBuffer();
		if (_stkWhere.size() == 0) {
			_stkWhere.push(strWhereString);
		} else {
			sbWhereString.append("(").append(_stkWhere.pop().toString())
					.append(" OR ").append(strWhereString).append(")");
			_stkWhere.push(sbWhereString.toString());
		}
		return this;
	}

	public DatabasePlatform getDatabasePlatform() {
		return _platform;
	}

	
	/**
	 * Example: {"EMP t0", "DEPT t1"} gives "EMP t0,DEPT t1" in set order; with no tables it
	 * returns "".
	 */
	public String getTable() {
		StringBuffer sbTable = new StringBuffer();
		String strTable = "";
		if (!_tables.isEmpty()) {
			for (Iterator iterator = _tables.iterator(); iterator.hasNext();) {
				sbTable.append(String.valueOf(iterator.next()).concat(","));
			}

			// The last character is always the appended comma, so this trims it.
			int iLength = sbTable.length() - 1;
			if (sbTable.substring(iLength).equalsIgnoreCase(",")) {
				strTable = sbTable.substring(0, iLength).toString();
			}
		}

		return strTable;
	}

	public void clearTable() {
		_tables.clear();
	}

	public SQLStatement where(String strWhere) {
		_stkWhere.push(strWhere);
		return this;
	}

	public SQLStatement where(String sTable, String sCol, int iColType,
			Object obj) {
		_tables.add(sTable);
		StringBuffer sb = new StringBuffer();
		if (obj == null) {
			sb.append(sCol).append(" IS NULL");
			_stkWhere.push(sb.toString());
		} else {
			sb.append("(").append(sCol).append(" = ")
					.append(_platform.toSQL(iColType, obj)).append(")");
			_stkWhere.push(sb.toString());
		}
		return this;
	}

	/**
	 * Example: where("EMP", "NAME", "x") pushes "(NAME = ?)" and queues "x". A null value pushes
	 * "NAME IS NULL" and queues nothing, so placeholders and values stay matched.
	 */
	public SQLStatement where(String sTable, String sCol, Object obj) {
		_tables.add(sTable);
		StringBuffer sb = new StringBuffer();
		if (obj == null) {
			sb.append(sCol).append(" IS NULL");
			_stkWhere.push(sb.toString());
		} else {
			sb.append("(").append(sCol).append(" = ").append("?")
					.append(")");
			_stkWhere.push(sb.toString());
			_values.add(obj);
		}
		return this;
	}

	/**
	 * Returns only the top entry, so entries below it that were never combined are not included;
	 * null when the stack is empty.
	 */
	public String getWhere() {
		if (_stkWhere.isEmpty()) {
			return null;
		} else {
			return _stkWhere.peek().toString();
		}
	}

	public void clearWhere() {
		_stkWhere.clear();
	}

	/**
	 * The argument is unused. With y on top of x the result is "(x AND y)", so the "?" of
	 * where(table, col, value) keep the order of their values. With fewer than two entries it
	 * does nothing.
	 */
	public SQLStatement and(SQLStatement statement) {
		if (_stkWhere.size() < 2) {
			return this;
		} else {
			StringBuffer statement_append = new StringBuffer();
			String top = _stkWhere.pop().toString();
			statement_append.append("(").append(
					_stkWhere.pop().toString()).append(" AND ").append(
					top).append(")");
			_stkWhere.push(statement_append.toString());
			return this;
		}
	}

	/**
	 * Mirrors and: with y on top of x the result is "(x OR y)".
	 */
	public SQLStatement or(SQLStatement statement) {
		if (_stkWhere.size() < 2) {
			return this;
		} else {
			StringBuffer statement_append = new StringBuffer();
			String top = _stkWhere.pop().toString();
			statement_append.append("(").append(
					_stkWhere.pop().toString()).append(" OR ").append(
					top).append(")");
			_stkWhere.push(statement_append.toString());
			return this;
		}
	}

	/**
	 * Wraps the top entry as "(NOT x)"; an empty stack is left as is.
	 */
	public SQLStatement not() {
		if (_stkWhere.isEmpty()) {
			return this;
		} else {
			StringBuffer not_append = new StringBuffer();
			not_append.append("(NOT ").append(_stkWhere.pop().toString())
					.append(")");
			_stkWhere.push(not_append.toString());
			return this;
		}
	}

	/**
	 * True once any FROM entry has been recorded.
	 */
	public boolean isValid() {
		return _tables.size() > 0;
	}

	public String getGeneratedSQL() {
		return _generatedSQL;
	}

	public void clear() {
		_stkWhere.clear();
		_tables.clear();
	}

}
