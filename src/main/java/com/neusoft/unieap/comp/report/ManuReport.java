/*
 * Adapts an ExcelReport built from the template to the ReportBase interface. Sheets are added to
 * that report, cell reads and writes go through its book model, and generate() prints it to the
 * stream held in the inherited excelTarget field. Caller sheet indexes are shifted before they
 * reach the book: by the report's format position in setSheetCell, getSheetCell and setSheetID,
 * and by two in setHiddenState. Several methods first reassign the inherited workBook field from
 * myReport.getJBook(), so that field follows the ExcelReport's book.
 */
package com.neusoft.unieap.comp.report;

import com.f1j.ss.BookModelImpl;
import com.f1j.util.F1Exception;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.util.I18nUtil;

import java.io.OutputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>Description:默认的ExcelReport类</p>
 */
public class ManuReport extends ReportBase {

    /** ExcelReport实现类 */
    private ExcelReport myReport = null;
	/**
	 * Logger for the failures that generate, initialize and setHiddenState report instead of
	 * throwing.
	 */
	private Log log = LogFactory.getLog(SystemConfig.logCatagroy);
    /**
    * 有参构造方法
    * @param excelTemplate
    * @param excelTarget
    * @param rule
    */
    public ManuReport(String excelTemplate, OutputStream excelTarget,
                      String rule) {
        super(excelTemplate, excelTarget, rule);
        // The ExcelReport receives only the template; the target stream stays with the base class
        // and is handed over later by generate().
        this.myReport = new ExcelReport(excelTemplate);
    }

    /**
     * 有参构造方法
     * @param excelTemplate
     * @param excelTarget
     */
    public ManuReport(String excelTemplate, OutputStream excelTarget) {
        super(excelTemplate, excelTarget);
        this.myReport = new ExcelReport(excelTemplate);
    }

    /**
     * 有参构造方法
     * @param excelTemplate
     */
    public ManuReport(String excelTemplate) {
        super(excelTemplate);
        this.myReport = new ExcelReport(excelTemplate);
    }

    public void generate() {
        try {
            // Exceptions are logged and not thrown. destroy() runs whether or not printing succeeds.
            try {
                // excelTarget is read at call time, so a stream set through setOutputStream after
                // construction is the one printed to.
                this.myReport.print(this.excelTarget);
            } finally {
                this.destroy();
            }
        } catch (Exception e) {
			log.error(e.getMessage(),e);
        }
    }

    /**
     * 初始化方法
     * @return boolean
     */
    public boolean initialize() {
        try {
            // initPrint runs only when the report holds at least one sheet; an empty report is
            // logged as an error and reported as false rather than thrown.
            if (myReport.getSheetCount() != 0) {
                myReport.initPrint();
                return true;
            } else {
            	log.error(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.comp.report.ManuReport.initialize")+"WorkSheet");
                return false;
            }

        } catch (Exception e) {
        	log.error(e.getMessage(),e);
            return false;
        }
    }

    public void setOutputStream(OutputStream os) {
        // Replaces the stream generate() prints to; myReport is not touched.
        this.excelTarget = os;
    }

    /**
     * 增加sheet方法
     * @param objSheet
     */
    public void addSheet(ExcelSheet objSheet) {
        this.myReport.addExcelSheet(objSheet);
    }

    public ExcelSheet getSheet(int sheetID) {
        return myReport.getSheet(sheetID);
    }

    /**
     * 返回ExcelReport对象的方法
     * @return myReport
     */
    public ExcelReport getExcelReport() {
        return myReport;
    }

    /**
     * 返回sheet总数
     * @return sheet
     */
    public int getSheetCount() {
        return myReport.getSheetCount();
    }

    /**
     * 返回BookModelImpl对象
     * @return
     */
    private BookModelImpl getBookModel() {
        // May return null; setSheetID and setColHidden check for that before use.
        return myReport.getJBook();
    }

    /**
     * 设置sheetID页的hidden属性
     *
     * @param sheetID int
     * @param hiddenFlag boolean
     */
    public void setHiddenState(int sheetID, boolean hiddenFlag) {
        workBook = myReport.getJBook();
        // The index is shifted by a fixed two, not by getFormatPosition(), so sheetID 0 addresses
        // book sheet 2. true sets hidden state 0, false sets 1, and an F1Exception is logged, not
        // thrown.
        int id = sheetID + 2;
        try {
            if (workBook != null) {
                if (hiddenFlag)
                    workBook.getBook().getSheet(id).setHiddenState(
                            (short) 0);
                else
                    workBook.getBook().getSheet(id).setHiddenState(
                            (short) 1);
            }
        } catch (F1Exception ne) {
        	log.error(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.comp.report.ManuReport.setHiddenState1")+"sheet"+I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.comp.report.ManuReport.setHiddenState2"),ne);
        }
    }

