/*
 * Drives eapTable, eapRow and an eXtremeTable ColumnTag through the loop a JSP container runs for
 * an iteration tag. The rows list is held as a request attribute, and the page size is two. The
 * tests check that EAPHtmlView draws only the first page of rows with the row tag's ondblclick.
 * They also check that visual rows come after the page's rows, in the order they were declared.
 */
package com.neusoft.unieap.taglib.extremetable;

import com.neusoft.unieap.taglib.TldTags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

import junit.framework.TestCase;

import org.extremecomponents.table.tag.ColumnTag;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

/**
 * A paged eapTable of rows as a view shows it: eapTable, eapRow and an eXtremeTable column,
 * drawn by EAPHtmlView.
 */
public class EAPTableViewTest extends TestCase {

    /**
     * Each row is a map with a single ename entry, which the column reads through its property
     * ename.
     */
    private static Map row(String ename) {
        Map row = new HashMap();
        row.put("ename", ename);
        return row;
    }

    /** Runs the tags as the container runs the view's body, once for each row of the page. */
    private String render(List rows, String[][] visualRows) throws Exception {
        MockPageContext pc = TldTags.pageContext();
        ((MockHttpServletResponse) pc.getResponse()).setCharacterEncoding("UTF-8");
        // The table's items attribute names this request attribute, emps.
        pc.getRequest().setAttribute("emps", rows);
        IterationTag table = (IterationTag) TldTags.create("eapTable", TldTags.attrs(new String[] {"tableId", "emps",
                "items", "emps", "rowsDisplayed", "2", "view", "com.neusoft.unieap.comp.extremetable.EAPHtmlView"}),
                pc, null);
        Tag row = TldTags.create("eapRow", TldTags.attrs(new String[] {"ondblclick", "edit(this)"}), pc, table);
        // ColumnTag is set up by hand with its page context, its parent row and its property.
        ColumnTag column = new ColumnTag();
        column.setPageContext(pc);
        column.setParent(row);
        column.setProperty("ename");
        table.doStartTag();
        // The do/while matches the container: the body runs once before doAfterBody is first
        // called, and again each time it returns EVAL_BODY_AGAIN.
        do {
            // The visual rows are declared again in every pass, as a body holding them would.
            for (int i = 0; i < visualRows.length; i++)
                TldTags.create("eapVisualRow", TldTags.attrs(visualRows[i]), pc, table).doEndTag();
            row.doStartTag();
            column.doStartTag();
            column.doEndTag();
            row.doEndTag();
        } while (table.doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
        table.doEndTag();
        return TldTags.output(pc);
    }

    public void testRendersThePageOfRows() throws Exception {
        List rows = new ArrayList();
        rows.add(row("ALLEN"));
        rows.add(row("BLAKE"));
        rows.add(row("CLARK"));
        String out = render(rows, new String[0][]);
        // Three rows at two a page give a first page of rows 1 to 2, so CLARK, the third row, is
        // not drawn.
        assertTrue(out, out.indexOf("3 results found, displaying 1 to 2") > 0);
        assertTrue(out, out.indexOf("<tr class=\"odd\"  ondblclick=\"edit(this)\" >\n\t\t<td>ALLEN</td>") > 0);
        assertTrue(out, out.indexOf("<td>BLAKE</td>") > 0);
        assertTrue(out, out.indexOf("CLARK") < 0);
    }

    public void testVisualRowsFollowThePageRows() throws Exception {
        List rows = new ArrayList();
        rows.add(row("ALLEN"));
        rows.add(row("BLAKE"));
        String out = render(rows, new String[][] {
                {"id", "sum", "title", "Total", "titlecolumn", "ename", "styleClass", "total"},
                {"id", "avg", "column", "ename", "value", "-"}});
        // styleClass total becomes the row's class, and the title Total fills the cell of the
        // titlecolumn ename.
        assertTrue(out, out.indexOf("<td>BLAKE</td>") < out.indexOf("<tr class=\"total\"  ondblclick=\"edit(this)\" >\n\t\t<td>Total</td>"));
        // A visual row without a styleClass gets the class visual, and its value - fills the ename
        // column.
        assertTrue(out, out.indexOf("<td>Total</td>") < out.indexOf("<tr class=\"visual\"  ondblclick=\"edit(this)\" >\n\t\t<td>-</td>"));
    }
}
