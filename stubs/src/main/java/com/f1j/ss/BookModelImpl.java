/*
 * Keeps the workbook wholly in memory and touches files only in read and write, through JExcelAPI;
 * unlike the Formula One engine, it never calculates formulas, and much of what it stores never
 * reaches the file.
 */
package com.f1j.ss;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jxl.CellView;
import jxl.FormulaCell;
import jxl.Workbook;
import jxl.write.Formula;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableImage;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import com.f1j.util.F1Exception;

/**
 * Stand-in for the Formula One spreadsheet engine (com.f1j, not on Maven Central): a workbook in
 * memory with a current sheet and selection. Files are read and written as Excel 97 (.xls)
 * through JExcelAPI (jxl); formulas are kept as text and written as Excel formulas, charts are
 * kept in the model but not written.
 */
public class BookModelImpl {
	private Book book = new Book();

	private int sheet;

	private int[] selection = { 0, 0, 0, 0 };

	/**
	 * The view and print settings from here through rowPageBreaks are only stored for their
	 * getters: write puts none of them in the file, unlike the Formula One engine, which saves
	 * them with the workbook.
	 */
	private boolean showZeroValues = true, showGridLines = true, printGridLines, printLandscape;

	private double printTopMargin = 1, printBottomMargin = 1, printLeftMargin = 0.75, printRightMargin = 0.75;

	private double printHeaderMargin = 0.5, printFooterMargin = 0.5;

	private String printTitles = "", printHeader = "", printFooter = "";

	private short printPaperSize = 9;

	private int fixedRows, fixedCols;

	private List rowPageBreaks = new ArrayList();

	private Map protection = new java.util.HashMap();

	public Book getBook() {
		return book;
	}

	public void releaseLock() {
		book.releaseLock();
	}

	private Sheet current() {
		return book.getSheet(sheet);
	}

	public int getSheet() {
		return sheet;
	}

	public void setSheet(int index) {
		book.getSheet(index);
		sheet = index;
	}

	/** Inserts count empty sheets before position. */
	public void insertSheets(int position, int count) {
		if (position < 0 || position > book.sheets.size())
			throw new F1Exception("no sheet position " + position);
		for (int i = 0; i < count; i++)
			book.sheets.add(position + i, new Sheet("Sheet" + (book.sheets.size() + 1)));
	}

	public void setSheetName(int index, String name) {
		book.getSheet(index).setName(name);
	}

	public String getEntry(int row, int col) {
		return current().getEntry(row, col);
	}

	public String getEntry(int sheetIndex, int row, int col) {
		return book.getSheet(sheetIndex).getEntry(row, col);
	}

	public void setEntry(int row, int col, String text) {
		current().setEntry(row, col, text);
	}

	public String getFormula(int row, int col) {
		return current().getFormula(row, col);
	}

	public void setFormula(int row, int col, String formula) {
		current().setFormula(row, col, formula);
	}

	public int getLastRow() {
		return current().getLastRow();
	}

	public int getLastCol() {
		return current().getLastCol();
	}

	public void setSelection(int r1, int c1, int r2, int c2) {
		selection = new int[] { r1, c1, r2, c2 };
	}

	/** The format of the selection's top left cell. */
	public CellFormat getCellFormat() {
		Sheet.Cell c = current().cell(selection[0], selection[1], false);
		return c == null || c.format == null ? new CellFormat() : (CellFormat) c.format.clone();
	}

	/** Applies the attributes that format has set to every cell of the selection. */
	public void setCellFormat(CellFormat format) {
		for (int r = selection[0]; r <= selection[2]; r++)
			for (int c = selection[1]; c <= selection[3]; c++) {
				Sheet.Cell cell = current().cell(r, c, true);
				if (cell.format == null)
					cell.format = new CellFormat();
				cell.format.apply(format);
			}
	}

	/** kind: 1 shift right, 2 shift down, 3 whole rows, 4 whole columns. */
	public void insertRange(int r1, int c1, int r2, int c2, short kind) {
		current().shift(r1, c1, r2, c2, kind, true);
	}

	public void deleteRange(int r1, int c1, int r2, int c2, short kind) {
		current().shift(r1, c1, r2, c2, kind, false);
	}

	/** flags: 1 formulas, 2 values, 4 formats. */
	public void copyRange(int r1, int c1, int r2, int c2, BookModelImpl src, int sr1, int sc1, int sr2, int sc2,
			short flags) {
		current().copyRange(r1, c1, r2, c2, src.current(), sr1, sc1, sr2, sc2, flags);
	}

