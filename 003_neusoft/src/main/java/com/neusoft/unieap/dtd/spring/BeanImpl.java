package com.neusoft.unieap.dtd.spring;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class BeanImpl implements Bean {

    private String id;

    private String xmlclass;

    private List propertyList = new ArrayList();

    /** The element a bean was read from; it is written back unchanged. */
    private Element element;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public void addProperty(Property property) {
        propertyList.add(property);
        element = null;
    }

    void setElement(Element element) {
        this.element = element;
    }

    Element toElement(Document doc) {
        if (element != null) {
            return (Element) doc.importNode(element, true);
        }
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
