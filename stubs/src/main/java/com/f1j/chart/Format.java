package com.f1j.chart;

/**
 * Stand-in for the Formula One spreadsheet engine (com.f1j, not on Maven Central): the look of a
 * chart part (plot area, series, grid lines).
 */
public class Format {
	private int patternFG;

	private int patternBG;

	private short lineStyle;

	private boolean lineAuto = true;

	private short dataLabelType;

	private short dataLabelPosition;

	public void setPatternFG(int color) {
		patternFG = color;
	}

	public int getPatternFG() {
		return patternFG;
	}

	public void setPatternBG(int color) {
		patternBG = color;
	}

	public int getPatternBG() {
		return patternBG;
	}

	public void setLineStyle(short style) {
		lineStyle = style;
	}

	public short getLineStyle() {
		return lineStyle;
	}

	public void setLineAuto(boolean auto) {
		lineAuto = auto;
	}

	public boolean isLineAuto() {
		return lineAuto;
	}

	public void setDataLabelType(short type) {
		dataLabelType = type;
	}

	public short getDataLabelType() {
		return dataLabelType;
	}

	public void setDataLabelPosition(short position) {
		dataLabelPosition = position;
	}

	public short getDataLabelPosition() {
		return dataLabelPosition;
	}
}
