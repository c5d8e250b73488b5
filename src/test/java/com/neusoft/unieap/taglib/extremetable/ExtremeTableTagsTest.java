/*
 * Sets up, before each test, an eapTable with the id emps that shows 20 rows a page, and checks
 * two of its nested tags. The eapToolBar reads the requested page from the emps_p parameter and
 * writes the page counter, the row range and buttons that post the table's form. The eapVisualRow
 * tag gathers cells into one VisualRow per id, kept in page attributes.
 */
package com.neusoft.unieap.taglib.extremetable;

import com.neusoft.unieap.comp.extremetable.VisualRow;
import com.neusoft.unieap.taglib.TldTags;

import java.util.List;
import java.util.Map;

import javax.servlet.jsp.tagext.Tag;

import junit.framework.TestCase;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

/**
 * The eXtremeTable tags by their names in WEB-INF/unieap.tld: the paging toolbar and the visual
 * rows of an eapTable.
 */
public class ExtremeTableTagsTest extends TestCase {

    private MockPageContext pc;
    private Tag table;

    protected void setUp() throws Exception {
        pc = TldTags.pageContext();
        ((MockHttpServletResponse) pc.getResponse()).setCharacterEncoding("UTF-8");
        // The tableId emps names both the emps_p page parameter and the form the toolbar buttons
        // submit.
        table = TldTags.create("eapTable", TldTags.attrs(new String[] {"tableId", "emps", "width", "80%",
                "rowsDisplayed", "20", "items", "rows"}), pc, null);
    }

    public void testToolBarPagesThroughTheTable() throws Exception {
        ((MockHttpServletRequest) pc.getRequest()).addParameter("emps_p", "2");
        // The toolbar sits in a row inside the table, and the output carries the table's width of
        // 80%.
        Tag row = TldTags.create("eapRow", null, pc, table);
        Tag bar = TldTags.create("eapToolBar", TldTags.attrs(new String[] {"totalrows", "45", "action", "/emp"}),
                pc, row);
        bar.doStartTag();
        bar.doEndTag();
        String out = TldTags.output(pc);
        // 45 rows at 20 a page: page 2 of 3 shows rows 21 to 40
        assertTrue(out, out.indexOf("&nbsp;2/3&nbsp;") > 0);
        assertTrue(out, out.indexOf("\u663e\u793a \n21 \u5230 \n40") > 0);
        assertTrue(out, out.indexOf("width=\"80%\"") > 0);
        // The next and first buttons set emps_p to 3 and 1 and post to the action with .do and a
        // method parameter appended.
        assertTrue(out, out.indexOf("emps_p.value='3';document.forms.emps.action='/emp.do?method=nextPage'") > 0);
        assertTrue(out, out.indexOf("emps_p.value='1';document.forms.emps.action='/emp.do?method=firstPage'") > 0);
    }

    public void testToolBarClampsThePageAndDisablesNext() throws Exception {
        ((MockHttpServletRequest) pc.getRequest()).addParameter("emps_p", "9");
        Tag bar = TldTags.create("eapToolBar", TldTags.attrs(new String[] {"totalrows", "45"}), pc,
                TldTags.create("eapRow", null, pc, table));
        bar.doStartTag();
        bar.doEndTag();
        String out = TldTags.output(pc);
        assertTrue(out, out.indexOf("&nbsp;3/3&nbsp;") > 0);
        assertTrue(out, out.indexOf("nextPageDisabled.gif") > 0);
        // the last page shows up to the total, not to 60
        assertTrue(out, out.indexOf("41 \u5230 \n45") > 0);
        // without an action the buttons post the table's form back to the page it stands in
        assertTrue(out, out.indexOf("emps_p.value='2';document.forms.emps.action='';document.forms.emps.submit()") > 0);
    }

    public void testVisualRowsMergeById() throws Exception {
        // The items attribute names this page attribute; the list is empty, so no data rows are
        // drawn.
        pc.setAttribute("rows", new java.util.ArrayList());
        table.doStartTag();
        TldTags.create("eapVisualRow", TldTags.attrs(new String[] {"id", "sum", "column", "sal", "value", "100"}),
                pc, table).doEndTag();
        // This has the same id, sum, as the row above, so its comm cell and styleClass join that
        // row instead of starting a new one.
        TldTags.create("eapVisualRow", TldTags.attrs(new String[] {"id", "sum", "column", "comm", "value", "7",
                "styleClass", "total"}), pc, table).doEndTag();
        Map rows = (Map) pc.getAttribute(EAPVisualRowTag.PAGE_ATTR_NAME);
        VisualRow sum = (VisualRow) rows.get("sum");
        assertEquals("100", sum.get().get("sal"));
        assertEquals("7", sum.get().get("comm"));
        assertEquals("total", sum.getStyleClass());
        // The order list holds each id once, so two sum declarations leave a single entry.
        assertEquals(1, ((List) pc.getAttribute(EAPVisualRowTag.PAGE_ATTR_ORDER_NAME)).size());
    }
}
