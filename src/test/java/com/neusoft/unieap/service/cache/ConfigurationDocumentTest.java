/*
 * Writes a small cache configuration with two regions to a temporary file and parses it through
 * the generated ConfigurationDocument factory. It then checks the region names, the order and
 * values of params, and a region that has no params.
 */
package com.neusoft.unieap.service.cache;

import java.io.File;
import java.io.FileWriter;

import junit.framework.TestCase;

/**
 * The cache configuration document reads regions and their params through the compiled schema type
 * system, as the cache administration lists them.
 */
public class ConfigurationDocumentTest extends TestCase {

    public void testParsesRegionsAndParams() throws Exception {
        File file = File.createTempFile("cache", ".xml");
        // deleteOnExit removes the file when the JVM ends, so the test needs no cleanup step.
        file.deleteOnExit();
        FileWriter writer = new FileWriter(file);
        writer.write("<configuration xmlns=\"http://com/neusoft/unieap/service/cache\">"
                + "<region name=\"eapDefault\"><param name=\"MaxObjects\" value=\"1000\"/>"
                + "<param name=\"MaxLifeSeconds\" value=\"600\"/></region>"
                + "<region name=\"Scheduling\"/></configuration>");
        writer.close();

        ConfigurationDocument doc = ConfigurationDocument.Factory.parse(file);
        RegionDocument.Region[] regions = doc.getConfiguration().getRegionArray();
        assertEquals(2, doc.getConfiguration().sizeOfRegionArray());
        assertEquals("eapDefault", regions[0].getName());
        assertEquals(2, regions[0].sizeOfParamArray());
        // Index 1 is the second param written, so the document keeps params in their file order.
        assertEquals("MaxLifeSeconds", regions[0].getParamArray(1).getName());
        assertEquals("600", regions[0].getParamArray(1).getValue());
        // A region element with no param children reports a size of 0.
        assertEquals(0, regions[1].sizeOfParamArray());
    }
}
