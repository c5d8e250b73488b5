/*
 * Writes a sheet's grid of strings into a spreadsheet template and copies the template's first
 * data row format onto every row it needs. excelCompose takes the paged path when page-tail rows
 * are configured. On that path the template block of data, page-tail and report-tail rows is
 * copied once per page, the unused data rows of the last page are deleted, and report-tail
 * formulas from all pages are chained into the last one. It then removes the template block and
 * adds page breaks. Otherwise all data goes into one block of rows grown to fit. Both paths skip
 * null or empty values and cells that already hold a formula.
 */
package com.neusoft.unieap.bl.report;

import com.f1j.ss.BookModelImpl;
import com.f1j.util.F1Exception;

/**
 * <p>Title: bl_excel</p>
 *
 * <p>Description: 报表数据填写</p>
 *
 */
public class DefaultCompositor implements ExcelComposition {

	//数据开始列
	private int m_gridBeginCol = 1;
	//数据开始行
	private int m_gridBeginRow = 4;
	//分页尾行格式
	private int m_pageTailRow = 0;
	//总尾行格式
	private int m_reportTailRow = 1;
	//Sheet中需要填写数据的数据行数
	private int m_dataRow = 10;
	/**
	 * Number of data rows the template itself already provides; inserts add only the rows beyond
	 * these, and a per-page row count must exceed it to be accepted.
	 */
	private static final int FORMATROW = 2;

	/**
	 * 创建一个数据输出的缺省实现。
	 * 注意:如果能识别您的模板样式则可以获得输出的报表中包含正确的格式。 如果被决(BL的开发者难以设想企业的各种格式)，
	 * 您可采用其他方式进行设计并替代指定EXCEL文件实现数据输出。
	 * @param intBeginRow int 数据的开始行。
	 * @param intBeginCol int 数据的开始列。
	 * @param intPageTailRow int 分页小计的行数。
	 * @param intReportTailRow int 结尾汇总的行数。
	 * @param intDataRow int 每页的数据行数。
	 *
	 */
	public DefaultCompositor(int intBeginRow, int intBeginCol,
			int intPageTailRow, int intReportTailRow, int intDataRow) {

		// Non-positive arguments keep the defaults (row 4, column 1, no page tail, one report
		// tail, 10 data rows), and a data row count of 2 or less is also ignored.
		if (intBeginCol > 0) {
			m_gridBeginCol = intBeginCol;
		}
		if (intBeginRow > 0) {
			m_gridBeginRow = intBeginRow;
		}

		if (intPageTailRow > 0) {
			m_pageTailRow = intPageTailRow;
		}
		if (intReportTailRow > 0) {
			m_reportTailRow = intReportTailRow;
		}
		if (intDataRow > FORMATROW) {
			m_dataRow = intDataRow;
		}
	}

	/**
	 * 创建一个数据输出的缺省实现。
	 * 注意:如果能识别您的模板样式则可以获得输出的报表中包含正确的格式。 如果被决(BL的开发者难以设想企业的各种格式)，
	 * 您可采用其他方式进行设计并替代指定EXCEL文件实现数据输出。
	 * @param intBeginRow int 数据的开始行。
	 * @param intBeginCol int 数据的开始列。
	 *
	 */
	public DefaultCompositor(int intBeginRow, int intBeginCol) {

		// Leaves the page-tail count at 0, so excelCompose always takes the single-block path.
		if (intBeginCol > 0) {
			m_gridBeginCol = intBeginCol;
		}
		if (intBeginRow > 0) {
			m_gridBeginRow = intBeginRow;
		}
	}

	/**
	 * Excel输出。
	 * @param workBook BookModelImpl 生成的Excel。
	 * @param excelSheet ExcelSheet 最新的Excel sheet。
	 */
	public void excelCompose(BookModelImpl workBook, ExcelSheet excelSheet) throws Exception {

		if (m_pageTailRow > 0) {
			//按页填入数据
			subSumCompositor(workBook, excelSheet);
		} else {
			//直接一次性填入数据
			simpleSumCompositor(workBook, excelSheet);
		}
	}

