/*
 * Parses a bean definition file into the BeansImpl and BeanImpl model, and supplies the DOM
 * helpers that model uses to write itself back. unmarshal builds a namespace-aware DOM, reads each
 * top-level bean and hands the document to BeansImpl so marshal can reuse it. Elements are matched
 * by local name, so namespaced and plain files read the same way. create, addRef and addValue
 * build elements in the root's namespace for BeanImpl and PropertyImpl.
 */
package com.neusoft.unieap.dtd.spring;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.SAXException;

/**
 * Reads a Spring bean definition file into Beans, and holds the DOM helpers the binding shares.
 */
public class BeansUnmarshaller {

    /**
     * Static, so one resolver applies to every later unmarshal call; null leaves the parser's own
     * DTD resolution in place.
     */
    private static EntityResolver entityResolver = null;

    /**
     * Not synchronized, so set it before any parsing starts.
     */
    public static void setEntityResolver(EntityResolver resolver) {
        entityResolver = resolver;
    }

    public static Beans unmarshal(InputStream input, boolean validate) throws IOException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            // No ErrorHandler is set, so with validate on, validity errors are reported by the
            // parser's default handling and do not by themselves end the parse.
            factory.setValidating(validate);
            DocumentBuilder builder = factory.newDocumentBuilder();
            if (entityResolver != null) {
                builder.setEntityResolver(entityResolver);
            }
            Document doc = builder.parse(input);
            // The document is kept so marshal can write back everything outside the bean elements
            // as read.
            BeansImpl beans = new BeansImpl(doc);
            // Only bean elements directly under the root are read.
            List beanElements = children(doc.getDocumentElement(), "bean");
            for (int i = 0; i < beanElements.size(); i++) {
                beans.addBean(readBean((Element) beanElements.get(i)));
            }
            return beans;
        } catch (SAXException e) {
            // Parse and parser-setup errors become an IOException with only the message text.
            throw new IOException(e.toString());
        } catch (ParserConfigurationException e) {
            throw new IOException(e.toString());
        }
    }

    /**
     * setElement runs last because each setter and addProperty clears the stored element, and
     * because its snapshot must include the properties.
     */
    private static Bean readBean(Element element) {
        BeanImpl bean = new BeanImpl();
        bean.setId(attr(element, "id"));
        bean.setXmlclass(attr(element, "class"));
        List props = children(element, "property");
        for (int i = 0; i < props.size(); i++) {
            bean.addProperty(readProperty((Element) props.get(i)));
        }
        bean.setElement(element);
        return bean;
    }

    private static Property readProperty(Element element) {
        Property property = new PropertyImpl();
        property.setName(attr(element, "name"));
        // Uses the value attribute when present, else the trimmed text of the first value child,
        // else null. For example, <value> x </value> gives "x".
        property.setValue(element.hasAttribute("value") ? attr(element, "value") : text(child(element, "value")));
        // A ref attribute wins; otherwise the first ref child is read through readRef, and with
        // neither the ref is null.
        property.setRef(element.hasAttribute("ref") ? newRef(attr(element, "ref")) : readRef(child(element, "ref")));
        // Only the first map, props and list child is read, and several of value, ref, map, props
        // and list may be set on one property.
        Element map = child(element, "map");
        if (map != null) {
            SpringMap springMap = new SpringMapImpl();
            List entries = children(map, "entry");
            for (int i = 0; i < entries.size(); i++) {
                Element e = (Element) entries.get(i);
                Entry entry = new EntryImpl();
                entry.setKey(attr(e, "key"));
                entry.setValue(e.hasAttribute("value") ? attr(e, "value") : text(child(e, "value")));
                // Entries read the value-ref attribute, not ref, before falling back to a ref
                // child.
                entry.setRef(e.hasAttribute("value-ref") ? newRef(attr(e, "value-ref")) : readRef(child(e, "ref")));
                springMap.addEntry(entry);
            }
            property.setMap(springMap);
        }
        Element props = child(element, "props");
        if (props != null) {
            Props springProps = new PropsImpl();
            List list = children(props, "prop");
            for (int i = 0; i < list.size(); i++) {
                Prop prop = new PropImpl();
                prop.setKey(attr((Element) list.get(i), "key"));
                prop.setValue(text((Element) list.get(i)));
                springProps.addProp(prop);
            }
            property.setProps(springProps);
        }
        Element list = child(element, "list");
        if (list != null) {
            SpringList springList = new SpringListImpl();
            // Only ref children of a list are read, in document order.
            List refs = children(list, "ref");
            for (int i = 0; i < refs.size(); i++) {
                springList.addRef(readRef((Element) refs.get(i)));
            }
            property.setList(springList);
        }
        return property;
    }

    private static Ref readRef(Element element) {
        if (element == null) {
            return null;
        }
        // bean takes precedence over local. With neither, the Ref holds a null bean name.
        return newRef(element.hasAttribute("bean") ? attr(element, "bean") : attr(element, "local"));
    }

    private static Ref newRef(String bean) {
        Ref ref = new RefImpl();
        ref.setBean(bean);
        return ref;
    }

    /**
     * Returns null for a missing attribute, where getAttribute would give an empty string, so
     * callers can tell missing from empty.
     */
    static String attr(Element element, String name) {
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }

    /**
     * Joins only direct text and CDATA children, then trims, ignoring text inside nested elements.
     * For example, <value> a <![CDATA[b]]> </value> gives "a b".
     */
    static String text(Element element) {
        if (element == null) {
            return null;
        }
        StringBuffer text = new StringBuffer();
        NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeType() == Node.TEXT_NODE || nodes.item(i).getNodeType() == Node.CDATA_SECTION_NODE) {
                text.append(nodes.item(i).getNodeValue());
            }
        }
        return text.toString().trim();
    }

    static Element child(Element parent, String name) {
        List list = children(parent, name);
        return list.isEmpty() ? null : (Element) list.get(0);
    }

    /**
     * Matches direct children by local name, falling back to the node name for nodes without one,
     * and keeps document order.
     */
    static List children(Element parent, String name) {
        List list = new ArrayList();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                String local = node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
                if (local.equals(name)) {
                    list.add(node);
                }
            }
        }
        return list;
    }

    /** Creates an element in the namespace of the document's root, if it has one. */
    static Element create(Document doc, String name) {
        String ns = doc.getDocumentElement() == null ? null : doc.getDocumentElement().getNamespaceURI();
        return ns == null ? doc.createElement(name) : doc.createElementNS(ns, name);
    }

    static void addRef(Document doc, Element parent, Ref ref) {
        if (ref != null) {
            Element e = create(doc, "ref");
            // Always written as a bean attribute, so a ref read from local comes back as bean.
            e.setAttribute("bean", ref.getBean());
            parent.appendChild(e);
        }
    }

    /**
     * Values are always written as value child elements, so a value read from an attribute comes
     * back as a child unless BeanImpl reuses the source element.
     */
    static void addValue(Document doc, Element parent, String value) {
        if (value != null) {
            Element e = create(doc, "value");
            e.appendChild(doc.createTextNode(value));
            parent.appendChild(e);
        }
    }
}
