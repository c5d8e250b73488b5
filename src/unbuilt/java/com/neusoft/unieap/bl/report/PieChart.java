/*
 * Draws a chart into the workbook shared with the creating report. An embedded chart object is
 * added at the given bounds and linked to the inherited data range, row layout and optional title.
 * It is then given its chart type, percentage plotting and data labels on series 0. Any failure is
 * logged rather than thrown.
 */
package com.neusoft.unieap.bl.report;

import com.f1j.chart.ChartModel;
import com.f1j.chart.Format;
import com.f1j.ss.BookModelImpl;
import com.f1j.ss.GRChart;

/**
 * 
 * <p>Description: 饼图类</p>
 *
 */
public class PieChart extends BaseChart {

	/**
	 * 构造函数
	 * @param workBook
	 * @param reportType
	 */
	protected PieChart(BookModelImpl workBook, int reportType) {
		super(workBook, reportType);
	}

	public void createChart(double x1, double y1, double x2, double y2) {
		try {
			//得到Excel文件中嵌入的图形对象
			GRChart chart = (GRChart) workBook.addObject((short) 5, x1, y1, x2, y2);
			//对图形对象设置数据源和排列
			chart.setLinkRange(linkRange, seriesInRows);

			//如果需要生成标题
			if (title != null) {
				//对图形对象设置标题
				chart.setTitle(title);
			}

			//得到图形的外观和样式
			ChartModel cm = chart.getChartModel();

			//对图形应用饼图样式
			cm.setChartType((short) 6);
			//显示百分比
			cm.setPlotPercent(true);
			//设置图形样式
			Format sf = cm.getSeriesFormat(0);
			sf.setDataLabelPosition((short) 5);
			sf.setDataLabelType((short) 2);
			cm.setSeriesFormat(0, sf);
		} catch (Exception e) {
			log.error("饼图生成异常", e);
		}
	}
}
