package com.neusoft.unieap.taglib.tc;

import com.neusoft.unieap.comp.tree.Tree;
import com.neusoft.unieap.comp.tree.Trees;
import com.neusoft.unieap.taglib.TldTags;

import fr.improve.struts.taglib.layout.policy.AbstractPolicy;
import fr.improve.struts.taglib.layout.util.LayoutUtils;

import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import junit.framework.TestCase;

import org.springframework.mock.web.MockPageContext;

/**
 * The page and form tags of tc, run by their names in WEB-INF/unieap.tld.
 */
public class TcTagsTest extends TestCase {

    public void testPageAndFormTagsRender() throws Exception {
        MockPageContext pc = TldTags.pageContext();
        Tag body = TldTags.create("body", TldTags.attrs(new String[] {"onload", "init()"}), pc, null);
        body.doStartTag();
        TldTags.create("button", TldTags.attrs(new String[] {"id", "b1", "type", "save", "onclick", "go()"}), pc, body).doStartTag();
        Tag pwd = TldTags.create("password", TldTags.attrs(new String[] {"property", "pwd", "isNullable", "false"}), pc, body);
        pwd.doStartTag();
        pwd.doEndTag();
        Tag submit = TldTags.create("policySubmit", TldTags.attrs(new String[] {"property", "ok", "value", "OK"}), pc, body);
        submit.doStartTag();
        submit.doEndTag();
        body.doEndTag();
        String out = TldTags.output(pc);
        assertTrue(out, out.startsWith("<body  onload=\"eapObjsMgr.onReady();init()\""));
        // a typed button takes its label and hot key (S = 83) from the type
        assertTrue(out, out.indexOf("id = \"b1\"") > 0 && out.indexOf("onclick = \"go()\"") > 0);
        assertTrue(out, out.indexOf("function onButtonClick83(){") > 0);
        assertTrue(out, out.indexOf("<input type=\"password\"  name=\"pwd\" isNullable=\"false\"") > 0);
        // the default skin's LayoutPolicy hides it: no layout control is loaded (security.LayoutPolicyTest)
        assertTrue(out, out.indexOf("type=\"submit\"") < 0);
        assertTrue(out, out.endsWith("</body>"));
    }

    public void testCustomHotKeyButton() throws Exception {
        String out = TldTags.run("button", TldTags.attrs(new String[] {"id", "b2", "type", "custom", "value", "Print", "hotKey", "p"}),
                TldTags.pageContext());
        // the hot key letter is appended to the label and P gives key code 80
        assertTrue(out, out.indexOf("value= \"Print[P]\"") > 0);
        assertTrue(out, out.indexOf("function onButtonClick80(){") > 0);
    }

    public void testHotKeyButton() throws Exception {
        String out = TldTags.run("hotKeyButton", TldTags.attrs(new String[] {"id", "h1", "type", "del", "onclick", "remove()"}),
                TldTags.pageContext());
        assertTrue(out, out.indexOf("document.onkeydown=checkKey;") > 0);
        assertTrue(out, out.indexOf("h1") > 0 && out.indexOf("remove()") > 0);
    }

    /** a typed button's images lie under the imagePath the page gives */
    public void testHotKeyButtonImagesUnderTheImagePath() throws Exception {
        String out = TldTags.run("hotKeyButton", TldTags.attrs(new String[] {"id", "h2", "type", "ok", "imagePath", "/unieap"}),
                TldTags.pageContext());
        assertTrue(out, out.indexOf("background-image:url(/unieap/images/example/quedingA.GIF )") > 0);
    }

    /** without a securityid the button needs no permission */
    public void testUnieapButton() throws Exception {
        String out = TldTags.run("unieapbutton", TldTags.attrs(new String[] {"name", "b1", "value", "Save", "onclick", "save()"}),
                TldTags.pageContext());
        assertTrue(out, out.startsWith("<input  type=\"button\" ") && out.endsWith(" />"));
        assertTrue(out, out.indexOf(" name=\"b1\" ") > 0 && out.indexOf(" onclick=\"save()\" ") > 0);
        assertTrue(out, out.indexOf(" value=\"Save\"") > 0 && out.indexOf(" class=\"Button\"") > 0);
    }

    /** the tree data the request holds under "treeData" goes out as an XML data island */
    public void testTreeData() throws Exception {
        MockPageContext pc = TldTags.pageContext();
        Trees trees = new Trees("menu");
        Tree tree = trees.newTree("sys");
        tree.addLabel("System");
        tree.newTreeNode("users").addLabel("Users");
        pc.getRequest().setAttribute("treeData", trees);
        String out = TldTags.run("treeData", TldTags.attrs(new String[] {"styleClass", "menuTree"}), pc);
        assertTrue(out, out.startsWith("<div id=\"divSysMenu\" style=\"behavior:url(/htc/basetree.htc)\" class=\"menuTree\" ></div>"));
        assertTrue(out, out.indexOf("<xml id=\"menu\"><Trees id=\"menu\"><Tree id=\"sys\" label=\"System\"><TreeNode id=\"users\" label=\"Users\"/></Tree></Trees></xml>") > 0);
    }

    /** a Date field whose readonly expression gives null stays editable, as with "false" */
    public void testDateWithNullReadonly() throws Exception {
        MockPageContext pc = TldTags.pageContext();
        Tag date = TldTags.create("input", TldTags.attrs(new String[] {"tcname", "Date", "name", "d"}), pc, null);
        ((TcTagSupport) date).setReadonly(null);
        date.doStartTag();
        date.doEndTag();
        String out = TldTags.output(pc);
        assertTrue(out, out.indexOf(" name=\"d\" ") > 0 && out.indexOf("readonly") < 0);
    }

    /** a released input tag used again writes only the attributes of its new use */
    public void testReleasedInputKeepsNoEarlierAttributes() throws Exception {
        Tag input = TldTags.create("input", TldTags.attrs(new String[] {"tcname", "Text", "name", "a", "onclick", "go()"}),
                TldTags.pageContext(), null);
        input.doStartTag();
        input.doEndTag();
        input.release();
        MockPageContext pc = TldTags.pageContext();
        input.setPageContext(pc);
        ((InputTag) input).setTcname("Text");
        ((TcTagSupport) input).setName("b");
        input.doStartTag();
        input.doEndTag();
        String out = TldTags.output(pc);
        assertTrue(out, out.indexOf(" name=\"b\" ") > 0 && out.indexOf("onclick") < 0);
    }

    /** the skin's policy decides; modes 0 and 3 hide the submit button */
    public void testPolicyHidesSubmit() throws Exception {
        MockPageContext pc = TldTags.pageContext();
        LayoutUtils.setSkin(pc.getSession(), "deny");
        assertEquals("", TldTags.run("policySubmit", TldTags.attrs(new String[] {"property", "ok"}), pc));
    }

    public static class DenyPolicy extends AbstractPolicy {
        public short getAuthorizedDisplayMode(String policyName, String parameters, String componentName,
                PageContext pageContext) {
            return "ok".equals(componentName) ? (short) 3 : (short) 1;
        }
    }
}
