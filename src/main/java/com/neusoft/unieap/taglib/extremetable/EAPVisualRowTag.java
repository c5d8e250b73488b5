/*
 * Collects visual-row definitions for an enclosing table tag. When each tag closes, it finds or
 * creates the row for its id in a map kept as a page attribute of the table model's context. It
 * merges its title, title column, style and one column/value pair into that row, then writes the
 * map back. A second page-attribute list records ids in the order they are first seen, so readers
 * can walk rows in declaration order and look each one up in the map.
 */
package com.neusoft.unieap.taglib.extremetable;

import com.neusoft.unieap.comp.extremetable.VisualRow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.extremecomponents.util.ExceptionUtils;

/**
 * Registers a visual row on the enclosing table: stores it in a page attribute
 * map keyed by id and records the id order.
 */
public class EAPVisualRowTag extends TagSupport {

    /**
     * Page-attribute key for the id-to-VisualRow map shared by every visual-row tag of the table.
     */
    public static final String PAGE_ATTR_NAME = new String("VISUAL_ROW_LIST");
    
    /**
     * Key for the list of row ids in first-seen order; an id is appended only when its row is
     * created.
     */
    public static final String PAGE_ATTR_ORDER_NAME = new String("VISUAL_ROW_ORDER");

    public static final String COLUMN_ATTR_NAME = new String("VISUAL_ROW");

    /**
     * Style given to the row when styleClass is null or empty.
     */
    protected static final String STYLE_VISUAL = new String("visual");

    protected String id = null;// 唯一标示ID

    protected String column = null; // 列名

    protected String value = null; // 列值

    protected String title = null; // 显示列掉面板显示

    protected String titlecolumn = null; // title的内容

    protected String styleClass = null; // 样式

    /**
     * @param id
     *            The id to set.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @param styleClass
     *            The styleClass to set.
     */
    public void setStyleClass(String styleClass) {
        this.styleClass = styleClass;
    }

    /**
     * @param column
     *            The column to set.
     */
    public void setColumn(String column) {
        this.column = column;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @param titlecolumn
     *            The titlecolumn to set.
     */
    public void setTitlecolumn(String titlecolumn) {
        this.titlecolumn = titlecolumn;
    }

    /**
     * @param value
     *            The value to set.
     */
    public void setValue(String value) {
        this.value = value;
    }

    public int doEndTag() throws JspException {
        try {
            // The immediately enclosing tag must be an EAPTableTag; any other parent fails this
            // cast and surfaces as a JspException.
            EAPTableTag tt = (EAPTableTag) getParent();

            Object obj = tt.getModel().getContext().getPageAttribute(
                    PAGE_ATTR_NAME);
            Map data = null;
            if ( obj == null) {
                data = new HashMap();
            } else {
                data = (Map) obj;
            }
            // A repeated id reuses the existing row, so several tags sharing one id each add their
            // column/value pair to the same row.
            VisualRow vr = (VisualRow) data.get(id);
            if ( vr == null) {
                vr = new VisualRow(id);
                
                Object o = tt.getModel().getContext().getPageAttribute(PAGE_ATTR_ORDER_NAME);
                List order = null;
                if(o == null) {
                    order = new ArrayList();
                    // The new list is stored at once and then changed in place, so it never has to
                    // be written back.
                    tt.getModel().getContext().setPageAttribute(PAGE_ATTR_ORDER_NAME, order);
                } else {
                    order = (List)o;
                }
                order.add(id);
            }
            // Title and title column overwrite earlier values only when non-empty.
            if (title != null && !title.equals("")) {
                vr.setTitle(title);
            }
            if (titlecolumn != null && !titlecolumn.equals("")) {
                vr.setTitleColumn(titlecolumn);
            }
            // The style is set on every pass, so a later tag with the same id and no styleClass
            // resets it to visual.
            if (styleClass != null && !styleClass.equals("")) {
                vr.setStyleClass(styleClass);
            } else {
                vr.setStyleClass(STYLE_VISUAL);
            }
            // Only null skips the pair; empty strings are still stored.
            if (column != null && value != null) {
                vr.put(column, value);
            }
            // Writing the map back matters when it was created above; for an existing map it is
            // the same object.
            data.put(id, vr);
            tt.getModel().getContext()
                    .setPageAttribute(PAGE_ATTR_NAME, data);
        } catch (Exception e) {
            throw new JspException("TableTag.doEndTag() Problem: "
                    + ExceptionUtils.formatStackTrace(e));
        }
        return super.EVAL_PAGE;
    }
}
