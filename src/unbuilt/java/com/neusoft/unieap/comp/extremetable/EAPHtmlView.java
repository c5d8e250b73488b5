/*
 * Extends the extremecomponents HTML view so each table row can carry an ondblclick handler. body
 * is called for each cell. The first column opens the row through rowStart, which writes the row's
 * tr with its usual attributes plus the Row's ondblclick value. The last column closes the row.
 * All output goes to the view's shared HtmlBuilder.
 */
package com.neusoft.unieap.comp.extremetable;

import org.apache.commons.lang.StringUtils;
import org.extremecomponents.table.bean.Column;
import org.extremecomponents.table.bean.Row;
import org.extremecomponents.table.core.TableModel;
import org.extremecomponents.table.view.HtmlView;
import org.extremecomponents.table.view.html.RowBuilder;
import org.extremecomponents.util.HtmlBuilder;

public class EAPHtmlView extends HtmlView {

    
    public void body(TableModel model, Column column)
    {
        // A single-column table opens and closes the row in the same call.
        if(column.isFirstColumn())
            rowStart(getHtmlBuilder(), model);
        getHtmlBuilder().append(column.getCellDisplay());
        if(column.isLastColumn())
            RowBuilder.rowEnd(getHtmlBuilder());
    }

    
    public void rowStart(HtmlBuilder html, TableModel model) 
    {
        Row row = model.getRowHandler().getRow();
        html.tr(1);
        RowBuilder.styleClass(html, model, row);
        RowBuilder.style(html, row);
        RowBuilder.onclick(html, row);
        ondblclick(html, row);
        RowBuilder.onmouseover(html, row);
        RowBuilder.onmouseout(html, model, row);
        html.close();
    }

    
    /**
     * Writes to getHtmlBuilder() rather than html; rowStart passes that same builder, so the two
     * agree.
     */
    public void ondblclick(HtmlBuilder html, Row row) 
    {
        String ondblclick = row.getAttributeAsString("ondblclick");
        ondblclick(ondblclick);
    }

    
    public void ondblclick(String ondblclick)
    {
        // A null, empty or whitespace-only handler writes nothing, so rows without the attribute
        // render a plain tr.
        if(StringUtils.isNotBlank(ondblclick))
            getHtmlBuilder().append(" ondblclick=\"").append(ondblclick).append("\" ");
    }

}
