/*
 * Keeps four parallel row-by-column grids: one span pair per cell, plus foreground, background and
 * font. setSize reallocates all four together. combine turns a block into one anchor that holds
 * the block's size, with covered cells holding zero or negative offsets back to it, and split
 * undoes this. Getters answer null, or a 1x1 span, for positions outside the grid, and setters
 * ignore such positions.
 */
package com.neusoft.unieap.comp.report.table;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;

/**
 * 表格各单元格的前景色, 背景色, 字体和合并(span). span为{行数,列数}; 被合并的单元格span为负, 不可见.
 */
public class DefaultCellAttribute implements CellAttribute, ColoredCell, CellFont, CellSpan {
	private int rowSize;

	private int columnSize;

	private int[][][] span;

	private Color[][] foreground;

	private Color[][] background;

	private Font[][] font;

	public DefaultCellAttribute(int numRows, int numColumns) {
		setSize(new Dimension(numColumns, numRows));
	}

	/**
	 * Every cell starts as a plain 1x1 cell, and its colors and font start null.
	 */
	private void initValue() {
		for (int i = 0; i < span.length; i++)
			for (int j = 0; j < span[i].length; j++) {
				span[i][j][CellSpan.COLUMN] = 1;
				span[i][j][CellSpan.ROW] = 1;
			}
	}

	public void addColumn() {
		setSize(new Dimension(columnSize + 1, rowSize));
	}

	public void addRow() {
		setSize(new Dimension(columnSize, rowSize + 1));
	}

	/**
	 * Example: with 3 rows, insertRow(1) moves old rows 0, 1, 2 to 0, 2, 3 and gives row 1 fresh
	 * 1x1 spans and null attributes. The old arrays are saved first because setSize replaces the
	 * fields, and whole row arrays can be moved because the column count is unchanged.
	 */
	public void insertRow(int row) {
		int[][][] oldSpan = span;
		Color[][] oldFg = foreground, oldBg = background;
		Font[][] oldFont = font;
		int oldRows = rowSize;
		setSize(new Dimension(columnSize, rowSize + 1));
		for (int i = 0; i < oldRows; i++) {
			int to = i < row ? i : i + 1;
			span[to] = oldSpan[i];
			foreground[to] = oldFg[i];
			background[to] = oldBg[i];
			font[to] = oldFont[i];
		}
		span[row] = new int[columnSize][2];
		for (int j = 0; j < columnSize; j++)
			span[row][j][CellSpan.ROW] = span[row][j][CellSpan.COLUMN] = 1;
		foreground[row] = new Color[columnSize];
		background[row] = new Color[columnSize];
		font[row] = new Font[columnSize];
	}

	public Dimension getSize() {
		return new Dimension(columnSize, rowSize);
	}

	/** size.width列, size.height行; 原有的属性保留. */
	public void setSize(Dimension size) {
		// The new grids get defaults, then the overlapping top-left block is copied, so growing
		// keeps every attribute and shrinking drops the cut rows and columns. On the constructor's
		// call, oldSpan is null and nothing is copied.
		int[][][] oldSpan = span;
		Color[][] oldFg = foreground, oldBg = background;
		Font[][] oldFont = font;
		int oldRows = rowSize, oldCols = columnSize;
		columnSize = size.width;
		rowSize = size.height;
		span = new int[rowSize][columnSize][2];
		foreground = new Color[rowSize][columnSize];
		background = new Color[rowSize][columnSize];
		font = new Font[rowSize][columnSize];
		initValue();
		for (int i = 0; oldSpan != null && i < Math.min(oldRows, rowSize); i++)
			for (int j = 0; j < Math.min(oldCols, columnSize); j++) {
				span[i][j] = oldSpan[i][j];
				foreground[i][j] = oldFg[i][j];
				background[i][j] = oldBg[i][j];
				font[i][j] = oldFont[i][j];
			}
	}

	private boolean isOutOfBounds(int row, int col) {
		return row < 0 || row >= rowSize || col < 0 || col >= columnSize;
	}

	/**
	 * Inside the grid the stored array itself is returned, so changing it changes the cell.
	 */
	public int[] getSpan(int row, int col) {
		if (isOutOfBounds(row, col))
			return new int[] { 1, 1 };
		return span[row][col];
	}

	public void setSpan(int[] nspan, int row, int col) {
		if (!isOutOfBounds(row, col))
			span[row][col] = nspan;
	}

