/*
 * Builds an Excel workbook from a template file in which sheet 0 holds reference data and sheet 1
 * holds the format, and then writes it to a stream. Callers register ExcelSheet objects with
 * addExcelSheet, then call initPrint or initPrints, then print. Initialisation reads the template
 * and inserts one display sheet per registered sheet from index 2 on. It copies print settings,
 * formats, sizes and graphic objects from the format sheet, writes each sheet's title and values
 * into row position+1 of sheet 0, and runs each compositor. print hides sheets 0 and 1, can
 * protect every sheet, writes the book and then clears the workbook field, so the instance cannot
 * be used again.
 */
package com.neusoft.unieap.comp.report;

import com.f1j.ss.BookModelImpl;
import com.f1j.ss.GRObject;
import com.f1j.ss.ReadParams;
import com.f1j.ss.Sheet;
import com.f1j.ss.WriteParams;
import com.f1j.util.F1Exception;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Vector;

/**
 * 
 * 此类主要用于创建报表和输出报表。<br>
 * 报表的创建：通过构造函数传入格式Excel文件，然后利用此类的方法addExcelSheet向报表中添加sheet，
 * 再调用initPrint或initPrints初始化报表。<br>
 * 报表的输出：创建好报表和填充好报表之后，使用print方法，传入输出流，就可以输出报表文件。
 * 
 */
public class ExcelReport {

	//数据源sheet ID
	private static final int REFDATA_SHEETID = 0;
	//格式源sheet ID
	private static final int FORMAT_SHEETID = 1;
	//格式源sheet放置的位置
	private static final int FORMAT_POSITION = 2;
	//打印报表头信息在数据源中的位置
	private static final int REF_REPTITLE = 0;
	//引用数据放置的位置开始
	private static final int REF_DATACOL = 1;

	//excel工作薄
	private BookModelImpl m_workBook = new BookModelImpl();
	//sheet列表
	private Vector m_sheetList = new Vector();
	//是否显示为0的引用数据,默认为不显示
	private boolean m_bShowRefZero = false;
	//格式文件
	private String m_excelFile;
	//sheet数
	private int m_sheetCount = 0;
	//是否保护报表
	private boolean m_protectReport = true;

	/**
	 * Only stores the template path; the file is read later by initPrint or initPrints.
	 */
	public ExcelReport(String strXlsFile) {
		m_excelFile = strXlsFile;
	}

	/*
	 * 功能:返回待处理的BookModelImpl，留给子类处理.
	 */

	public BookModelImpl getJBook() {
		// Returns the live workbook; it is null once print has run, because print clears the field
		// in its finally block.
		return m_workBook;
	}

	/**
	 * IDs are 1-based and follow insertion order. A null sheet is ignored and takes no ID. The
	 * list position, not the ID, picks the display sheet (FORMAT_POSITION + position) and the
	 * reference-data row (position + 1).
	 */
	public void addExcelSheet(ExcelSheet sheet) {
		if (sheet != null) {
			m_sheetCount++;
			m_sheetList.add(sheet);
			sheet.setSheetID(m_sheetCount);
		}
	}

	/**
	 * Resetting the count makes the next added sheet get ID 1 again.
	 */
	public void removeAllSheet() {
		m_sheetList.clear();
		m_sheetCount = 0;
	}

	public int getSheetCount() {
		return m_sheetCount;
	}

	public Vector getSheetList() {
		return m_sheetList;
	}

	/**
	 * sheetID is used as a 0-based list position, so getSheet(0) returns the first added sheet; a
	 * position at or past the count gives null.
	 */
	public ExcelSheet getSheet(int sheetID) {
		if (sheetID < m_sheetCount) {
			return (ExcelSheet) m_sheetList.get(sheetID);
		}
		return null;
	}

	/**
	 * Defaults to true and is read only by print, so it must be set before print.
	 */
	public void setProtectReport(boolean isProtected) {
		this.m_protectReport = isProtected;
	}

	/*报表输出,隐藏数据源和格式源sheet后写入输出流
	 * 传入参数： outputStream——输出流
	 */

