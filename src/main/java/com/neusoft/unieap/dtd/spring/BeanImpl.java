/*
 * Holds one bean's id, class and properties, and turns them into a bean element. For a bean read
 * from a file, setElement keeps the source element and a serialized snapshot of the bean as
 * rebuilt from its fields. toElement rebuilds the element and, if it serializes the same as that
 * snapshot, returns a deep copy of the source instead, so formatting and content the model does
 * not read survive. The setters and addProperty drop the source element.
 */
package com.neusoft.unieap.dtd.spring;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class BeanImpl implements Bean {

    private String id;

    private String xmlclass;

    private List propertyList = new ArrayList();

    /**
     * The element a bean was read from; it is written back unchanged while the bean, its
     * properties included, still writes as it did when read (readForm).
     */
    private Element element;

    /**
     * The serialized rebuild taken when setElement ran, not the source text itself.
     */
    private String readForm;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
        // Without the source element, toElement always rebuilds from the fields.
        element = null;
    }

    public String getXmlclass() {
        return xmlclass;
    }

    public void setXmlclass(String xmlclass) {
        this.xmlclass = xmlclass;
        element = null;
    }

    public List getPropertyList() {
        return propertyList;
    }

    /**
     * Edits made through getPropertyList or on a Property object do not clear element; the text
     * comparison in toElement catches those instead.
     */
    public void addProperty(Property property) {
        propertyList.add(property);
        element = null;
    }

    void setElement(Element element) {
        this.element = element;
        // Must be called after id, class and properties are set, as readBean does, or the snapshot
        // misses them and toElement never reuses the source.
        this.readForm = text(build(element.getOwnerDocument()));
    }

    Element toElement(Document doc) {
        Element e = build(doc);
        // readForm is null when serializing failed, and then the rebuilt element is used.
        if (element != null && readForm != null && readForm.equals(text(e))) {
            return (Element) doc.importNode(element, true);
        }
        return e;
    }

    private static String text(Element e) {
        try {
            StringWriter w = new StringWriter();
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(e), new StreamResult(w));
            return w.toString();
        } catch (TransformerException ex) {
            // A transform failure yields null, so toElement falls back to the rebuilt element.
            return null;
        }
    }

    /**
     * id and class are written only when set, and properties follow list order. Each list entry
     * must be a PropertyImpl, or the cast throws ClassCastException.
     */
    private Element build(Document doc) {
        Element e = BeansUnmarshaller.create(doc, "bean");
        if (id != null) {
            e.setAttribute("id", id);
        }
        if (xmlclass != null) {
            e.setAttribute("class", xmlclass);
        }
        for (int i = 0; i < propertyList.size(); i++) {
            e.appendChild(((PropertyImpl) propertyList.get(i)).toElement(doc));
        }
        return e;
    }
}
