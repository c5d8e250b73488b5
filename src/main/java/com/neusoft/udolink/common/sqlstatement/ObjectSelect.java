/*
 * Builds SELECT clauses over object columns, giving each table an alias t0, t1, ... and keeping
 * join conditions on a stack beside the WHERE stack. Most where overloads push one WHERE entry
 * together with the pending join set, so the two stacks stay paired. and and or pop pairs from
 * both stacks, and getWhere appends the top join set to the top condition. join collects
 * column-equality conditions and pushes them as their own join entry.
 */
package com.neusoft.udolink.common.sqlstatement;

import com.neusoft.udolink.common.dbplatform.DatabasePlatform;
import com.neusoft.udolink.common.dbschema.util.DBColumn;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

public class ObjectSelect extends Select {
	// mapping table-name(s) to corresponding aliases
	private Map _aliases = new HashMap();

	// stack of join sets, one per where clause
	private Stack _joins = new Stack();

	// for storing joins temporary
	private Set _joinSet = new HashSet();

	private StringBuffer _path = new StringBuffer();

	public ObjectSelect(DatabasePlatform platform) {
		super(platform);
	}

	public ObjectSelect(ObjectSelect copy) {
		super(copy);
		// The copy gets its own alias map, so aliases added through either one stay separate.
		_aliases = new HashMap(copy._aliases);
		_joins = new Stack();
		Set set;
		// Each join set is copied as well, so changing a set in the copy leaves the source's sets
		// untouched; iterating a Stack goes bottom to top, so the order is kept.
		for (Iterator it = copy._joins.iterator(); it.hasNext(); _joins.add(set)) {
			set = new HashSet((Set) it.next());
		}

		_joinSet = new HashSet(copy._joinSet);
	}

	
	/**
	 * Registers the column's table under an alias and selects "alias.column" with "table alias" as
	 * the FROM entry. Example: the first column NAME of table EMP gives "EMP t0" and "t0.NAME".
	 */
	public Select select(DBColumn column) {
		if (column == null) {
			return this;
		} else {
			String tableName = column.getDBTable().getTableName();
			String alias = addAlias(column, null);
			return super.select(
					(new StringBuffer(String.valueOf(tableName)))
							.append(" ").append(alias).toString(),
					(new StringBuffer(String.valueOf(alias))).append(".")
							.append(column.getColumnName()).toString());
		}
	}

	/**
	 * Same aliasing as select; for example, a column already seen reuses its table's alias, such
	 * as "t0.NAME".
	 */
	public Select orderBy(DBColumn column, boolean ascending) {
		if (column == null) {
			return this; // for invalid parameters, do nothing
		} else {
			String tableName = column.getDBTable().getTableName();
			String alias = addAlias(column, null);
			return super.orderBy(
					(new StringBuffer(String.valueOf(tableName)))
							.append(" ").append(alias).toString(),
					(new StringBuffer(String.valueOf(alias))).append(".")
							.append(column.getColumnName()).toString(),
					ascending);
		}
	}

	/**
	 * A plain string condition still pushes the pending join set, keeping one join entry per WHERE
	 * entry.
	 */
	public SQLStatement where(String where) {
		_joins.push(_joinSet);
		_joinSet = new HashSet();
		return super.where(where);
	}

	/**
	 * Pushes onto _stkWhere and the pending join set onto _joins. A null value adds nothing here, unlike
	 * the base IS NULL form.
	 */
	public SQLStatement where(DBColumn column, Object value) {
		// The value is written into the SQL as a literal by the platform's toSQL, not bound as a
		// parameter.
		if (column != null && value != null) {
			StringBuffer p_column = new StringBuffer();
			p_column.append(getColumnAlias(column));
			StringBuffer condition = new StringBuffer();
			condition.append("(").append(p_column.toString()).append(" = ")
					.append(_platform.toSQL(column.getType(), value))
					.append(")");
			_joins.push(_joinSet);
			_joinSet = new HashSet();
			_stkWhere.push(condition.toString());
			return this;
		}
		return this;
	}
	/**
	 * One join set is pushed for the whole group. The base where pushes n column conditions, and
	 * the base and folds them, touching only _stkWhere, into one entry such as "((t0.A = x) AND
	 * (t0.B = y))". values must be at least as long as columns, and a null value becomes "IS
	 * NULL".
	 */
	public SQLStatement where(DBColumn columns[], Object values[]) {
		if (columns != null && values != null) {
			_joins.push(_joinSet);
			_joinSet = new HashSet();
			for (int i = 0; i < columns.length; i++) {
				String tableName = columns[i].getDBTable().getTableName();
				String alias = addAlias(columns[i], null);
				super
						.where(
								(new StringBuffer(String.valueOf(tableName)))
										.append(" ").append(alias).toString(),
								(new StringBuffer(String.valueOf(alias)))
										.append(".").append(
												columns[i].getColumnName())
										.toString(), columns[i].getType(),
								values[i]);
				if (i > 0) {
					super.and(this);
				}
			}
			return this;
		}
		return this;
	}

	/**
	 * Only the top join set is merged in: the top condition and each join are AND-ed inside
	 * parentheses. With no WHERE entry, the joins alone are returned.
	 */
	public String getWhere() {
		String formerWhere = super.getWhere();
		if (_joins.isEmpty()) {
			return formerWhere;
		} else {
			return addJoins(formerWhere, (Set) _joins.peek());
		}
	}

	public void clear() {
		super.clear();
		_aliases.clear();
		_joins.clear();
		_joinSet.clear();
	}