    /**
     * 向sheetID页中Excel内容
     * @param sheetID
     * @param row
     * @param col
     * @param cellData
     */
    public void setSheetCell(int sheetID, int row, int col, String cellData)
            throws Exception {

        workBook = myReport.getJBook();
        try {
            // The inner try turns only an F1Exception into a plain Exception carrying a localized
            // message plus the original text. The outer finally releases the lock on every path,
            // including that rethrow.
            try {
                workBook.getBook().getLock();
                // The book sheet is sheetID plus the report's format position; if that position
                // were 2, sheetID 1 would write to sheet 3. The selection stays in effect after
                // the call.
                workBook.setSheet(sheetID + this.myReport.getFormatPosition());
                workBook.setEntry(row, col, cellData);
            } catch (F1Exception e1) {
            	throw new Exception(I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.comp.report.ManuReport.setSheetCell1")+"espreadsheet"+I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.comp.report.ManuReport.setSheetCell2")+e1.getMessage());
            }
        } finally {
            workBook.releaseLock();
        }
    }
    /**
     * 向Excel页中写内容
     * @param row
     * @param col
     * @param cellData
     */
    public void setSheetCell(int row, int col, String cellData)
            throws Exception {
        workBook = myReport.getJBook();
        try {
            workBook.getBook().getLock();
            // Writes to whichever sheet is current, for example one chosen by setSheetID or by the
            // sheetID overload.
            workBook.setEntry(row, col, cellData);
        } catch (F1Exception e2) {        	
        	throw new Exception(I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.comp.report.ManuReport.setSheetCell1")+"espreadsheet"+I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.comp.report.ManuReport.setSheetCell2")+e2.getMessage());
        } finally {
        	workBook.releaseLock();
        }
    }

    /**
     * 获得指定的位置的Excel内容
     * @param sheetID
     * @param row
     * @param col
     * @return
     */
    public String getSheetCell(int sheetID, int row, int col) throws Exception {
        int id = sheetID + this.myReport.getFormatPosition();
        workBook = myReport.getJBook();
        // Passes the shifted sheet index straight to getEntry instead of calling setSheet first,
        // unlike the setSheetCell overload.
        return workBook.getEntry(id, row, col);
    }

    /**
     * 获得指定的位置的Excel内容
     * @param row
     * @param col
     * @return
     */
    public String getSheetCell(int row, int col) throws Exception {
        workBook = myReport.getJBook();
        return workBook.getEntry(row, col);
    }

    /**
     * 是否保护Excel文件的方法
     * @param hiddenFlag
     */
    public void setProtectFlg(boolean hiddenFlag) {
        // Protection is kept by the ExcelReport, not by a field here.
        this.myReport.setProtectReport(hiddenFlag);
    }

    /**
     * 设置Excel页表ID
     * @param sheetID
     */
    public void setSheetID(int sheetID) throws Exception {

        // Does nothing when the report has no book model.
        if (this.getBookModel() != null) {
            this.getBookModel().setSheet(
                    sheetID + this.myReport.getFormatPosition());
        }
    }

    /**
     * 设置Excel的显示隐藏方式
     * @param col
     * @param hiddenFlag
     */
    public void setColHidden(int col, boolean hiddenFlag) throws Exception {
        if (this.getBookModel() != null) {
            // Both setColHidden overloads act through myReport's book after the same null check;
            // no sheet index is applied here.
            this.getBookModel().setColHidden(col, hiddenFlag);
        }
    }

    /**
     * 设置Excel的显示隐藏方式
     * @param startCol
     * @param endCol
     * @param hiddenFlag
     */
    public void setColHidden(int startCol, int endCol, boolean hiddenFlag)
            throws Exception {
        if (this.getBookModel() != null) {
            this.getBookModel().setColHidden(startCol, endCol, hiddenFlag);
        }
    }

}
