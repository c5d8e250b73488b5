/*
 * Checks how SQLTool pastes a condition into a statement, how it quotes values, and what its main
 * prints.
 */
package com.neusoft.unieap.misc;

import com.neusoft.unieap.test.MainOutput;

import junit.framework.TestCase;

public class SQLToolTest extends TestCase {

    public void testMainPastesTheConditionBeforeOrderBy() throws Exception {
        String[] lines = MainOutput.of(SQLTool.class).split("\\r?\\n");
        assertEquals("k 1", lines[0]);
        assertEquals("select a,b,c from ab01 a,ab02 b   WHERE c = 'ddd' order by a group by c  ", lines[1]);
    }

    public void testPasteJoinsWithAndWhenWhereIsPresent() {
        // When a WHERE is already present the condition is joined with AND; a blank statement
        // gives an empty string.
        assertEquals("select * from t where a=1 AND b=2", SQLTool.pasteSQL("select * from t where a=1", "b=2"));
        assertEquals("", SQLTool.pasteSQL(" ", "b=2"));
    }

    public void testToSQLValQuotesAndNull() {
        // A single quote is doubled inside the quoted literal, and null becomes the keyword NULL.
        assertEquals("'it''s'", SQLTool.toSQLVal("it's"));
        assertEquals("NULL", SQLTool.toSQLVal((String) null));
    }
}