	public void print(OutputStream outputStream) throws Exception {
		if (m_sheetCount == 0) {
			throw new Exception("打印报表系统错误,没有设置WorkSheet");
		}

		try {
			//锁住WorkBook.
			m_workBook.getBook().getLock();
			// The recalculation lets display-sheet formulas that point at sheet 0 pick up the
			// values written during initialisation before the file is written.
			m_workBook.recalc();
			m_workBook.getBook().getSheet(REFDATA_SHEETID).setHiddenState((short) 2);
			m_workBook.getBook().getSheet(FORMAT_SHEETID).setHiddenState((short) 2);
			if (m_protectReport) {
				// Covers the two template sheets plus every display sheet: with 3 registered
				// sheets, indices 0 to 4.
				for (int iSheetid = 0; iSheetid < m_sheetCount + FORMAT_POSITION; iSheetid++) {
					m_workBook.setEnableProtection(iSheetid, true, "PLACEHOLDER_PASSWORD");
				}
			}
			// Selects the first display sheet, which follows the two hidden template sheets,
			// before writing.
			m_workBook.setSheet(FORMAT_POSITION);
			if (outputStream != null) {
				m_workBook.write(outputStream, new WriteParams((short) 11));
			}

		}catch(IOException e){
			// Each error is rethrown as a plain Exception that carries only the message, so the
			// original type and stack are not passed on.
			throw new Exception("打印报表I/O错误:"+e.getMessage());
		}catch (F1Exception e) {
			throw new Exception("打印报表espreadsheet系统错误:" + e.getMessage());
		} catch (Exception e) {
			throw new Exception("打印报表错误" + e.getMessage());
		} finally {
			//释放Excel资源.
			m_workBook.releaseLock();
			//赋空,防止相互影响
			m_workBook = null;
		}
	}

	/**
	 * Must run after insertSheets, because it addresses display sheets at FORMAT_POSITION +
	 * position. The bounds come from the format sheet's last used row and column.
	 */
	private void copySheetFormat() throws Exception {
		try {
			Sheet srcFmtSheet = m_workBook.getBook().getSheet(FORMAT_SHEETID);
			//得到refdata sheet的名字
			String strDtShtName = m_workBook.getBook().getSheet(REFDATA_SHEETID).getName();

			//最大列数,格式文件.
			int intLastCols = srcFmtSheet.getLastCol();
			//规模必须在此计算,否则下面设置主sheet的行高列宽的时候会变化~!
			int[] intColWidth = new int[intLastCols + 1];
			//最大行数,格式文件.
			int intLastRows = srcFmtSheet.getLastRow();
			//规模必须在此计算,否则下面设置主sheet的行高列宽的时候会变化~!
			int[] intRowHeight = new int[intLastRows + 1];

			// Row heights and column widths go through m_workBook, which acts on the selected
			// sheet. So the format sheet is selected before they are read, and each display sheet
			// is selected before its own are written.
			m_workBook.setSheet(FORMAT_SHEETID);
			//记录格式源sheet(本地)的所有行高
			for (int i = 0; i <= intLastRows; i++) {
				intRowHeight[i] = m_workBook.getRowHeight(i);
			}
			//记录格式源sheet(本地)的所有列宽
			for (int i = 0; i <= intLastCols; i++) {
				intColWidth[i] = m_workBook.getColWidth(i);
			}

			//遍历所有sheet,设置格式
			for (int iSheetid = 0; iSheetid < m_sheetCount; iSheetid++) {
				// List position 0 maps to sheet index 2, right after the reference-data and format
				// sheets.
				int idisSheetId = FORMAT_POSITION + iSheetid;
				m_workBook.setSheet(idisSheetId);
				m_workBook.setShowGridLines(true);

				ExcelSheet tmpExcelSheet = (ExcelSheet) m_sheetList.get(iSheetid);
				//得到当前未使用的sheet
				Sheet disSheet = m_workBook.getBook().getSheet(idisSheetId);

				disSheet.setName(tmpExcelSheet.getSheetName());
				//格式化区域,为空时复制整个格式源sheet
				Rect rect = tmpExcelSheet.getFormatRange();
				// With no range set, the whole used area of the format sheet, from (0,0) to its
				// last row and column, is copied.
				if (rect != null) {
					//复制格式元素,部分复制,如果其中x2<xl行+1,copy会出问题
					disSheet.copyRange(0, 0, rect.getWidth() , rect.getHeight() , srcFmtSheet, rect.PosX1, rect.PosY1, rect.PosX2, rect.PosY2, (short) 7);
				} else {
					//复制格式元素
					disSheet.copyRange(0, 0, intLastRows, intLastCols, srcFmtSheet, 0, 0, intLastRows, intLastCols, (short) 7);
				}

				//将引用数据源sheet的公式改为指向当前sheet对应的行
				for (int i = 0; i <= intLastRows; i++) {
					for (int j = 0; j <= intLastCols; j++) {
						String strFormula = disSheet.getFormula(i, j);
						// The formula scan always spans the format sheet's full used area, even
						// when only a smaller range was copied.
						if (strFormula.length() > 0) {
							// Only formulas whose text before the first "!" equals the
							// reference-data sheet name are rewritten. The text keeps the column
							// letters (with any "$") after "!", then appends "$" and the sheet
							// index. For the display sheet at index 2, "Data!B1" becomes "Data!B$2",
							// which is row index 1, the row fillRefData writes for list position 0.
							if (strFormula.indexOf("!") > 0 && strFormula.substring(0, strFormula.indexOf("!")).equals(strDtShtName))
								disSheet.setFormula(i, j, strFormula.substring(0, colRefEnd(strFormula, strFormula.indexOf("!") + 1)) + "$" + idisSheetId);
						}
					}
					//设置行高
					m_workBook.setRowHeight(i, intRowHeight[i]);

				}
				m_workBook.setRowHeight(intLastRows, intRowHeight[intLastRows]);
				//设置列宽
				for (int i = 0; i <= intLastCols; i++) {
					m_workBook.setColWidth(i, intColWidth[i]);
				}
				//copy所有图形
				copyObjects(srcFmtSheet, disSheet);
				
			}

		} catch (F1Exception e) {
			throw new Exception("格式化报表系统错误:" + e.getMessage());
		}

	}

