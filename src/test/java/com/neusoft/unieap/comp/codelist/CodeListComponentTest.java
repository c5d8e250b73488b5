package com.neusoft.unieap.comp.codelist;

import com.neusoft.unieap.test.EAPTestCase;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

/**
 * The "codelist" component of EAPConfig.xml: CodeListConfigHandler loads UP_CODELIST (db/services.sql)
 * through CodeListCacheAgentImpl into the cache, where codes are looked up by kind and value.
 */
public class CodeListComponentTest extends EAPTestCase {

    public void testStartLoadsCodesByKind() throws Exception {
        getActionServlet();
        CodeListCache cache = CodeListManager.getCodeListCache();
        assertEquals("女", cache.getCodeName("AAC004", "2"));
        assertEquals("1", cache.getCodeValue("AAC004", "男"));
        assertEquals(2, cache.getOneKindCodes("AAC004").getSize());
        Connection c = DriverManager.getConnection("jdbc:mariadb://localhost:3306/unieap", "unieap", "unieap");
        try {
            ResultSet rs = c.createStatement().executeQuery(
                "SELECT COUNT(*) FROM UP_CACHEOBJECT_TIMESTAMP WHERE TYPE IN ('codelist_AAC004', 'codelist_CBAC011')");
            rs.next();
            assertEquals(2, rs.getInt(1));
        } finally {
            c.close();
        }
    }

    /** Each change of a kind moves its stamp on, so a client holding the previous stamp loads the codes again. */
    public void testEachChangeMovesTheStampOn() throws Exception {
        getActionServlet();
        CodeList list = CodeListManager.getCodeListCache().getDefaultCodeList();
        try {
            list.addCode(code("1", "one"));
            long first = list.getTimeStamp("G37KIND");
            Thread.sleep(20);
            list.addCode(code("2", "two"));
            assertTrue(list.getTimeStamp("G37KIND") > first);
        } finally {
            list.removeOneKindCodes("G37KIND");
        }
    }

    private static Code code(String value, String name) {
        Code code = CodeListManager.newCode();
        code.setCodeKind("G37KIND");
        code.setCodeValue(value);
        code.setCodeName(name);
        return code;
    }

    /** An unknown value shows as itself, an unknown name finds no value, an unknown list throws. */
    public void testUnknownCodes() throws Exception {
        getActionServlet();
        CodeListCache cache = CodeListManager.getCodeListCache();
        assertEquals("9", cache.getCodeName("AAC004", "9"));
        assertNull(cache.getCodeValue("AAC004", "nobody"));
        try {
            cache.getOneKindCodes("NO_SUCH_LIST", "AAC004");
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage().indexOf("NO_SUCH_LIST") >= 0);
        }
    }
}
