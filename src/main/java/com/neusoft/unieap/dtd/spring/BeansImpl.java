/*
 * Keeps the bean list of a beans file and writes it back as XML. marshal reuses the parsed
 * document when there is one, otherwise it creates a document with an empty beans root. It then
 * strips the root's bean children, appends one element per listed bean and serializes with
 * indentation and the original DOCTYPE ids.
 */
package com.neusoft.unieap.dtd.spring;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;

/**
 * Beans read from a file keep the document they came from, so marshal writes back everything but
 * the bean elements as it was read.
 */
public class BeansImpl implements Beans {

    /**
     * Null for objects made with the public constructor; set only through the package constructor
     * used by BeansUnmarshaller.
     */
    private Document document;

    private List beanList = new ArrayList();

    public BeansImpl() {
    }

    BeansImpl(Document document) {
        this.document = document;
    }

    public List getBeanList() {
        return beanList;
    }

    /**
     * Stores the caller's list itself, so later changes to it show up here.
     */
    public void setBeanList(List beanList) {
        this.beanList = beanList;
    }

    public void addBean(Bean bean) {
        beanList.add(bean);
    }

    /**
     * BeanImpl does not override equals, so only that same instance is removed.
     */
    public void removeBean(Bean bean) {
        beanList.remove(bean);
    }

    public void marshal(OutputStream output) throws IOException {
        try {
            Document doc = document;
            if (doc == null) {
                doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
                doc.appendChild(doc.createElement("beans"));
            }
            Element root = doc.getDocumentElement();
            // Only bean elements directly under the root are removed. Other children keep their
            // place, and the beans are re-added after them at the end, so calling marshal twice
            // writes each bean once.
            List old = BeansUnmarshaller.children(root, "bean");
            for (int i = 0; i < old.size(); i++) {
                root.removeChild((Element) old.get(i));
            }
            for (int i = 0; i < beanList.size(); i++) {
                // Each bean must be a BeanImpl; any other Bean ends in a ClassCastException, which
                // is reported as an IOException.
                root.appendChild(((BeanImpl) beanList.get(i)).toElement(doc));
            }
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // The DOCTYPE node is not written from the DOM by the transformer, so its public and
            // system ids are passed as output properties.
            DocumentType doctype = doc.getDoctype();
            if (doctype != null) {
                if (doctype.getPublicId() != null) {
                    transformer.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, doctype.getPublicId());
                }
                if (doctype.getSystemId() != null) {
                    transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, doctype.getSystemId());
                }
            }
            transformer.transform(new DOMSource(doc), new StreamResult(output));
        } catch (Exception e) {
            // Any failure becomes an IOException that carries only the cause's message text.
            throw new IOException(e.toString());
        }
    }
}