	public void clearWhere() {
		// super.clear() also empties _tables, so _aliases is cleared with it.
		super.clear();
		_aliases.clear();
		_joins.clear();
		_joinSet.clear();
	}

	/**
	 * Merges the top two join sets so the combined condition keeps both groups' joins, then AND-s
	 * the top two WHERE entries. The merge happens whenever two join sets exist, even if fewer
	 * than two WHERE entries do.
	 */
	public SQLStatement and(SQLStatement sql) {
		if (_joins.size() > 1) {
			Set first = (Set) _joins.pop();
			Set second = (Set) _joins.pop();
			second.addAll(first);
			_joins.push(second);
		}
		return super.and(sql);
	}

	/**
	 * Unlike and, each side's joins are written into its own operand before OR-ing, so a join of
	 * one alternative does not constrain the other. Example: X pushed with joins {J1}, then Y with
	 * none, gives "((X AND J1) OR Y)". An empty set is then pushed so the stacks stay paired.
	 */
	public SQLStatement or(SQLStatement sql) {
		if (_stkWhere.size() < 2) {
			return this; // if no enough clauses, do nothing
		} else {
			String before = (String) _stkWhere.pop();
			String after = (String) _stkWhere.pop();
			Set joinSetBefore = (Set) _joins.pop();
			Set joinSetAfter = (Set) _joins.pop();
			StringBuffer newStatement = new StringBuffer();
			newStatement.append("(").append(addJoins(after, joinSetAfter))
					.append(" OR ").append(addJoins(before, joinSetBefore))
					.append(")");
			_stkWhere.push(newStatement.toString());
			_joins.push(new HashSet());
			return this;
		}
	}

	
	/**
	 * Adds "(aliasA.col = aliasB.col)" for each pair matched by index, registering both tables'
	 * aliases. The set is pushed at once rather than at the next where, and master_columns must be
	 * at least as long as slave_columns.
	 */
	public ObjectSelect join(DBColumn slave_columns[], DBColumn master_columns[]) {
		if (slave_columns != null && master_columns != null) {
			for (int i = 0; i < slave_columns.length; i++) {
				StringBuffer p_col1 = new StringBuffer();
				p_col1.append(getColumnAlias(slave_columns[i]));
				StringBuffer p_col2 = new StringBuffer();
				p_col2.append(getColumnAlias(master_columns[i]));
				StringBuffer condition = new StringBuffer();
				condition.append("(").append(p_col1.toString()).append(
						" = ").append(p_col2.toString()).append(")");
				_joinSet.add(condition.toString());
			}

			_joins.push(_joinSet);
			_joinSet = new HashSet();
			return this;
		} else {
			return this;
		}
	}

	/**
	 * Example: "(t0.A = 1)" with {"(t0.ID = t1.ID)"} gives "((t0.A = 1) AND (t0.ID = t1.ID))". The
	 * length > 1 test skips a leading AND when only "(" is in the buffer, and HashSet order
	 * decides the order of the joins.
	 */
	private String addJoins(String formerWhere, Set joins) {
		if (joins.size() == 0) {
			return formerWhere;
		}
		StringBuffer appendedWhere = new StringBuffer();
		appendedWhere.append("(");
		if (formerWhere != null && !formerWhere.equals("")
				&& formerWhere.length() > 0) {
			appendedWhere.append(formerWhere);
		}
		for (Iterator it = joins.iterator(); it.hasNext();) {
			if (appendedWhere.length() > 1) {
				appendedWhere.append(" AND ");
			}
			appendedWhere.append(it.next());
		}
		appendedWhere.append(")");
		return appendedWhere.toString();
	}

	
	/**
	 * Returns "alias.column", creating the alias on first use; a null column yields a message text
	 * instead of an exception.
	 */
	public String getColumnAlias(DBColumn column) {
		if (column == null) {
			String str = "the getColumnAlias(Column column) method's parameter is null";
			return str;
		} else {
			StringBuffer p_column = new StringBuffer();
			p_column.append(column.getColumnName());
			StringBuffer p_table = new StringBuffer();
			p_table.append(column.getTableName());
			StringBuffer p_alias = new StringBuffer();
			p_alias.append(addAlias(column, null));
			StringBuffer p_final = new StringBuffer();
			p_final.append(p_alias).append(".").append(p_column);
			return p_final.toString();
		}
	}

	
	/**
	 * Aliases are keyed by table name, plus "|selectID" when one is given; every call in this
	 * class passes null. New aliases are numbered by the map size, so the first table is t0 and
	 * the next t1, and numbering restarts after clear. The "table alias" pair goes into _tables as
	 * a FROM entry.
	 */
	private String addAlias(DBColumn column, String selectID) {
		StringBuffer p_table = new StringBuffer();
		p_table.append(column.getTableName());
		StringBuffer key = p_table;
		StringBuffer p_alias = new StringBuffer();
		boolean done = false;
		if (selectID != null) {
			key = key.append("|").append(selectID);
		}
		if (_aliases.containsKey(key.toString())) {
			done = true;
		}
		if (done) {
			return (String) _aliases.get(key.toString());
		} else {
			int number = _aliases.size();
			StringBuffer s_number = new StringBuffer();
			s_number.append("t").append(number);
			_aliases.put(key.toString(), s_number.toString());
			p_alias
					.append((new StringBuffer(String.valueOf(p_table
							.toString()))).append(" ").append(
							_aliases.get(key.toString()).toString()));
			_tables.add(p_alias.toString());
			return _aliases.get(key.toString()).toString();
		}
	}
}
