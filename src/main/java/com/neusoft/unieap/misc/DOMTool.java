/*
 * Static helpers over the standard JAXP DOM API for loading, building and serialising XML, and for
 * reading or writing values and attributes by element name. Every parse or creation builds a fresh
 * DocumentBuilder. The load methods log failures and return null, whereas createNewDocument and
 * domToString turn failures into IllegalStateException. Name lookups go through getMultiNodes,
 * which matches all descendant elements of a Document or Element in document order, and the
 * single-node helpers take the first match.
 */
package com.neusoft.unieap.misc;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * DOM工具类：装入、生成、输出XML文档，按名称查找节点及读写其值与属性。
 * 按名称查找时在给定节点（文档或元素）之下的各级元素中按文档顺序查找。
 */
public class DOMTool {

    /**
     * A new factory and builder per call keeps no parser state shared between callers. The default
     * factory is not namespace-aware, so names match as written, prefix included.
     */
    private static DocumentBuilder newBuilder() throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        return factory.newDocumentBuilder();
    }

    public static Document createNewDocument() {
        try {
            return newBuilder().newDocument();
        } catch (Exception e) {
            // Only the message is kept; the original exception is not attached as the cause.
            throw new IllegalStateException(e.toString());
        }
    }

    /**
     * 装入失败时记录错误并返回null
     */
    public static Document loadDocumentFromInputStream(InputStream is) {
        try {
            return newBuilder().parse(is);
        } catch (Exception e) {
            LogFactory.getLog(DOMTool.class).error("", e);
            return null;
        }
    }

    public static Document loadDocumentFromFile(File file) {
        try {
            return newBuilder().parse(file);
        } catch (Exception e) {
            LogFactory.getLog(DOMTool.class).error(String.valueOf(file), e);
            return null;
        }
    }

    public static Document loadDocumentFromStr(String xml) {
        try {
            // This parses a character stream, so the encoding named in an XML declaration plays no
            // part in decoding.
            return newBuilder().parse(new org.xml.sax.InputSource(new java.io.StringReader(xml)));
        } catch (Exception e) {
            LogFactory.getLog(DOMTool.class).error("", e);
            return null;
        }
    }

    public static Document loadDocumentFromStr(String xml, String encoding) {
        try {
            // The string is turned into bytes in the given charset and parsed as bytes, so the
            // charset should agree with any declaration in the text. Parse errors are handled by
            // loadDocumentFromInputStream; only an unknown charset name is caught here.
            return loadDocumentFromInputStream(new ByteArrayInputStream(xml.getBytes(encoding)));
        } catch (java.io.UnsupportedEncodingException e) {
            LogFactory.getLog(DOMTool.class).error(encoding, e);
            return null;
        }
    }

    public static String domToString(Node node) {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // A whole document is written with a UTF-8 XML declaration; any other node is written
            // as a bare fragment such as <a>x</a>.
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            if (node.getNodeType() != Node.DOCUMENT_NODE) {
                transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            }
            StringWriter writer = new StringWriter();
            transformer.transform(new DOMSource(node), new StreamResult(writer));
            return writer.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e.toString());
        }
    }

    public static NodeList getMultiNodes(Node node, String name) {
        if (node == null)
            return null;
        // Any node other than a Document or Element fails the cast with ClassCastException. Only
        // descendants are matched, never the node itself.
        if (node.getNodeType() == Node.DOCUMENT_NODE)
            return ((Document) node).getElementsByTagName(name);
        return ((Element) node).getElementsByTagName(name);
    }

    public static Node getSingleNode(Node node, String name) {
        NodeList nl = getMultiNodes(node, name);
        // Returns the first match in document order, or null when node is null or nothing matches.
        return (nl == null || nl.getLength() == 0) ? null : nl.item(0);
    }

    public static Element getSingleElement(Node node, String name) {
        return (Element) getSingleNode(node, name);
    }

    public static boolean containsNode(Node node, String name) {
        return getSingleNode(node, name) != null;
    }

    /**
     * 节点的文本值；无节点时为null
     */
    public static String getNodeValue(Node node) {
        if (node == null)
            return null;
        StringBuffer sb = new StringBuffer();
        // Only direct text and CDATA children are joined, so <a>x<b>y</b>z</a> gives xz. An
        // element without text gives an empty string, while a missing node gives null.
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE)
                sb.append(child.getNodeValue());
        }
        return sb.toString();
    }

    public static String getSingleNodeValue(Node node, String name) {
        return getNodeValue(getSingleNode(node, name));
    }

    public static String[] getMultiNodeValues(Node node, String name) {
        NodeList nl = getMultiNodes(node, name);
        String[] values = new String[nl == null ? 0 : nl.getLength()];
        for (int i = 0; i < values.length; i++)
            values[i] = getNodeValue(nl.item(i));
        return values;
    }

    public static void setNodeValue(Node node, String value) {
        // Every child is removed first, elements included; a null value leaves the node empty.
        while (node.getFirstChild() != null)
            node.removeChild(node.getFirstChild());
        if (value != null)
            node.appendChild(node.getOwnerDocument().createTextNode(value));
    }

    public static void setSingleNodeValue(Node node, String name, String value) {
        Node child = getSingleNode(node, name);
        // The lookup searches all levels, but a missing child is created directly under node.
        if (child == null) {
            child = createAndAppendElement(node, name, null);
        }
        setNodeValue(child, value);
    }

    /**
     * 属性值；无此属性时为null
     */
    public static String getAttributeValue(Element element, String name) {
        // hasAttribute is checked because DOM getAttribute returns an empty string for a missing
        // attribute; this keeps an absent attribute (null) apart from an empty one.
        if (element == null || !element.hasAttribute(name))
            return null;
        return element.getAttribute(name);
    }

    public static String[] getMultiAttributeValue(Node node, String name, String attribute) {
        NodeList nl = getMultiNodes(node, name);
        String[] values = new String[nl == null ? 0 : nl.getLength()];
        for (int i = 0; i < values.length; i++)
            values[i] = getAttributeValue((Element) nl.item(i), attribute);
        return values;
    }

    public static HashMap getAttributeValues(Element element) {
        // A null element gives an empty map, and the HashMap keeps no attribute order.
        HashMap values = new HashMap();
        if (element == null)
            return values;
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Node attribute = attributes.item(i);
            values.put(attribute.getNodeName(), attribute.getNodeValue());
        }
        return values;
    }

    public static void setAttribute(Element element, String name, String value) {
        if (value == null)
            element.removeAttribute(name);
        else
            element.setAttribute(name, value);
    }

    public static void setAttributes(Element element, Map attributes) {
        if (attributes == null)
            return;
        for (Iterator it = attributes.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            // Keys and non-null values pass through String.valueOf, so an Integer 5 becomes "5"; a
            // null value removes the attribute.
            setAttribute(element, String.valueOf(entry.getKey()),
                    entry.getValue() == null ? null : String.valueOf(entry.getValue()));
        }
    }

    public static Element createElement(Document document, String name, String value) {
        Element element = document.createElement(name);
        if (value != null)
            element.appendChild(document.createTextNode(value));
        return element;
    }

    public static Element createAndAppendElement(Node parent, String name, String value) {
        // A Document's getOwnerDocument is null, so the document itself is used when parent is
        // one. Appending a second root element to a document raises DOMException.
        Document document = parent.getNodeType() == Node.DOCUMENT_NODE ? (Document) parent : parent.getOwnerDocument();
        Element element = createElement(document, name, value);
        parent.appendChild(element);
        return element;
    }

    public static Node appendChild(Node parent, Node child) {
        Document document = parent.getNodeType() == Node.DOCUMENT_NODE ? (Document) parent : parent.getOwnerDocument();
        // A node from another document is deep-copied with importNode, which avoids
        // WRONG_DOCUMENT_ERR. The original stays where it was, and the copy is what gets returned.
        if (child.getOwnerDocument() != document)
            child = document.importNode(child, true);
        return parent.appendChild(child);
    }
}
