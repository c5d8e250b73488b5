package com.f1j.ss;

import java.util.HashMap;
import java.util.Map;

import com.f1j.chart.ChartModel;

/**
 * Stand-in for the Formula One spreadsheet engine (com.f1j, not on Maven Central): a chart on a
 * sheet, drawn from a linked cell range. The stand-in keeps the chart's settings; it draws none.
 */
public class GRChart extends GRObject {
	private String linkRange;

	private boolean seriesInRows;

	private String title;

	private Map seriesNames = new HashMap();

	private Map axisTitles = new HashMap();

	private ChartModel model = new ChartModel();

	GRChart(double x1, double y1, double x2, double y2) {
		super(eChart, x1, y1, x2, y2);
	}

	public void setLinkRange(String range, boolean seriesInRows) {
		this.linkRange = range;
		this.seriesInRows = seriesInRows;
	}

	public String getLinkRange() {
		return linkRange;
	}

	public boolean isSeriesInRows() {
		return seriesInRows;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setSeriesName(int series, String name) {
		seriesNames.put(new Integer(series), name);
	}

	public String getSeriesName(int series) {
		return (String) seriesNames.get(new Integer(series));
	}

	public void setAxisTitle(short axis, int index, String title) {
		axisTitles.put(axis + ":" + index, title);
	}

	public String getAxisTitle(short axis, int index) {
		return (String) axisTitles.get(axis + ":" + index);
	}

	public ChartModel getChartModel() {
		return model;
	}
}
