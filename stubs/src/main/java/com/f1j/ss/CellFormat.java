package com.f1j.ss;

/**
 * Stand-in for the Formula One spreadsheet engine (com.f1j, not on Maven Central): the format of a
 * cell range. It remembers which attributes were set ("used"); BookModelImpl.setCellFormat applies
 * only those to the selection.
 */
public class CellFormat implements Cloneable {
	/** Attribute groups for isUsed / setUndefined / isUndefined. */
	public static final short eFont = 1, eAlignment = 2, eBorder = 4, eNumber = 8, ePattern = 16;

	private int used;

	private int undefined;
	private boolean wordWrap;
	private short verticalAlignment;
	private short horizontalAlignment;
	private String valueFormat;
	private short topBorder;
	private short rightBorder;
	private short leftBorder;
	private short bottomBorder;
	private int topBorderColor;
	private int rightBorderColor;
	private int leftBorderColor;
	private int bottomBorderColor;
	private short orientation;
	private int lineWeight;
	private short lineStyle;
	private int lineColor;
	private boolean lineAuto = true;
	private boolean fontUnderline;
	private boolean fontStrikeout;
	private double fontSizeInPoints = 10;
	private String fontName = "Arial";
	private boolean fontItalic;
	private int fontColor;
	private boolean fontBold;
	private boolean mergeCells;
	public boolean isWordWrap() {
		return wordWrap;
	}

	public void setWordWrap(boolean value) {
		wordWrap = value;
		used |= eAlignment;
	}
	public short getVerticalAlignment() {
		return verticalAlignment;
	}

	public void setVerticalAlignment(short value) {
		verticalAlignment = value;
		used |= eAlignment;
	}
	public short getHorizontalAlignment() {
		return horizontalAlignment;
	}

	public void setHorizontalAlignment(short value) {
		horizontalAlignment = value;
		used |= eAlignment;
	}
	public String getValueFormat() {
		return valueFormat;
	}

	public void setValueFormat(String value) {
		valueFormat = value;
		used |= eNumber;
	}
	public short getTopBorder() {
		return topBorder;
	}

	public void setTopBorder(short value) {
		topBorder = value;
		used |= eBorder;
	}
	public short getRightBorder() {
		return rightBorder;
	}

	public void setRightBorder(short value) {
		rightBorder = value;
		used |= eBorder;
	}
	public short getLeftBorder() {
		return leftBorder;
	}

	public void setLeftBorder(short value) {
		leftBorder = value;
		used |= eBorder;
	}
	public short getBottomBorder() {
		return bottomBorder;
	}

	public void setBottomBorder(short value) {
		bottomBorder = value;
		used |= eBorder;
	}
	public int getTopBorderColor() {
		return topBorderColor;
	}

	public void setTopBorderColor(int value) {
		topBorderColor = value;
		used |= eBorder;
	}
	public int getRightBorderColor() {
		return rightBorderColor;
	}

	public void setRightBorderColor(int value) {
		rightBorderColor = value;
		used |= eBorder;
	}
	public int getLeftBorderColor() {
		return leftBorderColor;
	}

	public void setLeftBorderColor(int value) {
		leftBorderColor = value;
		used |= eBorder;
	}
	public int getBottomBorderColor() {
		return bottomBorderColor;
	}

	public void setBottomBorderColor(int value) {
		bottomBorderColor = value;
		used |= eBorder;
	}
	public short getOrientation() {
		return orientation;
	}

	public void setOrientation(short value) {
		orientation = value;
		used |= eAlignment;
	}
	public int getLineWeight() {
		return lineWeight;
	}

	public void setLineWeight(int value) {
		lineWeight = value;
		used |= eBorder;
	}
	public short getLineStyle() {
		return lineStyle;
	}

	public void setLineStyle(short value) {
		lineStyle = value;
		used |= eBorder;
	}
	public int getLineColor() {
		return lineColor;
	}

