/*
 * Drives the upload servlet through simulated servlet objects. A hand-built multipart/form-data
 * body is fed byte by byte through a ServletInputStream. The tests check that the file part is
 * written to a fixed path and that a plain form field lands in the session. The first test finds
 * the servlet class through its filetran entry in web.xml; the second creates the servlet directly
 * and runs twice, once with the real content length and once with -1. tearDown deletes the written
 * file after each test.
 */
package com.neusoft.udolink.common.filetran;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServlet;

import junit.framework.TestCase;
import servletunit.HttpServletRequestSimulator;
import servletunit.HttpServletResponseSimulator;
import servletunit.ServletConfigSimulator;
import servletunit.ServletContextSimulator;

/** The upload servlet as web.xml declares it: a multipart POST lands in a file and the session. */
public class FileTranSevletTest extends TestCase {
    /**
     * Relative to the working directory, so web.xml is found only when the tests run from the
     * project root.
     */
    private static final File WEBAPP = new File("src/main/webapp");

    /** The folder the servlet writes to, as its code names it. */
    private static final File UPLOADED = new File("D:\\" + "up-test.txt");

    protected void tearDown() {
        UPLOADED.delete();
    }

    public void testUploadWritesTheFileAndKeepsTheFields() throws Exception {
        String webXml = new String(java.nio.file.Files.readAllBytes(new File(WEBAPP, "WEB-INF/web.xml").toPath()), "UTF-8");
        // The pattern captures the servlet-class that directly follows the filetran servlet-name,
        // allowing only whitespace between the two elements.
        Matcher m = Pattern.compile("<servlet-name>filetran</servlet-name>\\s*<servlet-class>([^<]+)</servlet-class>").matcher(webXml);
        assertTrue(m.find());
        HttpServlet servlet = (HttpServlet) Class.forName(m.group(1)).newInstance();
        ServletConfigSimulator config = new ServletConfigSimulator();
        // The context comes from the config, so the request built on it shares the session that
        // the servlet writes and the test reads back.
        ServletContextSimulator context = (ServletContextSimulator) config.getServletContext();
        servlet.init(config);

        String b = "----------------------------7d4a6d158c9";
        // Each part opens with two dashes, the boundary and CRLF, and a blank line ends the part
        // headers; the closing boundary carries two trailing dashes. The filename is a full
        // Windows path, and the assertion below expects only its last segment to name the stored
        // file.
        String body = "--" + b + "\r\n"
                + "Content-Disposition: form-data; name=\"note\"\r\n\r\n"
                + "first\r\n"
                + "--" + b + "\r\n"
                + "Content-Disposition: form-data; name=\"file\"; filename=\"C:\\docs\\up-test.txt\"\r\n"
                + "Content-Type: text/plain\r\n\r\n"
                + "hello\r\nworld\r\n"
                + "--" + b + "--\r\n";
        // ISO-8859-1 maps each char to exactly one byte, so bytes.length equals the body's char
        // count and the stored content compares byte for byte.
        final byte[] bytes = body.getBytes("ISO-8859-1");
        final ByteArrayInputStream in = new ByteArrayInputStream(bytes);
        // The simulator is subclassed so the body is read from the byte array;
        // ByteArrayInputStream.read returns -1 at the end, which is how the servlet sees the input
        // run out.
        HttpServletRequestSimulator request = new HttpServletRequestSimulator(context) {
            public ServletInputStream getInputStream() {
                return new ServletInputStream() {
                    public int read() {
                        return in.read();
                    }
                };
            }

            public int getContentLength() {
                return bytes.length;
            }
        };
        request.setHeader("content-type", "multipart/form-data; boundary=" + b);
        HttpServletResponseSimulator response = new HttpServletResponseSimulator();
        servlet.service(request, response);

        // The CRLF before the closing boundary belongs to the delimiter, so the stored content is
        // hello, CRLF, world with no trailing line break.
        assertEquals("hello\r\nworld", new String(java.nio.file.Files.readAllBytes(UPLOADED.toPath()), "ISO-8859-1"));
        assertEquals("first", request.getSession().getAttribute("note"));
    }

    /** Browsers send the bare file name; a chunked request declares no length (-1). */
    public void testUploadOfABareFileNameWithOrWithoutALength() throws Exception {
        // Pass 0 declares the true byte count; pass 1 declares -1, as for a chunked request.
        for (int length = 0; length < 2; length++) {
            String b = "----------------------------7d4a6d158c9";
            String body = "--" + b + "\r\n"
                    + "Content-Disposition: form-data; name=\"file\"; filename=\"up-test.txt\"\r\n"
                    + "Content-Type: text/plain\r\n\r\n"
                    + "hello " + length + "\r\n"
                    + "--" + b + "--\r\n";
            final byte[] bytes = body.getBytes("ISO-8859-1");
            final ByteArrayInputStream in = new ByteArrayInputStream(bytes);
            final int declared = length == 0 ? bytes.length : -1;
            HttpServlet servlet = new FileTranSevlet();
            ServletConfigSimulator config = new ServletConfigSimulator();
            servlet.init(config);
            HttpServletRequestSimulator request = new HttpServletRequestSimulator(config.getServletContext()) {
                public ServletInputStream getInputStream() {
                    return new ServletInputStream() {
                        public int read() {
                            return in.read();
                        }
                    };
                }

                public int getContentLength() {
                    return declared;
                }
            };
            request.setHeader("content-type", "multipart/form-data; boundary=" + b);
            servlet.service(request, new HttpServletResponseSimulator());
            // Both passes write the same file, so its content, hello 0 or hello 1, shows which
            // pass produced it.
            assertEquals("hello " + length, new String(java.nio.file.Files.readAllBytes(UPLOADED.toPath()), "ISO-8859-1"));
        }
    }
}
