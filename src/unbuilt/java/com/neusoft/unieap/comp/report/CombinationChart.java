/*
 * Builds a chart the same way as ColumnChart but with another chart type, a separate series type
 * for series 0, and an optional series name and axis titles, all taken from fields set before
 * createChart runs.
 */
package com.neusoft.unieap.comp.report;

import com.f1j.chart.ChartModel;
import com.f1j.chart.Format;
import com.f1j.ss.BookModelImpl;
import com.f1j.ss.GRChart;

public class CombinationChart
    extends BaseChart {

  private String seriesName = null;

  /**
   * Default axis titles, used only after setAxisFlg(true); setAxisTitleX and setAxisTitleY replace
   * them.
   */
  private String xTitle = "X title";

  private String yTitle = "Y title";

  private boolean axisFlg = false;

  protected CombinationChart(BookModelImpl workBook, int reportType) {
    super(workBook, reportType);

  }

  public void createChart(double x1, double y1, double x2, double y2) {
    try {
      GRChart chart = (GRChart) workBook.addObject((short) 5, x1,
          y1, x2, y2);
      chart.setLinkRange(linkRange, seriesInRows);
      if (title != null) {
        chart.setTitle(title);
      }

      // Only series 0 is given the stored name.
      if (seriesName != null) {
        chart.setSeriesName(0, seriesName);
      }

      // Axis 0 gets the X title and axis 1 the Y title.
      if (axisFlg) {
        chart.setAxisTitle((short) 0, 0, xTitle);
        chart.setAxisTitle((short) 1, 0, yTitle);
      }

      ChartModel cm = chart.getChartModel();
      cm.setChartType((short) 5);
      // Series 0 gets its own series type, separate from the chart type set just above.
      cm.setSeriesType(0, (short) 1);
      cm.setLegendVisible(legendVisible);

      Format cf = cm.getPlotFormat();
      cf.setPatternFG(0xffffff);
      cf.setPatternBG(0xBBBBBB);
      cm.setPlotFormat(cf);

    }
    catch (Exception e) {
      // Failures are logged and not rethrown, so a half-built chart may remain in the workbook.
      log.error("曲线图生成异常", e);
    }
  }

  public void setSeriesName(String name) {
    this.seriesName = name;
  }

  public void setAxisTitleX(String title) {
    this.xTitle = title;
  }

  public void setAxisTitleY(String title) {
    this.yTitle = title;
  }

  public void setAxisFlg(boolean flg) {
    this.axisFlg = flg;
  }

}
