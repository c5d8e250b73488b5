/*
 * Builds a multi-sheet spreadsheet report from a template workbook whose sheet 0 holds reference
 * data and sheet 1 holds the format. Callers register ExcelSheet objects with addExcelSheet. Then
 * initPrint or initPrints reads the template, inserts one output sheet per registered sheet from
 * index 2, copies print settings, cell format and graphics into each, fills one reference-data row
 * per sheet and lets each sheet's composition write its content. print then recalculates, hides
 * and protects sheets and writes the workbook to a stream. After that the workbook field is null,
 * so print has to be the last call on an instance.
 */
package com.neusoft.unieap.comp.report;

import com.f1j.ss.BookModelImpl;
import com.f1j.ss.GRObject;
import com.f1j.ss.ReadParams;
import com.f1j.ss.Sheet;
import com.f1j.ss.WriteParams;
import com.f1j.util.F1Exception;
import com.neusoft.unieap.util.I18nUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Vector;

public class ExcelReport {

	private static final int REFDATA_SHEETID = 0; // 数据表单名称

	private static final int FORMAT_SHEETID = 1; // 格式表名称

	/**
	 * Output sheet for list position n sits at workbook index FORMAT_POSITION + n, right after the
	 * two template sheets.
	 */
	private static final int FORMAT_POSITION = 2; // 输出表单从第几张开始

	private static final int REF_REPTITLE = 0; // 打印参照数据,报表名称所在列

	private static final int REF_DATACOL = 1; // 打印参照数据,数据所在起始列

	/**
	 * Created with the instance and filled by initPrint/initPrints; print sets it to null in its
	 * finally block.
	 */
	private BookModelImpl m_workBook = new BookModelImpl(); // 工作簿

	/**
	 * List positions here are zero-based and match the order of output sheets in the workbook.
	 */
	private Vector m_sheetList = new Vector(); // 表集合

	private boolean m_bShowRefZero = false; // 打印参照数据时,是否显示为0的数据

	/**
	 * Passed unchanged to the workbook's read call in initPrint and initPrints.
	 */
	private String m_excelFile; // 模板文件

	/**
	 * Kept equal to the list size by addExcelSheet and removeAllSheet; setSheet and direct edits
	 * through getSheetList do not change it, and every loop in this class runs to this count.
	 */
	private int m_sheetCount = 0; // 复制表单的数量

	private boolean m_protectReport = true; // 是否保护报表

	public ExcelReport(String strXlsFile) {
		m_excelFile = strXlsFile;
	}

	/** *****************************************************************
	 * 方法名称：getJBook <br>
	 * 功能描述：获得当前工作表对象<br>
	 * 入口参数：<br>
	 * 出口参数：<br>
	 * 算法描述：<br>
	 * ****************************************************************
	 */

	public BookModelImpl getJBook() {
		// Returns the live workbook, so callers can edit cells directly; after print this is null.
		return m_workBook;
	}

	/** *****************************************************************
	 * 方法名称：addExcelSheet <br>
	 * 功能描述：加入一张工作表 <br>
	 * 入口参数：<br>
	 * 出口参数：<br>
	 * 算法描述：<br>
	 * ****************************************************************
	 */

	public void addExcelSheet(ExcelSheet sheet) {
		// A null sheet is ignored and gets no ID; IDs start at 1 and equal the list size after the
		// add, e.g. the third sheet gets ID 3 while its output tab sits at workbook index 4.
		if (sheet != null) {
			// 加入表集合
			m_sheetCount = m_sheetCount + 1;
			m_sheetList.add(sheet);
			sheet.setSheetID(m_sheetCount);
		}
	}

	/** *****************************************************************
	 * 方法名称：removeAllSheet <br>
	 * 功能描述：删除所有工作表 <br>
	 * 入口参数：<br>
	 * 出口参数：<br>
	 * 算法描述：<br>
	 * ****************************************************************
	 */

	public void removeAllSheet() {
		// 清空表集合
		m_sheetList.clear();
		// Only the list is cleared; sheets already inserted into the workbook stay there.
		m_sheetCount = 0;
	}

	/** *****************************************************************
	 * 方法名称：getSheetCount <br>
	 * 功能描述：获得工作表个数 <br>
	 * 入口参数：<br>
	 * 出口参数：<br>
	 * 算法描述：<br>
	 * ****************************************************************
	 */

