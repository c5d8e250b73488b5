/*
 * Serializes a DOM node to XML text through a JAXP identity transformer, which is built fresh on
 * each call with the requested output encoding.
 */
package com.neusoft.unieap.misc.xml;

import java.io.OutputStream;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Node;

/**
 * 输出DOM节点的XML文本
 */
public class DOMPrinter {

    /**
     * 返回节点的XML文本；out不为null时同时写入out
     */
    public static String print(OutputStream out, Node node) {
        try {
            StringWriter writer = new StringWriter();
            // The writer receives characters, so the encoding only shapes the XML declaration; the
            // bytes sent to out are always UTF-8.
            newTransformer("UTF-8").transform(new DOMSource(node), new StreamResult(writer));
            if (out != null)
                out.write(writer.toString().getBytes("UTF-8"));
            return writer.toString();
        } catch (Exception e) {
            // Any failure, including the write to out, surfaces as an unchecked exception that
            // holds only the cause's text.
            throw new IllegalStateException(e.toString());
        }
    }

    /**
     * 按encoding（为null时UTF-8）把节点写入out
     */
    public static void print(Node node, OutputStream out, String encoding) throws Exception {
        // Here the stream result also applies the encoding to the bytes, and exceptions reach the
        // caller unwrapped.
        newTransformer(encoding == null ? "UTF-8" : encoding).transform(new DOMSource(node), new StreamResult(out));
    }

    private static Transformer newTransformer(String encoding) throws Exception {
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
        return transformer;
    }
}
