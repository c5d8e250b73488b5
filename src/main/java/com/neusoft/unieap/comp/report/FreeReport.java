/*
 * Loads a spreadsheet template into the inherited workBook model when constructed, then lets
 * callers fill and reshape it: cell entries, grids of values, formulas, inserted or deleted rows
 * and columns, merged and copied ranges, sheet names, visibility and pictures. Most cell methods
 * act on whichever sheet is current. The overloads taking a sheetID switch the current sheet
 * through setSheetID and leave it switched for later calls. generate() is the final step: under
 * the book lock it recalculates, optionally protects every sheet, reselects sheet 0 and writes the
 * book to the output stream if one has been set.
 */
package com.neusoft.unieap.comp.report;

import com.f1j.ss.BookModelImpl;
import com.f1j.ss.CellFormat;
import com.f1j.ss.ReadParams;
import com.f1j.ss.WriteParams;
import com.f1j.util.F1Exception;
import com.neusoft.unieap.util.I18nUtil;
import com.neusoft.uniecs.ExcAct;

import java.io.OutputStream;

/**
 * <p> Description:Excel自定义模板生成类 </p>
 */
public class FreeReport extends ReportObject {

	/**数据输出流*/
	private OutputStream outputStream = null;

	/**Excel模板文件名*/
	private String xlsTemplate = null;

	/**是否对保护对象*/
	private boolean protectFlg = true;

	/**
	 * Password passed to setEnableProtection for each sheet when generate() protects the book.
	 */
	private String PROTECT_PASSWORD = "PROTECT_PASSWORD_PLACEHOLDER";

	/**
	 * Bit values that can be OR-ed together; eCopyAll is 1 | 2 | 4 = 7, with all three bits set.
	 */
	public final static short eCopyFormulas = 1;
	public final static short eCopyValues = 2;
	public final static short eCopyFormats = 4;
	public final static short eCopyAll = eCopyFormulas | eCopyValues
			| eCopyFormats;

	/**
	 * 有参构造方法
	 * @param excelTemplate
	 */
	public FreeReport(String excelTemplate) {
		// xlsTemplate must be assigned before initialize(), which reads the template from it; the
		// output stream stays null until setOutputStream is called, and generate() writes nothing
		// in that case.
		super();
		xlsTemplate = excelTemplate;
		initRptType();
		initialize();
	}

	/**
	 * 有参构造方法
	 * @param excelTemplate
	 * @param excelTarget
	 */
	public FreeReport(String excelTemplate, OutputStream excelTarget) {
		super();
		xlsTemplate = excelTemplate;
		// Same order as the single-argument constructor, but the stream is set here, so generate()
		// can write without a later setOutputStream call.
		outputStream = excelTarget;
		initRptType();
		initialize();
	}

	/**
	 * 初始化方法
	 */
	private boolean initialize() {
		// Reads the template file and selects the first sheet. Any failure goes to ExcAct.doHandle
		// rather than being thrown, so the constructors complete even when the template cannot be
		// read; they do not look at the returned boolean.
		try {
			workBook.read(xlsTemplate, new ReadParams());
			workBook.setSheet(0);
			return true;
		} catch (Exception e) {
			ExcAct.doHandle(e);
			return false;
		}

	}

	public void setOutputStream(OutputStream os) {
		this.outputStream = os;
	}

	/**
	 * Excel生成方法
	 */
	public void generate() {

		try {
			// The book lock is held across recalculation, protection and writing, and is released
			// in the finally block even when a step fails.
			workBook.getBook().getLock();

			// Recalculating first makes formula results reflect entries written earlier through
			// setSheetCell or setGridData.
			workBook.recalc();

			int count = this.getSheetCount();

			// With protectFlg at its default true, each sheet from 0 to count-1 gets the same
			// password. getSheetCount() returns 0 when no book is loaded, and then the loop does
			// not run.
			if (protectFlg) {
				for (int i = 0; i < count; i++) {

					workBook.setEnableProtection(i, true, PROTECT_PASSWORD);

				}
			}

			// Sheet 0 is selected again, so the book is written with its first sheet current
			// regardless of the sheet last chosen by setSheetID.
			workBook.setSheet(0);

			//  将数据写入Excel文件中
			if (outputStream != null) {

				// Without a stream the book is recalculated and protected in memory but not
				// written anywhere.
				workBook.write(outputStream, new WriteParams((short) 11));
			}

		} catch (Exception e) {
			// Errors are passed to ExcAct.doHandle and not rethrown to the caller of generate().
			ExcAct.doHandle(e);
		} finally {
			workBook.releaseLock();
		}
	}

	public ExcelReport getExcelReport() {
		return null;
	}

	/**
	 * Counts sheets in the underlying book, returning 0 instead of failing when no book has been
	 * loaded.
	 */
	private int getSheetCount() {
		if (workBook.getBook() == null) {
			return 0;
		} else {
			return workBook.getBook().getSheetCount();
		}
	}

	public void setSheetID(int sheetID) throws Exception {
		workBook.setSheet(sheetID);
	}

