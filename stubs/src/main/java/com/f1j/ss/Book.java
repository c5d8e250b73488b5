package com.f1j.ss;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Formula One spreadsheet engine (com.f1j, not on Maven Central): the sheets of
 * a workbook, with the lock that BookModelImpl.releaseLock() releases.
 */
public class Book {
	List sheets = new ArrayList();

	private int locks;

	Book() {
		sheets.add(new Sheet("Sheet1"));
	}

	public void getLock() {
		locks++;
	}

	void releaseLock() {
		if (locks > 0)
			locks--;
	}

	public Sheet getSheet(int index) {
		if (index < 0 || index >= sheets.size())
			throw new com.f1j.util.F1Exception("no sheet " + index);
		return (Sheet) sheets.get(index);
	}

	public int getSheetCount() {
		return sheets.size();
	}
}
