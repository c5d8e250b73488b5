/*
 * Table data whose attribute grid starts at the same size as the table and grows or resizes with
 * it, so a renderer can read attributes by row and column.
 */
package com.neusoft.unieap.comp.report.table;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * 带单元格属性(颜色, 字体, 合并)的表格数据; 增加行列时属性随之增加.
 */
public class AttributiveCellTableModel extends DefaultTableModel {
	protected CellAttribute cellAtt;

	public AttributiveCellTableModel(int numRows, int numColumns) {
		super(numRows, numColumns);
		cellAtt = new DefaultCellAttribute(numRows, numColumns);
	}

	public AttributiveCellTableModel(Object[] columnNames, int numRows) {
		super(columnNames, numRows);
		cellAtt = new DefaultCellAttribute(numRows, columnNames.length);
	}

	public CellAttribute getCellAttribute() {
		return cellAtt;
	}

	public void addColumn(Object columnName) {
		super.addColumn(columnName);
		// cellAtt is still null while the superclass constructor runs, so the overrides check it
		// before use.
		if (cellAtt != null)
			cellAtt.addColumn();
	}

	public void addRow(Vector rowData) {
		super.addRow(rowData);
	}

	public void insertRow(int row, Vector rowData) {
		super.insertRow(row, rowData);
		if (cellAtt != null)
			cellAtt.insertRow(row);
	}

	public void setNumRows(int rowCount) {
		super.setNumRows(rowCount);
		if (cellAtt != null)
			cellAtt.setSize(new Dimension(getColumnCount(), rowCount));
	}
}
