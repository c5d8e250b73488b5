/*
 * Feeds SqlParser select statements and checks the column names that parseSelect leaves in
 * getColumns, and that statements it cannot turn into named columns throw.
 */
package com.neusoft.unieap.comp.report;

import junit.framework.TestCase;

/**
 * A report's query is parsed into the names of its columns; queries a report cannot use are refused.
 */
public class SqlParserTest extends TestCase {

	public void testColumnsAreTheAliasesOrNames() throws Exception {
		// A prefix such as a. is dropped, an alias wins over its expression, and the subquery
		// after from adds no columns.
		SqlParser parser = new SqlParser("select a.sss , b.ddd , max(ref) bbb from (select x from t) where a=1");
		parser.parseSelect();
		String[] columns = parser.getColumns();
		assertEquals(3, columns.length);
		assertEquals("sss", columns[0]);
		assertEquals("ddd", columns[1]);
		assertEquals("bbb", columns[2]);
	}

	public void testStarNoFromAndNoSelectAreRefused() {
		// Refused in turn: a star, which names no columns; a select without from; and a statement
		// that does not start with select. Any exception counts as a refusal.
		String[] refused = { "select * from t", "select a", "update t set a=1 from t" };
		for (int i = 0; i < refused.length; i++) {
			try {
				new SqlParser(refused[i]).parseSelect();
				fail(refused[i]);
			} catch (Exception expected) {
			}
		}
	}

	public void testFunctionWithSeveralArgumentsKeepsItsAlias() throws Exception {
		// The comma inside nvl's parentheses does not split the column list, so two columns come
		// back, not three.
		SqlParser parser = new SqlParser("select nvl(a.x, 0) total, b.y from t a, u b");
		parser.parseSelect();
		String[] columns = parser.getColumns();
		assertEquals(2, columns.length);
		assertEquals("total", columns[0]);
		assertEquals("y", columns[1]);
	}
}
