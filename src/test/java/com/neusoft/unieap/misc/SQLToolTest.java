package com.neusoft.unieap.misc;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import junit.framework.TestCase;

public class SQLToolTest extends TestCase {

    public void testMainPastesTheConditionBeforeOrderBy() {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf));
        try {
            SQLTool.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String[] lines = buf.toString().split("\\r?\\n");
        assertEquals("k 1", lines[0]);
        assertEquals("select a,b,c from ab01 a,ab02 b   WHERE c = 'ddd' order by a group by c  ", lines[1]);
    }

    public void testPasteJoinsWithAndWhenWhereIsPresent() {
        assertEquals("select * from t where a=1 AND b=2", SQLTool.pasteSQL("select * from t where a=1", "b=2"));
        assertEquals("", SQLTool.pasteSQL(" ", "b=2"));
    }

    public void testToSQLValQuotesAndNull() {
        assertEquals("'it''s'", SQLTool.toSQLVal("it's"));
        assertEquals("NULL", SQLTool.toSQLVal((String) null));
    }
}