	public void setSheetCell(int row, int col, String cellData)
			throws Exception {
		// Each single-cell write takes and releases the book lock on its own.
		workBook.getBook().getLock();
		try {
			workBook.setEntry(row, col, cellData);
		} finally {
			workBook.releaseLock();
		}
	}

	public void setSheetCell(int sheetID, int row, int col, String cellData)
			throws Exception {
		// The sheet switch happens before the lock is taken and stays in effect after the call
		// returns.
		setSheetID(sheetID);
		workBook.getBook().getLock();
		try {
			workBook.setEntry(row, col, cellData);
		} finally {
			workBook.releaseLock();
		}
	}

	public String getSheetCell(int row, int col) throws Exception {
		return workBook.getEntry(row, col);
	}

	public String getSheetCell(int sheetID, int row, int col) throws Exception {
		// Selects the sheet first, so later calls without a sheetID read and write this sheet too.
		setSheetID(sheetID);
		return workBook.getEntry(row, col);
	}

	public void setGridData(int startRow, int startCol,
			String[][] rowsForSetting) throws Exception {

		// A null grid writes nothing.
		if (rowsForSetting == null) {
			return;
		}

		int rowCount = rowsForSetting.length;
		// The column count comes from row 0, so an empty outer array fails here, and every row
		// must be at least as long as row 0.
		int colCount = rowsForSetting[0].length;
		for (int i = 0; i < rowCount; i++) {
			for (int j = 0; j < colCount; j++) {
				// Null and empty strings are skipped, leaving whatever the template already holds
				// in that cell.
				if (rowsForSetting[i][j] == null
						|| rowsForSetting[i][j].equals("")) {
					continue;
				}
				// 只写入不含公式的单元格
				if (workBook.getFormula(startRow + i, startCol + j) == null
						|| workBook.getFormula(startRow + i, startCol + j)
								.equalsIgnoreCase("")) {
					// Grid cell (i, j) lands at (startRow + i, startCol + j); with startRow 5 and
					// startCol 2, grid[1][3] goes to row 6, column 5.
					workBook.setEntry(startRow + i, startCol + j,
							rowsForSetting[i][j]);
				}
			}
		}
	}

	public void setGridData(int sheetID, int startRow, int startCol,
			String[][] rowsForSetting) throws Exception {
		setSheetID(sheetID);
		setGridData(startRow, startCol, rowsForSetting);
	}

	public void setProtectFlg(boolean flag) {
		this.protectFlg = flag;
	}

	public BookModelImpl getBookModel() {
		return workBook;
	}

	public void insertRows(int oRow, int num) throws Exception {
		if (workBook == null)
			return;
		// Covers rows oRow through oRow + num - 1 in column 0; oRow 4 with num 3 spans rows 4, 5
		// and 6.
		workBook.insertRange(oRow, 0, oRow + num - 1, 0, (short) 3);
	}

	public void insertCols(int oCol, int num) throws Exception {
		if (workBook == null)
			return;
		// Mirrors insertRows for columns: oCol through oCol + num - 1, in row 0.
		workBook
				.insertRange(0, oCol, 0, oCol + num - 1, (short) 4);
	}

	public void insertVertical(int row, int col, int rows, int cols)
			throws Exception {
		if (workBook == null)
			return;
		// The block spans rows row to row+rows-1 and columns col to col+cols-1; row 2, col 1, rows
		// 3, cols 2 covers rows 2-4 and columns 1-2. insertHorizontal uses the same span and
		// differs only in the last argument.
		workBook.insertRange(row, col, row + rows - 1, col + cols - 1,
				(short) 2);
	}

	public void insertHorizontal(int row, int col, int rows, int cols)
			throws Exception {
		if (workBook == null)
			return;
		workBook.insertRange(row, col, row + rows - 1, col + cols - 1,
				(short) 1);
	}

	public void deleteRows(int row, int num) throws Exception {
		if (workBook == null)
			return;
		// Deletes rows row through row + num - 1, the same span insertRows would insert.
		workBook.deleteRange(row, 0, row + num - 1, 0, (short) 3);

	}

	public void mergeCells(int r1, int c1, int r2, int c2) throws Exception {
		if (this.workBook == null)
			return;

		// Merging works through the selection: the selected range's format is read, marked as
		// merged and applied back, so the selection is left on r1,c1 to r2,c2 afterwards.
		workBook.setSelection(r1, c1, r2, c2);

		CellFormat cf = workBook.getCellFormat();

		cf.setMergeCells(true);

		workBook.setCellFormat(cf);
	}

	public void setFormula(int row, int col, String formula) throws Exception {
		if (workBook == null)
			return;
		workBook.setFormula(row, col, formula);
	}

	public void setRowFormulas(int row, int col1, int col2, String[] formulas)
			throws Exception {
		if (workBook == null)
			return;

		// The array must hold exactly one formula per column in col1 to col2 inclusive; col1 2 and
		// col2 4 need 3 formulas. A mismatch throws before any cell is written.
		if (formulas.length != col2 - col1 + 1) {
			throw new Exception("setRowFormulas():"
					+ I18nUtil
							.getExceptionMessage("platform.com.neusoft.unieap.comp.report.FreeReport.setRowFormulas"));
		}
		for (int i = 0; i < formulas.length; i++) {
			workBook.setFormula(row, col1 + i, formulas[i]);
		}

	}

