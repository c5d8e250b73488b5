/*
 * Parses the shipped connection-config.xml through its generated XMLBeans document factory and
 * checks the c3p0 and JNDI pools it yields, with their settings. It then checks that a root
 * element without the schema's namespace is refused at parse time.
 */
package com.neusoft.unieap.connection.xb.config;

import java.io.File;

import junit.framework.TestCase;

import org.apache.xmlbeans.XmlException;

/** The shipped connection-config.xml read through its XMLBeans binding (its compiled type system). */
public class XBConnectionConfigDocumentTest extends TestCase {
    public void testShippedConfigGivesItsPools() throws Exception {
        XBConnectionPools pools = XBConnectionConfigDocument.Factory.parse(
                new File("src/main/webapp/WEB-INF/conf/unieap/connection/connection-config.xml")).getConnectionConfig();

        assertEquals(1, pools.sizeOfC3P0ConnectionArray());
        XBC3P0Pool c3p0 = pools.getC3P0ConnectionArray(0);
        assertEquals("UNIEAP", c3p0.getName());
        assertEquals("org.mariadb.jdbc.Driver", c3p0.getDriverclass());
        assertEquals("unieap", c3p0.getUser());
        assertEquals(10, c3p0.getMaxPoolSize());
        assertEquals(30000, c3p0.getCheckoutTimeout());
        // isSetTestConnectionOnCheckout tells whether the element is present, and the get on the
        // next line reads its value, so the option is written in the file and set to false.
        assertTrue(c3p0.isSetTestConnectionOnCheckout());
        assertFalse(c3p0.getTestConnectionOnCheckout());

        XBJndi[] jndis = pools.getJndiConnectionArray();
        assertEquals(1, jndis.length);
        assertEquals("UNIEAP_JNDI", jndis[0].getName());
        assertEquals("jdbc/UNIEAP_XA", jndis[0].getJndiName());
        // The JNDI pool has no username element, so isSetUsername is false.
        assertFalse(jndis[0].isSetUsername());
    }

    public void testRootOutsideTheNamespaceIsRefused() {
        try {
            // Without an xmlns declaration the root is not the schema's document element, so parse
            // must throw XmlException.
            XBConnectionConfigDocument.Factory.parse("<connection-config/>");
            fail();
        } catch (XmlException e) {
        }
    }
}