	/**
	 * 将报表数据输出按指定格式返回为Excel
	 *
	 * @param myExcelSheet ExcelSheet 最新的Excel sheet。
	 * @throws Exception
	 */
	private void subSumCompositor(BookModelImpl workBook,
			ExcelSheet myExcelSheet) throws Exception {
		String[][] gridData = myExcelSheet.getGridData();
		if (gridData == null)
			return;
		int iDataCount = gridData.length;
		// The configured begin row and column are reduced by one to index cells, so the default
		// row 4 maps to index 3.
		int iGridBeginRow = m_gridBeginRow - 1;
		int iGridBeginCol = m_gridBeginCol - 1;
		// Page count is rounded up: 25 rows at 10 per page gives 25/10 = 2, and the 5 rows left
		// over raise it to 3.
		int iPageCount = iDataCount / m_dataRow;
		int iTotalRow = iPageCount * m_dataRow;
		if (iTotalRow < iDataCount) {
			iPageCount += 1;
			iTotalRow = iTotalRow + iDataCount % m_dataRow;
		}
		// Height of one template block; with 10 data rows, 1 page tail and 1 report tail it is 12
		// rows.
		int iFormatLengh = m_dataRow + m_pageTailRow + m_reportTailRow;
		int iRangColCount = workBook.getLastCol();
		int iColHeight[] = new int[iFormatLengh + 1];
		String strSumFormula[] = new String[iRangColCount + 1];
		for (int i = 0; i <= iRangColCount; i++) {
			strSumFormula[i] = "";

		}
		// Grows the template's data area to m_dataRow rows: with 10 data rows, 8 rows are inserted
		// and the first data row is then copied onto the 9 rows after it.
		try {
			//存储行格式
			workBook.insertRange(m_gridBeginRow, iGridBeginCol, iGridBeginRow
					+ m_dataRow - FORMATROW, iRangColCount, (short) 3);
			for (int i = 0; i <= m_dataRow - FORMATROW; i++) {
				workBook.copyRange(m_gridBeginRow + i, iGridBeginCol, m_gridBeginRow + i, iRangColCount, workBook,
						iGridBeginRow, iGridBeginCol, iGridBeginRow, iRangColCount, (short) 7);
			}
			//cell格式
			for (int i = 0; i <= iFormatLengh; i++) {
				// Saves the heights of the template block's rows so each copied page can be given
				// the same heights.
				iColHeight[i] = workBook.getRowHeight(iGridBeginRow + i);
			}
			//复制报表
			int iCurrData = 0;
			int iPageData = m_dataRow;
			for (int iPage = 0; iPage < iPageCount; iPage++) {
				// Pages are stacked below the template, and each later page advances by the block
				// height minus the report tail, so its copy covers the previous page's report
				// tail. With begin index 3, block 12 and tail 1, pages start at rows 15, 26 and
				// 37.
				int iCurrRow = iGridBeginRow + iFormatLengh
						+ (iFormatLengh - m_reportTailRow) * iPage;
				workBook.copyRange(iCurrRow, iGridBeginCol, iCurrRow + iFormatLengh - 1, iRangColCount, workBook,
						iGridBeginRow, iGridBeginCol, iGridBeginRow + iFormatLengh - 1, iRangColCount, (short) 7);
				//cell格式
				for (int j = 0; j <= iFormatLengh; j++) {
					workBook.setRowHeight(iCurrRow + j, iColHeight[j]);
				}

				// True only on the last page: with 25 rows at 10 per page, page 2 gives 30 >= 25.
				if (iPageData * (iPage + 1) >= iDataCount) {
					if (iPageData * (iPage + 1) > iDataCount) {
						// Shrinks the last page to the rows left (25 - 10*2 = 5) and deletes the 5
						// unused data rows after its first row.
						iPageData = iDataCount - (iPageData * iPage);
						workBook.deleteRange(iCurrRow + 1, iGridBeginCol, iCurrRow + (m_dataRow - iPageData), iRangColCount,
								(short) 3);
					}

					for (int i = 0; i <= iRangColCount; i++) {
						// The row read here is the report-tail row just below this page's
						// page-tail rows; its formula becomes the chain of earlier pages' formulas
						// plus its own, e.g. "+F0+F1" and F2 give "F0+F1+F2".
						String tmpFormula = workBook.getFormula(iCurrRow + iPageData + m_pageTailRow, i);
						if (tmpFormula != null && !tmpFormula.equals("") && iPageCount > 1) {
							strSumFormula[i] = strSumFormula[i].substring(1)
									+ "+" + tmpFormula;
							workBook.setFormula(iCurrRow + iPageData + m_pageTailRow, i, strSumFormula[i]);
						}
					}
				} else {
					for (int i = 0; i <= iRangColCount; i++) {
						// Earlier pages only record their report-tail formulas, since the next
						// page's copy then covers those rows.
						String tmpFormula = workBook.getFormula(iCurrRow + iFormatLengh - m_reportTailRow, i);
						if (tmpFormula != null && !tmpFormula.equals("")) {
							strSumFormula[i] += "+" + tmpFormula;
						}
					}
				}
				// iCurrData carries across pages, so each page fills from the next unread grid
				// rows.
				for (int i = 0; i < iPageData; i++) {
					for (int j = 0; j < gridData[0].length; j++) {
						if (gridData[iCurrData][j] == null
								|| gridData[iCurrData][j].equals(""))
							continue;
						// Template cells holding a formula are kept, and data goes only into cells
						// without one.
						if (workBook.getFormula(iCurrRow + i, iGridBeginCol + j) == null
								|| workBook.getFormula(iCurrRow + i, iGridBeginCol + j)
										.equalsIgnoreCase("")) {
							workBook.setEntry(iCurrRow + i, iGridBeginCol + j, gridData[iCurrData][j]);
						}
					}
					iCurrData++;
				}
			}
			// Removes the template block at the top; the page-break rows computed below assume the
			// pages then start at the begin row.
			workBook.deleteRange(iGridBeginRow, iGridBeginCol, iGridBeginRow
					+ iFormatLengh - 1, iRangColCount, (short) 3);
			//页面分割
			iFormatLengh = m_dataRow + m_pageTailRow;
			for (int iPage = 1; iPage < iPageCount; iPage++) {
				int iCurrRow = iGridBeginRow + iFormatLengh * iPage;
				workBook.addRowPageBreak(iCurrRow);
			}
		} catch (F1Exception e) {
			// Library errors are rethrown as a plain Exception that carries only the message.
			throw new Exception("输出报表数据系统错误:" + e.getMessage());

		}
	}