	/*
	 * 返回公式中列引用(可带$)结束的位置
	 */
	private static int colRefEnd(String formula, int pos) {
		// Scans from pos, which is just after "!": it skips one optional "$" and then a run of
		// letters, and returns the index after them. For "Data!$B$1" with pos 5, k goes to 6 past
		// "$" and then to 7 past "B", so the caller keeps "Data!$B" and appends the row. With no
		// letters the result is pos, or pos+1 after a lone "$".
		int k = pos;
		if (k < formula.length() && formula.charAt(k) == '$') {
			k++;
		}
		while (k < formula.length() && Character.isLetter(formula.charAt(k))) {
			k++;
		}
		return k;
	}

	/**
	 * Each registered sheet gets row position+1 on sheet 0: the title in column REF_REPTITLE, then
	 * its ref-data strings from column 1 on, in add order. Row 0 is never written. If the first
	 * sheet has the values "x" and "y", row 1 holds the title, "x" and "y" in columns 0, 1 and 2,
	 * and the rewritten "Data!B$2" on display sheet 2 reads "x".
	 */
	private void fillRefData() throws Exception {
		try {
			//遍历所有sheet,填充引用数据
			for (int iSheetid = 0; iSheetid < m_sheetCount; iSheetid++) {
				ExcelSheet tmpExcelSheet = (ExcelSheet) m_sheetList.get(iSheetid);
				m_workBook.setSheet(REFDATA_SHEETID);
				//填充报表标题
				m_workBook.setEntry(iSheetid + 1, REF_REPTITLE, tmpExcelSheet.getReportTitle());
				//得到引用数据
				Vector refData = tmpExcelSheet.getRefData();
				if (refData != null) {
					for (int i = 0; i < refData.size(); i++) {
						m_workBook.setEntry(iSheetid + 1, i + REF_DATACOL, (String) refData.get(i));
					}
				}
			}

		} catch (F1Exception e) {
			throw new Exception("设置报表数据系统错误:" + e.getMessage());
		}
	}
	/**
	 * Uses the same row per sheet as fillRefData, but each ArrayList is a region. Elements 0-3 are
	 * parsed through toString as xStart, yStart, xEnd and yEnd, and the values start at element 4.
	 * xStart must equal xEnd, or a plain Exception escapes this catch. Only yStart..yEnd are used,
	 * as target columns; the row is always position+1.
	 */
	private void fillRefDatas() throws Exception {
		try {
			//遍历所有sheet,填充引用数据
			for (int iSheetid = 0; iSheetid < m_sheetCount; iSheetid++) {
				ExcelSheet tmpExcelSheet = (ExcelSheet) m_sheetList.get(iSheetid);
				m_workBook.setSheet(REFDATA_SHEETID);
				//填充报表标题
				m_workBook.setEntry(iSheetid + 1, REF_REPTITLE, tmpExcelSheet.getReportTitle());
				//得到引用数据
				Vector refDatas = tmpExcelSheet.getRefDatas();
				if (refDatas != null) {
					//对所有的引用区域进行操作
					ArrayList al = new ArrayList();
					int xStart = 0,xEnd = 0,yStart = 0,yEnd = 0,y = 0;
					int index;
					for (int i = 0; i < refDatas.size(); i++) {
						al = (ArrayList)refDatas.get(i);  //前四个元素为区域坐标,第一与第三元素必须相等,其后为引用数据
						//从集合中获得数据
						xStart = Integer.parseInt(al.get(0).toString());
						yStart = Integer.parseInt(al.get(1).toString());
						xEnd = Integer.parseInt(al.get(2).toString());
						yEnd = Integer.parseInt(al.get(3).toString());
						//引用数据必须在同一行
						if (xEnd-xStart != 0)
							throw new Exception("报表引用数据配置错误:引用数据必须配置在一行！");
						y = yStart;
						//引用数据从第五个元素开始
						index = 3;  
						// Writes yEnd-yStart+1 values: for [0, 3, 0, 5, "a", "b", "c"] it puts
						// "a", "b" and "c" into columns 3, 4 and 5. A list that is too short
						// throws IndexOutOfBoundsException, and a non-numeric coordinate throws
						// NumberFormatException. Neither is an F1Exception, so both reach
						// initPrints, which wraps them.
						for(int j = 0;j < yEnd-yStart+1; j++){
							index ++;
							m_workBook.setEntry(iSheetid + 1, y , al.get(index).toString());
							//纵坐标+1表示在从左到右填充
							y++;
						}
		

					}
				}
			}

		} catch (F1Exception e) {
			throw new Exception("设置报表数据系统错误:" + e.getMessage());
		}
	}
	/*
	 *	显示为0值的单元格
	 * 	@param 	isShow	True为显示为0的值,否则为False
	 */
	public void isShowRefZero(boolean isShow) {
		// Takes effect only if set before initPrint or initPrints, which apply it to each display
		// sheet.
		m_bShowRefZero = isShow;
	}

