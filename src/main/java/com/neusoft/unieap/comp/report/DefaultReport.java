/*
 * Builds an ExcelReport from SQL results. For each InputPara in vecPara it copies the shared
 * PDData items, binds that sheet's parameters and rewrites the SQL, then runs each query through
 * dbConn. Results go into a new ExcelSheet, either as cell-range data (LINE/POINT) or as the sheet
 * grid (BLOCK/COLUMN items whose name matches the sheet's item name). initialize runs the data
 * step and then the format step; initExcelReport and initPrint run them separately so sheets can
 * be changed in between, and generate prints to excelTarget and then calls destroy. Most
 * sheet-indexed accessors add getFormatPosition() to the caller's index, but setHiddenState adds
 * 2.
 */
package com.neusoft.unieap.comp.report;

import com.f1j.ss.BookModelImpl;
import com.f1j.util.F1Exception;

import java.io.OutputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;

public class DefaultReport extends ReportBase {
	private ExcelReport myReport = null;

	/**
	 * Gets a "sheetName,itemName" entry for each query that returns null or no rows; the shown
	 * code never clears it, so repeated data steps keep adding to it.
	 */
	private Vector vecResultNull = new Vector();
	/**
	 * When true, every sheet gets a format range, even one that has a page-tail row.
	 */
	private boolean multiModelInOneSheetFlg = false;

	public DefaultReport(String excelTemplate, OutputStream excelTarget,
			String rule, Vector vecPara) {
		super(excelTemplate, excelTarget, rule, vecPara);
		myReport = new ExcelReport(excelTemplate);
	}

	public DefaultReport(String excelTemplate, OutputStream excelTarget,
			String rule, Vector vecPara, DBConn dbConn) {
		super(excelTemplate, excelTarget, rule, vecPara, dbConn);
		myReport = new ExcelReport(excelTemplate);
	}

	/**
	 * 首先初始化sheet数据，然后对格式赋值
	 * 
	 * @return
	 */
	public boolean initialize() {
		try {
			// If the data step fails, formatting is skipped and workBook is left as it was.
			boolean flg = setSQLDataToExcel();
			if (!flg) {
				return flg;
			}
			myReport.initPrints();
			// Refreshed after initPrints so the inherited workBook field refers to the formatted
			// book.
			workBook = myReport.getJBook();
			return true;
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			return false;
		}
	}

	/**
	 * 初始化Excel数据,不进行格式赋值
	 * 
	 * @return
	 */
	public boolean initExcelReport() {
		try {
			return setSQLDataToExcel();
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			return false;
		}
	}

