package com.neusoft.unieap.comp.report;

import com.f1j.ss.BookModelImpl;
import com.f1j.ss.CellFormat;
import com.f1j.ss.ReadParams;
import com.f1j.ss.WriteParams;
import com.f1j.util.F1Exception;
import com.neusoft.uniecs.ExcAct;

/**
 * Wraps one workbook loaded from an xls template; cell and range calls act on the workbook's
 * current sheet unless a sheet index is passed.
 */
public class FreeReport extends ReportObject {

	private java.io.OutputStream outputStream = null;

	private String xlsTemplate = null;

	private boolean protectFlg = true;

	private String PROTECT_PASSWORD = "<protect-password>";

	/**
	 * A template that cannot be read is handed to ExcAct.doHandle, and the object is still
	 * constructed.
	 */
	public FreeReport(String xlsTemplate) {
		this.xlsTemplate = xlsTemplate;
		initRptType();
		initialize();
	}

	public FreeReport(String xlsTemplate, java.io.OutputStream xlsTarget) {
		this.xlsTemplate = xlsTemplate;
		this.outputStream = xlsTarget;
		initRptType();
		initialize();
	}

	private boolean initialize() {
		try {
			workBook.read(xlsTemplate, new ReadParams());
			// Makes sheet 0 current, so calls without a sheet index start on the first sheet.
			workBook.setSheet(0);
			return true;
		} catch (Exception e) {
			ExcAct.doHandle(e);
			return false;
		}
	}

	public void setOutputStream(java.io.OutputStream os) {
		outputStream = os;
	}

	public void generate() {
		try {
			workBook.getBook().getLock();
			// Recalculates before protecting and writing, so formula cells reflect the data
			// written since loading.
			workBook.recalc();

			int count = getSheetCount();
			// When protection is on, every sheet gets the same password; call setProtectFlg(false)
			// before generate to skip it.
			if (protectFlg) {
				for (int i = 0; i < count; i++)
					workBook.setEnableProtection(i, true, PROTECT_PASSWORD);
			}
			workBook.setSheet(0);
			// Without an output stream nothing is written, but the recalculation and protection
			// still change the in-memory book.
			if (outputStream != null)
				workBook.write(outputStream, new WriteParams((short) 11));

		} catch (Exception e) {
			ExcAct.doHandle(e);
		} finally {
			workBook.releaseLock();
		}
	}
	/**
	 * Always returns null.
	 */
	public ExcelReport getExcelReport() {
		return null;
	}

	/**
	 * A workbook with no book counts as zero sheets, so generate then protects nothing.
	 */
	private int getSheetCount() {
		if (workBook.getBook() == null)
			return 0;
		return workBook.getBook().getSheetCount();
	}

	public void setSheetID(int sheetID) throws Exception {
		workBook.setSheet(sheetID);
	}

	public void setSheetCell(int row, int col, String value) throws Exception {
		workBook.getBook().getLock();
		try {
			workBook.setEntry(row, col, value);
		} finally {
			workBook.releaseLock();
		}
	}

	/**
	 * 设定指定Sheet中单元格的值
	 */
	public void setSheetCell(int sheetID, int row, int col, String value)
			throws Exception {
		// The chosen sheet stays current after this call, so later calls without a sheet index act
		// on it.
		setSheetID(sheetID);
		workBook.getBook().getLock();
		try {
			workBook.setEntry(row, col, value);
		} finally {
			workBook.releaseLock();
		}
	}

	/** 得到单元格的公式或值
	 * @param row
	 * @param col
	 * @throws Exception
	 */
	public String getSheetCell(int row, int col) throws Exception {
		try {
			return workBook.getEntry(row, col);

		} catch (Exception e) {
			throw e;
		}
	}

	public String getSheetCell(int sheetID, int row, int col) throws Exception {
		// Like the setter, this leaves sheetID as the current sheet.
		setSheetID(sheetID);
		try {
			return workBook.getEntry(row, col);

		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 从(beginRow,beginCol)开始按二维数组往当前Sheet中灌入报表数据
	 * 空值以及已设置公式的单元格不被覆盖
	 */
	public void setGridData(int beginRow, int beginCol, String[][] gridData)
			throws Exception {
		int rows, cols;
		if (gridData == null)
			return;

		rows = gridData.length;
		// The column count comes from the first row, so the array needs at least one row and every
		// row at least that many entries; longer rows are cut off.
		String[] tmp = gridData[0];
		cols = tmp.length;

		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				// Example: with beginRow 4 and beginCol 1, gridData[2][3] lands in cell (6,4).
				if (gridData[i][j] != null
						&& !gridData[i][j].equals("")
						&& (workBook.getFormula(beginRow + i, beginCol + j) == null || workBook
								.getFormula(beginRow + i, beginCol + j)
								.equalsIgnoreCase("")))
					workBook.setEntry(beginRow + i, beginCol + j, gridData[i][j]);
			}
		}

	}