	public void copyRange(int destSheet, int r1, int c1, int r2, int c2, BookModelImpl src, int srcSheet, int sr1,
			int sc1, int sr2, int sc2, short flags) {
		book.getSheet(destSheet).copyRange(r1, c1, r2, c2, src.book.getSheet(srcSheet), sr1, sc1, sr2, sc2, flags);
	}

	/** Height in twips (1/20 point); 255 when not set. */
	public int getRowHeight(int row) {
		Integer h = (Integer) current().rowHeights.get(new Integer(row));
		return h == null ? 255 : h.intValue();
	}

	public void setRowHeight(int row, int height) {
		current().rowHeights.put(new Integer(row), new Integer(height));
	}

	/** Width in 1/256 of a character; 2304 when not set. */
	public int getColWidth(int col) {
		Integer w = (Integer) current().colWidths.get(new Integer(col));
		return w == null ? 2304 : w.intValue();
	}

	public void setColWidth(int col, int width) {
		current().colWidths.put(new Integer(col), new Integer(width));
	}

	public void setColHidden(int col, boolean hidden) {
		current().hiddenCols.put(new Integer(col), Boolean.valueOf(hidden));
	}

	public void setColHidden(int startCol, int endCol, boolean hidden) {
		for (int c = startCol; c <= endCol; c++)
			setColHidden(c, hidden);
	}

	/** Adds a graphic object (5 = chart) to the current sheet. */
	public GRObject addObject(short type, double x1, double y1, double x2, double y2) {
		return current().addGRObject(type, x1, y1, x2, y2);
	}

	/** Adds a PNG picture to the current sheet. */
	public void addPicture(double x1, double y1, double x2, double y2, byte[] picture) {
		current().addGRObject(GRObject.ePicture, x1, y1, x2, y2).data = picture;
	}

	public void addRowPageBreak(int row) {
		rowPageBreaks.add(new Integer(row));
	}

	public void setEnableProtection(int sheetIndex, boolean enable, String password) {
		book.getSheet(sheetIndex);
		protection.put(new Integer(sheetIndex), enable ? password : null);
	}

	/** Formulas are not calculated by the stand-in; they are calculated when the file is opened. */
	public void recalc() {
	}

	public void setShowZeroValues(boolean show) {
		showZeroValues = show;
	}

	public boolean isShowZeroValues() {
		return showZeroValues;
	}

	public void setShowGridLines(boolean show) {
		showGridLines = show;
	}

	public void setPrintGridLines(boolean print) {
		printGridLines = print;
	}

	public void setFixedRows(int rows) {
		fixedRows = rows;
	}

	public void setFixedCols(int cols) {
		fixedCols = cols;
	}

	public boolean isPrintLandscape() {
		return printLandscape;
	}

	public void setPrintLandscape(boolean landscape) {
		printLandscape = landscape;
	}

	public short getPrintPaperSize() {
		return printPaperSize;
	}

	public void setPrintPaperSize(short size) {
		printPaperSize = size;
	}

	public String getPrintTitles() {
		return printTitles;
	}

	public void setPrintTitles(String titles) {
		printTitles = titles;
	}

	public void setPrintHeader(String header) {
		printHeader = header;
	}

	public void setPrintFooter(String footer) {
		printFooter = footer;
	}

	public double getPrintTopMargin() {
		return printTopMargin;
	}

	public void setPrintTopMargin(double m) {
		printTopMargin = m;
	}

	public double getPrintBottomMargin() {
		return printBottomMargin;
	}

	public void setPrintBottomMargin(double m) {
		printBottomMargin = m;
	}

	public double getPrintLeftMargin() {
		return printLeftMargin;
	}

	public void setPrintLeftMargin(double m) {
		printLeftMargin = m;
	}

	public double getPrintRightMargin() {
		return printRightMargin;
	}

	public void setPrintRightMargin(double m) {
		printRightMargin = m;
	}

	public double getPrintHeaderMargin() {
		return printHeaderMargin;
	}

	public void setPrintHeaderMargin(double m) {
		printHeaderMargin = m;
	}

	public double getPrintFooterMargin() {
		return printFooterMargin;
	}

	public void setPrintFooterMargin(double m) {
		printFooterMargin = m;
	}

