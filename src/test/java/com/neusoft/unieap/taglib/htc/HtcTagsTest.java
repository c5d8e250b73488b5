package com.neusoft.unieap.taglib.htc;

import com.neusoft.unieap.taglib.TldTags;

import junit.framework.TestCase;

/**
 * The htc input tags, run by their names in WEB-INF/unieap.tld: the attributes set become the
 * field's attributes, values filtered, the style after the HTC's own.
 */
public class HtcTagsTest extends TestCase {

    public void testInput() throws Exception {
        String out = TldTags.run("htcInput", TldTags.attrs(new String[] {"type", "text", "name", "amount", "value", "1<2",
                "isnullable", "false", "style", "width:80px", "classname", "NEUInput"}), TldTags.pageContext());
        assertTrue(out, out.startsWith("<input type=\"text\" ") && out.endsWith(" />"));
        assertTrue(out, out.indexOf(" name=\"amount\" ") > 0);
        assertTrue(out, out.indexOf(" value=\"1&lt;2\" ") > 0);
        assertTrue(out, out.indexOf(" isnullable=\"false\" ") > 0);
        // an HTC that is not registered has no style of its own
        assertTrue(out, out.indexOf(" style=\";width:80px\" ") > 0);
        assertTrue(out, out.indexOf(" class=\"NEUInput\" ") > 0);
    }

    public void testTextArea() throws Exception {
        String out = TldTags.run("htcTextArea", TldTags.attrs(new String[] {"name", "memo", "value", "a&b", "rows", "3"}),
                TldTags.pageContext());
        assertTrue(out, out.startsWith("<textarea ") && out.endsWith(">a&amp;b</textarea>"));
        assertTrue(out, out.indexOf(" rows=\"3\" ") > 0 && out.indexOf(" style=\"\" ") > 0);
    }
}
