package com.neusoft.unieap.taglib.extremetable;

import com.neusoft.unieap.comp.extremetable.VisualRow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspException;

import org.extremecomponents.table.tag.TableTag;

/**
 * The eXtremeTable table tag that the toolbar and visual-row tags nest in. It keeps its own copy of
 * the table id, width and page size, which ToolBarTag reads from this class's declared fields.
 * After the page's rows it draws the visual rows its eapVisualRow tags registered, in their
 * order, each as a row bean that EAPHtmlView styles.
 */
public class EAPTableTag extends TableTag {

	private String tableId;

	private String width;

	private String rowsDisplayed;

	private Iterator visualRows;

	public void setTableId(String tableId) {
		this.tableId = tableId;
		super.setTableId(tableId);
	}

	public void setWidth(String width) {
		this.width = width;
		super.setWidth(width);
	}

	public void setRowsDisplayed(String rowsDisplayed) {
		this.rowsDisplayed = rowsDisplayed;
		super.setRowsDisplayed(rowsDisplayed);
	}

	public int doStartTag() throws JspException {
		visualRows = null;
		return super.doStartTag();
	}

	public int doAfterBody() throws JspException {
		int result = super.doAfterBody();
		if (result == EVAL_BODY_AGAIN)
			return result;
		if (visualRows == null)
			visualRows = getVisualRowBeans().iterator();
		if (!visualRows.hasNext())
			return result;
		getModel().setCurrentRowBean(visualRows.next());
		return EVAL_BODY_AGAIN;
	}

	/**
	 * A visual row's bean holds its column values, its title under its title column and the row
	 * itself under EAPVisualRowTag.COLUMN_ATTR_NAME.
	 */
	private List getVisualRowBeans() {
		List beans = new ArrayList();
		Map rows = (Map) getModel().getContext().getPageAttribute(EAPVisualRowTag.PAGE_ATTR_NAME);
		List order = (List) getModel().getContext().getPageAttribute(EAPVisualRowTag.PAGE_ATTR_ORDER_NAME);
		if (rows == null || order == null)
			return beans;
		for (Iterator it = order.iterator(); it.hasNext();) {
			VisualRow vr = (VisualRow) rows.get(it.next());
			Map bean = new HashMap(vr.get());
			if (!"".equals(vr.getTitleColumn()))
				bean.put(vr.getTitleColumn(), vr.getTitle());
			bean.put(EAPVisualRowTag.COLUMN_ATTR_NAME, vr);
			beans.add(bean);
		}
		return beans;
	}
}
