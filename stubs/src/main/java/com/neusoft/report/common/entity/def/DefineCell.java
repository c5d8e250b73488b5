/* Stand-in for the maker's report engine (com.neusoft.report, not served by Maven Central): only the members the grid print calls. */
package com.neusoft.report.common.entity.def;

/** A cell of a layout at its row and column. */
public class DefineCell extends DefineEntity {
	public static final DefineCell EMPTY_DEFINE_CELL = new DefineCell(0, 0);

	private int row;
	private int col;
	private String layoutName;

	DefineCell(int row, int col) {
		this.row = row;
		this.col = col;
	}

	public int getRow() {
		return row;
	}

	public int getCol() {
		return col;
	}

	public String getLayoutName() {
		return layoutName;
	}

	public void setLayoutName(String layoutName) {
		this.layoutName = layoutName;
	}
}
