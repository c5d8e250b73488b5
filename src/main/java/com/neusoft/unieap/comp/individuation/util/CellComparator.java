/*
 * Sorts desktop cells by column and, within a column, by row, both ascending.
 */
package com.neusoft.unieap.comp.individuation.util;

import com.neusoft.unieap.comp.individuation.impl.desktop.DeskTopCell;

import java.util.Comparator;

public class CellComparator implements Comparator {


	public CellComparator() {
		super();
	}
	
	/**
	 * The int difference gives the sign: column 2 row 5 against column 2 row 1 returns 4, so the
	 * second cell sorts first.
	 */
	public int compare(Object o1, Object o2) {
		DeskTopCell cell1 = (DeskTopCell) o1;
		DeskTopCell cell2 = (DeskTopCell) o2;
		int column1 = cell1.getColumn();
		int column2 = cell2.getColumn();
		if (column1 == column2)
			return cell1.getRow() - cell2.getRow();
		else
			return column1 - column2;
	}

}