	public int getSheetCount() {
		return m_sheetCount;
	}

	/** *****************************************************************
	 * 方法名称：getSheetList <br>
	 * 功能描述：获得工作表集合 <br>
	 * 入口参数：<br>
	 * 出口参数：<br>
	 * 算法描述：<br>
	 * ****************************************************************
	 */

	public Vector getSheetList() {
		// Hands out the backing Vector itself, so adding or removing through it bypasses
		// m_sheetCount.
		return m_sheetList;
	}

	/** *****************************************************************
	 * 方法名称：getSheet <br>
	 * 功能描述：获得指定的ExcelSheet工作表 <br>
	 * 入口参数：<br>
	 * 出口参数：<br>
	 * 算法描述：<br>
	 * ****************************************************************
	 */

	public ExcelSheet getSheet(int sheetID) {
		// Takes a zero-based list position, not the 1-based ID set by addExcelSheet; positions at
		// or above the count give null, while a negative one reaches Vector.get and throws.
		if (sheetID < m_sheetCount) {
			return (ExcelSheet) m_sheetList.get(sheetID);
		} else {
			return null;
		}
	}

	/** *****************************************************************
	 * 方法名称：setProtectReport <br>
	 * 功能描述：设置是否保护报表数据 <br>
	 * 入口参数：<br>
	 * 出口参数：<br>
	 * 算法描述：<br>
	 * ****************************************************************
	 */
	public void setProtectReport(boolean isProtected) {
		// Read only by print, so it must be set before print runs; the default protects the
		// sheets.
		m_protectReport = isProtected;
	}

	/** *****************************************************************
	 * 方法名称：print <br>
	 * 功能描述：输出Excel <br>
	 * 入口参数：输出流指针 <br>
	 * 出口参数：<br>
	 * 算法描述：<br>
	 * ****************************************************************
	 */

