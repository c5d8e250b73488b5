/*
 * Paints each cell with the foreground, background and font stored for it in an
 * AttributiveCellTableModel's attributes, and uses the table's own values where none is stored.
 */
package com.neusoft.unieap.comp.report.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

/**
 * 按AttributiveCellTableModel中的单元格颜色和字体显示单元格.
 */
public class AttributiveCellRenderer extends DefaultTableCellRenderer {

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		TableModel model = table.getModel();
		if (!(model instanceof AttributiveCellTableModel))
			return c;
		CellAttribute att = ((AttributiveCellTableModel) model).getCellAttribute();
		// Selected cells keep the highlight colors from the super call. A null entry falls back to
		// the table's color because the same component paints every cell and would otherwise keep
		// the previous cell's color.
		if (!isSelected && att instanceof ColoredCell) {
			Color fg = ((ColoredCell) att).getForeground(row, column);
			Color bg = ((ColoredCell) att).getBackground(row, column);
			c.setForeground(fg != null ? fg : table.getForeground());
			c.setBackground(bg != null ? bg : table.getBackground());
		}
		if (att instanceof CellFont) {
			Font font = ((CellFont) att).getFont(row, column);
			c.setFont(font != null ? font : table.getFont());
		}
		return c;
	}
}
