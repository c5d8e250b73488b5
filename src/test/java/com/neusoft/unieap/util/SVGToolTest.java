/*
 * Runs SVGTool's main and compares the node lines it prints; carriage returns are removed so the
 * comparison holds with either line ending.
 */
package com.neusoft.unieap.util;

import com.neusoft.unieap.test.MainOutput;

import junit.framework.TestCase;

public class SVGToolTest extends TestCase {

    public void testMainPrintsTheNodeNames() throws Exception {
        assertEquals("CDATASection#cdata-section\nComment#comment\nELEMENTdddd\nText#text",
                MainOutput.of(SVGTool.class).trim().replaceAll("\\r", ""));
    }
}
