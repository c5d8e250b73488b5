package com.neusoft.unieap.util;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import junit.framework.TestCase;

public class SVGToolTest extends TestCase {

    public void testMainPrintsTheNodeNames() {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf));
        try {
            SVGTool.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertEquals("CDATASection#cdata-section\nComment#comment\nELEMENTdddd\nText#text",
                buf.toString().trim().replaceAll("\\r", ""));
    }
}