	/**
	 * 往指定Sheet中灌入报表数据
	 */
	public void setGridData(int sheetID, int beginRow, int beginCol,
			String[][] gridData) throws Exception {

		setSheetID(sheetID);
		setGridData(beginRow, beginCol, gridData);
	}

	/**
	 * 设置生成报表时是否保护各Sheet
	 * @param isProtected boolean
	 */
	public void setProtectFlg(boolean isProtected) {
		this.protectFlg = isProtected;
	}

	public BookModelImpl getBookModel() {
		return workBook;
	}

	/**在第row行处插入rowCount行
	 * @param row
	 * @param rowCount
	 * @throws Exception
	 */
	public void insertRows(int row, int rowCount) throws Exception {
		if (workBook == null)
			return;
		// Covers rows row to row+rowCount-1; row 5 with rowCount 3 spans rows 5 to 7.
		workBook.insertRange(row, 0, row + rowCount - 1, 0, (short) 3);
	}

	/**在第col列处插入colCount列
	 * @param col
	 * @param colCount
	 * @throws Exception
	 */
	public void insertCols(int col, int colCount) throws Exception {
		if (workBook == null)
			return;
		workBook.insertRange(0, col, 0, col + colCount - 1, (short) 4);
	}

	/**从(row,col)处往下插入rowCount*colCount矩形区域
	 * @param row
	 * @param col
	 * @param rowCount
	 * @param colCount
	 * @throws Exception
	 */
	public void insertVertical(int row, int col, int rowCount, int colCount)
			throws Exception {
		if (workBook == null)
			return;
		// The end is inclusive on both axes: (2,1) with 3 rows and 2 columns covers rows 2 to 4
		// and columns 1 to 2.
		workBook.insertRange(row, col, row + rowCount - 1, col + colCount - 1,
				(short) 2);
	}

	/**从(row,col)处往右插入rowCount*colCount矩形区域
	 * @param row
	 * @param col
	 * @param rowCount
	 * @param colCount
	 * @throws Exception
	 */
	public void insertHorizontal(int row, int col, int rowCount, int colCount)
			throws Exception {
		if (workBook == null)
			return;
		workBook.insertRange(row, col, row + rowCount - 1, col + colCount - 1,
				(short) 1);
	}

	/**从第row行开始删除rowCount行
	 * @param row
	 * @param rowCount
	 * @throws Exception
	 */
	public void deleteRows(int row, int rowCount) throws Exception {
		if (workBook == null)
			return;
		workBook.deleteRange(row, 0, row + rowCount - 1, 0, (short) 3);
	}

	/**合并(startRow,startCol)至(endRow,endCol)的单元格
	 * @param startRow
	 * @param startCol
	 * @param endRow
	 * @param endCol
	 * @throws Exception
	 */
	public void mergeCells(int startRow, int startCol, int endRow, int endCol)
			throws Exception {
		if (workBook == null)
			return;
		// Changes the selection as a side effect; the selection's format is read, marked merged
		// and written back.
		workBook.setSelection(startRow, startCol, endRow, endCol);
		CellFormat cf = workBook.getCellFormat();
		cf.setMergeCells(true);
		workBook.setCellFormat(cf);
	}

	/**
	 * 设置单元格(row,col)的公式
	 * @param row
	 * @param col
	 * @param formula
	 * @throws Exception
	 */
	public void setFormula(int row, int col, String formula) throws Exception {
		if (workBook == null)
			return;
		workBook.setFormula(row, col, formula);

	}

	/**
	 * 在(row,col1) 与(row,col2)之间设置相应的公式
	 * @param row
	 * @param col1
	 * @param col2
	 * @param formulas
	 * @throws Exception 公式数与列数不一致
	 */
	public void setRowFormulas(int row, int col1, int col2, String[] formulas)
			throws Exception {
		if (workBook == null)
			return;
		// Checked before any write, so a mismatch leaves the sheet untouched; col1 2 and col2 5
		// need exactly 4 formulas.
		if (formulas.length != col2 - col1 + 1) {
			throw new Exception("setRowFormulas():设置的公式数与列数不一致");
		}
		for (int i = 0; i < formulas.length; i++)
			workBook.setFormula(row, col1 + i, formulas[i]);
	}

	/**
	 * 在(row,startCol)处往右设置相应公式
	 * @param row
	 * @param startCol
	 * @param formulas
	 * @throws Exception
	 */
	public void setRowFormulas(int row, int startCol, String[] formulas)
			throws Exception {
		if (workBook == null)
			return;
		// There is no count check here; the array length alone sets how many columns are filled.
		for (int i = 0; i < formulas.length; i++)
			workBook.setFormula(row, startCol + i, formulas[i]);
	}