	public void setLineColor(int value) {
		lineColor = value;
		used |= eBorder;
	}
	public boolean isLineAuto() {
		return lineAuto;
	}

	public void setLineAuto(boolean value) {
		lineAuto = value;
		used |= eBorder;
	}
	public boolean isFontUnderline() {
		return fontUnderline;
	}

	public void setFontUnderline(boolean value) {
		fontUnderline = value;
		used |= eFont;
	}
	public boolean isFontStrikeout() {
		return fontStrikeout;
	}

	public void setFontStrikeout(boolean value) {
		fontStrikeout = value;
		used |= eFont;
	}
	public double getFontSizeInPoints() {
		return fontSizeInPoints;
	}

	public void setFontSizeInPoints(double value) {
		fontSizeInPoints = value;
		used |= eFont;
	}
	public String getFontName() {
		return fontName;
	}

	public void setFontName(String value) {
		fontName = value;
		used |= eFont;
	}
	public boolean isFontItalic() {
		return fontItalic;
	}

	public void setFontItalic(boolean value) {
		fontItalic = value;
		used |= eFont;
	}
	public int getFontColor() {
		return fontColor;
	}

	public void setFontColor(int value) {
		fontColor = value;
		used |= eFont;
	}
	public boolean isFontBold() {
		return fontBold;
	}

	public void setFontBold(boolean value) {
		fontBold = value;
		used |= eFont;
	}
	public boolean isMergeCells() {
		return mergeCells;
	}

	public void setMergeCells(boolean value) {
		mergeCells = value;
		used |= eAlignment;
	}
	/** Font size in twips (1/20 point). */
	public int getFontSize() {
		return (int) Math.round(fontSizeInPoints * 20);
	}

	public void setFontSize(int twips) {
		setFontSizeInPoints(twips / 20.0);
	}

	/** 0 general, 1 number, 2 date: from the value format. */
	public short getValueFormatType() {
		if (valueFormat == null || valueFormat.length() == 0 || valueFormat.equalsIgnoreCase("General"))
			return 0;
		return (short) (valueFormat.indexOf('y') >= 0 || valueFormat.indexOf('d') >= 0 ? 2 : 1);
	}

	public void useAllFormats() {
		used = eFont | eAlignment | eBorder | eNumber | ePattern;
	}

	public boolean isUsed(short group) {
		return (used & group) != 0;
	}

	public void setUndefined(short group, boolean flag) {
		undefined = flag ? undefined | group : undefined & ~group;
	}

	public boolean isUndefined(short group) {
		return (undefined & group) != 0;
	}

	int getUsed() {
		return used;
	}

	/** Copies the attributes of the groups that source has set. */
	void apply(CellFormat source) {
		int g = source.used;
		if ((g & eFont) != 0) {
			fontUnderline = source.fontUnderline; fontStrikeout = source.fontStrikeout;
			fontSizeInPoints = source.fontSizeInPoints; fontName = source.fontName;
			fontItalic = source.fontItalic; fontColor = source.fontColor; fontBold = source.fontBold;
		}
		if ((g & eAlignment) != 0) {
			wordWrap = source.wordWrap; verticalAlignment = source.verticalAlignment;
			horizontalAlignment = source.horizontalAlignment; orientation = source.orientation;
			mergeCells = source.mergeCells;
		}
		if ((g & eBorder) != 0) {
			topBorder = source.topBorder; rightBorder = source.rightBorder; leftBorder = source.leftBorder;
			bottomBorder = source.bottomBorder; topBorderColor = source.topBorderColor;
			rightBorderColor = source.rightBorderColor; leftBorderColor = source.leftBorderColor;
			bottomBorderColor = source.bottomBorderColor; lineWeight = source.lineWeight;
			lineStyle = source.lineStyle; lineColor = source.lineColor; lineAuto = source.lineAuto;
		}
		if ((g & eNumber) != 0)
			valueFormat = source.valueFormat;
		used |= g;
	}

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}
}
