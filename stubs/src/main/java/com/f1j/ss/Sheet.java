/*
 * Stores a sheet's cells, sizes and graphic objects in maps and lists that BookModelImpl reads and
 * writes directly. copyRange and shift carry formula text unchanged, so cell references inside it
 * are never moved, unlike the Formula One engine, which adjusts references when cells are copied,
 * inserted or deleted.
 */
package com.f1j.ss;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the Formula One spreadsheet engine (com.f1j, not on Maven Central): one sheet of
 * cells. A cell holds its entry (text or number as typed), its formula (without "=") and format.
 * Formulas are kept as text and written to the file; the stand-in does not calculate them.
 */
public class Sheet {
	/** Insert/delete kinds: shift cells right/left, shift cells down/up, whole rows, whole columns. */
	public static final short eShiftHorizontal = 1, eShiftVertical = 2, eShiftRows = 3, eShiftColumns = 4;

	static class Cell implements Cloneable {
		String entry;

		String formula;

		CellFormat format;

		Cell copy() {
			Cell c = new Cell();
			c.entry = entry;
			c.formula = formula;
			c.format = format == null ? null : (CellFormat) format.clone();
			return c;
		}
	}

	private String name;

	private short hiddenState;

	TreeMap cells = new TreeMap();

	Map rowHeights = new HashMap();

	Map colWidths = new HashMap();

	Map hiddenCols = new HashMap();

	List objects = new ArrayList();

	Sheet(String name) {
		this.name = name;
	}

	private static Long key(int row, int col) {
		return new Long(((long) row << 20) | col);
	}

	static int row(Object key) {
		return (int) (((Long) key).longValue() >> 20);
	}

	static int col(Object key) {
		return (int) (((Long) key).longValue() & 0xFFFFF);
	}

	Cell cell(int row, int col, boolean create) {
		Cell c = (Cell) cells.get(key(row, col));
		if (c == null && create) {
			c = new Cell();
			cells.put(key(row, col), c);
		}
		return c;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public short getHiddenState() {
		return hiddenState;
	}

	/** 0 shown, 1 hidden. */
	public void setHiddenState(short state) {
		hiddenState = state;
	}

	public String getEntry(int row, int col) {
		Cell c = cell(row, col, false);
		if (c == null)
			return "";
		if (c.formula != null)
			return "=" + c.formula;
		return c.entry == null ? "" : c.entry;
	}

	/** An entry starting with "=" is a formula. */
	public void setEntry(int row, int col, String text) {
		Cell c = cell(row, col, true);
		if (text != null && text.startsWith("=") && text.length() > 1) {
			c.formula = text.substring(1);
			c.entry = null;
		} else {
			c.formula = null;
			c.entry = text;
		}
	}

	/** The formula, or for a constant cell its entry. */
	public String getFormula(int row, int col) {
		Cell c = cell(row, col, false);
		if (c == null)
			return "";
		if (c.formula != null)
			return c.formula;
		return c.entry == null ? "" : c.entry;
	}

	public void setFormula(int row, int col, String formula) {
		if (formula != null && formula.startsWith("="))
			formula = formula.substring(1);
		Cell c = cell(row, col, true);
		c.formula = formula;
		c.entry = null;
	}

	public int getLastRow() {
		int last = -1;
		for (Iterator it = cells.keySet().iterator(); it.hasNext();)
			last = Math.max(last, row(it.next()));
		return last;
	}

	public int getLastCol() {
		int last = -1;
		for (Iterator it = cells.keySet().iterator(); it.hasNext();)
			last = Math.max(last, col(it.next()));
		return last;
	}

	public GRObject getFirstGRObject() {
		return objects.isEmpty() ? null : (GRObject) objects.get(0);
	}

	public GRObject addGRObject(short type, double x1, double y1, double x2, double y2) {
		GRObject object = type == GRObject.eChart ? new GRChart(x1, y1, x2, y2) : new GRObject(type, x1, y1, x2, y2);
		if (!objects.isEmpty())
			((GRObject) objects.get(objects.size() - 1)).next = object;
		objects.add(object);
		return object;
	}

	/**
	 * Copies src's range onto this sheet's range, repeating the source when the target is larger.
	 * flags: 1 formulas, 2 values, 4 formats.
	 */
	public void copyRange(int r1, int c1, int r2, int c2, Sheet src, int sr1, int sc1, int sr2, int sc2, short flags) {
		int rows = sr2 - sr1 + 1;
		int cols = sc2 - sc1 + 1;
		Map copies = new HashMap();
		for (int r = r1; r <= r2; r++)
			for (int c = c1; c <= c2; c++) {
				Cell s = src.cell(sr1 + (r - r1) % rows, sc1 + (c - c1) % cols, false);
				copies.put(key(r, c), s == null ? null : s.copy());
			}
		for (Iterator it = copies.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			Cell s = (Cell) e.getValue();
			Cell t = cell(row(e.getKey()), col(e.getKey()), true);
			if ((flags & 1) != 0 || (flags & 2) != 0) {
				boolean formula = s != null && s.formula != null;
				if (formula && (flags & 1) != 0) {
					t.formula = s.formula;
					t.entry = null;
				} else if (!formula && (flags & 2) != 0) {
					t.formula = null;
					t.entry = s == null ? null : s.entry;
				}
			}
			if ((flags & 4) != 0)
				t.format = s == null || s.format == null ? null : (CellFormat) s.format.clone();
		}
	}

	/** Inserts (count > 0) or deletes (count < 0) cells, moving the rest as kind says. */
	void shift(int r1, int c1, int r2, int c2, short kind, boolean insert) {
		boolean byRows = kind == eShiftVertical || kind == eShiftRows;
		int n = byRows ? r2 - r1 + 1 : c2 - c1 + 1;
		TreeMap moved = new TreeMap();
		for (Iterator it = cells.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			int r = row(e.getKey());
			int c = col(e.getKey());
			boolean inBand = kind == eShiftRows || kind == eShiftColumns
					|| (byRows ? c >= c1 && c <= c2 : r >= r1 && r <= r2);
			int pos = byRows ? r : c;
			int start = byRows ? r1 : c1;
			if (inBand && pos >= start) {
				if (!insert && pos < start + n)
					continue;
				pos += insert ? n : -n;
			}
			moved.put(byRows ? key(pos, c) : key(r, pos), e.getValue());
		}
		cells = moved;
		// Only row heights and column widths follow a whole-row or whole-column shift; hiddenCols
		// keeps its old indexes, so a hidden column stays hidden at the old position, unlike
		// Formula One, where hidden columns move with the insert or delete.
		if (kind == eShiftRows)
			rowHeights = shiftKeys(rowHeights, r1, n, insert);
		if (kind == eShiftColumns)
			colWidths = shiftKeys(colWidths, c1, n, insert);
	}

	private static Map shiftKeys(Map map, int start, int n, boolean insert) {
		Map result = new HashMap();
		for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			int k = ((Integer) e.getKey()).intValue();
			if (k >= start) {
				if (!insert && k < start + n)
					continue;
				k += insert ? n : -n;
			}
			result.put(new Integer(k), e.getValue());
		}
		return result;
	}
}