	public void setRowFormulas(int row, int startCol, String[] formulas)
			throws Exception {
		if (workBook == null)
			return;
		// No end column is checked here; the array length alone decides how many consecutive cells
		// to the right receive formulas.
		for (int i = 0; i < formulas.length; i++) {
			workBook.setFormula(row, startCol + i, formulas[i]);
		}
	}

	public void setColFormulas(int col, int row1, int row2, String[] formulas)
			throws Exception {

		if (workBook == null)
			return;

		// Same rule as setRowFormulas, applied down a column: row1 3 and row2 7 need 5 formulas.
		if (formulas.length != row2 - row1 + 1) {
			throw new Exception("setColFormulas():"
					+ I18nUtil
							.getExceptionMessage("platform.com.neusoft.unieap.comp.report.FreeReport.setColFormulas"));
		}
		for (int i = 0; i < formulas.length; i++) {
			workBook.setFormula(row1 + i, col, formulas[i]);
		}
	}

	public void setColFormulas(int col, int startRow, String[] formulas)
			throws Exception {
		if (workBook == null)
			return;
		for (int i = 0; i < formulas.length; i++) {
			workBook.setFormula(startRow + i, col, formulas[i]);
		}
	}

	/**
	 * 设置固定行
	 * 
	 * @param rows 行的数目
	 * @throws Exception 
	 */
	public void setFixRows(int rows) throws Exception {
		if (workBook == null)
			return;
		workBook.setFixedRows(rows);
	}

	/**
	 * 设置固定列
	 *
	 */
	public void setFixCols(int cols) throws Exception {
		if (workBook == null)
			return;
		workBook.setFixedCols(cols);
	}

	/**
	 * 复制Excel文件中的内容
	 * @param destTop 目的起始行
	 * @param destLeft 目的起始列
	 * @param destBottom 目的结束行
	 * @param destRight 目的结束列
	 * @param srcTop 源起始行
	 * @param srcLeft 源起始列
	 * @param srcBottom 源结束行
	 * @param srcRight  源结束列
	 * @param flag 复制标记
	 * @throws Exception 
	 */
	public void copyRange(int destTop, int destLeft, int destBottom,
			int destRight, int srcTop, int srcLeft, int srcBottom,
			int srcRight, short flag) throws Exception {
		// Source and destination both lie in this workBook, so a range is duplicated within the
		// same book.
		workBook.copyRange(destTop, destLeft, destBottom, destRight, workBook,
				srcTop, srcLeft, srcBottom, srcRight, flag);
	}

	/**
	 * 复制Excel文件中sheet的内容
	 * @param destSheet 目的sheet
	 * @param destTop 目的起始行
	 * @param destLeft 目的起始列
	 * @param destBottom 目的结束行
	 * @param destRight 目的结束列
	 * @param srcSheet 源sheet
	 * @param srcTop 源起始行
	 * @param srcLeft 源起始列
	 * @param srcBottom 源结束行
	 * @param srcRight  源结束列
	 * @param flag flag 复制标记
	 * @throws Exception 
	 */
	public void copyRange(int destSheet, int destTop, int destLeft,
			int destBottom, int destRight, int srcSheet, int srcTop,
			int srcLeft, int srcBottom, int srcRight, short flag)
			throws Exception {
		workBook.copyRange(destSheet, destTop, destLeft, destBottom, destRight,
				workBook, srcSheet, srcTop, srcLeft, srcBottom, srcRight, flag);
	}

	public DisplayFormat getDisplayFormat() {
		// Builds a new DisplayFormat on each call, wrapping the same workBook.
		return new DisplayFormat(workBook);
	}

	/**
	 * 设置sheetID页的hidden属性
	 *
	 * @param sheetID
	 * @param hiddenFlag
	 */
	public void setHiddenState(int sheetID, boolean hiddenFlag) {
		try {
			if (workBook != null) {
				// true sets hidden state 0 and false sets 1. An F1Exception from the sheet lookup
				// is caught and ignored, so the call returns normally.
				if (hiddenFlag)
					workBook.getBook().getSheet(sheetID).setHiddenState(
							(short) 0);
				else
					workBook.getBook().getSheet(sheetID).setHiddenState(
							(short) 1);
			}
		} catch (F1Exception ne) {
		}
	}

	public void insertSheets(int basePosition, int insertSheetsNum)
			throws Exception {
		workBook.insertSheets(basePosition, insertSheetsNum);
	}

	public void setSheetName(int sheetID, String sheetName) throws Exception {
		workBook.setSheetName(sheetID, sheetName);
	}

	public void addPicture(double left, double top, double right, double bottom,
			byte[] picture) throws Exception {
		workBook.addPicture(left, top, right, bottom, picture);
	}

}