	/**
	 * 在(row1,col) 与(row2,col)之间设置相应的公式
	 * @param col
	 * @param row1
	 * @param row2
	 * @param formulas
	 * @throws Exception 公式数与行数不一致
	 */
	public void setColFormulas(int col, int row1, int row2, String[] formulas)
			throws Exception {
		if (workBook == null)
			return;
		// Checked before any write; row1 3 and row2 3 need exactly 1 formula.
		if (formulas.length != row2 - row1 + 1) {
			throw new Exception("setColFormulas():设置的公式数与行数不一致");
		}
		for (int i = 0; i < formulas.length; i++) {
			workBook.setFormula(row1 + i, col, formulas[i]);
		}
	}

	/**在(startRow,col)处往下设置相应的公式
	 * @param col
	 * @param startRow
	 * @param formulas
	 * @throws Exception
	 */
	public void setColFormulas(int col, int startRow, String[] formulas)
			throws Exception {
		if (workBook == null)
			return;
		for (int i = 0; i < formulas.length; i++) {
			workBook.setFormula(startRow + i, col, formulas[i]);
		}
	}
	/**
	 * 设置固定首行
	 * @param rows
	 * @throws Exception
	 */
	public void setFixRows(int rows) throws Exception {
		if (workBook == null)
			return;
		workBook.setFixedRows(rows);
	}
	/**
	 * 设置固定首列
	 * @param cols
	 * @throws Exception
	 */
	public void setFixCols(int cols) throws Exception {
		if (workBook == null)
			return;
		workBook.setFixedCols(cols);
	}
	/**
	 * Bit flags that can be combined with |; eCopyAll equals 1|2|4.
	 */
	public static final short eCopyFormulas = 0x0001;
	public static final short eCopyValues = 0x0002;
	public static final short eCopyFormats = 0x0004;
	public static final short eCopyAll = 0x0007;
	/**复制当前Sheet中的一个区域到另一个区域
	 * @param dstRow1 目标区域开始行
	 * @param dstCol1 目标区域开始列
	 * @param dstRow2 目标区域结束行
	 * @param dstCol2 目标区域结束列
	 * @param srcRow1 源区域开始行
	 * @param srcCol1 源区域开始列
	 * @param srcRow2 源区域结束行
	 * @param srcCol2 源区域结束列
	 * @param what 复制内容
	 * @throws Exception
	 */
	public void copyRange(
		int dstRow1,
		int dstCol1,
		int dstRow2,
		int dstCol2,
		int srcRow1,
		int srcCol1,
		int srcRow2,
		int srcCol2,
		short what)
		throws Exception {

		// Source and destination are both this workbook.
		workBook.copyRange(
			dstRow1,
			dstCol1,
			dstRow2,
			dstCol2,
			workBook,
			srcRow1,
			srcCol1,
			srcRow2,
			srcCol2,
			what);

	}
	/**
	 * 从源Sheet的(srcRow1,srcCol1)与(srcRow2,srcCol2)之间拷贝到目标Sheet的
	 * (dstRow1,dstCol1) 与(dstRow2,dstCol2)之间。
	 * @param dstSheet
	 * @param dstRow1
	 * @param dstCol1
	 * @param dstRow2
	 * @param dstCol2
	 * @param srcSheet
	 * @param srcRow1
	 * @param srcCol1
	 * @param srcRow2
	 * @param srcCol2
	 * @param what
	 * @throws Exception
	 */
	public void copyRange(
		int dstSheet,
		int dstRow1,
		int dstCol1,
		int dstRow2,
		int dstCol2,
		int srcSheet,
		int srcRow1,
		int srcCol1,
		int srcRow2,
		int srcCol2,
		short what)
		throws Exception {

		workBook.copyRange(
			dstSheet,
			dstRow1,
			dstCol1,
			dstRow2,
			dstCol2,
			workBook,
			srcSheet,
			srcRow1,
			srcCol1,
			srcRow2,
			srcCol2,
			what);

	}

	public DisplayFormat getDisplayFormat() {
		return new DisplayFormat(workBook);
	}
	/**
	 * 设置Sheet的隐藏状态
	 * @param sheetID
	 * @param flg 不隐藏则为true,隐藏则为false
	 */
	public void setHiddenState(int sheetID, boolean flg) {
		try {
			if (workBook != null) {
				// true maps to state 0 and false to 1. An F1Exception is ignored, and sheetID is
				// used as given, with no offset.
				if (flg)
					workBook.getBook().getSheet(sheetID).setHiddenState(
							(short) 0);
				else
					workBook.getBook().getSheet(sheetID).setHiddenState(
							(short) 1);

			}
		} catch (F1Exception ef) {
		}
	}
	/**
	 * SheetID位置后插入count个工作表(SheetID从0开始)
	 * @param sheetID int 该Sheet的位置，从0开始的
	 * @param count int 插入多少个Sheet
	 */
	public void insertSheets(int sheetID, int count) throws Exception {
		workBook.insertSheets(sheetID, count);
	}
	
	public void setSheetName(int sheetID, String sheetName) throws Exception {
		workBook.setSheetName(sheetID,sheetName);
	}
	
	public void addPicture(double x1,double y1,double x2,double y2,byte[] imageData) throws Exception{
		workBook.addPicture(x1,y1,x2,y2,imageData);
	}
}