	/**
	 * 将报表数据输出按指定格式返回为Excel
	 *
	 * @param excelSheet ExcelSheet 最新的Excel sheet。
	 * @throws Exception
	 */
	private void simpleSumCompositor(BookModelImpl workBook,
			ExcelSheet excelSheet) throws Exception {
		String[][] gridData = excelSheet.getGridData();
		if (gridData == null)
			return;
		int iTotalRow = gridData.length;
		int iGridBeginRow = m_gridBeginRow - 1;
		int iGridBeginCol = m_gridBeginCol - 1;
		int iRangColCount = workBook.getLastCol();
		try {
			//插入行
			if (iTotalRow - 2 > 0) {
				workBook.insertRange(m_gridBeginRow, iGridBeginCol, iGridBeginRow
						+ iTotalRow - FORMATROW, iGridBeginCol + iRangColCount, (short) 3);
				//设置行格式
				int iColHeight = workBook.getRowHeight(iGridBeginRow);
				// Each inserted row gets the first data row's format and height.
				for (int i = 0; i < iTotalRow - FORMATROW; i++) {
					workBook.copyRange(m_gridBeginRow + i, iGridBeginCol, m_gridBeginRow + i, iRangColCount, workBook,
							iGridBeginRow, iGridBeginCol, iGridBeginRow, iRangColCount, (short) 7);
					workBook.setRowHeight(m_gridBeginRow + i, iColHeight);
				}
			}

			// Every grid row is written straight down from the begin row, with no page tail or
			// page breaks.
			for (int i = 0; i < iTotalRow; i++) {
				for (int j = 0; j < gridData[0].length; j++) {
					if (gridData[i][j] == null || gridData[i][j].equals(""))
						continue;
					if (workBook.getFormula(iGridBeginRow + i, iGridBeginCol + j) == null
							|| workBook.getFormula(iGridBeginRow + i, iGridBeginCol + j)
									.equalsIgnoreCase(""))
						workBook.setEntry(iGridBeginRow + i, iGridBeginCol + j, gridData[i][j]);
				}
			}
		} catch (F1Exception e) {
			throw new Exception("设置报表数据系统错误:" + e.getMessage());
		}
	}

	/**
	 * 返回指定模板的数据行数。
	 */
	public int getDataRow() {
		return m_dataRow;
	}

	/**
	 * 返回指定模板的分页小计的行数。
	 */
	public int getPageTailRow() {
		return m_pageTailRow;
	}
}
