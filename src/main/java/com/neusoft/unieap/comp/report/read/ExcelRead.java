/*
 * Reads a spreadsheet file through a BookModelImpl workbook and returns its cells as Vectors of
 * strings. Every read goes through getSheetCell, which adds startY and startX to the requested row
 * and column and reads from the current sheet. The constructors read the file and then call init,
 * which sets colCount from the header row. getRowData, getTitles and the no-argument getGridData
 * all read that many columns. getGridData stops at a run of empty rows whose length is set by
 * setNullRowCount.
 */
package com.neusoft.unieap.comp.report.read;

import com.f1j.ss.BookModelImpl;
import com.f1j.ss.ReadParams;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.util.I18nUtil;

import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ExcelRead {
	private Log log = LogFactory.getLog(SystemConfig.logCatagroy);

	/**
	 * 当前读取的excel文件的bookmodel
	 */
	private BookModelImpl workBook;

	/**
	 * excel文件中当前读取的sheet页
	 */
	private int sheetID;

	/**
	 * 当前读取的excel文件中表格列数
	 */
	private int colCount;

	/**
	 * 设置在表格数据中，连续空行多少行后认为表格数据结束
	 */
	private int nullRowCount;

	/**
	 * 读取数据的起始列
	 */
	private int startX;

	/**
	 * 读取数据的起始行
	 */
	private int startY;

	public ExcelRead(String xlsFile) {
		//初始化各类数据
		workBook = new BookModelImpl();
		sheetID = 0;
		nullRowCount = 1;
		startX = 0;
		startY = 0;
		try {
			// If reading fails, the exception is only logged and init is skipped, so colCount
			// stays 0 and getRowData returns empty Vectors.
			workBook.read(xlsFile, new ReadParams());
			//初始化读取数据的各类参数
			init();
		} catch (Exception e) {
			log.error("excel"+ I18nUtil.getExceptionMessage("platform.error.com.neusoft.unieap.comp.report.read.ExcelRead.ExcelRead"), e );
		}
	}

	/**
	 * 构造函数
	 * @param xlsFile Excel文件路勁
	 * @param startX 数据开始列值
	 * @param startY 数据开始行值
	 */
	public ExcelRead(String xlsFile, int startX, int startY) {
		//初始化各类数据
		workBook = new BookModelImpl();
		sheetID = 0;
		nullRowCount = 1;
		this.startX = 0;
		this.startY = 0;
		try {
			workBook.read(xlsFile, new ReadParams());
			// The offsets are stored only after the file has been read, so if reading throws, both
			// stay 0.
			this.startX = startX;
			this.startY = startY;
			//初始化读取数据的各类参数
			init();
		} catch (Exception e) {
			log.error("excel"+ I18nUtil.getExceptionMessage("platform.error.com.neusoft.unieap.comp.report.read.ExcelRead.ExcelRead"), e );
		}
	}

	/**
	 * 初始化读取数据的各类参数,主要是表格列数
	 */
	private void init() {
		// Counts header cells from relative (0,0) to the right until the first null or empty cell,
		// e.g. headers "A","B","" give colCount 2; cells after that gap are never counted.
		boolean flg = true;
		int row = 0;
		int col = 0;
		Vector titles = new Vector();
		while (flg) {
			if (this.getSheetCell(row, col) != null && !this.getSheetCell(row, col).equalsIgnoreCase("")) {
				titles.add(this.getSheetCell(row, col));
				col++;
			} else {
				flg = false;
			}
		}

		this.colCount = titles.size();
	}

	/**
	 * 读取excel表格的某个单元中数据
	 * @param row 行（从startY起始）
	 * @param col 列（从startX起始）
	 * @return
	 */
	public String getSheetCell(int row, int col) {
		try {
			// Callers pass positions relative to the offsets. A failed read is logged and returns
			// null, which init treats as the end of the header and getGridData treats as an empty
			// cell.
			return this.workBook.getEntry(this.sheetID, row + this.startY, col + this.startX);
		} catch (Exception e) {
			log.error(I18nUtil.getExceptionMessage("platform.error.com.neusoft.unieap.comp.report.read.ExcelRead.getSheetCell1")+"excel"+ I18nUtil.getExceptionMessage("platform.error.com.neusoft.unieap.comp.report.read.ExcelRead.getSheetCell2"), e );
			return null;
		}
	}

	/**
	 * 获取excel表格的第一行数据（此行数据作为表头）
	 * @return
	 */
	public Vector getTitles() {
		// Relative row 0 is the header, cut to colCount columns like any other row.
		return getRowData(0);
	}

	/**
	 * 获取表格数据区数据
	 * @return
	 */
	public Vector getGridData() {
		boolean flg = true;
		// Data starts at relative row 1, just under the header.
		int row = 1;
		Vector gridData = new Vector();
		int nullRows = 0;
		while (flg) {
                      Vector lines = new Vector();
			boolean nullFlg = false;		//空格标示符号，用来标示某一行是否为空行
			for (int i = 0; i < this.colCount; i++) {
				// A row counts as non-empty once any cell has text, but every cell, including
				// nulls, is still added to the line.
				if (!nullFlg && this.getSheetCell(row, i) != null && !this.getSheetCell(row, i).equalsIgnoreCase("")) {
					nullFlg = true;
				}
				lines.add(this.getSheetCell(row, i));
			}
			gridData.add(lines);
			row++;
			if (!nullFlg) {
				nullRows++;
				if (nullRows >= this.nullRowCount) { //如果当前行为空行，则空行计数器自增一，
														//并且判断空行数是否超过表格结束空行设定值
					//删除空行
                    int size = gridData.size();
					// Every row is added before the check, so the trailing empties are removed
					// here. Example with nullRowCount 2 and rows data, empty, empty: size is 3,
					// indices 2 and 1 are removed, and only the data row is left. An empty row
					// followed by data is kept because nullRows resets to 0.
					for (int j = 0; j < this.nullRowCount; j++) {
                        gridData.remove(size - 1 - j);
					}
					//读取数据结束
					flg = false;
				}
			} else {
				nullRows = 0;
			}
		}

		return gridData;
	}

	/**
	 * 获取Excel指定范围内的数据
	 * @param beginX 读取开始的X值，从0开始，到colCount-1
	 * @param beginY	读取开始的Y值
	 * @param endX 结束X值
	 * @param endY 结束Y值
	 * @return
	 */
	public Vector getGridData(int beginX, int beginY, int endX, int endY) {
		boolean flg = true;
		int row = beginY;
		int col = beginX;
		Vector gridData = new Vector();
		int nullRows = 0;
		// Reads at most endY-beginY+1 rows from beginY, each with endX-beginX+1 columns from
		// beginX, both relative to the offsets. colCount is not used, and the same empty-row rule
		// can end the read early.
		for (int m = 0; m < endY - beginY + 1; m++) {
			if (!flg) {
				break;
			}
                     Vector lines = new Vector();
			boolean nullFlg = false;
			for (int i = col; i < col + endX - beginX + 1; i++) {
				if (!nullFlg && this.getSheetCell(row, i) != null && !this.getSheetCell(row, i).equalsIgnoreCase("")) {
					nullFlg = true;
				}
				lines.add(this.getSheetCell(row, i));
			}
			gridData.add(lines);
			row++;
			if (!nullFlg) {
				nullRows++;
				if (nullRows >= this.nullRowCount) { //如果当前行为空行，则空行计数器自增一，
														//并且判断空行数是否超过表格结束空行设定值
					//删除空行
                    int size = gridData.size();
					for (int j = 0; j < this.nullRowCount; j++) {
                        gridData.remove(size - 1 - j);
					}
					//读取数据结束
					flg = false;
				}
			} else {
				nullRows = 0;
			}
		}

		return gridData;
	}

	/**
	 * 获取指定行的数据
	 * @param rowID 指定行
	 * @return
	 */
	public Vector getRowData(int rowID) {
		boolean flg = true;
		int row = rowID;
		Vector rowData = new Vector();
		// rowID is relative to startY, and exactly colCount cells are read.
		for (int i = 0; i < this.colCount; i++) {
			rowData.add(this.getSheetCell(row, i));
		}

		return rowData;
	}

	/**
	 * 设置读取excel时的sheet ID，默认值为0
	 * @param sheetID
	 */
	public void setSheetID(int sheetID) {
		// getSheetCell passes the field to getEntry, so the new sheet is used even if setSheet
		// fails; colCount is not recounted for it.
		this.sheetID = sheetID;
		try {
			this.workBook.setSheet(sheetID);
		} catch (Exception e) {
			this.log.error("设置sheet ID错误", e );
		}
	}

	/**
	 * 设置表格结束的连续空行的行数，默认值为1
	 * @param nullRowCount
	 */
	public void setNullRowCount(int nullRowCount) {
		// A value of 0 or less still stops at the first empty row but removes nothing, so that
		// empty row stays in the result.
		this.nullRowCount = nullRowCount;
	}

	/**
	 * 获取读取的表格列数
	 * @return
	 */
	public int getColCount() {
		return this.colCount;
	}

	/**
	 * 设置读取数据的起始列默认值为0
	 * @param startX
	 */
	public void setStartX(int startX) {
		// Moves later reads but does not recount colCount, which init computed at the old offset.
		this.startX = startX;
	}

	/**
	 * 获取读取数据的起始列值
	 * @return
	 */
	public int getStartX() {
		return this.startX;
	}

	/**
	 * 设置读取数据的起始行默认值为0
	 * @param startY
	 */
	public void setStartY(int startY) {
		this.startY = startY;
	}

	/**
	 * 获取数据的起始行值
	 * @return
	 */
	public int getStartY() {
		return this.startY;
	}
}
