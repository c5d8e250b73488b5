package com.neusoft.unieap.bl.report;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 报表Sheet实现类，该类保存填充到模板自身参数.<br><br>
 */
public class ExcelSheet {
  private String m_reportTitle;

  private String m_gridData[][];

  private Vector m_refData = new Vector();

  private Vector m_refDatas = new Vector();
  
  private String m_sheetName;

  private int m_sheetID;

  private ExcelComposition m_compositor;

  private String m_printHeader = "";

  private Rect m_formatRange = null;

  /**
   * Excel header/footer codes: &R aligns right, &09 sets the font size, and &P and &N are the
   * current page and the page count.
   */
  private String m_printFooter = "&R&09第 &P 页，共 &N 页";

  /**
   * ExcelSheet构建函数.
   * 
   * @param strSheetName
   *          String
   * @param strReportTitle
   *          String
   */
  public ExcelSheet(String strSheetName, String strReportTitle) {
    m_sheetName = strSheetName;
    m_reportTitle = strReportTitle;
  }

  /**
   * getSheetName.
   * 
   * @return String
   */
  public String getSheetName() {
    return m_sheetName;
  }

  /**
   * setSheetID.
   * 
   * @param sheetID
   *          int
   */
  void setSheetID(int sheetID) {
    // Assigned by ExcelReport.addExcelSheet, starting at 1.
    m_sheetID = sheetID;
  }

  /**
   * getSheetID.
   * 
   * @return int
   */
  public int getSheetID() {
    return m_sheetID;
  }

  /**
   * 设置填充数据.
   * 
   * @param strData
   *          String[][]
   */
  public void setGridData(String strData[][]) {
    m_gridData = strData;
  }

  /**
   * getGridData.
   * 
   * @return String[][]
   */
  public String[][] getGridData() {
    return m_gridData;
  }

  /**
   * addRefData.
   * 
   * @param strRefData
   *          String
   */
  public void addRefData(String strRefData) {
    // Null values are skipped, so each accepted value takes the next column of the report's
    // reference row.
    if (strRefData != null) {
      m_refData.add(strRefData);
    }
  }
  
  
  /**
   * addRefDatas.添加一组引用数据(起止坐标及其间的数据)
   *
   * @param arrRefData
   */
  public void addRefDatas(ArrayList arrRefData) {
    if (arrRefData != null) {
      // Expected layout: start x, start y, end x, end y, then one value per column from start y to
      // end y. Start and end x must match.
      m_refDatas.add(arrRefData);
    }
  }

  /**
   * getRefData.
   * 
   * @return Vector
   */
  public Vector getRefData() {
    return m_refData;
  }

  /**
   * getRefDatas.
   * 
   * @return Vector
   */
  public Vector getRefDatas() {
    return m_refDatas;
  }
  /**
   * getReportTitle.
   * 
   * @return String
   */
  public String getReportTitle() {
    return m_reportTitle;
  }

  /**
   * setReportTitle.
   * 
   * @param strTitle
   *          String
   */
  public void setReportTitle(String strTitle) {
    // Null is ignored and the current title is kept.
    if (strTitle != null) {
      m_reportTitle = strTitle;
    }
  }

  /**
   * 设置打印页眉.
   * 
   * @param strPrintHeader
   *          String
   */
  public void setPrintHeader(String strPrintHeader) {
    // Null is ignored and the current header is kept; the default is an empty string.
    if (strPrintHeader != null) {
      m_printHeader = strPrintHeader;
    }
  }

  /**
   * getPrintHeader.
   * 
   * @return String
   */
  public String getPrintHeader() {
    return m_printHeader;
  }

  /**
   * 设置打印页脚.
   * 
   * @param strPrintFooter
   *          String
   */
  public void setPrintFooter(String strPrintFooter) {
    if (strPrintFooter != null) {
      m_printFooter = strPrintFooter;
    }
  }

  /**
   * getPrintFooter.
   * 
   * @return String
   */
  public String getPrintFooter() {
    return m_printFooter;
  }

  /**
   * getFormatRange.
   * 
   * @return Rect
   */
  public Rect getFormatRange() {
    return m_formatRange;
  }

  /**
   * setFormatRange.
   * 
   * @param rectRange
   *          Rect
   */
  public void setFormatRange(Rect rectRange) {
    // Null is ignored, so a range once set cannot be cleared here. Without a range the whole
    // format sheet is copied.
    if (rectRange != null) {
      m_formatRange = rectRange;
    }
  }

  /**
   * setCompositor.
   * 
   * @param compositor
   *          ExcelComposition
   */
  public void setCompositor(ExcelComposition compositor) {
    // Null is accepted and means no composition step runs for this sheet.
    m_compositor = compositor;
  }

  /**
   * getComposition.
   * 
   * @return ExcelComposition
   */
  public ExcelComposition getComposition() {
    return m_compositor;
  }
}
