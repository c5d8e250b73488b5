package com.neusoft.unieap.bl.report;

import com.f1j.ss.BookModelImpl;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>Title: bl_excel</p>
 *
 * <p>Description: Excel系列</p>
 *
 */
public class BaseChart implements Chart{

  //report
  protected Report report = null;
  //myReport
  protected ExcelReport myReport = null;
  //chartSheetID
  protected int chartSheetID = -1;
  //workBook
  protected BookModelImpl workBook = null;
  //连接区域
  protected String linkRange = null;
  //系列行方式标志(false byCol)
  protected boolean seriesInRows = true;
  //抬头
  protected String title = null;
  //报表方式
  protected int reportType = -1;
  //legend显示标志
  protected boolean legendVisible = false;

  //log
  protected Log log = LogFactory.getLog(this.getClass().getName());

  /**
   * reportType only changes how setChartSheetID maps the sheet index.
   */
  protected BaseChart(BookModelImpl workBook,int reportType){
    this.workBook = workBook;
    this.reportType = reportType;
  }

  /**
   * 设置chartSheetID
   * @param sheetID
   * @throws Exception
   */
  public void setChartSheetID(int sheetID) throws Exception{
    // Type 2 uses sheetID directly; other types add two, so sheetID 0 selects sheet 2.
    if(reportType == 2){
      chartSheetID = sheetID;
    }else{
      chartSheetID = sheetID + 2;
    }
    workBook.setSheet(chartSheetID);
  }

  /**
   * 设置连接区域
   * @param linkRange
   * @param flg
   */
  public void setLinkRange(String linkRange,boolean flg){
    this.linkRange = linkRange;
    // flg true reads series by rows and false by columns; it is passed unchanged to the chart's
    // setLinkRange.
    seriesInRows = flg;
  }

  /**
   * 设置抬头
   * @param title
   */
  public void setTitle(String title){
    this.title = title;
  }

  /**
   * 设置legend显示标志
   * @param flg
   */
  public void setLegendVisible(boolean flg){
    legendVisible = flg;
  }


}
