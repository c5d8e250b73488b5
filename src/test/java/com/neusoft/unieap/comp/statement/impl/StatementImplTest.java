/*
 * Writes two temporary statement folders, a common one and one for the application "hr", and
 * points the static StatementConfig at them. It then checks how each script type renders a
 * statement from a map of attributes. A statement is taken from the app's folder when its app name
 * has a configured path, and from the common folder otherwise. setUp runs before each test because
 * statements are read from those folders; tearDown puts back the common path and drops "hr".
 */
package com.neusoft.unieap.comp.statement.impl;

import com.neusoft.unieap.comp.statement.StatementConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import junit.framework.TestCase;

/**
 * Statements are read from the configured statement files and turned into SQL by their script.
 */
public class StatementImplTest extends TestCase {

    /**
     * Folder of the shared statements, set as commonConfigPath.
     */
    private File common;

    /**
     * Folder registered under the app name "hr"; its pattern statement hides the common one.
     */
    private File app;

    /**
     * commonConfigPath as found before the test, put back in tearDown.
     */
    private String commonPath;

    protected void setUp() throws Exception {
        commonPath = StatementConfig.commonConfigPath;
        common = dir("common");
        app = dir("app");
        // One statement per script type. plain names no script and so takes defaultScript, and
        // groovy names a type the test expects no provider for.
        write(common, "<statements>"
                + "<statement name=\"byKind\" script=\"velocity\" dataSourceID=\"EAPDataSource\" pageSize=\"20\">"
                + "select * from UP_CODELIST #if($kind)where CODEKIND = ?#end</statement>"
                + "<statement name=\"pattern\" script=\"pattern\">select {cols} from {table}</statement>"
                + "<statement name=\"fm\" script=\"freemarker\">select * from ${table}</statement>"
                + "<statement name=\"bsh\" script=\"bsh\">\"select \" + cols + \" from t\"</statement>"
                + "<statement name=\"plain\">select #if($x)x#{else}y#end</statement>"
                + "<statement name=\"groovy\" script=\"groovy\">select 1</statement>"
                + "</statements>");
        write(app, "<statements><statement name=\"pattern\" script=\"pattern\">select 1 from {table}</statement></statements>");
        StatementConfig.commonConfigPath = common.getPath();
        StatementConfig.configPaths.put("hr", app.getPath());
        // Velocity becomes the default for statements without a script attribute, which the plain
        // statement relies on.
        StatementConfig.defaultScript = "velocity";
    }

    protected void tearDown() {
        StatementConfig.commonConfigPath = commonPath;
        StatementConfig.configPaths.remove("hr");
    }

    private File dir(String name) throws Exception {
        // createTempFile reserves a unique name; deleting the file and making a directory there
        // gives an empty folder under that name.
        File dir = File.createTempFile("statement", name);
        dir.delete();
        dir.mkdirs();
        dir.deleteOnExit();
        return dir;
    }

    private void write(File dir, String xml) throws Exception {
        // Each folder holds its statements in a file named statements.xml.
        File file = new File(dir, "statements.xml");
        file.deleteOnExit();
        FileOutputStream out = new FileOutputStream(file);
        out.write(xml.getBytes("UTF-8"));
        out.close();
    }

    public void testScriptsMakeTheSql() {
        Map attributes = new HashMap();
        attributes.put("kind", "AAC004");
        StatementImpl statement = new StatementImpl("byKind", attributes);
        // kind is set, so the #if block adds the where clause.
        assertEquals("select * from UP_CODELIST where CODEKIND = ?", statement.getStatement());
        // The count statement wraps the rendered SQL in a select count(*) over the alias
        // count_table.
        assertEquals("select count(*) from (select * from UP_CODELIST where CODEKIND = ?) count_table",
                statement.getCountStatement());
        assertEquals("EAPDataSource", statement.getDataSourceID());
        assertEquals(20, statement.getPageSize());
        statement.clearAttributes();
        // With the attributes cleared, $kind is undefined and the #if block drops out.
        assertEquals("select * from UP_CODELIST", statement.getStatement());

        Map names = new HashMap();
        names.put("cols", "a, b");
        names.put("table", "t");
        assertEquals("select a, b from t", new StatementImpl("pattern", names).getStatement());
        // FreeMarker uses only table; cols from the same map is ignored.
        assertEquals("select * from t", new StatementImpl("fm", names).getStatement());
        // The bsh body is an expression evaluated with the map's entries as variables: "select " +
        // "a, b" + " from t".
        assertEquals("select a, b from t", new StatementImpl("bsh", names).getStatement());
        // No $x is set, so the Velocity #{else} branch gives y.
        assertEquals("select y", new StatementImpl("plain").getStatement());
    }

    public void testApplicationStatementHidesCommonOne() {
        Map names = new HashMap();
        names.put("table", "t");
        StatementImpl statement = new StatementImpl("pattern", names);
        statement.setAppName("hr");
        assertEquals("select 1 from t", statement.getStatement());
        // other has no configured folder, so the common pattern is used. Its cols is missing and
        // renders empty, which leaves two spaces.
        statement.setAppName("other");
        assertEquals("select  from t", statement.getStatement());
        statement.setAppName("hr");
        // fm lives only in the common file, and this new statement has no app name.
        assertEquals("select * from t", new StatementImpl("fm", names).getStatement());
    }

    /** A malformed file of a path loses its own statements only, not those of the path's other files. */
    public void testBrokenFileKeepsTheOtherFilesStatements() throws Exception {
        File broken = new File(app, "broken.xml");
        broken.deleteOnExit();
        FileOutputStream out = new FileOutputStream(broken);
        // Cut off in the middle of an element, so this file cannot be parsed.
        out.write("<statements><statement name=\"half\">select".getBytes("UTF-8"));
        out.close();
        Map names = new HashMap();
        names.put("table", "t");
        StatementImpl statement = new StatementImpl("pattern", names);
        statement.setAppName("hr");
        assertEquals("select 1 from t", statement.getStatement());
    }

    public void testUnknownStatementFails() {
        try {
            // An unknown name throws IllegalArgumentException, at the latest when the SQL is asked
            // for.
            new StatementImpl("missing").getStatement();
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    /** A statement of a script type no provider makes gives no SQL, not an empty one. */
    public void testUnknownScriptTypeFails() {
        try {
            new StatementImpl("groovy").getStatement();
            fail();
        } catch (RuntimeException expected) {
        }
    }
}
