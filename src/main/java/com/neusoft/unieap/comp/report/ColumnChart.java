/*
 * Adds a chart object to the workbook's current sheet between the given coordinates. The chart is
 * linked to the stored cell range and orientation and uses the stored title and legend setting. It
 * also shows series lines, sets the plot area's pattern colours and styles the major grid lines of
 * one axis.
 */
package com.neusoft.unieap.comp.report;

import com.f1j.chart.ChartModel;
import com.f1j.chart.Format;
import com.f1j.ss.BookModelImpl;
import com.f1j.ss.GRChart;
import com.neusoft.unieap.util.I18nUtil;

public class ColumnChart extends BaseChart{

	protected ColumnChart(BookModelImpl workBook,int reportType) {
		super(workBook,reportType);
	}
	
	public void createChart(double x1, double y1, double x2, double y2){
		try{
			GRChart chart = (GRChart)workBook.addObject((short) 5, x1, y1, x2, y2);
			chart.setLinkRange(linkRange, seriesInRows);
			
			if(title != null){
				chart.setTitle(title);
			}

			ChartModel cm = chart.getChartModel();

			cm.setChartType((short) 0);			
					
			cm.setLegendVisible(legendVisible);
			
			cm.setSeriesLinesVisible(true);

			Format cf = cm.getPlotFormat();		
			cf.setPatternFG(0xffffff);
			cf.setPatternBG(0xbbbbbb);
			cm.setPlotFormat(cf);
	
			Format mgf = cm.getMajorGridFormat((short) 1, 0);			
			mgf.setLineAuto(false);
			mgf.setLineStyle((short) 2);
			cm.setMajorGridFormat((short) 1, 0, mgf);	
	
		}catch(Exception e){
			// Errors are only logged, so the chart may be left partly configured and the caller
			// gets no signal.
			log.error(I18nUtil.getLogMessage("platform.error.com.neusoft.unieap.comp.report.ColumnChart.createChart"),e);
		}	
	}

}
