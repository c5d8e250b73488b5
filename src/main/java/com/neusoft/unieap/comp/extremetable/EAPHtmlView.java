/*
 * Renders the body rows of an extremecomponents HTML table view by appending each column's cell in
 * turn, opening the row element before the first column and closing it after the last. When the
 * current row bean is a Map holding a VisualRow under the visual-row attribute name, and that
 * VisualRow has a non-empty style class, that class replaces the default row class.
 */
package com.neusoft.unieap.comp.extremetable;

import com.neusoft.unieap.taglib.extremetable.EAPVisualRowTag;

import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.extremecomponents.table.bean.Column;
import org.extremecomponents.table.bean.Row;
import org.extremecomponents.table.core.TableModel;
import org.extremecomponents.table.view.HtmlView;
import org.extremecomponents.table.view.html.RowBuilder;
import org.extremecomponents.util.HtmlBuilder;

public class EAPHtmlView extends HtmlView {

	public void body(TableModel model, Column column) {
		// build row in first column
		if (column.isFirstColumn()) {
			// Writing the row start only for the first column, and the row end only for the last,
			// gives a single row element around all of a bean's cells.
			rowStart(getHtmlBuilder(), model);
		}
		getHtmlBuilder().append(column.getCellDisplay());
		// end row in last column
		if (column.isLastColumn()) {
			RowBuilder.rowEnd(getHtmlBuilder());
		}
	}

	public void rowStart(HtmlBuilder html, TableModel model) {

		Row row = model.getRowHandler().getRow();
		html.tr(1);
		Object obj = model.getCurrentRowBean();
		if(obj instanceof Map && ((Map)obj).get(EAPVisualRowTag.COLUMN_ATTR_NAME)!=null){
			VisualRow vr= (VisualRow)((Map)obj).get(EAPVisualRowTag.COLUMN_ATTR_NAME);
			// A null or empty style class on the VisualRow falls back to the table's default row
			// class.
			if(vr.getStyleClass()!=null && !vr.getStyleClass().equals("")){
				html.styleClass(vr.getStyleClass());
			}else{
				RowBuilder.styleClass(html, model, row);		
			}
		}else{
			RowBuilder.styleClass(html, model, row);		
		}
		RowBuilder.style(html, row);
		RowBuilder.onclick(html, row);
		// This local ondblclick appends through the view's own builder rather than the html
		// argument.
		ondblclick(html, row);
		RowBuilder.onmouseover(html, row);
		RowBuilder.onmouseout(html, model, row);

		// close ends the opening tr tag once all row attributes have been appended.
		html.close();
	}
	public void ondblclick(HtmlBuilder html, Row row) {
		String ondblclick = row.getAttributeAsString("ondblclick");
		ondblclick(ondblclick);
		
	}
	public void ondblclick(String ondblclick) {
		// A null, empty or whitespace-only value adds no attribute.
		if (StringUtils.isNotBlank(ondblclick))
			getHtmlBuilder().append(" ondblclick=\"").append(ondblclick).append("\" ");
	}

}
