/*
 * Reads a spreadsheet file into vectors of cell strings, with every position shifted by a startX
 * column offset and a startY row offset. Construction loads the workbook and, through init, counts
 * columns as the run of non-empty cells in the first row at the offset. That count fixes the width
 * of getTitles, getRowData and the no-argument getGridData. Data rows start one row below the
 * titles and stop at a run of empty rows whose length is nullRowCount.
 */
package com.neusoft.unieap.bl.report.read;

import com.f1j.ss.BookModelImpl;
import com.f1j.ss.ReadParams;

import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;


public class ExcelRead {

  private Log log = LogFactory.getLog(this.getClass().getName());

  private BookModelImpl workBook = new BookModelImpl();
  private int colCount;
  private int sheetID = 0;
  /**
   * Consecutive empty rows that end a grid read; the default of 1 stops at the first empty row.
   */
  private int nullRowCount = 1;
  private int startX = 0;
  private int startY = 0;

  public ExcelRead(String excelFileName) {
    try {
      this.workBook.read(excelFileName, new ReadParams());
      init();
    }
    catch (Exception e) {
      // If reading fails, init is skipped and colCount stays 0, so title, row and grid reads come
      // back empty.
      log.error("excel文件数据读取异常", e);
    }
  }

  public ExcelRead(String excelFileName, int startX, int startY) {
    try {
      this.workBook.read(excelFileName, new ReadParams());
      this.startX = startX;
      this.startY = startY;
      init();
    }
    catch (Exception e) {
      log.error("excel文件数据读取异常", e);
    }
  }

  // Counts the non-empty title cells to determine the column count
  private void init() {
    boolean flg = true;
    int i = 0, j = 0;

    Vector title = new Vector();

    // Titles in columns 0 to 2 and an empty column 3 give colCount 3; a gap ends the count even if
    // later cells hold text.
    while (flg) {
      if ( (getSheetCell(i, j) == null) ||
          (getSheetCell(i, j).equalsIgnoreCase(""))) {
        flg = false;
      }
      else {
        title.add(getSheetCell(i, j));
        j++;
      }
    }
    this.colCount = title.size();
  }

  public String getSheetCell(int row, int col) {
    try {
      // Row and column are relative to the offsets; any error is logged and turned into null.
      return this.workBook.getEntry(sheetID, row + this.startY, col + this.startX);
    }
    catch (Exception e) {
      log.error("获取excel单元格数据错误",e);
      return null;
    }
  }

  public Vector getTitles() {
    return getRowData(0);
  }

  // Reads rows until nullRowCount consecutive empty rows are found, then drops those empty rows
  public Vector getGridData() {
    boolean flg = true;
    int i = 1, j = 0;
    Vector gridData = new Vector();

    int nullCount = 0;

    while (flg) {
      Vector vData = null;
      vData = new Vector();
      boolean startFlg = false;
      for (j = 0; j < this.colCount; j++) {
        if (!startFlg &&
            (getSheetCell(i, j) != null &&
             !getSheetCell(i, j).equalsIgnoreCase(""))) {
          startFlg = true;
        }
          // Empty cells are still added, so every row has colCount entries.
          vData.add(getSheetCell(i, j));
      }

        gridData.add(vData);
      i++;
      if (!startFlg) {
        nullCount++;
        // With nullRowCount 2: rows 1 and 2 hold data, row 3 is empty, row 4 holds data, rows 5
        // and 6 are empty; reading stops after row 6, drops rows 5 and 6, and keeps the empty row
        // 3.
        if (nullCount >= nullRowCount) {
          int dataSize = gridData.size();
          for (int k = 0; k < nullRowCount; k++) {
            gridData.remove(dataSize - 1 - k);
          }
          flg = false;
        }
      }
      else {
        nullCount = 0;
      }
    }
    return gridData;
  }

  /**
   * Coordinates are still shifted by the startX and startY fields; at most endY - startY + 1 rows
   * of endX - startX + 1 cells are read, ending early under the same empty-row rule.
   */
  public Vector getGridData(int startX, int startY, int endX, int endY) {

    boolean flg = true;
    int i = startY, j = startX;
    Vector gridData = new Vector();

    int nullCount = 0;
    for (int rowCount = 0; (rowCount < (endY - startY + 1)) && flg; rowCount++) {
      Vector vData = null;
      vData = new Vector();

      boolean startFlg = false;
      for (int columnCount = j;
           columnCount < j + (endX - startX + 1); columnCount++) {
        if (!startFlg &&
            (getSheetCell(i,
                          columnCount) != null &&
             !getSheetCell(i,
                           columnCount).equalsIgnoreCase(""))) {
          startFlg = true;
        }
          vData.add(getSheetCell(i, columnCount));
      }

        gridData.add(vData);
      i++;
      if (! (startFlg)) {
        nullCount++;
        if (nullCount >= nullRowCount) {
          int dataSize = gridData.size();
          for (int k = 0; k < nullRowCount; k++) {
            gridData.remove(dataSize - 1 - k);
          }
          flg = false;
        }
      }
      else {
        nullCount = 0;
      }
    }
    return gridData;
  }

  public Vector getRowData(int row) {
    boolean flg = true;
    int i = row, j = 0;
    Vector rowData = new Vector();
    for (j = 0; j < this.colCount; j++) {
      rowData.add(getSheetCell(i, j));
    }
    return rowData;
  }

  public void setSheetID(int sheetID) {
    try {
      this.workBook.setSheet(sheetID);
      // The ID is stored only if the workbook accepted the sheet; colCount is not recounted for
      // it.
      this.sheetID = sheetID;
    }
    catch (Exception e) {
      log.error("设置sheet ID错误",e);
    }
  }

  public void setNullRowCount(int nullRowCount) {
    this.nullRowCount = nullRowCount;
  }

  public int getColCount() {
    return this.colCount;
  }

  public void setStartX(int x) {
    // A new offset moves every later read but keeps the column count found at construction.
    this.startX = x;
  }

  public int getStartX() {
    return this.startX;
  }

  public void setStartY(int y) {
    this.startY = y;
  }

  public int getStartY() {
    return this.startY;
  }
}