	public boolean isVisible(int row, int col) {
		if (isOutOfBounds(row, col))
			return false;
		// Only 1x1 cells and merge anchors pass, because covered cells hold 0 or negative entries.
		return span[row][col][CellSpan.COLUMN] >= 1 && span[row][col][CellSpan.ROW] >= 1;
	}

	/** 合并rows x columns, 左上角的单元格可见. */
	public void combine(int[] rows, int[] columns) {
		// Only the first entries and the lengths are used, so rows and columns must be ascending
		// runs of consecutive indices inside the grid. If any cell in the block is already merged,
		// nothing changes.
		int rowSpan = rows.length;
		int columnSpan = columns.length;
		int startRow = rows[0];
		int startColumn = columns[0];
		for (int i = 0; i < rowSpan; i++)
			for (int j = 0; j < columnSpan; j++)
				if (span[startRow + i][startColumn + j][CellSpan.COLUMN] != 1
						|| span[startRow + i][startColumn + j][CellSpan.ROW] != 1)
					return;
		// Example: rows {2, 3} and columns {1, 2, 3} leave (2, 2) with ROW 0 and COLUMN -1, and
		// (3, 3) with ROW -1 and COLUMN -2. The anchor (2, 1) then gets ROW 2 and COLUMN 3.
		for (int i = 0, ii = 0; i < rowSpan; i++, ii--)
			for (int j = 0, jj = 0; j < columnSpan; j++, jj--) {
				span[startRow + i][startColumn + j][CellSpan.COLUMN] = jj;
				span[startRow + i][startColumn + j][CellSpan.ROW] = ii;
			}
		span[startRow][startColumn][CellSpan.COLUMN] = columnSpan;
		span[startRow][startColumn][CellSpan.ROW] = rowSpan;
	}

	public void split(int row, int col) {
		if (isOutOfBounds(row, col))
			return;
		// Only an anchor's positive span drives the loops, so on a covered cell nothing changes.
		int columnSpan = span[row][col][CellSpan.COLUMN];
		int rowSpan = span[row][col][CellSpan.ROW];
		for (int i = 0; i < rowSpan; i++)
			for (int j = 0; j < columnSpan; j++) {
				span[row + i][col + j][CellSpan.COLUMN] = 1;
				span[row + i][col + j][CellSpan.ROW] = 1;
			}
	}

	public Color getForeground(int row, int col) {
		return isOutOfBounds(row, col) ? null : foreground[row][col];
	}

	public void setForeground(Color color, int row, int col) {
		if (!isOutOfBounds(row, col))
			foreground[row][col] = color;
	}

	public void setForeground(Color color, int[] rows, int[] cols) {
		for (int i = 0; i < rows.length; i++)
			for (int j = 0; j < cols.length; j++)
				setForeground(color, rows[i], cols[j]);
	}

	/**
	 * Covers the rectangle's cells as the background variant does; positions outside the grid are
	 * skipped by the single-cell setter.
	 */
	public void setForeground(Color color, Rectangle r) {
		for (int i = r.y; i < r.y + r.height; i++)
			for (int j = r.x; j < r.x + r.width; j++)
				setForeground(color, i, j);
	}

	public Color getBackground(int row, int col) {
		return isOutOfBounds(row, col) ? null : background[row][col];
	}

	public void setBackground(Color color, int row, int col) {
		if (!isOutOfBounds(row, col))
			background[row][col] = color;
	}

	public void setBackground(Color color, int[] rows, int[] cols) {
		for (int i = 0; i < rows.length; i++)
			for (int j = 0; j < cols.length; j++)
				setBackground(color, rows[i], cols[j]);
	}

	/** r.x/r.width为列, r.y/r.height为行. */
	public void setBackground(Color color, Rectangle r) {
		for (int i = r.y; i < r.y + r.height; i++)
			for (int j = r.x; j < r.x + r.width; j++)
				setBackground(color, i, j);
	}

	public Font getFont(int row, int col) {
		return isOutOfBounds(row, col) ? null : font[row][col];
	}

	public void setFont(Font f, int row, int col) {
		if (!isOutOfBounds(row, col))
			font[row][col] = f;
	}

	public void setFont(Font f, int[] rows, int[] cols) {
		for (int i = 0; i < rows.length; i++)
			for (int j = 0; j < cols.length; j++)
				setFont(f, rows[i], cols[j]);
	}
}
