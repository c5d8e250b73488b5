/*
 * Draws a chart over a rectangle of the workbook from the linked range, title and legend setting
 * kept in BaseChart, then sets the plot pattern colours and the style of the major grid lines.
 */
package com.neusoft.unieap.comp.report;

import com.f1j.chart.ChartModel;
import com.f1j.chart.Format;
import com.f1j.ss.BookModelImpl;
import com.f1j.ss.GRChart;

public class ColumnChart extends BaseChart{

  protected ColumnChart(BookModelImpl workBook, int reportType) {
    super(workBook, reportType);
  }

  /**
   * linkRange stays null until setLinkRange is called and is passed on unchanged; any failure is
   * only logged, so the caller gets no sign that no chart was drawn.
   */
  public void createChart(double x1, double y1, double x2, double y2) {
    try {
      GRChart chart = (GRChart) workBook.addObject((short) 5, x1,
          y1, x2, y2);
      chart.setLinkRange(linkRange, seriesInRows);
      if(title != null){
        chart.setTitle(title);
      }
      ChartModel cm = chart.getChartModel();
      cm.setChartType((short) 0);
      cm.setLegendVisible(legendVisible);
      cm.setSeriesLinesVisible(true);

      // Each format is fetched, changed and then written back with its matching setter.
      Format cf = cm.getPlotFormat();
      cf.setPatternFG(0xffffff);
      cf.setPatternBG(0xBBBBBB);
      cm.setPlotFormat(cf);

      //网格线
      Format mgf = cm.getMajorGridFormat((short) 1, 0);
      mgf.setLineAuto(false);
      mgf.setLineStyle((short) 2);
      cm.setMajorGridFormat((short) 1, 0, mgf);
    }
    catch (Exception e) {
      log.error("柱状图生成异常", e);
    }
  }
}
