/*
 * Prints a breadcrumb of the current menu location at the end of the tag, read from the session
 * attribute menuLocation. The first two characters of the stored string are dropped, the rest is
 * split on ">>", and the parts are rejoined with either " > " or an image tag built from img. The
 * result is wrapped in a span whose class comes from getTextClass, preceded by an inline style
 * rule for the default class.
 */
package com.neusoft.unieap.taglib.menuPath;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class MenuPathTag extends TagSupport {

    private String                 textClass     = null;

    private String                 img           = null;

    public String getImg() {
        return this.img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTextClass() {
        // Falls back to the class defined by the inline style block that doEndTag writes.
        if (textClass == null) {
            textClass = "deafultMenuCss";
        }
        return this.textClass;
    }

    public void setTextClass(String textClass) {
        this.textClass = textClass;
    }

    @Override
    public int doEndTag() throws JspException {
        try {
            if (pageContext.getSession().getAttribute("menuLocation") != null) {
                String locationText = ((String) pageContext.getSession().getAttribute("menuLocation")).substring(2);
                String[] locationArray = locationText.split(">>");
                String imgTemp = null;
                if (getImg() == null) {
                    imgTemp = " > ";
                } else {
                    imgTemp = new StringBuffer("<IMAGE  SRC=\"").append(getImg()).append("\"/>").toString();
                }
                locationText = null;
                // Builds the path from the end: the last part seeds locationText, and each earlier
                // non-empty part is prefixed with the separator. For example, "xxA>>B>>C" splits
                // to A, B, C and yields "A > B > C".
                for (int i = locationArray.length - 1; i > -1; i--) {
                    if (locationText == null) {
                        locationText = locationArray[i];
                        continue;
                    }

                    if (locationArray[i].length() != 0 && locationArray[i] != null)
                        locationText = new StringBuffer(locationArray[i]).append(imgTemp).append(locationText).toString();
                }

                String defaultCss = "\n<style>.deafultMenuCss{font-family:宋体;font-size:12px}</style>\n";

                pageContext.getOut().println(
                        defaultCss.concat(new StringBuffer("<span class=\"").append(getTextClass()).append("\">").append(
                                locationText).append("</span>").toString()));

            } else {
                // Without a stored location, only ">>" is printed.
                pageContext.getOut().println(">>");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return EVAL_PAGE;
    }

}
