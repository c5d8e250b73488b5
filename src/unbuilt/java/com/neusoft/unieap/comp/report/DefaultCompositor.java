/*
 * Expands a spreadsheet template's grid to fit the string rows from the sheet's getGridData and
 * writes those values into the workbook in place. excelCompose picks one of two paths: a simple
 * one that clones the first grid row as often as needed, and a paged one, used only when page tail
 * rows are set, that repeats a block of data, page tail and report tail rows per page, chains
 * report-tail formulas into the last page, removes the template block and adds row page breaks.
 * Constructor arguments fix the layout.
 */
package com.neusoft.unieap.comp.report;

import com.f1j.ss.BookModelImpl;
import com.f1j.util.F1Exception;

/**
 * <p>标题: 组合器</p>
 * <p>描述: 结合模板生成EXCEL报表</p>
 */

public class DefaultCompositor
    implements ExcelComposition {

  /**
   * 格式行设定
   */
  private static final int FORMATROW = 2;

  /**
   * 表格开始列
   */
  private int m_gridBeginCol = 1;

  /**
   * 表格开始行
   */
  private int m_gridBeginRow = 4;

  /**
   * 尾部留白
   */
  private int m_pageTailRow = 0;

  /**
   * 报表尾部留白
   */
  private int m_reportTailRow = 1;

  /**
   * 数据行数
   */
  private int m_dataRow = 10;

  /**
   * Constructor
   * @param intBeginRow 起始行
   * @param intBeginCol 起始列
   * @param intPageTailRow 尾部留白行数
   * @param intReportTailRow 报表尾部留白行数
   * @param intDataRow 每页数据行数
   */
  public DefaultCompositor(int intBeginRow, int intBeginCol,
                           int intPageTailRow, int intReportTailRow,
                           int intDataRow) {
    // Each argument replaces its default only when positive, so zero or a negative value keeps the
    // initializer (column 1, row 4, no page tail, one report tail row).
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
    // Rows per page must exceed FORMATROW (2); a value of 2 or less keeps the default of 10.
    if (intDataRow > DefaultCompositor.FORMATROW) {
      m_dataRow = intDataRow;
    }
  }

  /**
   * Constructor
   * @param intBeginRow 起始行
   * @param intBeginCol 起始列
   */
  public DefaultCompositor(int intBeginRow, int intBeginCol) {
    // Page tail rows stay 0 here, so a compositor built this way always takes the simple path in
    // excelCompose.
    if (intBeginCol > 0) {
      m_gridBeginCol = intBeginCol;
    }
    if (intBeginRow > 0) {
      m_gridBeginRow = intBeginRow;
    }
  }

  /**
   * 组合器Excel出力
   * @param workBook BookModelImpl Excel对象
   * @param excelSheet ExcelSheet 工作簿工作表的信息
   * @throws Exception
   */
  public void excelCompose(BookModelImpl workBook, ExcelSheet excelSheet) throws
      Exception {
    // A positive page tail count selects the paged layout; otherwise the grid is only stretched to
    // the data length.
    if (m_pageTailRow > 0) {
      subSumCompositor(workBook, excelSheet);
    }
    else {
      simpleSumCompositor(workBook, excelSheet);
    }
  }

  /**
   * 带小计情况EXCEL报表生成
   * @param workBook BookModelImpl Excel对象
   * @param myExcelSheet ExcelSheet 工作簿工作表的信息
   */
  private void subSumCompositor(BookModelImpl workBook,
                                ExcelSheet myExcelSheet) throws Exception {

    String[][] gridData = myExcelSheet.getGridData();
    if (gridData == null) {
      return;
    }

    // Page count rounds up: 25 rows at 10 per page gives 25 / 10 = 2, and the remainder 5 raises
    // it to 3.
    int iDataCount = gridData.length;
    int iGridBeginRow = m_gridBeginRow - 1;
    int iGridBeginCol = m_gridBeginCol - 1;
    int iPageCount = iDataCount / m_dataRow;
    int iTotalRow = iPageCount * m_dataRow;
    if (iTotalRow < iDataCount) {
      iPageCount++;
      iTotalRow += iDataCount % m_dataRow;
    }
    // A page block is data rows plus page tail and report tail rows, e.g. 10 + 1 + 1 = 12;
    // strSumFormula collects, per column, the report-tail formulas of all pages before the last,
    // each with a leading plus sign.
    int iFormatLengh = m_dataRow + m_pageTailRow + m_reportTailRow;
    int iRangColCount = workBook.getLastCol();
    int[] iColHeight = new int[iFormatLengh + 1];
    String[] strSumFormula = new String[iRangColCount + 1];
    for (int i = 0; i <= iRangColCount; i++) {
      strSumFormula[i] = "";
    }
    try {

      // Stretches the data area to m_dataRow rows: with grid row 4 and 10 rows per page, rows 4 to
      // 11 are inserted and rows 4 to 12 are then copied from row index 3, the first grid row.
      workBook.insertRange(m_gridBeginRow, iGridBeginCol,
                           iGridBeginRow + m_dataRow - 2, iRangColCount,
                           (short) 3);
      for (int i = 0; i <= m_dataRow - 2; i++) {
        workBook.copyRange(m_gridBeginRow + i, iGridBeginCol,
                           m_gridBeginRow + i, iRangColCount, workBook,
                           iGridBeginRow, iGridBeginCol, iGridBeginRow,
                           iRangColCount, (short) 7);
      }
      // Saved so that each copied page can be given the template's row heights below.
      for (int i = 0; i <= iFormatLengh; i++) {
        iColHeight[i] = workBook.getRowHeight(iGridBeginRow + i);
      }
      int iCurrData = 0;
      int iPageData = m_dataRow;

      for (int iPage = 0; iPage < iPageCount; iPage++) {

        // Pages follow the template block with a stride of iFormatLengh - m_reportTailRow, so each
        // page's first rows overwrite the report tail of the page before; with row index 3 and
        // 12-row blocks, pages start at 15, 26 and 37, and only the last keeps its report tail.
        int iCurrRow = iGridBeginRow + iFormatLengh +
            (iFormatLengh - m_reportTailRow) * iPage;
        workBook.copyRange(iCurrRow, iGridBeginCol,
                           iCurrRow + iFormatLengh - 1, iRangColCount,
                           workBook,
                           iGridBeginRow, iGridBeginCol,
                           iGridBeginRow + iFormatLengh - 1,
                           iRangColCount, (short) 7);

        //行高更新
        for (int j = 0; j <= iFormatLengh; j++) {
          workBook.setRowHeight(iCurrRow + j, iColHeight[j]);
        }

        // 最后一页时
        if (iPageData * (iPage + 1) >= iDataCount) {

          // 最后一页数据不足一页时
          if (iPageData * (iPage + 1) > iDataCount) {
            // For 25 rows, page 3 gets 25 - 20 = 5 rows, and the 10 - 5 surplus rows below the
            // page's first row are deleted, pulling its tail rows up.
            iPageData = iDataCount - iPageData * iPage;
            // 多余行的删除
            workBook.deleteRange(iCurrRow + 1, iGridBeginCol,
                                 iCurrRow + (m_dataRow - iPageData),
                                 iRangColCount, (short) 3);
          }

          // The first report-tail row now sits at iCurrRow + iPageData + m_pageTailRow; with more
          // than one page, each formula there becomes the earlier pages' formulas joined by "+"
          // and then its own, substring(1) dropping the leading plus.
          for (int i = 0; i <= iRangColCount; i++) {
            String tmpFormula = workBook.getFormula(iCurrRow +
                iPageData + m_pageTailRow, i);
            if (tmpFormula != null &&
                !tmpFormula.equals("") && iPageCount > 1) {
              strSumFormula[i] = strSumFormula[i].substring(1) + "+" +
                  tmpFormula;
              workBook.setFormula(iCurrRow + iPageData +
                                  m_pageTailRow, i, strSumFormula[i]);
            }

          }

        }
        else {

          // This page's report-tail formulas are added to each column's chain before the next page
          // overwrites that row.
          for (int i = 0; i <= iRangColCount; i++) {
            String tmpFormula = workBook.getFormula(iCurrRow +
                iFormatLengh - m_reportTailRow, i);
            if (tmpFormula != null && !tmpFormula.equals("")) {
              strSumFormula[i] += "+" + tmpFormula;
            }
          }
        }
        int i, j;
        // Fills iPageData rows from the page's first row, skipping empty values and cells holding
        // a formula; every row is read with the width of gridData[0], and iCurrData carries the
        // data position across pages.
        for (i = 0; i < iPageData; i++) {
          for (j = 0; j < gridData[0].length; j++) {
            if (gridData[iCurrData][j] != null &&
                !gridData[iCurrData][j].equals("") &&
                (workBook.getFormula(iCurrRow + i, iGridBeginCol + j) == null ||
                 workBook.getFormula(iCurrRow + i,
                                     iGridBeginCol + j).equalsIgnoreCase(""))) {
              workBook.setEntry(iCurrRow + i, iGridBeginCol + j,
                                gridData[iCurrData][j]);
            }
          }
          iCurrData++;
        }
      }

      //删除行
      workBook.deleteRange(iGridBeginRow, iGridBeginCol,
                           iGridBeginRow + iFormatLengh - 1,
                           iRangColCount, (short) 3);

      //添加分页符
      iFormatLengh = m_dataRow + m_pageTailRow;
      // With the template block deleted, page 0 starts at the first grid row and pages repeat
      // every m_dataRow + m_pageTailRow rows; a break goes before each later page, e.g. at 14 and
      // 25 for 11-row pages from row index 3.
      for (int iPage = 1; iPage < iPageCount; iPage++) {
        int iCurrRow = iGridBeginRow + iFormatLengh * iPage;
        workBook.addRowPageBreak(iCurrRow);
      }
    }
    catch (F1Exception e) {
      // Spreadsheet errors are rethrown as a plain Exception carrying the library message.
      throw new Exception("输出报表数据系统错误:" + e.getMessage());
    }
  }

  /**
   * 不带小计情况EXCEL报表生成
   * @param workBook BookModelImpl Excel对象
   * @param excelSheet ExcelSheet 工作簿工作表的信息
   */
  private void simpleSumCompositor(BookModelImpl workBook,
                                   ExcelSheet excelSheet) throws Exception {
    String[][] gridData = excelSheet.getGridData();
    if (gridData == null) {
      return;
    }

    int iTotalRow = gridData.length;
    int iGridBeginRow = m_gridBeginRow - 1;
    int iGridBeginCol = m_gridBeginCol - 1;
    int iRangColCount = workBook.getLastCol();

    try {
      //行追加
      if (iTotalRow - 2 > 0) {

        // Runs only for more than two data rows: with grid row 4 and 5 rows, rows 4 to 6 (5 - 2
        // rows) are inserted, and each is copied from row index 3 and given its height.
        workBook.insertRange(m_gridBeginRow, iGridBeginCol,
                             iGridBeginRow + iTotalRow - 2,
                             iGridBeginCol + iRangColCount,
                             (short) 3);

        int iColHeight = workBook.getRowHeight(iGridBeginRow);
        for (int i = 0; i < iTotalRow - 2; i++) {
          workBook.copyRange(m_gridBeginRow + i,
                             iGridBeginCol,
                             m_gridBeginRow + i,
                             iRangColCount,
                             workBook,
                             iGridBeginRow,
                             iGridBeginCol,
                             iGridBeginRow,
                             iRangColCount, (short) 7);
          workBook.setRowHeight(m_gridBeginRow + i, iColHeight);
        }
      }
      // Data row i goes to row iGridBeginRow + i; empty values and cells with a formula are left
      // unchanged.
      for (int i = 0; i < iTotalRow; i++) {
        for (int j = 0; j < gridData[0].length; j++) {
          if (gridData[i][j] != null &&
              !gridData[i][j].equals("") && (workBook.getFormula(iGridBeginRow + i,
              iGridBeginCol + j) == null ||
                                             workBook.getFormula(iGridBeginRow +
              i, iGridBeginCol + j).equalsIgnoreCase(""))) {
            workBook.setEntry(iGridBeginRow + i,
                              iGridBeginCol + j,
                              gridData[i][j]);
          }
        }
      }
    }
    catch (F1Exception ex) {
      throw new Exception("设置报表数据系统错误:" + ex.getMessage());
    }
  }

  /**
   * 取得数据行数
   * @return int 数据行数
   */
  public int getDataRow() {
    return m_dataRow;
  }

  /**
   * 取得尾部留白行数
   * @return int 尾部留白行数
   */
  public int getPageTailRow() {
    return m_pageTailRow;
  }

}
