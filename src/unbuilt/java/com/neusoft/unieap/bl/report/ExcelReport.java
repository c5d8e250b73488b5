/*
 * Builds one Excel workbook holding several report sheets from a template file, then writes it to
 * a stream. The template's sheet 0 holds reference data and sheet 1 holds the format. initPrint or
 * initPrints reads the template and inserts one display sheet per added ExcelSheet, starting at
 * index 2. Each display sheet gets the format sheet's print settings, cells, sizes and graphic
 * objects, then its own title and data row on sheet 0. print must follow one of them: it
 * recalculates, hides sheets 0 and 1, optionally protects every sheet and writes the workbook. The
 * workbook field and the sheet list are shared state across these calls, in that order.
 */
package com.neusoft.unieap.bl.report;

import com.f1j.ss.BookModelImpl;
import com.f1j.ss.GRObject;
import com.f1j.ss.ReadParams;
import com.f1j.ss.Sheet;
import com.f1j.ss.WriteParams;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Vector;

/**
 * EXCEL打印功能实现类.<br><br>
 * 
 * 该类是单一Excel文件多打印工作表实现类。
 */
public class ExcelReport {
  /**
   * Template sheet whose row n (n ≥ 1) holds the title in column REF_REPTITLE and the reference
   * values for the n-th added report.
   */
  private static final int REFDATA_SHEETID = 0;

  /**
   * Template sheet copied onto every display sheet; its print settings, row heights and column
   * widths are also read from here.
   */
  private static final int FORMAT_SHEETID = 1;

  /**
   * Index of the first inserted display sheet, so report i (zero-based) lives on sheet i + 2.
   */
  private static final int FORMAT_POSITION = 2;

  /**
   * Column on the data sheet that receives each report's title.
   */
  private static final int REF_REPTITLE = 0;

  private static final int REF_DATACOL = 1;

  /**
   * Every read and write here acts on whichever sheet was last chosen with setSheet, which is why
   * the methods reselect a sheet before each group of calls.
   */
  private BookModelImpl m_workBook = new BookModelImpl();

  private Vector m_sheetList = new Vector();

  private boolean m_bShowRefZero = false;

  private String m_excelFile;

  /**
   * Kept equal to the list size by addExcelSheet and removeAllSheet; setSheet replaces an element
   * without changing it.
   */
  private int m_sheetCount = 0;

  /**
   * Defaults to true, so print protects all sheets unless this is turned off.
   */
  private boolean m_protectReport = true;

  /**
   * ExcelReport构建函数.
   * 
   * @param strXlsFile
   *          String
   */
  public ExcelReport(String strXlsFile) {
    m_excelFile = strXlsFile;
  }

  /**
   * getJBook.
   * 
   * @return BookModelImpl
   */
  public BookModelImpl getJBook() {
    return m_workBook;
  }

  /**
   * addExcelSheet.
   * 
   * @param sheet
   *          ExcelSheet
   */
  public void addExcelSheet(ExcelSheet sheet) {
    // A null sheet is ignored and does not take an ID.
    if (sheet != null) {
      m_sheetCount++;
      m_sheetList.add(sheet);
      // IDs are 1-based: the third sheet added gets ID 3 but sits at list index 2.
      sheet.setSheetID(m_sheetCount);
    }
  }

  /**
   * 删除所有Sheet.
   */
  public void removeAllSheet() {
    // IDs already given to removed sheets are not reset; the next added sheet gets ID 1 again.
    m_sheetList.clear();
    m_sheetCount = 0;
  }

  /**
   * 获取Sheet个数.
   * 
   * @return int
   */
  public int getSheetCount() {
    return m_sheetCount;
  }

  /**
   * getSheetList.
   * 
   * @return Vector
   */
  public Vector getSheetList() {
    return m_sheetList;
  }

  /**
   * getSheet.
   * 
   * @param sheetID
   *          int
   * @return ExcelSheet
   */
  public ExcelSheet getSheet(int sheetID) {
    // Takes a zero-based list index, not the 1-based ID from addExcelSheet; an index at or past
    // the count returns null.
    if (sheetID < m_sheetCount) {
      return (ExcelSheet) m_sheetList.get(sheetID);
    }

    return null;
  }

  /**
   * setProtectReport.
   * 
   * @param isProtected
   *          boolean
   */
  public void setProtectReport(boolean isProtected) {
    m_protectReport = isProtected;
  }

