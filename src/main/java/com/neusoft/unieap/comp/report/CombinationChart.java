/*
 * Adds a chart to the current sheet like ColumnChart does, linked to the stored range, title and
 * legend setting, with a patterned plot area. It sets one chart type for the whole chart and a
 * separate series type for the first series only. It can also name that first series and title
 * both axes, and these extra settings must be set before createChart.
 */
package com.neusoft.unieap.comp.report;

import com.f1j.chart.ChartModel;
import com.f1j.chart.Format;
import com.f1j.ss.BookModelImpl;
import com.f1j.ss.GRChart;
import com.neusoft.unieap.util.I18nUtil;

public class CombinationChart extends BaseChart{

	private String seriesName = null;
	/**
	 * Defaults that are applied only when setAxisFlg(true) was called before createChart.
	 */
	private String xTitle = "X title";
	private String yTitle = "Y title";
	private boolean axisFlg = false;

	protected CombinationChart(BookModelImpl workBook,int reportType) {
		super(workBook,reportType);
	}
	
	public void createChart(double x1, double y1, double x2, double y2){
		try{
			GRChart chart = (GRChart)workBook.addObject((short) 5, x1, y1, x2, y2);
			chart.setLinkRange(linkRange, seriesInRows);
			
			if(title != null){
				chart.setTitle(title);
			}
		
			if(seriesName != null){
				// Only the first series is named; other series keep the names taken from the
				// range.
				chart.setSeriesName(0,seriesName);
			}
			
			
			if(axisFlg){
				// Axis 0 takes the X title and axis 1 the Y title.
				chart.setAxisTitle((short) 0,0,xTitle);
				chart.setAxisTitle((short) 1,0,yTitle);
			}
			
			ChartModel cm = chart.getChartModel();
	
			cm.setChartType((short) 5);
			cm.setSeriesType(0,(short) 1);						
					
			cm.setLegendVisible(legendVisible);

			Format cf = cm.getPlotFormat();		
			cf.setPatternFG(0xffffff);
			cf.setPatternBG(0xbbbbbb);
			cm.setPlotFormat(cf);
	
		}catch(Exception e){
			// Errors are only logged, leaving the chart possibly half configured.
			log.error(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.comp.report.CombinationChart.createChart"),e);
		}	
	}
	public void setSeriesName(String name){
		this.seriesName = name;
	}
	public void setAxisTitleX(String title){
		this.xTitle = title;
	}
	public void setAxisTitleY(String title){
		this.yTitle = title;
	}
	public void setAxisFlg(boolean flg){
		this.axisFlg = flg;
	}
}
