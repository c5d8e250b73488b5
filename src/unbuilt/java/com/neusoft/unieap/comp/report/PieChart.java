/*
 * Adds a chart object to a workbook passed in from a ReportObject, linked to the inherited
 * linkRange and seriesInRows settings. It sets an optional title, percent plotting and the
 * data-label settings of series 0. Any failure is logged, not thrown, so the caller cannot tell
 * whether the chart was added.
 */
package com.neusoft.unieap.comp.report;

import com.f1j.chart.ChartModel;
import com.f1j.chart.Format;
import com.f1j.ss.BookModelImpl;
import com.f1j.ss.GRChart;

/**
 * 饼图生成类
 */
public class PieChart extends BaseChart {
  /**
   * @param workBook Excel文档对象
   * @param reportType 报表类型
   */
  protected PieChart(BookModelImpl workBook, int reportType) {
    super(workBook, reportType);
  }

  /**
   * 在ssview对象指定的位置生成对应的饼图
   * @param x1 点1的X坐标
   * @param y1 点1的Y坐标
   * @param x2 点2的X坐标
   * @param y2 点2的Y坐标
   */
  public void createChart(double x1,
                          double y1,
                          double x2,
                          double y2) {
    try {
      GRChart chart = (GRChart)workBook.addObject((short) 5, x1, y1, x2, y2);
      chart.setLinkRange(linkRange,seriesInRows);
      if(title!= null){
          chart.setTitle(title);
      }
      ChartModel cm = chart.getChartModel();
      cm.setChartType((short) 6);
      cm.setPlotPercent(true);
      // The series Format is read, changed and then written back, because setting its fields alone
      // is not applied to the model until setSeriesFormat.
      Format sf = cm.getSeriesFormat(0);
      sf.setDataLabelPosition((short) 5);
      sf.setDataLabelType((short) 2);
      cm.setSeriesFormat(0,sf);
    } catch (Exception e) {
     log.error("饼图生成异常", e);
    }
  }
}