  /**
   * 输出报表至OutputStream.
   * 
   * @param outputStream
   *          OutputStream
   * @throws java.lang.Exception
   */
  public void print(OutputStream outputStream) throws java.lang.Exception {
    // Only the count is checked; initPrint or initPrints must already have loaded and filled the
    // workbook.
    if (m_sheetCount == 0) {
      throw new java.lang.Exception("打印报表系统错误,没有设置WorkSheet");
    }

    try {
      m_workBook.getBook().getLock();

      // Recalculates so that display formulas pointing at the data sheet show the values
      // fillRefData or fillRefDatas wrote.
      m_workBook.recalc();
      int pos = FORMAT_POSITION;

      // 隐藏引用数据表和格式表
      m_workBook.getBook().getSheet(REFDATA_SHEETID).setHiddenState(
          (short) 2);

      m_workBook.getBook().getSheet(FORMAT_SHEETID).setHiddenState(
          (short) 2);

      // The loop bound m_sheetCount + pos covers the data sheet, the format sheet and every
      // display sheet; with 3 reports it protects sheets 0 to 4.
      if (m_protectReport) {
        // Protect ,目前设置为全部保护
        for (int iSheetid = 0; iSheetid < m_sheetCount + pos; iSheetid++) {
          m_workBook.setEnableProtection(iSheetid, true, "PLACEHOLDER_PASSWORD");
        }

      }

      // Selects the first display sheet before writing the workbook.
      m_workBook.setSheet(FORMAT_POSITION);

      if (outputStream != null) {
        m_workBook.write(outputStream, new WriteParams((short) 11));
      }
    } catch (java.io.IOException e) {
      throw new java.lang.Exception("打印报表I/O错误:" + e.getMessage());
    } catch (com.f1j.util.F1Exception e) {
      throw new java.lang.Exception("打印报表espreadsheet系统错误:" + e.getMessage());
    } catch (java.lang.Exception e) {
      // Any other failure inside the try is rewrapped with its message kept, so callers only see
      // java.lang.Exception.
      throw new java.lang.Exception("打印报表错误" + e.getMessage());
    } finally {
      m_workBook.releaseLock();
      // The field is cleared after every call, whether or not it succeeds, so getJBook returns
      // null afterward and this instance cannot produce another workbook.
      m_workBook = null;
    }
  }

  /*
   * 拷贝Format Sheet
   * @throws java.lang.Exception
   */
  private void copySheetFormat() throws java.lang.Exception {
    try {
      // The data sheet's name is read once so each formula's sheet prefix can be compared to it
      // below.
      Sheet srcFmtSheet = m_workBook.getBook().getSheet(FORMAT_SHEETID);
      String strDtShtName = m_workBook.getBook().getSheet(REFDATA_SHEETID)
          .getName();
      int intLastCols = srcFmtSheet.getLastCol();
      int intColWidth[] = new int[intLastCols + 1];
      int intLastRows = srcFmtSheet.getLastRow();
      int intRowHeight[] = new int[intLastRows + 1];

      // getRowHeight and getColWidth read the current sheet, so the format sheet is selected
      // before sizes are captured.
      m_workBook.setSheet(FORMAT_SHEETID);

      for (int i = 0; i <= intLastRows; i++) {
        intRowHeight[i] = m_workBook.getRowHeight(i);
      }

      for (int i = 0; i <= intLastCols; i++) {
        intColWidth[i] = m_workBook.getColWidth(i);
      }

      // 拷贝Format Sheet
      // 改写页面公式
      for (int iSheetid = 0; iSheetid < m_sheetCount; iSheetid++) {
        // Report i is drawn on sheet i + 2, the sheets inserted by insertSheets.
        int idisSheetId = FORMAT_POSITION + iSheetid;

        m_workBook.setSheet(idisSheetId);
        m_workBook.setShowGridLines(true);

        ExcelSheet tmpExcelSheet = (ExcelSheet) m_sheetList
            .get(iSheetid);

        Sheet disSheet = m_workBook.getBook().getSheet(idisSheetId);

        disSheet.setName(tmpExcelSheet.getSheetName());

        Rect rect = tmpExcelSheet.getFormatRange();

        // A sheet with a format range copies only that rectangle to the top-left corner; otherwise
        // the whole used area of the format sheet is copied.
        if (rect != null) {
          disSheet.copyRange(0, 0, rect.getWidth(), rect.getHeight(), srcFmtSheet,
              rect.PosX1, rect.PosY1, rect.PosX2, rect.PosY2, (short) 7);
        } else {
          disSheet.copyRange(0, 0, intLastRows, intLastCols, srcFmtSheet, 0, 0,
              intLastRows, intLastCols, (short) 7);
        }

        // The scan covers the format sheet's used area, not the copied rectangle, and cells with
        // no formula give an empty string and are skipped.
        for (int i = 0; i <= intLastRows; i++) {
          for (int j = 0; j <= intLastCols; j++) {
            String strFormula = disSheet.getFormula(i, j);

            // 引用数据表的公式保留列号，行号改为本页对应的引用数据行
            if ((strFormula.length() > 0) && (strFormula.indexOf("!") > 0)
                && strFormula.substring(0, strFormula.indexOf("!")).equals(
                    strDtShtName)) {
              // Keeps the data sheet name, the "!" and the column letters (with any "$") after it
              // as the column, then pins the row to the display sheet index. On display sheet 2 (first
              // report), "Data!B5" becomes "Data!B$2". Row 2 is zero-based row 1, the row that
              // fillRefData writes for the first report.
              disSheet.setFormula(i, j, strFormula.substring(0, colRefEnd(
                  strFormula, strFormula.indexOf("!") + 1))
                  + "$" + idisSheetId);
            }
          }

          m_workBook.setRowHeight(i, intRowHeight[i]);
        }

        m_workBook.setRowHeight(intLastRows, intRowHeight[intLastRows]);

        for (int i = 0; i <= intLastCols; i++) {
          m_workBook.setColWidth(i, intColWidth[i]);
        }

        // 拷贝图形对象
        copyObjects(srcFmtSheet, disSheet);
      }
    } catch (com.f1j.util.F1Exception e) {
      throw new java.lang.Exception("格式化报表系统错误:" + e.getMessage());
    }
  }

