/*
 * Writes an HTML body element whose opening tag wires page-level script hooks and copies through
 * whichever plain body attributes the JSP set, then includes the tag body and closes the element.
 * Most setters store their value both in a field and in a shared Properties map. doStartTag writes
 * onload and onbeforeunload itself and then everything in the map through outputProperties. The
 * map is what reaches the output; the getters only expose the fields.
 */
package com.neusoft.unieap.taglib.tc;

import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.util.ResponseUtils;


public class BodyTag extends TagSupport {
    /**
     * onload and onbeforeunload start as empty strings rather than null, so unless a setter passes
     * null, both handler attributes are written with their fixed script calls even when the JSP
     * gives neither.
     */
    private String        onload             = "";
    private String        onbeforeunload     = "";

    /**
     * layout is stored, but unlike the other attribute fields its setter does not add it to
     * properties, so it never appears in the output.
     */
    private String        layout             = null;
    private String        background         = null;
    private String        bgcolor            = null;
    private String        bgproperties       = null;
    private String        bottommargin       = null;
    private String        clientheight       = null;
    private String        clientwidth        = null;
    private String        leftmargin         = null;
    private String        link               = null;
    private String        rightmargin        = null;
    private String        scroll             = null;
    private String        scrollheight       = null;
    private String        scrollleft         = null;
    private String        scrolltop          = null;
    private String        scrollwidth        = null;
    private String        text               = null;
    private String        scrolltopmargin    = null;
    private String        onblur             = null;
    private String        onfocus            = null;
    private String        onunload           = null;

    /**
     * Holds name/value pairs for the attributes that doStartTag copies verbatim onto the body tag;
     * it is filled only by setters through addProperties.
     */
    private Properties    properties         = new Properties();

    public void setOnload(String onload) {
        this.onload = onload;
    }

    public String getOnload() {
        return this.onload;
    }

    public void setOnbeforeunload(String onbeforeunload) {
        this.onbeforeunload = onbeforeunload;
    }

    public String getOnbeforeunload() {
        return this.onbeforeunload;
    }

    public int doStartTag() throws JspException {
        StringBuffer output = new StringBuffer();
        output.append("<body ");

        // eapObjsMgr.onReady() always runs before the page's own onload code; with the default
        // empty onload the attribute becomes onload="eapObjsMgr.onReady();".
        if (getOnload() != null) {
            output.append(" onload=\"eapObjsMgr.onReady();").append(getOnload()).append("\" ");
        }
        if (getOnbeforeunload() != null) {
            // The page's handler runs first and removeDataStoreFromSession() after it, e.g.
            // onbeforeunload="saveDraft();removeDataStoreFromSession();"; with the default empty
            // value this is ";removeDataStoreFromSession();".
            output.append(" onbeforeunload=\"").append(getOnbeforeunload()).append(";removeDataStoreFromSession();\"");
        } else {
            // Reached only if onbeforeunload was set to null; the session cleanup call is still
            // registered.
            output.append(" onbeforeunload=\"removeDataStoreFromSession();\"");
        }
        // The attributes gathered by the setters follow the two handler attributes.
        outputProperties(output);

        output.append(" >\n ");
        ResponseUtils.write(pageContext, output.toString());
        return EVAL_BODY_INCLUDE;
    }

    public int doEndTag() throws JspException {

        ResponseUtils.write(pageContext, "</body>");

        return EVAL_PAGE;
    }

