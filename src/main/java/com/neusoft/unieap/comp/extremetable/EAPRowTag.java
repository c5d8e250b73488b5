/*
 * JSP row tag that stores an ondblclick handler on each extremecomponents Row, where EAPHtmlView
 * writes it into the row's tr element.
 */
package com.neusoft.unieap.comp.extremetable;

import org.extremecomponents.table.bean.Row;
import org.extremecomponents.table.core.TableModel;
import org.extremecomponents.table.tag.RowTag;
import org.extremecomponents.table.tag.TagUtils;

public class EAPRowTag extends RowTag {

    public void setOndblclick(String ondblclick)
    {
        this.ondblclick = ondblclick;
    }

    public void addRowAttributes(TableModel model, Row row)
    {
        // The attribute is evaluated as a tag expression before it is stored on the Row.
        row.addAttribute("ondblclick", TagUtils.evaluateExpressionAsString("ondblclick", ondblclick, this, pageContext));
    }

    public void modifyRowAttributes(TableModel model, Row row)
    {
        row.addAttribute("ondblclick", TagUtils.evaluateExpressionAsString("ondblclick", ondblclick, this, pageContext));
    }

    public void release()
    {
        // Cleared before super.release so a reused tag instance does not carry an old handler.
        ondblclick = null;
        super.release();
    }

    private String ondblclick;
}
