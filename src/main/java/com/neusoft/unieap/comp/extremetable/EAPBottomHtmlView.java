/*
 * Renders an extremecomponents HTML table with the status bar as the first row of the table head
 * and the toolbar after the closed table. beforeBody opens the form, theme, table, head and body
 * before any rows are written, and afterBody closes them in reverse order around the toolbar.
 */
package com.neusoft.unieap.comp.extremetable;

import org.extremecomponents.table.core.TableModel;
import org.extremecomponents.table.view.html.CalcBuilder;
import org.extremecomponents.table.view.html.FormBuilder;
import org.extremecomponents.table.view.html.TableBuilder;

public class EAPBottomHtmlView extends EAPHtmlView {

    public void beforeBody(TableModel model)
    {
        FormBuilder.formStart(getHtmlBuilder(), model);
        TableBuilder.themeStart(getHtmlBuilder(), model);
        TableBuilder.tableStart(getHtmlBuilder(), model);
        TableBuilder.theadStart(getHtmlBuilder());
        statusBar(model);
        TableBuilder.filterRow(getHtmlBuilder(), model);
        TableBuilder.headerRow(getHtmlBuilder(), model);
        TableBuilder.theadEnd(getHtmlBuilder());
        TableBuilder.tbodyStart(getHtmlBuilder());
    }


    public Object afterBody(TableModel model)
    {
        CalcBuilder.defaultCalcLayout(getHtmlBuilder(), model);
        TableBuilder.tbodyEnd(getHtmlBuilder());
        TableBuilder.tableEnd(getHtmlBuilder());
        toolbar(model);
        TableBuilder.themeEnd(getHtmlBuilder());
        FormBuilder.formEnd(getHtmlBuilder(), model);
        // The builder has collected everything since beforeBody, including the rows, so this
        // string is the full table markup.
        return getHtmlBuilder().toString();
    }
}
