package com.neusoft.unieap.ria.print.impl;

import com.neusoft.unieap.ria.impl.Column;

/**
 * A header cell of the printed grid: its row (x), its column (y) and the column it shows.
 */
class Point {
	private int x;
	private int y;
	private Column columnPrintInfo;

	Point(int x, int y, Column columnPrintInfo) {
		this.x = x;
		this.y = y;
		this.columnPrintInfo = columnPrintInfo;
	}

	int getX() {
		return x;
	}

	int getY() {
		return y;
	}

	Column getColumnPrintInfo() {
		return columnPrintInfo;
	}
}
