/*
 * Draws a chart into the workbook, linked to the range and title set on BaseChart, with one base
 * chart type and a separate type for the first series. The setters here store the series name,
 * axis titles and axis flag, which are read only inside createChart, so they must be called before
 * it.
 */
package com.neusoft.unieap.bl.report;

import com.f1j.chart.ChartModel;
import com.f1j.chart.Format;
import com.f1j.ss.BookModelImpl;
import com.f1j.ss.GRChart;

/**
 * <p>Title: bl_excel </p>
 *
 * <p>Description: 组合图（缺省组合图一个系列）</p>
 *
 */
public class CombinationChart extends BaseChart{

  private String seriesName = null;
  /**
   * These defaults are used only when axisFlg is true, and they appear as they are unless
   * replaced.
   */
  private String xTitle = "X title";
  private String yTitle = "Y title";
  private boolean axisFlg = false;

  protected CombinationChart(BookModelImpl workBook,int reportType){
    super(workBook,reportType);
  }

  /**
   * 画图
   * @param x1
   * @param y1
   * @param x2
   * @param y2
   */
  public void createChart(double x1,double y1,double x2,double y2){
    // Any error from the chart library is logged and swallowed, so callers cannot tell whether
    // drawing succeeded.
    try{
      GRChart chart = (GRChart)((BookModelImpl)workBook).addObject((short) 5,
          x1,y1,x2,y2);
      chart.setLinkRange(linkRange,seriesInRows);   //图片连接
      if (title != null){
        chart.setTitle(title);  // 标题
      }
      // Only series 0 gets a name, matching the single default series.
      if (seriesName != null){
        chart.setSeriesName(0,seriesName);
      }

      if(axisFlg){
        chart.setAxisTitle((short)0,0,xTitle);
        chart.setAxisTitle((short)1,0,yTitle);
      }
      ChartModel cm = chart.getChartModel();  // 作图区对象
      cm.setChartType((short) 5);  // 设置基类型为X－Y散点图
      cm.setSeriesType(0,(short)1);  // 设置第一个序列为柱型图
      cm.setLegendVisible(legendVisible); // 设置Legend区
      Format cf = cm.getPlotFormat();  // 作图区格式的对象
      cf.setPatternFG(0xffffff);   // 作图区的前景色
      cf.setPatternBG(0xbbbbbb);   // 作图区的背景色
      cm.setPlotFormat(cf);
    }catch(Exception e){
      log.error("曲线图生成异常",e);
    }
  }

  public void setSeriesName(String name){
    seriesName = name;
  }

  public void setAxisTitleX(String title){
    xTitle = title;
  }

  public void setAxisTitleY(String title){
    yTitle = title;
  }

  public void setAxisFlg(boolean flg){
    axisFlg = flg;
  }

}