	/** Reads an Excel 97 file: every sheet's entries, formulas, row heights and column widths. */
	public void read(String fileName, ReadParams params) {
		Workbook wb = null;
		try {
			wb = Workbook.getWorkbook(new File(fileName));
			Book read = new Book();
			read.sheets.clear();
			for (int i = 0; i < wb.getNumberOfSheets(); i++) {
				jxl.Sheet s = wb.getSheet(i);
				Sheet target = new Sheet(s.getName());
				target.setHiddenState((short) (s.getSettings().isHidden() ? 1 : 0));
				for (int r = 0; r < s.getRows(); r++) {
					if (s.getRowView(r).getSize() > 0)
						target.rowHeights.put(new Integer(r), new Integer(s.getRowView(r).getSize()));
					for (int c = 0; c < s.getColumns(); c++) {
						jxl.Cell cell = s.getCell(c, r);
						if (cell instanceof FormulaCell)
							target.setFormula(r, c, ((FormulaCell) cell).getFormula());
						else if (cell.getContents().length() > 0)
							target.setEntry(r, c, cell.getContents());
					}
				}
				for (int c = 0; c < s.getColumns(); c++)
					target.colWidths.put(new Integer(c), new Integer(s.getColumnView(c).getSize()));
				read.sheets.add(target);
			}
			book = read;
			sheet = 0;
		} catch (Exception e) {
			throw new F1Exception("cannot read " + fileName, e);
		} finally {
			if (wb != null)
				wb.close();
		}
	}

	/** Writes the workbook as an Excel 97 file. */
	public void write(OutputStream os, WriteParams params) throws IOException {
		try {
			WritableWorkbook wb = Workbook.createWorkbook(os);
			for (int i = 0; i < book.sheets.size(); i++) {
				Sheet s = (Sheet) book.sheets.get(i);
				WritableSheet ws = wb.createSheet(s.getName(), i);
				ws.getSettings().setHidden(s.getHiddenState() != 0);
				String password = (String) protection.get(new Integer(i));
				if (password != null) {
					ws.getSettings().setProtected(true);
					ws.getSettings().setPassword(password);
				}
				for (Iterator it = s.rowHeights.entrySet().iterator(); it.hasNext();) {
					Map.Entry e = (Map.Entry) it.next();
					ws.setRowView(((Integer) e.getKey()).intValue(), ((Integer) e.getValue()).intValue());
				}
				for (Iterator it = s.colWidths.entrySet().iterator(); it.hasNext();) {
					Map.Entry e = (Map.Entry) it.next();
					CellView view = new CellView();
					view.setSize(((Integer) e.getValue()).intValue());
					view.setHidden(Boolean.TRUE.equals(s.hiddenCols.get(e.getKey())));
					ws.setColumnView(((Integer) e.getKey()).intValue(), view);
				}
				for (Iterator it = s.cells.entrySet().iterator(); it.hasNext();) {
					Map.Entry e = (Map.Entry) it.next();
					int r = Sheet.row(e.getKey());
					int c = Sheet.col(e.getKey());
					Sheet.Cell cell = (Sheet.Cell) e.getValue();
					WritableCellFormat format = format(cell.format);
					if (cell.formula != null)
						ws.addCell(format == null ? new Formula(c, r, cell.formula) : new Formula(c, r, cell.formula, format));
					else if (cell.entry != null && isNumber(cell.entry))
						ws.addCell(format == null ? new jxl.write.Number(c, r, Double.parseDouble(cell.entry))
								: new jxl.write.Number(c, r, Double.parseDouble(cell.entry), format));
					else if (cell.entry != null || format != null)
						ws.addCell(format == null ? new Label(c, r, cell.entry) : new Label(c, r, cell.entry, format));
				}
				for (Iterator it = s.objects.iterator(); it.hasNext();) {
					GRObject o = (GRObject) it.next();
					if (o.data != null)
						ws.addImage(new WritableImage(o.getPos().getX1(), o.getPos().getY1(), o.getPos().getX2()
								- o.getPos().getX1(), o.getPos().getY2() - o.getPos().getY1(), o.data));
				}
			}
			wb.write();
			wb.close();
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new F1Exception("cannot write workbook", e);
		}
	}

	private static boolean isNumber(String s) {
		try {
			Double.parseDouble(s);
			return s.trim().length() > 0 && !s.endsWith("d") && !s.endsWith("f") && !s.endsWith("D")
					&& !s.endsWith("F");
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Only the font name, the size rounded to whole points, bold, italic and word wrap are
	 * written; underline, strikeout, colour, borders, alignment, merging and the value format are
	 * dropped, all of which the Formula One engine saves.
	 */
	private static WritableCellFormat format(CellFormat f) throws Exception {
		if (f == null || f.getUsed() == 0)
			return null;
		WritableFont font = new WritableFont(WritableFont.createFont(f.getFontName() == null ? "Arial" : f
				.getFontName()), (int) Math.round(f.getFontSizeInPoints()), f.isFontBold() ? WritableFont.BOLD
				: WritableFont.NO_BOLD, f.isFontItalic());
		WritableCellFormat format = new WritableCellFormat(font);
		format.setWrap(f.isWordWrap());
		return format;
	}
}
