/*
 * Writes the opening anchor of a link to a map login page on a GIS host. The host's ip and
 * optional port come from the services configuration XML item named "GIS". doStartTag gets the
 * user ID from the session's "userinfo" Person and scans all "Item" elements. It then builds a
 * query carrying a fixed username, mapid and uid. The tag's target, accesskey, tabindex, styles
 * and event handlers are added as attributes. A non-null linkName writes only a named anchor,
 * after the config has already been read.
 */
package com.neusoft.unieap.taglib.link;

import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.service.org.Person;

import java.io.InputStream;

import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.html.LinkTag;
import org.apache.struts.util.ResponseUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GISLinkTag extends LinkTag {
    /**
     * Defaults to empty, so an unset mapid is still sent as "mapid=" with no value.
     */
    String mapid = "";

    public int doStartTag() throws JspException {
        // Fixed value sent as the username parameter for every user; the real identity travels
        // only in uid.
        String userName = "TEST";
        String uid = "";
        Person per = (Person)pageContext.getSession().getAttribute("userinfo");
        uid = per.getID();
        Document doc = null;
        NodeList nl = null;
        Node node = null;
        String name = null;
        String ip = null;
        String port = null;
        InputStream is = pageContext
                .getServletConfig()
                .getServletContext()
                .getResourceAsStream(
                        "/WEB-INF/conf/unieap/ServicesConfig/ServicesConfig.xml");

        doc = DOMTool.loadDocumentFromInputStream(is);

        nl = DOMTool.getMultiNodes(doc, "Item");

        // Each Item is checked; if several are named "GIS" (ignoring case), the last one wins.
        for (int i = 0; i < nl.getLength(); i++) {
            name = DOMTool.getAttributeValue((Element) nl.item(i),
                    "name");
            if (name.equalsIgnoreCase("GIS")) {
                node = nl.item(i);
            }

        }
        name = DOMTool.getAttributeValue((Element) node, "name");
        ip = DOMTool.getSingleNodeValue(node, "ip");
        port = DOMTool.getSingleNodeValue(node, "port");

        if (linkName != null) {
            StringBuffer results = new StringBuffer("<a name=\"");
            results.append(linkName);
            results.append("\">");
            ResponseUtils.write(pageContext, results.toString());
            return (EVAL_BODY_BUFFERED);
        }
        StringBuffer results = new StringBuffer("<a href=\"");
        if (port == null)
            results.append(new StringBuffer().append("http://").append(ip)
                    .append("/elarpGISPortal/maplogin.jsp?username=").append(
                            userName).append("&mapid=").append(mapid).append(
                            "&uid=").append(uid).toString());
        else
            results.append(new StringBuffer().append("http://").append(ip)
                    .append(":").append(port).append(
                            "/elarpGISPortal/maplogin.jsp?username=").append(
                            userName).append("&mapid=").append(mapid).append(
                            "&uid=").append(uid).toString());
        // Closes the href value before the optional attributes, which each add their own quotes.
        results.append("\"");

        if (target != null) {
            results.append(" target=\"");
            results.append(target);
            results.append("\"");
        }

        if (accesskey != null) {
            results.append(" accesskey=\"");
            results.append(accesskey);
            results.append("\"");
        }
        if (tabindex != null) {
            results.append(" tabindex=\"");
            results.append(tabindex);
            results.append("\"");
        }
        results.append(prepareStyles());
        results.append(prepareEventHandlers());
        // Ends only the opening tag; the link body follows because EVAL_BODY_BUFFERED is returned.
        results.append(">");
        ResponseUtils.write(pageContext, results.toString());
        this.text = null;
        return (EVAL_BODY_BUFFERED);
    }

    /**
     * @param mapid The mapid to set.
     */
    public void setMapid(String mapid) {
        this.mapid = mapid;
    }
}
