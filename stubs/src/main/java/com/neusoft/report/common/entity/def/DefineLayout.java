/* Stand-in for the maker's report engine (com.neusoft.report, not served by Maven Central): only the members the grid print calls. */
package com.neusoft.report.common.entity.def;

/** A grid of cells. */
public class DefineLayout extends DefineEntity {
	private DefineCell[][] cells;
	private DefineLayout[] subLayouts = new DefineLayout[0];

	DefineLayout(int rows, int cols) {
		cells = new DefineCell[rows][cols];
	}

	public void setCell(int row, int col, DefineCell cell) {
		cells[row][col] = cell;
	}

	public DefineCell getCell(int row, int col) {
		return cells[row][col];
	}

	public int getRowCount() {
		return cells.length;
	}

	public int getColCount() {
		return cells.length == 0 ? 0 : cells[0].length;
	}

	public void setSubLayouts(DefineLayout[] subLayouts) {
		this.subLayouts = subLayouts;
	}
}
