/*
 * Holds the layout and query parameters for one report sheet: where the data grid starts, how many
 * page-tail, report-tail and data rows it has, the corner coordinates of the condition area, the
 * sheet name and title, a data name and a Hashtable of SQL parameters. The full constructor sets
 * every field, while the short one sets only the names and parameters and keeps the field
 * defaults. Accessors read and write the fields directly, except the GridStart setters, which add
 * one.
 */
package com.neusoft.unieap.comp.report;

import java.util.Hashtable;

public class InputPara {

	/**
	 * Package-visible. Both constructors replace this initial empty table with the caller's own
	 * Hashtable reference, so later changes made by the caller show here, and passing null leaves
	 * it null.
	 */
	Hashtable m_SQLPara = new Hashtable();
	private int m_GridBeginRow = 4;//数据区左上角坐标
	private int m_GridBeginCol = 1;
	private int m_PageTailRow = 0;//页脚行数
	private int m_ReportTailRow = 1;//报表脚行数
	private int m_DataRow = 30;//数据行数
	/**
	 * All four condition-area coordinates start at -1 and keep that value under the short
	 * constructor until a setter changes them.
	 */
	private int m_XStart = -1;//数据条件区左上角坐标(X坐标) 
	private int m_YStart = -1;
	private int m_XEnd = -1;//数据条件区右下角坐标(X坐标)
	private int m_YEnd = -1;
	private String m_SheetName = null;
	private String m_SheetTitle = null;
	private String m_pdDataName = null;

	public InputPara(String sheetName, String sheetTitle, String pdDataName,
			int gridBeginRow, int gridBeginCol, int pageTailRow,
			int reportTailRow, int dataRow, int xStart, int yStart, int xEnd,
			int yEnd, Hashtable paras) {
		this.m_SheetName = sheetName;
		this.m_SheetTitle = sheetTitle;
		this.m_pdDataName = pdDataName;
		this.m_GridBeginRow = gridBeginRow;
		this.m_GridBeginCol = gridBeginCol;
		this.m_PageTailRow = pageTailRow;
		this.m_ReportTailRow = reportTailRow;
		this.m_DataRow = dataRow;
		this.m_XStart = xStart;
		this.m_YStart = yStart;
		this.m_XEnd = xEnd;
		this.m_YEnd = yEnd;
		this.m_SQLPara = paras;
	}

	/**
	 * Leaves the other fields at their defaults: grid at row 4, column 1, no page-tail rows, one
	 * report-tail row, 30 data rows, and all corners at -1.
	 */
	public InputPara(String SheetName, String sheetTitle, String pdDataName,
			Hashtable paras) {
		this.m_SheetName = SheetName;
		this.m_SheetTitle = sheetTitle;
		this.m_pdDataName = pdDataName;
		m_SQLPara = paras;
	}

	public String getSheetName() {
		return m_SheetName;
	}

	public void setSheetName(String newSheetName) {
		m_SheetName = newSheetName;
	}

	public String getSheetTitle() {
		return m_SheetTitle;
	}

	public void setSheetTitle(String newSheetTitle) {
		m_SheetTitle = newSheetTitle;
	}

	public String getPdDataName() {
		return m_pdDataName;
	}

	public void setPdDataName(String newPdDataName) {
		m_pdDataName = newPdDataName;
	}

	public int getGridBeginRow() {
		return m_GridBeginRow;
	}

	public void setGridBeginRow(int newGridBeginRow) {
		m_GridBeginRow = newGridBeginRow;
	}

	public int getGridBeginCol() {
		return m_GridBeginCol;
	}

	public void setGridBeginCol(int newGridBeginCol) {
		m_GridBeginCol = newGridBeginCol;
	}

	public int getGridStartRow() {
		return this.m_GridBeginRow;
	}

	/**
	 * Stores one more than the argument, while getGridStartRow returns the stored value unchanged;
	 * setGridStartRow(3) makes both getGridStartRow and getGridBeginRow return 4.
	 */
	public void setGridStartRow(int newGridStartRow) {
		this.m_GridBeginRow = newGridStartRow + 1;
	}

	public int getGridStartCol() {
		return this.m_GridBeginCol;
	}

	/**
	 * Same +1 shift as setGridStartRow, applied to the begin column.
	 */
	public void setGridStartCol(int newGridStartCol) {
		this.m_GridBeginCol = newGridStartCol + 1;
	}

	public int getPageTailRow() {
		return m_PageTailRow;
	}

	public void setPageTailRow(int newPageTailRow) {
		m_PageTailRow = newPageTailRow;
	}

	public int getReportTailRow() {
		return m_ReportTailRow;
	}

	public void setReportTailRow(int newReportTailRow) {
		m_ReportTailRow = newReportTailRow;
	}

	public int getDataRow() {
		return m_DataRow;
	}

	public void setDataRow(int newDataRow) {
		m_DataRow = newDataRow;
	}

	public int getXStart() {
		return m_XStart;
	}

	public void setXStart(int newXStart) {
		m_XStart = newXStart;
	}

	public int getYStart() {
		return m_YStart;
	}

	public void setYStart(int newYStart) {
		m_YStart = newYStart;
	}

	public int getXEnd() {
		return m_XEnd;
	}

	public void setXEnd(int newXEnd) {
		m_XEnd = newXEnd;
	}

	public int getYEnd() {
		return m_YEnd;
	}

	public void setYEnd(int newYEnd) {
		m_YEnd = newYEnd;
	}

	public Hashtable getSQLPara() {
		return m_SQLPara;
	}

	public void setSQLPara(Hashtable newSQLPara) {
		m_SQLPara = newSQLPara;
	}
}
