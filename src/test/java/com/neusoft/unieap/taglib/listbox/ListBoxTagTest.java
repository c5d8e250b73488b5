/*
 * Drives listBox as a body tag. run() starts the tag, hands it mock body content holding the
 * leftBox and rightBox markup, ends it and returns the page output. The tests check that options
 * land in the two selects in their order, that the right side's values fill a hidden store field
 * named after the tag's name, and that a side with no options gets the disabled button style.
 */
package com.neusoft.unieap.taglib.listbox;

import com.neusoft.unieap.taglib.TldTags;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.tagext.BodyTag;

import junit.framework.TestCase;

import org.springframework.mock.web.MockBodyContent;
import org.springframework.mock.web.MockPageContext;

/**
 * The listBox tag by its name in WEB-INF/unieap.tld: the options of its body's left and right
 * boxes become the two selects, and each side's values its store array.
 */
public class ListBoxTagTest extends TestCase {

    private String run(String[] attrs, String body) throws Exception {
        MockPageContext pc = TldTags.pageContext();
        BodyTag tag = (BodyTag) TldTags.create("listBox", TldTags.attrs(attrs), pc, null);
        tag.doStartTag();
        // The body is set between doStartTag and doEndTag, the order a JSP container follows, so
        // doEndTag can read the options from it.
        tag.setBodyContent(new MockBodyContent(body, (HttpServletResponse) pc.getResponse()));
        tag.doEndTag();
        return TldTags.output(pc);
    }

    public void testRendersBothBoxesFromTheBody() throws Exception {
        String out = run(new String[] {"name", "roles", "leftTip", "All", "rightTip", "Chosen"},
                "<leftBox><option value=\"a\">Admin</option><option value=\"u\">User</option></leftBox>"
                + "<rightBox><option value=\"g\">Guest</option></rightBox>");
        assertTrue(out, out.trim().startsWith("<div id='roles' "));
        assertTrue(out, out.indexOf("<option value=\"a\">Admin</option>") > 0);
        assertTrue(out, out.indexOf("'>Chosen</font>") > 0);
        // Guest comes from the right box and User is the left box's last option, so the left
        // select must be written before the right one.
        assertTrue(out, out.indexOf("<option value=\"g\">Guest</option>") > out.indexOf("<option value=\"u\">User</option>"));
        assertTrue(out, out.indexOf("<input type='hidden' name='listBoxRightStoreValue_roles' value=\"g\">") > 0);
    }

    public void testAnEmptySideDisablesItsButton() throws Exception {
        String out = run(new String[] {"name", "roles"}, "<leftBox><option value=\"a\">Admin</option></leftBox>");
        assertTrue(out, out.indexOf("id='listBox_rightBtn_roles' type='button' class='ListBoxRightBtnStyle") > 0);
        // Only leftBox has options here. The right button keeps its normal style while the left
        // button gets the disabled one.
        assertTrue(out, out.indexOf("id='listBox_leftBtn_roles' type='button' class='ListBoxLeftBtnDisabledStyle") > 0);
    }
}