	/**
	 * Must run after insertSheets. It first turns off print gridlines on whatever sheet is
	 * selected. It then reads margins, print titles, orientation and paper size from the format
	 * sheet. These go to every display sheet, together with that ExcelSheet's own header and
	 * footer.
	 */
	private void setPrintPro() throws Exception {
		//关闭网格线显示 - 模板文件中显示的是网格显示属性
		m_workBook.setPrintGridLines(false);
		try {
			m_workBook.setSheet(FORMAT_SHEETID);
			//获取格式源sheet(本地)的页脚边距
			double dblFooterMargin = m_workBook.getPrintFooterMargin();
			//获取格式源sheet(本地)的页眉边距
			double dblHeaderMargin = m_workBook.getPrintHeaderMargin();
			//获取格式源sheet(本地)的左边距
			double dblLeftMargin = m_workBook.getPrintLeftMargin();
			//获取格式源sheet(本地)的右边距
			double dblRightMargin = m_workBook.getPrintRightMargin();
			//获取格式源sheet(本地)的顶部边距
			double dblTopMargin = m_workBook.getPrintTopMargin();
			//获取格式源sheet(本地)的底部边距
			double dblBottomMargin = m_workBook.getPrintBottomMargin();
			//获取格式源sheet(本地)的打印标题
			String strPrintTitles = m_workBook.getPrintTitles();
			//获取格式源sheet(本地)的打印方向
			boolean isLandscape = m_workBook.isPrintLandscape();
			//获取格式源sheet(本地)的纸张类型
			short iPaperSize = m_workBook.getPrintPaperSize();
			
			// Keeps only the text after the first "!", dropping any sheet-name prefix so the
			// titles apply to each display sheet. A "!" at index 0 leaves the string whole.
			if(strPrintTitles.indexOf("!")>0)  //如果带有sheet名，就取出感叹号后的坐标
				strPrintTitles = strPrintTitles.substring(strPrintTitles.indexOf("!")+1,strPrintTitles.length());
			//遍历所有sheet,设置格式
			for (int iSheetid = 0; iSheetid < m_sheetCount; iSheetid++) {
				ExcelSheet tmpExcelSheet = (ExcelSheet) m_sheetList.get(iSheetid);

				int idisSheetId = FORMAT_POSITION + iSheetid;

				m_workBook.setSheet(idisSheetId);
				//关闭网格线显示 - 模板文件中可能不是关闭网格线显示
				m_workBook.setPrintGridLines(false);
				//设置页眉
				m_workBook.setPrintHeader(tmpExcelSheet.getPrintHeader());
				//设置页脚
				m_workBook.setPrintFooter(tmpExcelSheet.getPrintFooter());
				//设置页脚边距
				m_workBook.setPrintFooterMargin(dblFooterMargin);
				//设置页眉边距
				m_workBook.setPrintHeaderMargin(dblHeaderMargin);
				//设置左边距
				m_workBook.setPrintLeftMargin(dblLeftMargin);
				//设置右边距
				m_workBook.setPrintRightMargin(dblRightMargin);
				//设置底部边距
				m_workBook.setPrintBottomMargin(dblBottomMargin);
				//设置顶部边距
				m_workBook.setPrintTopMargin(dblTopMargin);
				//设置打印标题
				m_workBook.setPrintTitles(strPrintTitles);
				//设置打印方向
				m_workBook.setPrintLandscape(isLandscape);
				//设置纸张类型
				m_workBook.setPrintPaperSize(iPaperSize);
			}

		} catch (F1Exception e) {
			throw new Exception("设置报表数据系统错误:" + e.getMessage());
		}
	}
	/**
	 * 拷贝非单元格元素
	 * @param srcSheet 来源
	 * @param disSheet 目标
	 * @throws Exception
	 */
	public void copyObjects(Sheet srcSheet, Sheet disSheet) throws Exception {
		// Walks the source's graphic objects as a linked list, from getFirstGRObject through
		// getNextObject. It recreates each one on the target from only its type and its X1, Y1,
		// X2, Y2 position.
		GRObject obj = null;
		try {
			if (srcSheet.getFirstGRObject() != null) {
				obj = srcSheet.getFirstGRObject();
				while (obj != null) {
					disSheet.addGRObject(obj.getType(),obj.getPos().getX1(),obj.getPos().getY1(),obj.getPos().getX2(),obj.getPos().getY2());
					obj = obj.getNextObject();
				}
			}
		} catch (F1Exception e) {
			throw new Exception("拷贝报表图形元素系统错误:" + e.getMessage());
		}

	}

