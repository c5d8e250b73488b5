/*
 * Checks the pools that the connection component sets up when the web app starts, and checks that
 * unknown or unbound pools are refused. setUp starts the action servlet before every test. Each
 * test that borrows a connection frees it under the same pool name it asked for, in a finally
 * block where one is present. Two tests need no started pool: one parses a temporary config file
 * with SAXConfigLoader, and one configures a JtaConnectionProvider directly.
 */
package com.neusoft.unieap.connection.handler;

import com.neusoft.unieap.connection.ConnectionPoolException;
import com.neusoft.unieap.connection.PoolManager;
import com.neusoft.unieap.connection.cfg.SAXConfigLoader;
import com.neusoft.unieap.connection.providers.JtaConnectionProvider;
import com.neusoft.unieap.test.EAPTestCase;
import com.neusoft.unieap.transaction.ITransactionManager;
import com.neusoft.unieap.transaction.TransactionManagerAdaptor;

import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Properties;

/** The connection component of EAPConfig.xml, started with the web app, on the database of db/setup.sh. */
public class ConnectionHandlerTest extends EAPTestCase {
    protected void setUp() throws Exception {
        super.setUp();
        // Called before each test so that the web app, and with it the connection component, is
        // started before PoolManager is asked for a pool.
        getActionServlet();
    }

    public void testConfiguredPoolGivesConnectionToTheDatabase() throws Exception {
        Connection con = PoolManager.getInstance().getConnection("UNIEAP");
        try {
            // count(*) returns exactly one row even on an empty table, so rs.next() being true
            // shows that the query ran on the database.
            ResultSet rs = con.createStatement().executeQuery("select count(*) from SEQUENCE_GENERATOR");
            assertTrue(rs.next());
        } finally {
            PoolManager.getInstance().freeConnection("UNIEAP", con);
        }
    }

    public void testDrmPoolHandsOutTheDataRuntimesConnections() throws Exception {
        Connection con = PoolManager.getInstance().getConnection("DRM");
        try {
            assertTrue(con.createStatement().executeQuery("select 1 from dual").next());
        } finally {
            PoolManager.getInstance().freeConnection("DRM", con);
        }
    }

    /** The JNDI pool looks up the XA data source that the "jta" transaction's manager (Bitronix) binds; the start reads transaction.xml. */
    public void testJndiPoolHandsOutTheBoundDataSourcesConnections() throws Exception {
        ITransactionManager tm = TransactionManagerAdaptor.getTransactionManager("jta");
        // The JNDI pool's connection is taken inside a begun jta transaction, and the finally
        // block rolls that transaction back whether the assertion passes or fails.
        tm.begin();
        try {
            Connection con = PoolManager.getInstance().getConnection("UNIEAP_JNDI");
            assertTrue(con.createStatement().executeQuery("select 1 from dual").next());
            PoolManager.getInstance().freeConnection("UNIEAP_JNDI", con);
        } finally {
            tm.rollback();
        }
    }

    public void testPoolNamedWithSpacesIsFreedToo() throws Exception {
        // The name is passed with leading and trailing spaces to both getConnection and
        // freeConnection, and the test passes when neither call throws.
        Connection con = PoolManager.getInstance().getConnection(" UNIEAP ");
        PoolManager.getInstance().freeConnection(" UNIEAP ", con);
    }

    public void testReleasedPoolsAreSetUpAgain() throws Exception {
        // releaseAll drops the pools, and the call that follows asks for "UNIEAP" again, so this
        // test passes only if that pool can be set up again afterwards.
        PoolManager.getInstance().releaseAll();
        testConfiguredPoolGivesConnectionToTheDatabase();
    }

    public void testUrlWithAnEscapedAmpersandIsReadWhole() throws Exception {
        File f = File.createTempFile("connection-config", ".xml");
        try {
            FileWriter w = new FileWriter(f);
            // The URL holds an &amp; entity, which must come back as a single & in the whole
            // jdbcUrl rather than cutting the value at the entity.
            w.write("<connection-config><c3p0-connection name=\"A\"><url>jdbc:mariadb://h/db?a=1&amp;b=2</url>"
                    + "<user>u</user><password></password></c3p0-connection></connection-config>");
            w.close();
            // loadConfig returns a map keyed by pool name, and the entry for "A" is a Properties
            // object whose keys carry the rbc.connection.default prefix.
            Properties p = (Properties) new SAXConfigLoader().loadConfig(f.getPath()).get("A");
            assertEquals("jdbc:mariadb://h/db?a=1&b=2", p.getProperty("rbc.connection.default.jdbcUrl"));
            assertEquals("", p.getProperty("rbc.connection.default.password"));
        } finally {
            f.delete();
        }
    }

    public void testUnknownPoolIsRefused() {
        try {
            PoolManager.getInstance().getConnection("NO_SUCH_POOL");
            // Reaching fail means the unknown name got a connection, and any exception thrown by
            // getConnection counts as the expected refusal.
            fail();
        } catch (Exception e) {
        }
    }

    /** An XA pool whose JNDI name nothing binds is refused when it is set up, not handed out as a null connection. */
    public void testXaPoolOfAnUnboundNameIsRefused() {
        Properties p = new Properties();
        p.setProperty("rbc.connection.datasource.provider", "Bitronix");
        p.setProperty("rbc.connection.xa_datasource_jndi_name", "jdbc/UNIEAP_XB");
        try {
            // configure itself must throw ConnectionPoolException for the name jdbc/UNIEAP_XB,
            // because an exception of any other type escapes the catch and fails the test.
            new JtaConnectionProvider().configure(p);
            fail();
        } catch (ConnectionPoolException expected) {
        }
    }
}