  /*
   * 返回公式中列引用(可带$)结束的位置
   */
  private static int colRefEnd(String formula, int pos) {
    // Skips one optional "$" and then the column letters. For "Data!$B$5" starting at 5, it passes
    // "$" to 6 and "B" to 7, and returns 7, so the caller keeps "Data!$B".
    int k = pos;
    if (k < formula.length() && formula.charAt(k) == '$') {
      k++;
    }
    while (k < formula.length() && Character.isLetter(formula.charAt(k))) {
      k++;
    }
    return k;
  }

  /*
   * 拷贝数据至页面
   * @throws java.lang.Exception
   */
  private void fillRefData() throws java.lang.Exception {
    try {
      for (int iSheetid = 0; iSheetid < m_sheetCount; iSheetid++) {
        ExcelSheet tmpExcelSheet = (ExcelSheet) m_sheetList
            .get(iSheetid);

        // 填充报表题头
        m_workBook.setSheet(REFDATA_SHEETID);
        // Report i writes to data-sheet row i + 1, the same row that copySheetFormat pinned its
        // display formulas to.
        m_workBook.setEntry(iSheetid + 1, REF_REPTITLE, tmpExcelSheet
            .getReportTitle());

        // 如果仅提供一行数据
        Vector refData = tmpExcelSheet.getRefData();

        // Values fill columns 1, 2 and onward in list order. With ["a","b"], the second report
        // writes its title at (2,0), "a" at (2,1) and "b" at (2,2).
        if (refData != null) {
          for (int i = 0; i < refData.size(); i++) {
            m_workBook.setEntry(iSheetid + 1, i + 1, (String) refData
                .get(i));
          }
        }
      }
    } catch (com.f1j.util.F1Exception e) {
      throw new java.lang.Exception("设置报表数据系统错误:" + e.getMessage());
    }
  }

