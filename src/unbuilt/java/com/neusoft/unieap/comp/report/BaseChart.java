/*
 * Holds the settings shared by the chart builders (workbook, report type, target sheet, linked
 * data range, title and legend flag), which the subclasses read in createChart to draw a chart.
 */
package com.neusoft.unieap.comp.report;

import com.f1j.ss.BookModelImpl;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BaseChart implements Chart {

  protected Report report = null;

  protected ExcelReport myReport = null;

  protected int chartSheetID = -1;

  protected BookModelImpl workBook = null;

  protected String linkRange = null;

  protected boolean seriesInRows = true;

  protected String title = null;

  protected int reportType = -1;

  protected boolean legendVisible = false;

  protected Log log = LogFactory.getLog(getClass().getName());

  protected BaseChart(BookModelImpl workBook, int reportType) {
    this.workBook = workBook;
    this.reportType = reportType;
  }

  public void setChartSheetID(int sheetID) throws Exception {
    // Report type 2 uses the given sheet index as is; any other type shifts it by two, so index 0
    // selects sheet 2.
    if (reportType == 2)
      this.chartSheetID = sheetID;
    else
      this.chartSheetID = sheetID + 2;
    // Makes that sheet the workbook's current sheet; an error from setSheet reaches the caller.
    workBook.setSheet(chartSheetID);
  }

  public void setLinkRange(String linkRange, boolean flg){
    // The flag is later passed together with the range to the chart's own setLinkRange.
    this.linkRange = linkRange;
    this.seriesInRows = flg;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setLegendVisible(boolean flg) {
    legendVisible = flg;
  }
}
