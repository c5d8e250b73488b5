/*
 * Parses src/main/webapp/WEB-INF/unieap.tld once into two static maps keyed by tag name: the tag
 * class name, and the set of declared attribute names. create instantiates the named class, sets
 * page context and parent, checks each given attribute against the TLD and sets it through
 * BeanUtils. run does start and end for a tag without parent or body, and output flushes the page
 * writer and returns the mock response's text.
 */
package com.neusoft.unieap.taglib;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;
import javax.xml.parsers.DocumentBuilderFactory;

import junit.framework.Assert;

import org.apache.commons.beanutils.BeanUtils;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Runs a tag as a JSP container would, by its name in the real WEB-INF/unieap.tld: the tag class
 * and the attributes come from the TLD.
 */
public class TldTags {

    /**
     * Tag name to tag class name. When a name appears twice in the TLD, the later entry wins.
     */
    private static Map classes;
    /**
     * Tag name to the set of that tag's declared attribute names.
     */
    private static Map attributes;

    /**
     * Synchronized, and a non-null classes means done, so only the first call parses the TLD.
     */
    private static synchronized void load() throws Exception {
        if (classes != null)
            return;
        classes = new HashMap();
        attributes = new HashMap();
        // getElementsByTagName returns every descendant "tag" element in document order.
        NodeList tags = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File("src/main/webapp/WEB-INF/unieap.tld")).getElementsByTagName("tag");
        for (int i = 0; i < tags.getLength(); i++) {
            Element tag = (Element) tags.item(i);
            String name = text(tag, "name");
            classes.put(name, text(tag, "tag-class"));
            Set attrs = new HashSet();
            NodeList list = tag.getElementsByTagName("attribute");
            for (int j = 0; j < list.getLength(); j++)
                attrs.add(text((Element) list.item(j), "name"));
            attributes.put(name, attrs);
        }
    }

    /**
     * Takes the first descendant element named child in document order and trims its first child
     * node's text. For a tag, the "name" found is the tag's own as long as it comes before the
     * name elements of its attributes.
     */
    private static String text(Element e, String child) {
        return e.getElementsByTagName(child).item(0).getFirstChild().getNodeValue().trim();
    }

    /** Creates the tag named in the TLD and sets the given attributes, each declared there. */
    public static Tag create(String name, Map attrs, PageContext pageContext, Tag parent) throws Exception {
        load();
        Assert.assertTrue("tag " + name + " in the TLD", classes.containsKey(name));
        // The class is loaded by the TLD's name and needs a public no-argument constructor.
        Tag tag = (Tag) Class.forName((String) classes.get(name)).newInstance();
        tag.setPageContext(pageContext);
        tag.setParent(parent);
        if (attrs != null)
            for (Iterator it = attrs.entrySet().iterator(); it.hasNext();) {
                Map.Entry e = (Map.Entry) it.next();
                // An attribute the TLD does not declare for this tag fails the test before
                // anything is set.
                Assert.assertTrue("attribute " + e.getKey() + " of " + name,
                        ((Set) attributes.get(name)).contains(e.getKey()));
                // BeanUtils converts the string to the property's type, e.g. "3" for an int rows.
                BeanUtils.setProperty(tag, (String) e.getKey(), e.getValue());
            }
        return tag;
    }

    /** Runs the tag without a body: start, end; returns the page output so far. */
    public static String run(String name, Map attrs, PageContext pageContext) throws Exception {
        // No parent, so the tag runs as if it stood at the top of the page.
        Tag tag = create(name, attrs, pageContext, null);
        tag.doStartTag();
        tag.doEndTag();
        return output(pageContext);
    }

    /**
     * The mock supplies its own servlet context, request and response.
     */
    public static MockPageContext pageContext() {
        return new MockPageContext();
    }

    /**
     * The cast needs a page context whose response is a MockHttpServletResponse.
     */
    public static String output(PageContext pageContext) throws Exception {
        pageContext.getOut().flush();
        return ((MockHttpServletResponse) pageContext.getResponse()).getContentAsString();
    }

    /**
     * Pairs are read as key then value; with an odd count the last entry is dropped, e.g.
     * {"rows","3","x"} gives {rows=3}, and a repeated key keeps its last value.
     */
    public static Map attrs(String[] pairs) {
        Map map = new HashMap();
        for (int i = 0; i + 1 < pairs.length; i += 2)
            map.put(pairs[i], pairs[i + 1]);
        return map;
    }

}