	public void print(OutputStream outputStream) throws Exception {
		// This check sits outside the try, so an empty report throws without taking or releasing
		// the book lock.
		if (m_sheetCount == 0) {
			throw new Exception(I18nUtil
					.getExceptionMessage("platform.com.neusoft.unieap.comp.report.ExcelReport.print1") + "WorkSheet"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		try {
			m_workBook.getBook().getLock();

			// Recalculation runs before writing so formulas that point into the reference-data
			// sheet show the values filled in by initPrint or initPrints.
			m_workBook.recalc();

			// 隐藏两张参照工作表
			m_workBook.getBook().getSheet(REFDATA_SHEETID).setHiddenState(
					(short) 2);
			m_workBook.getBook().getSheet(REFDATA_SHEETID + 1).setHiddenState(
					(short) 2);

			// 保护所有的格式表
			if (m_protectReport) {
				// The bound covers both template sheets plus every output sheet, e.g. with 3
				// registered sheets indexes 0 to 4 are protected.
				for (int iSheetid = 0; iSheetid < m_sheetCount
						+ FORMAT_SHEETID + 1; iSheetid++) {
					m_workBook.setEnableProtection(iSheetid, true, "neusoft");
				}
			}

			// Makes the first output sheet the active one in the written file.
			m_workBook.setSheet(FORMAT_POSITION);

			// 输出格式控制条件
			if (outputStream != null) {
				// With a null stream nothing is written, but the lock is still released and the
				// workbook dropped.
				m_workBook.write(outputStream, new WriteParams((short) 11));
			}
		} catch (IOException e) {
			throw new Exception(I18nUtil
					.getExceptionMessage("platform.com.neusoft.unieap.comp.report.ExcelReport.print2")
					+ //$NON-NLS-1$
					I18nUtil
							.getExceptionMessage("platform.com.neusoft.unieap.comp.report.ExcelReport.print3")
					+ //$NON-NLS-1$
					e.getMessage());
		} catch (F1Exception e) {
			throw new Exception(I18nUtil
					.getExceptionMessage("platform.com.neusoft.unieap.comp.report.ExcelReport.print2")
					+ //$NON-NLS-1$
					I18nUtil
							.getExceptionMessage("platform.com.neusoft.unieap.comp.report.ExcelReport.print4")
					+ //$NON-NLS-1$
					e.getMessage());
		} catch (Exception e) {
			// Catches every other exception from the block and rethrows it under a generic
			// localized prefix with the original message appended.
			throw new Exception(I18nUtil
					.getExceptionMessage("platform.com.neusoft.unieap.comp.report.ExcelReport.print5")
					+ //$NON-NLS-1$
					e.getMessage());
		} finally {
			m_workBook.releaseLock();
			// Nulling here means a second print or any later initPrint call fails on the null
			// field.
			m_workBook = null;
		}
	}

	/** *****************************************************************
	 * 方法名称：copySheetFormat <br>
	 * 功能描述：复制源表的格式到所有目标表 <br>
	 * 入口参数：<br>
	 * 出口参数：<br>
	 * 算法描述：<br>
	 * ****************************************************************
	 */

	private void copySheetFormat() throws Exception {
		// Row heights and column widths are per-sheet settings of the current sheet, so they are
		// read with the format sheet selected and written back after each output sheet is
		// selected.
		Sheet disSheet;
		try {
			// 获得源表和工作表名称
			Sheet srcFmtSheet = m_workBook.getBook()
					.getSheet(FORMAT_SHEETID);
			String strDtShtName = m_workBook.getBook()
					.getSheet(REFDATA_SHEETID).getName();
			// 记录源格式表最后行的行高和最后列的列宽
			int intLastCols = srcFmtSheet.getLastCol();
			// Arrays are sized last index + 1 because both loops below run up to and including the
			// last row and column.
			int[] intColWidth = new int[intLastCols + 1];
			int intLastRows = srcFmtSheet.getLastRow();
			int[] intRowHeight = new int[intLastRows + 1];
			// 初始化源表单为当前表单
			m_workBook.setSheet(FORMAT_SHEETID);
			// 记录现有格式表中的行高,列宽
			for (int i = 0; i <= intLastRows; i++)
				intRowHeight[i] = m_workBook.getRowHeight(i);
			for (int i = 0; i <= intLastCols; i++)
				intColWidth[i] = m_workBook.getColWidth(i);

			// Each pass selects output sheet idisSheetId, names it, copies the format block,
			// rewrites reference formulas, restores sizes and copies graphic objects.
			for (int iSheetid = 0; iSheetid < m_sheetCount; iSheetid++) {
				int idisSheetId = FORMAT_POSITION + iSheetid;
				// 初始化目标表
				m_workBook.setSheet(idisSheetId);
				m_workBook.setShowGridLines(true);
				ExcelSheet tmpExcelSheet = (ExcelSheet) m_sheetList
						.get(iSheetid);
				disSheet = m_workBook.getBook().getSheet(idisSheetId);
				disSheet.setName(tmpExcelSheet.getSheetName());
				Rect rect = tmpExcelSheet.getFormatRange();
				// With a format range, the rectangle PosX1..PosX2 by PosY1..PosY2 of the format
				// sheet is pasted at the origin; without one, the whole used area from cell 0,0 to
				// the last row and column is copied.
				if (rect != null) {
					disSheet.copyRange(0, 0, rect.getWidth(), rect.getHeight(),
							srcFmtSheet, rect.PosX1, rect.PosY1, rect.PosX2,
							rect.PosY2,
							FreeReport.eCopyAll);
				} else {
					disSheet.copyRange(0, 0, intLastRows, intLastCols,
							srcFmtSheet, 0, 0, intLastRows, intLastCols,
							FreeReport.eCopyAll);
				}

				// 替换复制后的公式里的数据表为当前表名称
				for (int i = 0; i <= intLastRows; i++) {
					for (int j = 0; j <= intLastCols; j++) {

						String strFormula = disSheet.getFormula(i, j);
						// Matches only formulas that begin with the reference-data sheet name
						// followed by '!'; indexOf > 0 rules out an empty prefix.
						if (strFormula.length() > 0
								&& strFormula.indexOf("!") > 0
								&& strFormula.substring(0,
										strFormula.indexOf("!")).equals(
										strDtShtName)) {
							// Keeps the sheet name and column, then replaces the row with the
							// sheet index, e.g. "Data!$B5" on the first output sheet (index 2)
							// becomes "Data!$B$2", the row that fillRefData fills for list
							// position 0.
							disSheet.setFormula(i, j, strFormula.substring(0,
									colRefEnd(strFormula, strFormula.indexOf("!") + 1))
									+ "$" + idisSheetId);
						}
					}
					m_workBook.setRowHeight(i, intRowHeight[i]);
				}
				// Reapplies the last row's height after the loop has already set every row
				// including it.
				m_workBook.setRowHeight(intLastRows, intRowHeight[intLastRows]);
				for (int i = 0; i <= intLastCols; i++) {
					m_workBook.setColWidth(i, intColWidth[i]);
				}

				// 复制所有图片到目标表
				copyObjects(srcFmtSheet, disSheet);
			}
		} catch (F1Exception e) {
			throw new Exception(I18nUtil
					.getExceptionMessage("platform.com.neusoft.unieap.comp.report.ExcelReport.copySheetFormat1")
					+ //$NON-NLS-1$
					e.getMessage());
		}
	}

	/*
	 * 返回公式中列引用(可带$)结束的位置
	 */
	private static int colRefEnd(String formula, int pos) {
		// Steps over an optional '$' and then the column letters, returning the index of the first
		// character after them; e.g. for "Data!$B5" and pos 5 it returns 7, and at the end of the
		// string it returns pos unchanged.
		int k = pos;
		if (k < formula.length() && formula.charAt(k) == '$') {
			k++;
		}
		while (k < formula.length() && Character.isLetter(formula.charAt(k))) {
			k++;
		}
		return k;
	}

	/** *****************************************************************
	 * 方法名称：fillRefData <br>
	 * 功能描述：填充参照数据 <br>
	 * 入口参数：<br>
	 * 出口参数：<br>
	 * 算法描述：<br>
	 * ****************************************************************
	 */

	private void fillRefData() throws Exception {
		try {
			// List position n writes to row n + 1 of the reference sheet, so row 0 is left
			// untouched and each output sheet owns one row.
			for (int iSheetid = 0; iSheetid < m_sheetCount; iSheetid++) {
				ExcelSheet tmpExcelSheet = (ExcelSheet) m_sheetList
						.get(iSheetid);
				m_workBook.setSheet(REFDATA_SHEETID);

				// Column 0 receives the report title.
				m_workBook.setEntry(iSheetid + 1, REF_REPTITLE, tmpExcelSheet
						.getReportTitle());
				Vector refData = tmpExcelSheet.getRefData();
				if (refData != null) {
					for (int i = 0; i < refData.size(); i++) {
						// Values go into columns 1, 2, ..., in Vector order; each element is cast
						// to String, so any other type throws ClassCastException.
						m_workBook.setEntry(iSheetid + 1, i + REF_DATACOL,
								(String) refData.get(i));
					}
				}
			}
		} catch (F1Exception e) {
			throw new Exception(I18nUtil
					.getExceptionMessage("platform.com.neusoft.unieap.comp.report.ExcelReport.copySheetFormat2")
					+ //$NON-NLS-1$
					e.getMessage());
		}
	}

	/** *****************************************************************
	 * 功能描述：设置是否显示为0的数据 <br>
	 * 入口参数： boolean isShow<br>
	 * 出口参数：<br>
	 * 算法描述：<br>
	 * ****************************************************************
	 */

	public void isShowRefZero(boolean isShow) {
		// Applied by initPrint and initPrints to each output sheet through setShowZeroValues, so
		// it must be set before those calls.
		m_bShowRefZero = isShow;
	}

	/** *****************************************************************
	 * 方法名称：setPrintPro <br>
	 * 功能描述：自动或者条件设置打印属性 <br>
	 * 入口参数：<br>
	 * 出口参数：<br>
	 * 算法描述：<br>
	 * ****************************************************************
	 */
	private void setPrintPro() throws Exception {
		// Runs before any setSheet call, so it applies to whichever sheet is current at that
		// moment.
		m_workBook.setPrintGridLines(false);
		try {
			m_workBook.setSheet(FORMAT_SHEETID);
			// 记录源格式表的打印属性
			double dblFooterMargin = m_workBook.getPrintFooterMargin();
			double dblHeaderMargin = m_workBook.getPrintHeaderMargin();
			double dblLeftMargin = m_workBook.getPrintLeftMargin();
			double dblRightMargin = m_workBook.getPrintRightMargin();
			double dblTopMargin = m_workBook.getPrintTopMargin();
			double dblBottomMargin = m_workBook.getPrintBottomMargin();
			// The sheet-name prefix before the first '!' is removed below, e.g. "Fmt!$1:$3"
			// becomes "$1:$3", so the repeat range applies to whichever output sheet receives it.
			String strPrintTitles = m_workBook.getPrintTitles();
			boolean isLandscape = m_workBook.isPrintLandscape();
			short iPaperSize = m_workBook.getPrintPaperSize();

			// 复制指定属性到所有目标表
			// 移除标题重复范围中的sheetName信息
			if (strPrintTitles.indexOf("!") > 0)
				strPrintTitles = strPrintTitles.substring(strPrintTitles
						.indexOf("!") + 1, strPrintTitles.length());

			for (int iSheetid = 0; iSheetid < m_sheetCount; iSheetid++) {
				ExcelSheet tmpExcelSheet = (ExcelSheet) m_sheetList
						.get(iSheetid);
				int idisSheetId = FORMAT_POSITION + iSheetid;
				// 初始化目标表
				m_workBook.setSheet(idisSheetId);
				m_workBook.setPrintGridLines(false);
				// Header and footer come from each ExcelSheet, while margins, titles, orientation
				// and paper size are all copied from the format sheet.
				m_workBook.setPrintHeader(tmpExcelSheet.getPrintHeader()); // 使用当前的Header和Footer替换上面的属性
				m_workBook.setPrintFooter(tmpExcelSheet.getPrintFooter());
				m_workBook.setPrintFooterMargin(dblFooterMargin);
				m_workBook.setPrintHeaderMargin(dblHeaderMargin);
				m_workBook.setPrintLeftMargin(dblLeftMargin);
				m_workBook.setPrintRightMargin(dblRightMargin);
				m_workBook.setPrintBottomMargin(dblBottomMargin);
				m_workBook.setPrintTopMargin(dblTopMargin);
				m_workBook.setPrintTitles(strPrintTitles);
				m_workBook.setPrintLandscape(isLandscape);
				m_workBook.setPrintPaperSize(iPaperSize);
			}
		} catch (F1Exception e) {
			throw new Exception(
					I18nUtil
							.getExceptionMessage("platform.com.neusoft.unieap.comp.report.ExcelReport.setPrintPro")
							+ //$NON-NLS-1$
							e.getMessage());
		}
	}

	/**
	 * 复制所有图片到目标表
	 * 
	 * @param srcSheet
	 *            源表单
	 * @param disSheet
	 *            目标表单
	 */
	public void copyObjects(Sheet srcSheet, Sheet disSheet) throws Exception {
		GRObject obj = null;
		try {
			// Walks the format sheet's graphic objects as a linked list and creates a new object
			// on the target with the same type and position only.
			if (srcSheet.getFirstGRObject() != null) {
				obj = srcSheet.getFirstGRObject();
				while (obj != null) {
					disSheet.addGRObject(obj.getType(), obj.getPos().getX1(),
							obj.getPos().getY1(), obj.getPos().getX2(), obj
									.getPos().getY2());
					obj = obj.getNextObject();
				}
			}
		} catch (F1Exception e) {
			throw new Exception(
					I18nUtil
							.getExceptionMessage("platform.com.neusoft.unieap.comp.report.ExcelReport.copySheetFormat1")
							+ //$NON-NLS-1$
							e.getMessage());
		}
	}

	/**
	 * 获得格式起始位置
	 * 
	 * @return int 起始排数
	 */
	public int getFormatPosition() {
		// Lets callers turn a list position into a workbook sheet index by adding this value.
		return FORMAT_POSITION;
	}

	/**
	 * 初始化打印(适用于 REFDATA_SHEETID REF_REPTITLE REF_DATACOL)
	 * 
	 */
	public void initPrint() throws Exception {
		// The template is read, count blank sheets are inserted at index 2, and print settings are
		// set, all before the format copy that names and fills those sheets.
		if (m_sheetCount == 0) {
			throw new Exception(I18nUtil
					.getExceptionMessage("platform.com.neusoft.unieap.comp.report.ExcelReport.initPrint") + "WorkSheet"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		try {
			m_workBook.getBook().getLock();

			// Each call reads the template again into the same workbook, after which m_sheetCount
			// blank output sheets are inserted at FORMAT_POSITION.
			m_workBook.read(m_excelFile, new ReadParams());

			// 复制指定个数的Sheet
			// 在指定 的表单位置插入个数一样的表单
			m_workBook.insertSheets(FORMAT_POSITION, m_sheetCount);
			// 打印属性控制
			setPrintPro();
			// 复制源表的格式
			copySheetFormat();
			// 填充参照数据
			fillRefData();
			// 填充数据(开始循环)
			for (int iSheetid = 0; iSheetid < m_sheetCount; iSheetid++) {
				int idisSheetId = FORMAT_POSITION + iSheetid;
				ExcelSheet tmpExcelSheet = (ExcelSheet) m_sheetList
						.get(iSheetid);
				// 初始化目标表
				m_workBook.setSheet(idisSheetId);
				// 编辑Excel
				if (tmpExcelSheet.getComposition() != null) {
					// The output sheet is selected first because the composition writes through
					// the workbook, whose cell setters act on the current sheet.
					tmpExcelSheet.getComposition().excelCompose(m_workBook,
							tmpExcelSheet);
				}
				m_workBook.setShowZeroValues(m_bShowRefZero);
			}
		} catch (IOException e) {
			throw new Exception(I18nUtil
					.getExceptionMessage("platform.com.neusoft.unieap.comp.report.ExcelReport.print2")
					+ "I/O"
					+ I18nUtil
							.getExceptionMessage("platform.com.neusoft.unieap.comp.report.ExcelReport.print3")
					+ //$NON-NLS-1$
					e.getMessage());
		} catch (F1Exception e) {
			throw new Exception(I18nUtil
					.getExceptionMessage("platform.com.neusoft.unieap.comp.report.ExcelReport.print2")
					+ "espreadsheet"
					+ I18nUtil
							.getExceptionMessage("platform.com.neusoft.unieap.comp.report.ExcelReport.print4")
					+ //$NON-NLS-1$
					e.getMessage());
		} catch (Exception e) {
			// Exceptions already wrapped by setPrintPro, copySheetFormat or fillRefData land here
			// and get this second prefix in front of their message.
			throw new Exception(I18nUtil
					.getExceptionMessage("platform.com.neusoft.unieap.comp.report.ExcelReport.print5")
					+ //$NON-NLS-1$
					e.getMessage());
		} finally {
			m_workBook.releaseLock();
		}
	}

	/**
	 * 初始化打印(适用于 RefDatas) <br>
	 */
	public void initPrints() throws Exception {
		// Same steps as initPrint except that reference data comes from getRefDatas through
		// fillRefDatas.
		if (m_sheetCount == 0) {
			throw new Exception(I18nUtil
					.getExceptionMessage("platform.com.neusoft.unieap.comp.report.ExcelReport.initPrint") + "WorkSheet"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		try {
			m_workBook.getBook().getLock();

			m_workBook.read(m_excelFile, new ReadParams());

			// 复制指定个数的Sheet
			// 在指定 的表单位置插入个数一样的表单
			m_workBook.insertSheets(FORMAT_POSITION, m_sheetCount);
			// 打印属性控制
			setPrintPro();
			// 复制源表的格式
			copySheetFormat();
			// 填充参照数据
			fillRefDatas();
			// 填充数据(开始循环)
			for (int iSheetid = 0; iSheetid < m_sheetCount; iSheetid++) {
				int idisSheetId = FORMAT_POSITION + iSheetid;
				ExcelSheet tmpExcelSheet = (ExcelSheet) m_sheetList
						.get(iSheetid);
				// 初始化目标表
				m_workBook.setSheet(idisSheetId);
				// 编辑Excel
				if (tmpExcelSheet.getComposition() != null) {
					tmpExcelSheet.getComposition().excelCompose(m_workBook,
							tmpExcelSheet);
				}
				m_workBook.setShowZeroValues(m_bShowRefZero);
			}
		} catch (IOException e) {
			throw new Exception(I18nUtil
					.getExceptionMessage("platform.com.neusoft.unieap.comp.report.ExcelReport.print2")
					+ "I/O"
					+ I18nUtil
							.getExceptionMessage("platform.com.neusoft.unieap.comp.report.ExcelReport.print3")
					+ //$NON-NLS-1$
					e.getMessage());
		} catch (F1Exception e) {
			throw new Exception(I18nUtil
					.getExceptionMessage("platform.com.neusoft.unieap.comp.report.ExcelReport.print2")
					+ "espreadsheet"
					+ I18nUtil
							.getExceptionMessage("platform.com.neusoft.unieap.comp.report.ExcelReport.print4")
					+ //$NON-NLS-1$
					e.getMessage());
		} catch (Exception e) {
			throw new Exception(I18nUtil
					.getExceptionMessage("platform.com.neusoft.unieap.comp.report.ExcelReport.print5")
					+ //$NON-NLS-1$
					e.getMessage());
		} finally {
			m_workBook.releaseLock();
		}
	}

	/**
	 * 填充参照数据 适用于 RefDatas
	 */
	private void fillRefDatas() throws Exception {
		try {
			for (int iSheetid = 0; iSheetid < m_sheetCount; iSheetid++) {
				ExcelSheet tmpExcelSheet = (ExcelSheet) m_sheetList
						.get(iSheetid);
				m_workBook.setSheet(REFDATA_SHEETID);
				// 在第一列中设置报表的名称
				m_workBook.setEntry(iSheetid + 1, REF_REPTITLE, tmpExcelSheet
						.getReportTitle());

				// Each element is a list: four numbers xStart, yStart, xEnd, yEnd, then the
				// values; yStart..yEnd are columns and xStart is only checked, never used as the
				// row.
				Vector refDatas = tmpExcelSheet.getRefDatas();
				if (refDatas != null) {
					ArrayList al = new ArrayList();
					int xStart = 0;// 左上角单元格横坐标
					int xEnd = 0;// 右下角单元格横坐标
					int yStart = 0;// 左上角单元格纵坐标
					int yEnd = 0;// 右下角单元格纵坐标
					int y = 0;
					for (int i = 0; i < refDatas.size(); i++) {
						al = (ArrayList) refDatas.get(i);
						// Coordinates are parsed from toString, so a non-numeric entry throws
						// NumberFormatException, which initPrints wraps as a generic error.
						xStart = Integer.parseInt(al.get(0).toString());
						yStart = Integer.parseInt(al.get(1).toString());
						xEnd = Integer.parseInt(al.get(2).toString());
						yEnd = Integer.parseInt(al.get(3).toString());
						// A block must lie within one row; any block with xEnd different from
						// xStart stops the whole fill.
						if (xEnd - xStart != 0) {
							throw new Exception(
									I18nUtil
											.getExceptionMessage("platform.com.neusoft.unieap.comp.report.ExcelReport.fillRefDatas1"));
						}
						y = yStart;
						// 前四项为坐标,数据从第五项开始
						int index = 3;
						// Writes yEnd - yStart + 1 values taken from element 4 onward, e.g. [1, 3,
						// 1, 5, a, b, c] puts a, b, c into columns 3, 4 and 5 of row n + 1; a
						// shorter list throws IndexOutOfBoundsException.
						for (int j = 0; j < yEnd - yStart + 1; j++) {
							index++;
							// If yStart is 0, this overwrites the report title written in column
							// 0.
							m_workBook.setEntry(iSheetid + 1, y, al.get(index)
									.toString());
							y = y + 1;
						}
					}
				}
			}
		} catch (F1Exception e) {
			throw new Exception(
					I18nUtil
							.getExceptionMessage("platform.com.neusoft.unieap.comp.report.ExcelReport.fillRefDatas2")
							+ //$NON-NLS-1$
							e.getMessage());
		}
	}

	/**
	 * 设置具体某个ExcelSheet里的内容
	 * 
	 * @param sheetID
	 *            sheet的ID
	 * @param es
	 *            ExcelSheet
	 */
	public void setSheet(int sheetID, ExcelSheet es) {
		// Replaces the element at a zero-based list position without changing m_sheetCount or
		// assigning a sheet ID; a position outside the list throws from Vector.
		m_sheetList.setElementAt(es, sheetID);
	}
}
