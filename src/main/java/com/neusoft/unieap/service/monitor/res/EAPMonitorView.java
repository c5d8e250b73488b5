/*
 * Renders one monitor table cell at a time and opens or closes the row at the first and last
 * column. For cells that are not being exported, it shows the row bean's property value. A
 * ComparableValue that fails its check is shown in red. When the registry holds a parameter for
 * the value's property id, the cell becomes a javascript link.
 */
package com.neusoft.unieap.service.monitor.res;

import com.neusoft.unieap.comp.extremetable.EAPHtmlView;
import com.neusoft.unieap.service.monitor.util.ComparableValue;
import com.neusoft.unieap.service.monitor.util.PropertyValue;

import org.extremecomponents.table.bean.Column;
import org.extremecomponents.table.cell.Cell;
import org.extremecomponents.table.core.TableModel;
import org.extremecomponents.table.core.TableModelUtils;
import org.extremecomponents.table.view.html.RowBuilder;

/**
 * 监控界面渲染基类
 */
public class EAPMonitorView extends EAPHtmlView {
  public void body(TableModel model, Column column) {
    if (column.isFirstColumn()) {
      rowStart(getHtmlBuilder(), model);
    }

    // When exporting, the cell display is not rebuilt; whatever display the column already holds
    // is appended.
    boolean isExported = model.getExportHandler().isExported();

    if (!isExported) {
      Object bean = model.getCurrentRowBean();
      Object propertyValue = TableModelUtils.getColumnPropertyValue(bean,
          column.getProperty());
      if (propertyValue != null) {
        column.setValue(propertyValue);
      }

      // The style is saved here and restored after rendering, so the red colour set below affects
      // only this cell.
      String style = column.getStyle();

      if (propertyValue instanceof ComparableValue) {
        ComparableValue pv = (ComparableValue) propertyValue;
        if (!pv.isValid()) {
          column.setStyle("color:red");
        }

        String param = model.getRegistry().getParameter(pv.getPropId());
        if (param != null) {
          // With param "show", resId "r1" and propId "p1" the link is <a
          // href="javascript:show('r1','p1')">详细</a>; a PropertyValue adds its key and uid as two
          // more quoted arguments.
          String link = new String("<a href=\"javascript:").concat(param);

          link = link.concat("('").concat(pv.getResId()).concat("','");
          link = link.concat(pv.getPropId());

          if (propertyValue instanceof PropertyValue) {
            link = link.concat("','");
            link = link.concat(((PropertyValue) pv).getKey()).concat("','");
            link = link.concat(((PropertyValue) pv).getUid()).concat("'");
          }

          link = link.concat(")\">");
          link = link.concat("详细").concat("</a>");

          column.setValue(link);
        }
      }

      Cell cell = TableModelUtils.getCell(column);
      column.setCellDisplay(cell.getHtmlDisplay(model, column));
      column.setStyle(style);
    }

    getHtmlBuilder().append(column.getCellDisplay());

    if (column.isLastColumn()) {
      RowBuilder.rowEnd(getHtmlBuilder());
    }
  }

}
