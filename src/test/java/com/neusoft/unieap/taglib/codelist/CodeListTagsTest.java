package com.neusoft.unieap.taglib.codelist;

import com.neusoft.unieap.taglib.TldTags;
import com.neusoft.unieap.taglib.combobox.ComboBoxUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import junit.framework.TestCase;

import org.apache.struts.action.ActionServlet;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

/**
 * The code-list tags by their names in WEB-INF/unieap.tld, on the codes that the web app's start
 * (the "codelist" component) caches from UP_CODELIST: kind AAC004 holds 1 and 2.
 */
public class CodeListTagsTest extends TestCase {

    private static ActionServlet servlet;

    /** The start, once: the code cache outlives the servlet and would take the codes again. */
    protected void setUp() throws Exception {
        if (servlet != null)
            return;
        MockServletContext context = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
        MockServletConfig config = new MockServletConfig(context, "action");
        config.addInitParameter("config", "/WEB-INF/struts-config.xml");
        servlet = new ActionServlet();
        servlet.init(config);
    }

    private static MockPageContext pageContext() {
        MockPageContext pc = TldTags.pageContext();
        ((MockHttpServletResponse) pc.getResponse()).setCharacterEncoding("UTF-8");
        return pc;
    }

    public void testCodeListSelectsTheGivenCode() throws Exception {
        String out = TldTags.run("codeList", TldTags.attrs(new String[] {"catalog", "AAC004", "name", "sex",
                "selectedvalue", "2", "isShowPleaseSelect", "true", "pleaseSelectValue", "",
                "pleaseSelectDisplayValue", "--"}), pageContext());
        assertTrue(out, out.trim().startsWith("<select "));
        assertTrue(out, out.indexOf("name=\"sex\"") > 0);
        assertTrue(out, out.indexOf("<option prompt=\"test\" value=\"\">--</option><option prompt=\"test\" value=\"1\" >\u7537</option>") > 0);
        assertTrue(out, out.indexOf("value=\"2\" selected=true  >\u5973</option></select>") > 0);
    }

    public void testDefaultShowKeepsOnlyTheListedCodes() throws Exception {
        String out = TldTags.run("codeList", TldTags.attrs(new String[] {"catalog", "AAC004", "name", "sex",
                "defaultshow", "2"}), pageContext());
        assertTrue(out, out.indexOf("value=\"1\"") < 0);
        assertTrue(out, out.indexOf("value=\"2\"") > 0);
    }

    public void testHtcCodeListReadsTheNamedList() throws Exception {
        String out = TldTags.run("htcCodeList", TldTags.attrs(new String[] {"codelistname", "DEFAULT_CODELIST_NAME",
                "catalog", "AAC004", "name", "sex", "selectedvalue", "1"}), pageContext());
        assertTrue(out, out.indexOf("<option value=\"1\" selected=true >\u7537</option><option value=\"2\">\u5973</option></select>") > 0);
    }

    public void testComboBoxListsTheCodes() throws Exception {
        String out = TldTags.run("combobox", TldTags.attrs(new String[] {"id", "sexBox", "catalog", "AAC004"}),
                pageContext());
        assertTrue(out, out.indexOf("<table id=sexBox ") > 0);
        // the script's lists, sorted by the shown names
        assertTrue(out, out.indexOf("var data=['\u5973','\u7537']; var value=['2','1'];") > 0);
        assertTrue(out, out.indexOf("new ComboBox('sexBox',data,value,options,optionMatch);") > 0);
    }

    /** two entries shown alike keep their own values when sorted */
    public void testComboBoxKeepsTheValuesOfLikeNames() throws Exception {
        MockPageContext pc = pageContext();
        Map cities = new HashMap();
        cities.put(ComboBoxUtil.COMBOBOX_SHOWDATA, new ArrayList(Arrays.asList(new String[] {"Springfield", "Springfield"})));
        cities.put(ComboBoxUtil.COMBOBOX_VALUE, new ArrayList(Arrays.asList(new String[] {"IL", "MO"})));
        pc.setAttribute("cities", cities);
        String out = TldTags.run("combobox", TldTags.attrs(new String[] {"id", "cityBox", "name", "cities"}), pc);
        assertTrue(out, out.indexOf("var value=['IL','MO'];") > 0);
    }
}
