package com.neusoft.unieap.bl.report;

import com.f1j.chart.ChartModel;
import com.f1j.chart.Format;
import com.f1j.ss.BookModelImpl;
import com.f1j.ss.GRChart;

/**
 * <p>Title: bl_excel </p>
 * <p>Description: 柱状图</p>
 *
 */
public class ColumnChart extends BaseChart{

  /**
   * 构造函数
   * @param workBook
   * @param reportType
   */
  protected ColumnChart(BookModelImpl workBook,int reportType){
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
    // Failures are logged, not thrown, so the caller cannot tell whether the chart was drawn.
    try{
      // The corners x1,y1 and x2,y2 go unchanged to addObject. The result is cast to GRChart, so
      // the object must be a chart.
      GRChart chart = (GRChart)((BookModelImpl)workBook).addObject((short) 5,
          x1,y1,x2,y2);
      chart.setLinkRange(linkRange,seriesInRows);   //图片连接
      // Without a title, the chart keeps its own default.
      if (title != null){
        chart.setTitle(title);  // 标题
      }
      ChartModel cm = chart.getChartModel();  // 作图区对象
      cm.setChartType((short) 0);  // 设置柱状图
      cm.setLegendVisible(legendVisible); // 设置Legend区
      cm.setSeriesLinesVisible(true); // 是否显示系列
      Format cf = cm.getPlotFormat();  // 作图区格式的对象
      cf.setPatternFG(0xffffff);   // 作图区的前景色
      cf.setPatternBG(0xbbbbbb);   // 作图区的背景色
      cm.setPlotFormat(cf);
      Format mgf = cm.getMajorGridFormat((short)1, 0);
      mgf.setLineAuto(false);
      mgf.setLineStyle((short)2);
      cm.setMajorGridFormat((short)1, 0, mgf);
    }catch(Exception e){
      log.error("柱状图生成异常",e);
    }
  }
}