	/**
	 * 得到格式源sheet放置的位置
	 * @return
	 */
	public int getFormatPosition() {
		// The index of the first display sheet, which is also the offset from a list position to
		// its sheet index.
		return FORMAT_POSITION;
	}
	/**
	 * 初始化报表
	 * 
	 * @throws Exception
	 */
	public void initPrint() throws Exception {

		// Order matters: read the template, insert display sheets, copy print settings and
		// formats, then write reference data, so each compositor sees formatted sheets and filled
		// rows. The lock is released afterwards, but the workbook is kept for print.
		if (m_sheetCount == 0) {
			throw new Exception("打印报表系统错误,没有设置WorkSheet");
		}
		try {
			//读取参数
			ReadParams readParms = new ReadParams();
			//锁住WorkBook.
			m_workBook.getBook().getLock();
			//读取Excel文件.
			m_workBook.read(m_excelFile, readParms);
			//添加sheet 加入格式sheet
			m_workBook.insertSheets(FORMAT_POSITION, m_sheetCount);
			//设置打印属性
			setPrintPro();
			//格式化报表
			copySheetFormat();
			//填充引用数据
			fillRefData();
			//遍历所有sheet,设置模版(部分有待数据)
			for (int iSheetid = 0; iSheetid < m_sheetCount; iSheetid++) {
				int idisSheetId = FORMAT_POSITION + iSheetid;
				ExcelSheet tmpExcelSheet = (ExcelSheet) m_sheetList.get(iSheetid);
				// The display sheet is selected before its compositor runs, so cell calls made
				// inside excelCompose act on that sheet.
				m_workBook.setSheet(idisSheetId);
				//填充相关模版数据
				if (tmpExcelSheet.getComposition() != null) {
					tmpExcelSheet.getComposition().excelCompose(m_workBook, tmpExcelSheet);
				}
				//设置是否显示为0的数据
				m_workBook.setShowZeroValues(m_bShowRefZero);
			}

		}catch(IOException e){
			throw new Exception("打印报表I/O错误:"+e.getMessage());
		}catch (F1Exception e) {
			throw new Exception("打印报表espreadsheet系统错误:" + e.getMessage());
		} catch (Exception e) {
			// This also catches the plain Exceptions thrown by the helpers and compositors and
			// wraps them again with this prefix.
			throw new Exception("打印报表错误" + e.getMessage());
		} finally {
			//释放Excel资源.
			m_workBook.releaseLock();
		}
	}
	/**
	 * 初始化报表--使用了关于引用数据规范的概念
	 * 
	 * @throws Exception
	 */
	public void initPrints() throws Exception {

		// Follows the same sequence as initPrint, but uses fillRefDatas' region layout in place of
		// fillRefData.
		if (m_sheetCount == 0) {
			throw new Exception("打印报表系统错误,没有设置WorkSheet");
		}
		try {
			//读取参数
			ReadParams readParms = new ReadParams();
			//锁住WorkBook.
			m_workBook.getBook().getLock();
			//读取Excel文件.
			m_workBook.read(m_excelFile, readParms);
			//添加sheet 加入格式sheet
			m_workBook.insertSheets(FORMAT_POSITION, m_sheetCount);
			//设置打印属性
			setPrintPro();
			//格式化报表
			copySheetFormat();
			//填充引用数据
			fillRefDatas();
			//遍历所有sheet,设置模版(部分有待数据)
			for (int iSheetid = 0; iSheetid < m_sheetCount; iSheetid++) {
				int idisSheetId = FORMAT_POSITION + iSheetid;
				ExcelSheet tmpExcelSheet = (ExcelSheet) m_sheetList.get(iSheetid);
				m_workBook.setSheet(idisSheetId);
				//填充相关模版数据
				if (tmpExcelSheet.getComposition() != null) {
					tmpExcelSheet.getComposition().excelCompose(m_workBook, tmpExcelSheet);
				}
				//设置是否显示为0的数据
				m_workBook.setShowZeroValues(m_bShowRefZero);
			}

		}catch(IOException e){
			throw new Exception("打印报表I/O错误:"+e.getMessage());
		}catch (F1Exception e) {
			throw new Exception("打印报表espreadsheet系统错误:" + e.getMessage());
		} catch (Exception e) {
			throw new Exception("打印报表错误" + e.getMessage());
		} finally {
			//释放Excel资源.
			m_workBook.releaseLock();
		}
	}
	
	/**
	 * 替换指定位置的sheet
	 * @param sheetID
	 * @param es
	 */
	public void setSheet(int sheetID,ExcelSheet es){
		//变更相应sheet数据
		m_sheetList.setElementAt(es,sheetID);
				
	}
}
