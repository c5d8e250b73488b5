/*
 * Builds an Excel report by wrapping an ExcelReport created from the same template the base class
 * receives, and forwards sheet, cell, protection and column-visibility calls to it or to its book
 * model. initialize needs at least one sheet added through addSheet, and generate prints to the
 * output stream and then destroys the report. Caller sheet IDs are shifted before they reach the
 * book: by the report's format position for cell access and sheet selection, and by a fixed 2 for
 * hiding.
 */
package com.neusoft.unieap.comp.report;

import com.f1j.ss.BookModelImpl;
import com.f1j.util.F1Exception;

import java.io.OutputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ManuReport extends ReportBase {

	private ExcelReport myReport = null;

	private Log log = LogFactory.getLog(this.getClass().getName());

	public ManuReport(String excelTemplate, OutputStream excelTarget,
			String rule) {
		super(excelTemplate, excelTarget, rule);
		myReport = new ExcelReport(excelTemplate);

	}

	public ManuReport(String excelTemplate, OutputStream excelTarget) {
		super(excelTemplate, excelTarget);
		myReport = new ExcelReport(excelTemplate);
	}

	public ManuReport(String excelTemplate) {
		super(excelTemplate);
		myReport = new ExcelReport(excelTemplate);
	}

	/**
	 * 报表生成主方法
	 *  
	 */
	public void generate() {
		try {
			// destroy runs whether or not print succeeds; any failure is logged and not rethrown.
			try {
				this.myReport.print(this.excelTarget);
			} finally {
				this.destroy();
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
	}

	/**
	 * 初始报表系统
	 */
	public boolean initialize() {
		// Returns false and logs the cause both when no sheet was added and when initPrint throws.
		try {
			if (myReport.getSheetCount() == 0) {
				log.error("报表系统错误:没有设置WorkSheet");
				return false;
			}
			this.myReport.initPrint();
			return true;
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			return false;
		}
	}

	/**
	 * 设置报表输出流
	 */
	public void setOutputStream(java.io.OutputStream os) {
		this.excelTarget = os;
	}

	/**
	 * 把一个Sheet加进workBook中
	 */
	public void addSheet(ExcelSheet objSheet) {
		this.myReport.addExcelSheet(objSheet);
	}

	/**
	 * 取得报表Sheet
	 */
	public ExcelSheet getSheet(int sheetID) {
		return this.myReport.getSheet(sheetID);
	}
	/**
	 * 报表生成Util类
	 */
	public ExcelReport getExcelReport() {
		return this.myReport;
	}
	/**
	 * 取得报表所有Sheet的总数
	 */
	public int getSheetCount() {
		return this.myReport.getSheetCount();
	}

	/**
	 * JBook Util类
	 */
	private BookModelImpl getBookModel() {
		return this.myReport.getJBook();
	}

	/**
	 * 设置Sheet的隐藏状态
	 *  
	 * 用户可见后,序列号应该从2开始(0为封面信息,1为formatSheet) 参数1:int 表示SheetID(从0开始)
	 * 参数2:boolean 表示是否隐藏
	 */
	public void setHiddenState(int sheetID, boolean flg) {
		this.workBook = this.myReport.getJBook();
		// The offset is fixed at 2 rather than taken from getFormatPosition, so sheetID 0 targets
		// book sheet 2; true sets hidden state 0 and false sets 1, and an F1Exception is only
		// logged.
		int id = sheetID + 2;
		try {
			if (workBook != null) {
				if (flg)
					workBook.getBook().getSheet(id).setHiddenState(
							(short) 0);
				else
					workBook.getBook().getSheet(id).setHiddenState(
							(short) 1);

			}
		} catch (F1Exception ef) {
			log.error("设置报表sheet隐藏状态异常", ef);
		}
	}

	/**
	 * 设定报表单元格的值
	 *  
	 * 参数1:int 表示SheetID(从0开始) 参数2:int
	 * 表示坐标行(从0开始) 参数3:int 表示坐标列(从0开始) 参数4:String 表示值
	 */
	public void setSheetCell(int sheetID, int row, int col, String value)
			throws Exception {
		// The inherited workBook is refreshed from the report on each call, so the cell methods
		// act on the report's book and not on whatever the field held before.
		this.workBook = this.myReport.getJBook();
		try {

			workBook.getBook().getLock();
			// Changes the current sheet as a side effect; if getFormatPosition returns 2, sheetID
			// 0 selects book sheet 2, and later setSheetCell(row, col) calls write there too.
			workBook.setSheet(sheetID + this.myReport.getFormatPosition());
			workBook.setEntry(row, col, value);
		} catch (F1Exception e) {

			// Only the message of the library exception is kept; other exception types pass
			// through unchanged once the lock is released.
			throw new Exception("设置espreadsheet单元格值错误:" + e.getMessage());
		} finally {
			workBook.releaseLock();
		}
	}

	/**
	 * 设定当前Sheet单元格的值
	 * 参数1:int 表示行(从0开始) 参数2:int 表示列(从0开始)
	 * 参数3:String 表示值
	 */
	public void setSheetCell(int row, int col, String value) throws Exception {
		this.workBook = this.myReport.getJBook();
		try {
			workBook.getBook().getLock();
			// No sheet offset is applied here; the write goes to the current sheet, such as the
			// one last chosen by setSheetID or by the sheet-ID form of setSheetCell.
			workBook.setEntry(row, col, value);
		} catch (F1Exception e) {

			throw new Exception("设置espreadsheet单元格值错误:" + e.getMessage());
		} finally {
			workBook.releaseLock();
		}
	}

	/**
	 * 得到单元格的公式或值
	 *  
	 * 参数1:int 表示SheetID(从0开始) 参数2:int 表示坐标行(从0开始)
	 * 参数3:int 表示坐标列(从0开始)
	 */
	public String getSheetCell(int sheetID, int row, int col) throws Exception {

		int id = sheetID + this.myReport.getFormatPosition();
		this.workBook = this.myReport.getJBook();
		// Reads the addressed sheet directly without changing the current sheet, unlike the setter
		// that takes a sheetID.
		return workBook.getEntry(id, row, col);

	}

	/**
	 * 得到单元格的公式或值
	 *  
	 * 参数1:int 表示坐标行(从0开始) 参数2:int 表示坐标列(从0开始)
	 */
	public String getSheetCell(int row, int col) throws Exception {
		this.workBook = this.myReport.getJBook();
		return workBook.getEntry(row, col);

	}

	/**
	 * 设置报表是否保护
	 * 
	 * @param isProtected
	 *            boolean
	 */
	public void setProtectFlg(boolean isProtected) {
		this.myReport.setProtectReport(isProtected);
	}

	/**
	 * 设置当前工作表(Sheet).
	 * @param sheetID int
	 * @throws Exception
	 */
	public void setSheetID(int sheetID) throws Exception {

		// Does nothing when the report has no book model.
		if (getBookModel() != null)
			this.getBookModel().setSheet(
					sheetID + this.myReport.getFormatPosition());

	}
	
	/**
	 * Acts on the book's current sheet, so select the sheet with setSheetID first.
	 */
	public void setColHidden(int col,boolean hidFlg) throws Exception{
		if (getBookModel() != null)
			this.getBookModel().setColHidden(col,hidFlg);
	}
	public void setColHidden(int colStart,int colEnd,boolean hidFlg) throws Exception{
		if (getBookModel() != null)
			this.getBookModel().setColHidden(colStart,colEnd,hidFlg);
	}
}