    public String getBackground() {
        return background;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public String getBgproperties() {
        return bgproperties;
    }

    public String getBottommargin() {
        return bottommargin;
    }

    public String getClientheight() {
        return clientheight;
    }

    public String getClientwidth() {
        return clientwidth;
    }

    public String getLayout() {
        return layout;
    }

    public String getLeftmargin() {
        return leftmargin;
    }

    public String getLink() {
        return link;
    }

    public String getOnblur() {
        return onblur;
    }

    public String getOnfocus() {
        return onfocus;
    }

    public String getOnunload() {
        return onunload;
    }

    public String getRightmargin() {
        return rightmargin;
    }

    public String getScroll() {
        return scroll;
    }

    public String getScrollheight() {
        return scrollheight;
    }

    public String getScrollleft() {
        return scrollleft;
    }

    public String getScrolltop() {
        return scrolltop;
    }

    public String getScrolltopmargin() {
        return scrolltopmargin;
    }

    public String getText() {
        return text;
    }

    public String getScrollwidth() {
        return scrollwidth;
    }

    /**
     * Like every setter below except setLayout, this records the value twice: in its field for the
     * getter, and in properties under the lowercase attribute name that outputProperties writes.
     */
    public void setText(String text) {
        this.text = text;
        addProperties("text", text);
    }

    public void setScrollwidth(String scrollwidth) {
        this.scrollwidth = scrollwidth;
        addProperties("scrollwidth", scrollwidth);
    }

    public void setScrolltopmargin(String scrolltopmargin) {
        this.scrolltopmargin = scrolltopmargin;
        addProperties("scrolltopmargin", scrolltopmargin);
    }

    public void setScrolltop(String scrolltop) {
        this.scrolltop = scrolltop;
        addProperties("scrolltop", scrolltop);
    }

    public void setScrollleft(String scrollleft) {
        this.scrollleft = scrollleft;
        addProperties("scrollleft", scrollleft);
    }

    public void setScrollheight(String scrollheight) {
        this.scrollheight = scrollheight;
        addProperties("scrollheight", scrollheight);
    }

    public void setScroll(String scroll) {
        this.scroll = scroll;
        addProperties("scroll", scroll);
    }

    public void setRightmargin(String rightmargin) {
        this.rightmargin = rightmargin;
        addProperties("rightmargin", rightmargin);
    }

    public void setOnunload(String onunload) {
        this.onunload = onunload;
        addProperties("onunload", onunload);
    }

    public void setOnfocus(String onfocus) {
        this.onfocus = onfocus;
        addProperties("onfocus", onfocus);
    }

    public void setOnblur(String onblur) {
        this.onblur = onblur;
        addProperties("onblur", onblur);
    }

    public void setLink(String link) {
        this.link = link;
        addProperties("link", link);
    }

    public void setLeftmargin(String leftmargin) {
        this.leftmargin = leftmargin;
        addProperties("leftmargin", leftmargin);
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public void setClientwidth(String clientwidth) {
        this.clientwidth = clientwidth;
        addProperties("clientwidth", clientwidth);
    }

    public void setClientheight(String clientheight) {
        this.clientheight = clientheight;
        addProperties("clientheight", clientheight);
    }

    public void setBottommargin(String bottommargin) {
        this.bottommargin = bottommargin;
        addProperties("bottommargin", bottommargin);
    }

    public void setBgproperties(String bgproperties) {
        this.bgproperties = bgproperties;
        addProperties("bgproperties", bgproperties);
    }

    public void setBackground(String background) {
        this.background = background;
        addProperties("background", background);
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
        addProperties("bgcolor", bgcolor);
    }

    /**
     * Null values are ignored, so a setter called with null leaves any earlier entry for that name
     * in place and that attribute is still written.
     */
    private void addProperties(String name, String value) {
        if ((name != null) && (value != null)) {
            properties.setProperty(name, value);
        }
    }

    /**
     * Writes each stored pair as name="value", e.g. a bgcolor of #ffffff becomes
     * bgcolor="#ffffff" . Properties is hash based, so the attribute order follows hashing, not
     * the order in which the setters ran.
     */
    private void outputProperties(StringBuffer output) {
        Enumeration e = properties.propertyNames();
        while (e.hasMoreElements()) {
            String name = (String) e.nextElement();
            String value = properties.getProperty(name);
            output.append(" ").append(name).append("=\"").append(value).append("\" ");
        }
    }

}
