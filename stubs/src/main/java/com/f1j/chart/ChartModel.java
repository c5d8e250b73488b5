/*
 * Holds a chart's settings only as stored values and draws nothing from them, unlike the Formula
 * One chart engine, which renders the chart; an unset series or grid format comes back as a fresh
 * default Format that the model does not keep.
 */
package com.f1j.chart;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Formula One spreadsheet engine (com.f1j, not on Maven Central): a chart's type,
 * legend and formats. getXxxFormat hands out the stored format, set it back with setXxxFormat.
 */
public class ChartModel {
	private short chartType;

	private boolean legendVisible = true;

	private boolean plotPercent;

	private boolean seriesLinesVisible;

	private Format plotFormat = new Format();

	private Map seriesTypes = new HashMap();

	private Map seriesFormats = new HashMap();

	private Map gridFormats = new HashMap();

	public void setChartType(short type) {
		chartType = type;
	}

	public short getChartType() {
		return chartType;
	}

	public void setSeriesType(int series, short type) {
		seriesTypes.put(new Integer(series), new Short(type));
	}

	public short getSeriesType(int series) {
		Short type = (Short) seriesTypes.get(new Integer(series));
		return type == null ? chartType : type.shortValue();
	}

	public void setLegendVisible(boolean visible) {
		legendVisible = visible;
	}

	public boolean isLegendVisible() {
		return legendVisible;
	}

	public void setPlotPercent(boolean percent) {
		plotPercent = percent;
	}

	public boolean isPlotPercent() {
		return plotPercent;
	}

	public void setSeriesLinesVisible(boolean visible) {
		seriesLinesVisible = visible;
	}

	public boolean isSeriesLinesVisible() {
		return seriesLinesVisible;
	}

	public Format getPlotFormat() {
		return plotFormat;
	}

	public void setPlotFormat(Format format) {
		plotFormat = format;
	}

	public Format getSeriesFormat(int series) {
		Format f = (Format) seriesFormats.get(new Integer(series));
		return f == null ? new Format() : f;
	}

	public void setSeriesFormat(int series, Format format) {
		seriesFormats.put(new Integer(series), format);
	}

	public Format getMajorGridFormat(short axis, int index) {
		Format f = (Format) gridFormats.get(axis + ":" + index);
		return f == null ? new Format() : f;
	}

	public void setMajorGridFormat(short axis, int index, Format format) {
		gridFormats.put(axis + ":" + index, format);
	}
}
