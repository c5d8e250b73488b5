package com.neusoft.udolink.common.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads and writes an XML settings file like an ini file: a section is a dot-separated element
 * path from the root ("OPConnectionPool.LOGIN.UNIEAP"), an item is a child element of the
 * section, its value the element's text.
 */
public class domparser {
    private static Document _doc;
    private static String _fileName;

    public domparser(String fileName) {
        _fileName = fileName;
    }

    public static Document getDocument(String fileName) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        return f.newDocumentBuilder().parse(new File(fileName));
    }

    public static void setDocument(Document doc) {
        _doc = doc;
    }

    public static void setFileName(String fileName) {
        _fileName = fileName;
    }

    /** The text of the item in the section of the current document; null when either is missing. */
    public static String readIni(String fileName, String section, String item) {
        Element e = child(findSection(section), item);
        return e == null ? null : com.neusoft.unieap.misc.DOMTool.getNodeValue(e).trim();
    }

    /** Sets the item's text in the current document and writes the document to its file. */
    public static synchronized boolean updateElement(String fileName, String section, String item, String value)
            throws Exception {
        Element e = child(findSection(section), item);
        if (e == null)
            return false;
        com.neusoft.unieap.misc.DOMTool.setNodeValue(e, value);
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        t.transform(new DOMSource(_doc), new StreamResult(new File(_fileName)));
        return true;
    }

    /** The names of the child elements of the section's item, in file order. */
    public static synchronized List getChildElementNames(String fileName, String section, String item) {
        List names = new ArrayList();
        try {
            setDocument(getDocument(fileName));
            setFileName(fileName);
        } catch (Exception e) {
            throw new com.neusoft.udolink.OPPersistenceException(e.getMessage());
        }
        Element e = child(findSection(section), item);
        if (e == null)
            return names;
        NodeList nl = e.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++)
            if (nl.item(i).getNodeType() == Node.ELEMENT_NODE)
                names.add(nl.item(i).getNodeName());
        return names;
    }

    private static Element findSection(String section) {
        if (_doc == null || section == null)
            return null;
        String[] path = section.split("\\.");
        Element e = _doc.getDocumentElement();
        if (!e.getNodeName().equals(path[0]))
            return null;
        for (int i = 1; i < path.length && e != null; i++)
            e = child(e, path[i]);
        return e;
    }

    private static Element child(Element parent, String name) {
        if (parent == null)
            return null;
        NodeList nl = parent.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++)
            if (nl.item(i).getNodeType() == Node.ELEMENT_NODE && nl.item(i).getNodeName().equals(name))
                return (Element) nl.item(i);
        return null;
    }
}