  /**
   * fillRefDatas填充多条引用数据.
   * 
   * @throws Exception
   */
  private void fillRefDatas() throws java.lang.Exception {
    try {
      for (int iSheetid = 0; iSheetid < m_sheetCount; iSheetid++) {
        ExcelSheet tmpExcelSheet = (ExcelSheet) m_sheetList
            .get(iSheetid);

        // 填充报表题头
        m_workBook.setSheet(REFDATA_SHEETID);
        // The title goes to the same row and column as in fillRefData; only the data layout
        // differs.
        m_workBook.setEntry(iSheetid + 1, REF_REPTITLE, tmpExcelSheet
            .getReportTitle());

        // 如果提供多行数据，
        // 则第一列为起始x坐标
        // 第二列为起始y坐标
        // 第三列为结束x坐标
        // 第四列为结束y坐标,
        // 第五列起为需要写入的数据
        Vector refDatas = tmpExcelSheet.getRefDatas();

        if (refDatas != null) {
          ArrayList al = new ArrayList();
          int xStart = 0;
          int xEnd = 0;
          int yStart = 0;
          int yEnd = 0;
          int y = 0;
          int index;
          for (int i = 0; i < refDatas.size(); i++) {
            al = (ArrayList) refDatas.get(i);
            // Each entry must start with four integer-parsable values, or parseInt throws
            // NumberFormatException.
            xStart = Integer.parseInt(al.get(0).toString());
            yStart = Integer.parseInt(al.get(1).toString());
            xEnd = Integer.parseInt(al.get(2).toString());
            yEnd = Integer.parseInt(al.get(3).toString());
            // The x values only serve this check; the row written is always iSheetid + 1, whatever
            // xStart says.
            if (xEnd - xStart != 0) {
              throw new java.lang.Exception("报表引用数据配置错误:引用数据必须配置在一行！");
            }
            y = yStart;
            index=3;
            // Writes values from list index 4 onward into columns yStart to yEnd. For [1, 3, 1, 5,
            // "p", "q", "r"], "p", "q" and "r" land in columns 3, 4 and 5. A list shorter than 4 +
            // (yEnd - yStart + 1) makes get throw IndexOutOfBoundsException.
            for (int j = 0; j < yEnd - yStart + 1; j++) {
              index++;
              m_workBook.setEntry(iSheetid + 1, y, al.get(index).toString());
              y++;
            }
          }
        }
      }
    } catch (com.f1j.util.F1Exception e) {
      throw new java.lang.Exception("设置报表数据系统错误:" + e.getMessage());
    }
  }

  /**
   * isShowRefZero.
   * 
   * @param isShow
   *          boolean
   */
  public void isShowRefZero(boolean isShow) {
    // Read only by initPrint and initPrints, which apply it to each display sheet through
    // setShowZeroValues.
    m_bShowRefZero = isShow;
  }