	/**
	 * 进行报表的格式赋值
	 */
	public void initPrint() {
		try {
			myReport.initPrints();
			workBook = myReport.getJBook();
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
	}

	public void generate() {
		try {
			// destroy runs whether or not print succeeds; any failure is logged.
			try {
				myReport.print(excelTarget);
			} finally {
				destroy();
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
	}

	private boolean setSQLDataToExcel() throws Exception {
		try {
			// Each InputPara produces one sheet, and sheets are added in vecPara order.
			Enumeration enumeration = vecPara.elements();
			String blockStr = null;
			Vector blockVec = new Vector();
			while (enumeration.hasMoreElements()) {

				InputPara ip = (InputPara) enumeration.nextElement();

				// replaceSQL then works on these per-sheet copies rather than on the shared
				// pdDatas list, which the next InputPara uses again.
				ArrayList pdDatasSheet = new ArrayList();
				// clone datas to sheet level
				for (int i = 0; i < pdDatas.size(); i++) {
					pdDatasSheet.add(((PDData) pdDatas.get(i)).clone());
				}
				// modify records to sheet level
				Enumeration keys = paraDatas.keys();
				String key = null;
				Object value = null;

				while (keys.hasMoreElements()) {
					key = (String) keys.nextElement();
					// Only keys present in paraDatas are looked up; other entries in the sheet's
					// SQL parameter map are ignored.
					if (ip.getSQLPara() != null) {
						// 从vecPara中获取参数的值,
						value = (ip.getSQLPara()).get(key);
					}

					if (value != null) {
						setParas(key, value.toString());
					}
				}
				replaceSQL(pdDatasSheet); // replace SQL statements
				ExcelSheet sheet = null;
				String[][] gridData = null;
				Vector sheetVec = new Vector();

				sheet = new ExcelSheet(ip.getSheetName(), ip.getSheetTitle());
				sheet.setCompositor(new DefaultCompositor(ip.getGridBeginRow(),
						ip.getGridBeginCol(), ip.getPageTailRow(), ip
								.getReportTailRow(), ip.getDataRow()));

				// The format range is set only when the multi-model flag is on or the sheet has no
				// page-tail row (value 0 or below).
				if (multiModelInOneSheetFlg || ip.getPageTailRow() <= 0) {
					sheet.setFormatRange(new Rect(ip.getXStart(),
							ip.getYStart(), ip.getXEnd(), ip.getYEnd()));
				}
				// add TblDatas to sheet
				for (int i = 0; i < pdDatasSheet.size(); i++) {
					PDData eachPDData = (PDData) pdDatasSheet.get(i);
					String[][] resultSet = null;

					ArrayList al = new ArrayList();
					// data written into the item's own cell range
					if ((eachPDData.getType() == PDData.LINE)
							|| (eachPDData.getType() == PDData.POINT)) {
						resultSet = dbConn.executeQuery(eachPDData
								.getData(), para);

						// An empty result only skips this item; the sheet itself is still built
						// and added.
						if (resultSet == null || resultSet.length == 0) {
							vecResultNull.add(ip.getSheetName()
									.concat(",").concat(
											eachPDData.getName()));
							continue;
						}
						int rows = resultSet.length;

						try {
							// Column count comes from the text between "select" and "from", in
							// any letter case. If either is missing, split gets null, and the
							// exception is logged and the item dropped.
							String[] columns = StringUtils.split(
									getColumnsString(eachPDData.getData()),
									",");
							int cols = columns.length;
							if (rows > 0) {
								al.add(0, Integer.toString(eachPDData
										.getXStart()));
								al.add(1, Integer.toString(eachPDData
										.getYStart()));
								al
										.add(2, Integer.toString(eachPDData
												.getXEnd()));
								al
										.add(3, Integer.toString(eachPDData
												.getYEnd()));
							}
							// Layout of al: indexes 0–3 hold xStart, yStart, xEnd, yEnd, then
							// values follow row by row. For example, 2 rows by 2 columns gives
							// [x1,y1,x2,y2,r0c0,r0c1,r1c0,r1c1], size 8. A result row shorter than
							// cols throws, and that is caught and logged below.
							int p = 3;
							for (int j = 0; j < rows; j++) {
								for (int n = 0; n < cols; n++) {
									p++;
									al.add(p, resultSet[j][n]);
								}
							}
							// More than the 4 coordinates means at least one value. For "select
							// from t", getColumnsString returns "", split gives an empty array,
							// cols is 0 and nothing is added.
							if (al.size() > 4) {
								sheet.addRefDatas(al);
							}

						} catch (Exception e) {
							log.error(e.getMessage(), e);
						}
					}

					// grid data of the item named by the sheet
					if (((eachPDData.getType() == PDData.BLOCK) || (eachPDData
							.getType() == PDData.COLUMN))
							&& ((ip.getPdDataName()).equalsIgnoreCase(eachPDData
									.getName()))) {
						// Each matching BLOCK/COLUMN item runs its query; if several match, the
						// last non-empty result becomes the grid.
						resultSet = dbConn.executeQuery(eachPDData
								.getData(), para);
						if (resultSet == null || resultSet.length == 0) {
							vecResultNull.add(ip.getSheetName()
									.concat(",").concat(
											eachPDData.getName()));
							continue;
						}
						int rows = resultSet.length;
						blockVec.add(blockStr);
						try {
							String[] columns = StringUtils.split(
									getColumnsString(eachPDData.getData()),
									",");
							int cols = columns == null ? 0 : columns.length;
							gridData = new String[rows][cols];
							gridData = resultSet;
							// The grid is the result array exactly as dbConn returned it, so its
							// width follows the query result, not the parsed column list.
							sheet.setGridData(gridData);
						} catch (Exception e) {
							log.error(e.getMessage(), e);
						}
					}
				}
				// Added even when every query of the sheet came back empty.
				addSheet(sheet);
			}

			// The count covers every sheet in myReport, including any added earlier through
			// addSheet, so false here means no sheet exists at all.
			if (myReport.getSheetCount() == 0) {
				log.error("报表系统错误:没有设置WorkSheet");
				return false;
			}
			return true;
		} catch (Exception e) {
			// An exception here stops the remaining InputParas; sheets already added stay in
			// myReport.
			log.error(e.getMessage(), e);
			return false;
		}
	}

	private String getColumnsString(String str) {
		// Any letter case, and the first occurrences, so "SELECT a, b FROM t" yields "a, b".
		// end must be above 0, so "from" at position 0 gives null.
		String lower = str.toLowerCase(Locale.ENGLISH);
		int begin = lower.indexOf("select");
		int end = lower.indexOf("from");
		if (begin >= 0 && end > 0) {
			return str.substring(begin + "select".length(), end).trim();
		} else {
			return null;
		}
	}

	/**
	 * 获取指定sheet gridData
	 * 
	 * @param sheetID
	 * @return
	 */
	public String[][] getGridData(int sheetID) {
		if (getSheet(sheetID) != null) {
			return getSheet(sheetID).getGridData();
		}
		return null;
	}

	/**
	 * 设置指定sheet gridData
	 * 
	 * @param sheetID
	 */
	public void setGridData(int sheetID, String[][] gridData) {
		if (getSheet(sheetID) != null) {
			getSheet(sheetID).setGridData(gridData);
		}
	}

	/**
	 * 设置指定的sheet指定的单元格的值 sheetID值起始为0
	 * 
	 * @param sheetID
	 * @param row
	 *            行
	 * @param col
	 *            列
	 */
	public void setSheetCell(int sheetID, int row, int col, String value)
			throws Exception {

		workBook = myReport.getJBook();
		try {
			// The lock is taken before the sheet is selected, and the finally block releases it
			// even when a write fails. F1Exception is rethrown as a plain Exception that keeps
			// only the message.
			workBook.getBook().getLock();
			// sheetID counts from 0 among report sheets; getFormatPosition() is added to reach the
			// workbook's own sheet index.
			workBook.setSheet(sheetID + myReport.getFormatPosition());
			workBook.setEntry(row, col, value);
		} catch (F1Exception e) {
			throw new Exception("设置espreadsheet单元格值错误:" + e.getMessage());
		} finally {
			workBook.releaseLock();
		}
	}

	/**
	 * 设置指定对象的的值
	 * 
	 * @param row
	 * @param col
	 */
	public void setSheetCell(int row, int col, String value) throws Exception {
		workBook = myReport.getJBook();
		try {
			workBook.getBook().getLock();
			// Writes to whichever sheet is currently selected, for example by setSheetID or an
			// earlier setSheetCell call.
			workBook.setEntry(row, col, value);
		} catch (F1Exception e) {
			throw new Exception("设置espreadsheet单元格值错误:" + e.getMessage());
		} finally {
			workBook.releaseLock();
		}
	}

	/**
	 * 获取指定sheet指定单元格的值
	 * 
	 * @param row
	 * @param col
	 */
	public String getSheetCell(int sheetID, int row, int col) throws Exception {
		// Uses the same offset as setSheetCell but takes no lock.
		int id = sheetID + myReport.getFormatPosition();
		workBook = myReport.getJBook();
		return workBook.getEntry(id, row, col);
	}

	/**
	 * 获取指定单元格的值
	 * 
	 * @param row
	 * @param col
	 */
	public String getSheetCell(int row, int col) throws Exception {
		workBook = myReport.getJBook();
		// Reads from the currently selected sheet.
		return workBook.getEntry(row, col);
	}

	public int getSheetCount() {
		return myReport.getSheetCount();
	}

	/**
	 * 获取指定的工作表GridData长度
	 * 
	 * @param sheetID
	 * @return
	 */
	public int getGridLength(int sheetID) {
		// Stays 0 when the sheet or its grid is missing.
		int gridLength = 0;
		if (getSheet(sheetID) != null) {
			if (getSheet(sheetID).getGridData() != null) {
				gridLength = getSheet(sheetID).getGridData().length;
			}
		}
		return gridLength;
	}

	public void setOutputStream(OutputStream os) {
		// Used only by the next generate call.
		this.excelTarget = os;
	}

	/**
	 * 设置新的ExcelSheet
	 * 
	 * @param objSheet
	 */
	public void addSheet(ExcelSheet objSheet) {
		myReport.addExcelSheet(objSheet);
	}

	/**
	 * 设置指定索引的ExcelSheet
	 * 
	 * @param sheetID
	 * @param objSheet
	 */
	public void setSheet(int sheetID, ExcelSheet objSheet) {
		myReport.setSheet(sheetID, objSheet);
	}

	/**
	 * 获取指定的ExcelSheet
	 * 
	 * @param sheetID
	 * @return
	 */
	public ExcelSheet getSheet(int sheetID) {
		return myReport.getSheet(sheetID);
	}

	public ExcelReport getExcelReport() {
		return myReport;
	}

	/**
	 * 设置工作表隐藏状态
	 * 
	 * @param sheetID
	 * @param flg
	 */
	public void setHiddenState(int sheetID, boolean flg) {
		workBook = myReport.getJBook();
		// Uses a fixed offset of 2 here, not getFormatPosition().
		int id = sheetID + 2;
		try {
			if (workBook != null) {
				// true is passed as hidden state 0 and false as 1; the call is skipped when no
				// book exists yet.
				if (flg) {
					workBook.getBook().getSheet(id).setHiddenState(
							(short) 0);
				} else {
					workBook.getBook().getSheet(id).setHiddenState(
							(short) 1);
				}
			}
		} catch (F1Exception e) {
			log.error("设置报表sheet隐藏状态异常", e);
		}
	}

	public Vector getResultNullSQLNames() {
		return this.vecResultNull;
	}

	public void setMultiModelFlg(boolean b) {
		this.multiModelInOneSheetFlg = b;
	}

	public boolean getMultiModelFlg() {
		return this.multiModelInOneSheetFlg;
	}

	public void setProtectFlg(boolean isProtected) {
		myReport.setProtectReport(isProtected);

	}

	private BookModelImpl getBookModel() {
		return myReport.getJBook();
	}

	public void setSheetID(int sheetID) throws Exception {
		// Does nothing before the book exists; otherwise selects the sheet with the same offset
		// used by the cell accessors.
		if (getBookModel() != null) {
			BookModelImpl bookModel = getBookModel();
			bookModel.setSheet(sheetID + myReport.getFormatPosition());
		}
	}

	public void setColHidden(int col, boolean hidFlg) throws Exception {
		if (getBookModel() != null) {
			// Applies to the currently selected sheet.
			getBookModel().setColHidden(col, hidFlg);
		}
	}

	public void setColHidden(int colStart, int colEnd, boolean hidFlg)
			throws Exception {
		if (getBookModel() != null) {
			getBookModel().setColHidden(colStart, colEnd, hidFlg);
		}
	}

	/**
	 * obj must be a Timestamp, or the cast throws. Fields come from the deprecated getters in the
	 * local time zone and are not zero-padded, so month 3, day 7 gives "-3-7". A time of exactly
	 * 0:0:0 drops the time part; any other time appends "h:m:s", also unpadded.
	 */
	private String dateConvert(Object obj) {
		Timestamp timestamp = (Timestamp) obj;
		String year = Integer.toString(timestamp.getYear() + 1900);
		String month = Integer.toString(timestamp.getMonth() + 1);
		String date = Integer.toString(timestamp.getDate());
		int hours = timestamp.getHours();
		int minutes = timestamp.getMinutes();
		int seconds = timestamp.getSeconds();
		if (hours == 0 && minutes == 0 && seconds == 0) {
			return year + "-" + month + "-" + date;
		} else {
			return year + "-" + month + "-" + date + " "
					+ Integer.toString(hours) + ":" + Integer.toString(minutes)
					+ ":" + Integer.toString(seconds);
		}

	}
}