  /*
   * 拷贝页面打印属性
   * @throws java.lang.Exception
   */
  private void setPrintPro() throws java.lang.Exception {
    // Runs before any sheet is selected, so it acts on whatever sheet is current; each display
    // sheet is set again inside the loop.
    m_workBook.setPrintGridLines(false);

    try {
      // 设置按抬头定义的打印属性
      m_workBook.setSheet(FORMAT_SHEETID);

      double dblFooterMargin = m_workBook.getPrintFooterMargin();
      double dblHeaderMargin = m_workBook.getPrintHeaderMargin();
      double dblLeftMargin = m_workBook.getPrintLeftMargin();
      double dblRightMargin = m_workBook.getPrintRightMargin();
      double dblTopMargin = m_workBook.getPrintTopMargin();
      double dblBottomMargin = m_workBook.getPrintBottomMargin();
      String strPrintTitles = m_workBook.getPrintTitles();
      boolean isLandscape = m_workBook.isPrintLandscape();
      short iPaperSize = m_workBook.getPrintPaperSize();

      // Drops the sheet prefix so the titles apply to each display sheet, for example
      // "Format!$1:$2" becomes "$1:$2". A string with no "!" or with "!" at position 0 is used
      // unchanged.
      if (strPrintTitles.indexOf("!") > 0) {
        strPrintTitles = strPrintTitles.substring(
            strPrintTitles.indexOf("!") + 1, strPrintTitles.length());
      }

      for (int iSheetid = 0; iSheetid < m_sheetCount; iSheetid++) {
        ExcelSheet tmpExcelSheet = (ExcelSheet) m_sheetList
            .get(iSheetid);
        int idisSheetId = FORMAT_POSITION + iSheetid;

        m_workBook.setSheet(idisSheetId);
        m_workBook.setPrintGridLines(false);

        // 设置打印页眉页脚
        m_workBook.setPrintHeader(tmpExcelSheet.getPrintHeader());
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
    } catch (com.f1j.util.F1Exception e) {
      throw new java.lang.Exception("设置报表数据系统错误:" + e.getMessage());
    }
  }

  /*
   * 拷贝模板界面的图形对象
   * @param srcSheet Sheet
   * @param disSheet Sheet
   */
  public void copyObjects(Sheet srcSheet, Sheet disSheet)
      throws java.lang.Exception {
    GRObject obj = null;

    try {
      if (srcSheet.getFirstGRObject() != null) {
        // Walks the source sheet's object chain and adds an object of the same type at the same
        // position on the destination; only type and position are passed.
        for (obj = srcSheet.getFirstGRObject(); obj != null; obj = obj
            .getNextObject()) {
          disSheet.addGRObject(obj.getType(), obj.getPos().getX1(), obj
              .getPos().getY1(), obj.getPos().getX2(), obj.getPos().getY2());
        }
      }
    } catch (com.f1j.util.F1Exception e) {
      throw new java.lang.Exception("拷贝报表图形元素系统错误:" + e.getMessage());
    }
  }

  /**
   * 获取显示表的起始位置.
   * 
   * @return int
   */
  public int getFormatPosition() {
    // Callers can use this to find display sheets: report i is at getFormatPosition() + i.
    return FORMAT_POSITION;
  }

  /**
   * 输出报表调入参数.
   * 
   * @throws java.lang.Exception
   */
  public void initPrint() throws java.lang.Exception {

    if (m_sheetCount == 0) {
      throw new java.lang.Exception("打印报表系统错误,没有设置WorkSheet");
    }
    try {
      m_workBook.getBook().getLock();

      // 读取格式化文件
      m_workBook.read(m_excelFile, new ReadParams());

      // 按报表个数插入工作页(业务表)
      m_workBook.insertSheets(FORMAT_POSITION, m_sheetCount);

      // 设置打印属性
      setPrintPro();

      // 拷贝并格式化工作页(显示表)
      copySheetFormat();

      // 拷贝数据
      fillRefData();

      // 格式化后处理
      for (int iSheetid = 0; iSheetid < m_sheetCount; iSheetid++) {
        int idisSheetId = FORMAT_POSITION + iSheetid;
        ExcelSheet tmpExcelSheet = (ExcelSheet) m_sheetList
            .get(iSheetid);

        // 把焦点设置到工作页
        m_workBook.setSheet(idisSheetId);

        if (tmpExcelSheet.getComposition() != null) {
          tmpExcelSheet.getComposition().excelCompose(m_workBook,
              tmpExcelSheet);
        }

        m_workBook.setShowZeroValues(m_bShowRefZero);
      }
    } catch (IOException e) {
      throw new java.lang.Exception("打印报表I/O错误:" + e.getMessage());
    } catch (com.f1j.util.F1Exception e) {
      throw new java.lang.Exception("打印报表espreadsheet系统错误:" + e.getMessage());
    } catch (java.lang.Exception e) {
      throw new java.lang.Exception("打印报表错误" + e.getMessage());
    } finally {
      // The lock is released but the workbook is kept, so print can follow.
      m_workBook.releaseLock();
    }
  }

  /**
   * initPrints.可以填充多条引用数据。
   * 
   * @throws java.lang.Exception
   */
  public void initPrints() throws java.lang.Exception {

    if (m_sheetCount == 0) {
      throw new java.lang.Exception("打印报表系统错误,没有设置WorkSheet");
    }
    try {
      m_workBook.getBook().getLock();

      // 读取格式化文件
      m_workBook.read(m_excelFile, new ReadParams());

      // 按报表个数插入工作页(业务表)
      m_workBook.insertSheets(FORMAT_POSITION, m_sheetCount);

      // 设置打印属性
      setPrintPro();

      // 拷贝并格式化工作页(显示表)
      copySheetFormat();

      // 拷贝数据
      fillRefDatas();

      // 格式化后处理
      for (int iSheetid = 0; iSheetid < m_sheetCount; iSheetid++) {
        int idisSheetId = FORMAT_POSITION + iSheetid;
        ExcelSheet tmpExcelSheet = (ExcelSheet) m_sheetList
            .get(iSheetid);

        // 把焦点设置到工作页
        m_workBook.setSheet(idisSheetId);

        if (tmpExcelSheet.getComposition() != null) {
          tmpExcelSheet.getComposition().excelCompose(m_workBook,
              tmpExcelSheet);
        }

        m_workBook.setShowZeroValues(m_bShowRefZero);
      }
    } catch (IOException e) {
      throw new java.lang.Exception("打印报表I/O错误:" + e.getMessage());
    } catch (com.f1j.util.F1Exception e) {
      throw new java.lang.Exception("打印报表espreadsheet系统错误:" + e.getMessage());
    } catch (java.lang.Exception e) {
      throw new java.lang.Exception("打印报表错误" + e.getMessage());
    } finally {
      m_workBook.releaseLock();
    }
  }

  /**
   * setSheet.
   * 
   * @param sheetID
   *          int
   * @param es
   *          ExcelSheet
   */
  public void setSheet(int sheetID, ExcelSheet es) {
    // sheetID is a zero-based list index; Vector.setElementAt throws
    // ArrayIndexOutOfBoundsException when it is outside the list, and the count is not changed.
    m_sheetList.setElementAt(es, sheetID);
  }
}
