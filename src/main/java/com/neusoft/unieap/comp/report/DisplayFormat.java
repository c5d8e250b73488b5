package com.neusoft.unieap.comp.report;

import com.f1j.ss.BookModelImpl;
import com.f1j.ss.CellFormat;

/**
 * DisplayFormat是单元格属性值设置的类.
 */
public class DisplayFormat {

	/**************************************************
	 ** Display format properties categories. These constants are used as
	 *arguments with the (is|set)Undefined() methods.
	 **************************************************/
	public static final short eFontName = 0;

	public static final short eFontSize = 1;

	public static final short eFontBold = 2;

	public static final short eFontItalic = 3;

	public static final short eFontUnderline = 4;

	public static final short eFontStrikeout = 5;

	public static final short eFontColor = 6;

	public static final short eFontOutline = 7;

	public static final short eFontShadow = 8;

	/**
	 * Property indices are not contiguous: font entries take 0-8 and 19, alignment and wrap 9-12,
	 * value format 16-17, and line 34-37.
	 */
	public static final short eFontCharSet = 19;

	public static final short eLineStyle = 34;

	public static final short eLineColor = 35;

	public static final short eLineWeight = 36;

	public static final short eLineAuto = 37;

	public static final short eValueFormat = 16;

	public static final short eValueFormatType = 17;

	public static final short eHorizontalAlignment = 9;

	public static final short eVerticalAlignment = 10;

	public static final short eWordWrap = 11;

	public static final short eOrientation = 12;

	/**************************************************
	 ** Horizontal alignment options.
	 **************************************************/
	public static final short eHorizontalAlignmentGeneral = 0;

	/**
	 * Horizontal alignment values run from 0 (General) to 6.
	 */
	public static final short eHorizontalAlignmentLeft = 1;

	public static final short eHorizontalAlignmentCenter = 2;

	public static final short eHorizontalAlignmentRight = 3;

	public static final short eHorizontalAlignmentFill = 4;

	public static final short eHorizontalAlignmentJustify = 5;

	public static final short eHorizontalAlignmentCenterAcrossCells = 6;

	/**
	 ** Vertical alignment options.
	 **/
	public static final short eVerticalAlignmentTop = 0;

	/**
	 * Vertical alignment values run from 0 (Top) to 3.
	 */
	public static final short eVerticalAlignmentCenter = 1;

	public static final short eVerticalAlignmentBottom = 2;

	public static final short eVerticalAlignmentJustify = 3;

	/**
	 ** Orientation, in degrees of rotation from horizontal.
	 **/
	public static final short eOrientationNone = 0;

	/**
	 * Orientation is a signed short. Clockwise is -90, so any range check must allow negatives. 91
	 * and 92 sit beside the angles 0 and 90.
	 */
	public static final short eOrientationTopToBottom = 91;

	public static final short eOrientationCounterClockwise = 90;

	public static final short eOrientationClockwise = -90;

	public static final short eOrientationAuto = 92;

	/**
	 ** Line styles.
	 **/
	public static final short eLineNull = 255;

	/**
	 * eLineNull (255) lies outside the 1-9 range of the other line styles.
	 */
	public static final short eLineSolid = 1;

	public static final short eLineRoundDot = 2;

	public static final short eLineSquareDot = 3;

	public static final short eLineDash = 4;

	public static final short eLineDashDot = 5;

	public static final short eLineLongDash = 6;

	public static final short eLineLongDashDot = 7;

	public static final short eLineLongDashDotDot = 8;

	public static final short eLineDashDotDot = 9;

	/**
	 ** Value format types.
	 **/
	public static final short eValueFormatTypeGeneral = 0;

	public static final short eValueFormatTypeNumber = 1;

	public static final short eValueFormatTypeCurrency = 2;

	public static final short eValueFormatTypeDate = 3;

	public static final short eValueFormatTypeDateTime = 4;

	public static final short eValueFormatTypePercent = 5;

	public static final short eValueFormatTypeFraction = 6;

	public static final short eValueFormatTypeScientific = 7;

	public static final short eValueFormatTypeString = 8;

	/**
	 ** Border styles.
	 **/
	public static final short eBorderNone = 0;

	/**
	 * Border styles run from 0 (eBorderNone) to 13.
	 */
	public static final short eBorderThin = 1;

	public static final short eBorderMedium = 2;

	public static final short eBorderDashed = 3;

	public static final short eBorderDotted = 4;

	public static final short eBorderThick = 5;

	public static final short eBorderDouble = 6;

	public static final short eBorderHair = 7;

	public static final short eBorderMediumDash = 8;

	public static final short eBorderDashDot = 9;

	public static final short eBorderMediumDashDot = 10;

	public static final short eBorderDashDotDot = 11;

	public static final short eBorderMediumDashDotDot = 12;

	public static final short eBorderSlantedDashDot = 13;

	/**
	 * Alias for the highest border style (13). A style added after it must move this alias too.
	 */
	public static final short eBorderLast = eBorderSlantedDashDot;

	/**************************************************
	 ** Use this to merge a set of cells. merge cell only,without chaning any
	 *else.
	 **************************************************/
	public static final short eMergeCells = 34;

	/**************************************************
	 ** Border Selection Indices
	 **************************************************/
	public static final short eTopBorder = 20;

	/**
	 * Side and inside border indices are 20-25, and their colors are 26-31. Diagonals use 35-36,
	 * with colors at 37-38.
	 */
	public static final short eLeftBorder = 21;

	public static final short eBottomBorder = 22;

	public static final short eRightBorder = 23;

	public static final short eVerticalInsideBorder = 24;

	public static final short eHorizontalInsideBorder = 25;

	public static final short eDiagonalUpBorder = 35;

	public static final short eDiagonalDownBorder = 36;

	public static final short eTopBorderColor = 26;

	public static final short eLeftBorderColor = 27;

	public static final short eBottomBorderColor = 28;

	public static final short eRightBorderColor = 29;

	public static final short eVerticalInsideBorderColor = 30;

	public static final short eHorizontalInsideBorderColor = 31;

	public static final short eDiagonalUpBorderColor = 37;

	public static final short eDiagonalDownBorderColor = 38;

	/**************************************************
	 ** Initialized Data
	 **************************************************/
	private static DisplayFormat instance = null;

	/**************************************************
	 ** Instance Data
	 **************************************************/
	private CellFormat cellFormat = null;

	private BookModelImpl workBook = null;

	/**
	 * Every getter reads the cached cellFormat. Every setter changes it and writes the whole
	 * object back, so a change applies to whatever is selected in the book at the time of that
	 * call.
	 */
	protected DisplayFormat(BookModelImpl workBook) {
		// Instance Data
		this.workBook = workBook;
		// workBook must not be null. The format is captured once here, so selecting other cells
		// later does not refresh what the getters report.
		cellFormat = workBook.getCellFormat();
	}

	/**
	 * Get an integer representing the selected bottom cell border style. This
	 * is a public constant describing a specific style (
	 * DisplayFormat#eBorderDotted, DisplayFormat#eBorderMedium, ...).
	 * 
	 * @return An integer representing the selected bottom cell border style.
	 */

	public short getBottomBorder() throws Exception {
		// Reflects the selection when this object was built, plus any setter calls made since.
		return cellFormat.getBottomBorder();
	}

	/**
	 * Get an integer representing the selected border color. This is a public
	 * constant describing a specific color (FColor#eColorBlack,
	 * FColor#eColorCyan, ...) or an index into the current palette. If multiple
	 * colors are selected, the color of the upper left cell is returned.
	 * 
	 * @return An integer representing the selected border color.
	 */
	public int getBottomBorderColor() {
		return cellFormat.getBottomBorderColor();
	}

	/**
	 * Get an integer representing the current font color. This is a public
	 * constant describing a specific color (FColor#eColorBlack,
	 * FColor#eColorCyan, ...) or an index into the current palette. If multiple
	 * colors are selected, the color of the first font is returned.
	 * 
	 * @return An integer representing the selected font color.
	 */
	public int getFontColor() {
		return cellFormat.getFontColor();
	}

	/**
	 * Get a string representing name of the currently selected font.
	 * 
	 * @return A string representing name of the currently selected font.
	 */
	public String getFontName() {
		return cellFormat.getFontName();
	}

	/**
	 * Get font size in twips. If the style is undefined within the current
	 * selection, a value of zero is returned. This method can NOT be used to
	 * query a mixed value, in other words, it can not be used to find smallest
	 * font size in a range.
	 * 
	 * @return The font size in twips.
	 */
	public int getFontSize() {
		// Twips are 20 per point, so 240 means 12 points. Zero means the size is undefined in the
		// selection.
		return cellFormat.getFontSize();
	}

	/**
	 * Get font size in points. The picas are multiplied by 20 to determine the
	 * twips. Twips are divided by 20 to determine the picas.
	 * 
	 * @return The font size in points.
	 */
	public double getFontSizeInPoints() {
		// Twips divided by 20, so 240 twips returns 12.0.
		return cellFormat.getFontSizeInPoints();
	}

	/**
	 * Get an integer representing the current horizontal cell alignment. The
	 * returned value is a constant, describing a specific horizontal
	 * alignment,i.e. ( DisplayFormat#eHorizontalAlignmentRight or one of the
	 * other constants).
	 * 
	 * @return An integer representing the selected alignment.
	 */
	public short getHorizontalAlignment() {
		// One of the eHorizontalAlignment values, 0 to 6.
		return cellFormat.getHorizontalAlignment();
	}

	/**
	 * Get an integer representing the selected border style. This is a public
	 * constant describing a specific style ( DisplayFormat#eBorderDotted,
	 * DisplayFormat#eBorderMedium, ...). If multiple styles are selected, the
	 * style of the upper left cell is returned.
	 * 
	 * @return An integer representing the selected border style.
	 */
	public short getLeftBorder() {
		return cellFormat.getLeftBorder();
	}

	/**
	 * Get an integer representing the selected border color. This is a public
	 * constant describing a specific color (FColor#eColorBlack,
	 * FColor#eColorCyan, ...) or an index into the current palette. If multiple
	 * colors are selected, the color of the upper left cell is returned.
	 * 
	 * @return An integer representing the selected border color.
	 */
	public int getLeftBorderColor() {
		return cellFormat.getLeftBorderColor();
	}

	/**
	 * Get an integer representing the current line color. This is a public
	 * constant describing a specific color (FColor#eColorBlack,
	 * FColor#eColorCyan, ...) or an index into the current palette.
	 * 
	 * @return An integer representing the selected line color.
	 */
	public int getLineColor() {
		return cellFormat.getLineColor();
	}

	/**
	 * Get an integer representing the current line style index. The returned
	 * value is a constant which describes the line style, as used in the
	 * Excel(c) UI. One of the DisplayFormat#eLineXXX constants.
	 * 
	 * @return An integer representing the selected line style.
	 */
	public short getLineStyle() {
		return cellFormat.getLineStyle();
	}

	/**
	 * Get an integer representing the current line weight.
	 * 
	 * @return An integer representing the selected line weight.
	 */
	public int getLineWeight() {
		return cellFormat.getLineWeight();
	}

	/**
	 * Get an integer representing the current orientation of the text. The
	 * returned value is selected from DisplayFormat#eOrientationXXX constants.
	 * It is an integer value representing the rotation of the text.
	 * 
	 * @return An integer representing the current orientation.
	 */
	public short getOrientation() {
		return cellFormat.getOrientation();
	}

	/**
	 * Get an integer representing the selected right cell border style. This is
	 * a public constant describing a specific style (
	 * DisplayFormat#eBorderDotted, DisplayFormat#eBorderMedium, ...). If multiple
	 * styles are selected, the style of the upper left cell is returned.
	 * 
	 * @return An integer representing the selected right cell border style.
	 */
	public short getRightBorder() {
		return cellFormat.getRightBorder();
	}

	/**
	 * Get an integer representing the selected right border color. This is a
	 * public constant describing a specific color (FColor#eColorBlack,
	 * FColor#eColorCyan, ...) or an index into the current palette. If multiple
	 * colors are selected, the color of the upper left cell is returned.
	 * 
	 * @return An integer representing the selected right border color.
	 */
	public int getRightBorderColor() {
		return cellFormat.getRightBorderColor();
	}

	/**
	 * Get an integer representing the selected top cell border style. This is a
	 * public constant describing a specific style ( DisplayFormat#eBorderDotted,
	 * DisplayFormat#eBorderMedium, ...). If multiple styles are selected, the
	 * style of the upper left cell is returned.
	 * 
	 * @return An integer representing the selected top cell border style.
	 */
	public short getTopBorder() {
		return cellFormat.getTopBorder();
	}

	/**
	 * Get an integer representing the selected top border color. This is a
	 * public constant describing a specific color (FColor#eColorBlack,
	 * FColor#eColorCyan, ...) or an index into the current palette. If multiple
	 * colors are selected, the color of the upper left cell is returned.
	 * 
	 * @return An integer representing the selected top border color.
	 */
	public int getTopBorderColor() {
		return cellFormat.getTopBorderColor();
	}

	/**
	 * Get a string representing the number format of the currently selected
	 * style.
	 * 
	 * @return A string representing the number format of the currently selected
	 *         style.
	 */
	public String getValueFormat() {
		return cellFormat.getValueFormat();
	}

	/**
	 * Get an integer representing the type of data for the current text. The
	 * returned value is a constant, defining the data type as used in the
	 * Excel(c) UI, for example DisplayFormat#eValueFormatTypeGeneral or one of
	 * the other constants.
	 * 
	 * @return An integer representing the selected type of data.
	 */
	public short getValueFormatType() {
		return cellFormat.getValueFormatType();
	}

	/**
	 * Get an integer representing the current vertical cell alignment. The
	 * returned value is a constant, describing a specific vertical alignment,
	 * for example ( DisplayFormat#eVerticalAlignmentTop or one of the other
	 * constants).
	 * 
	 * @return An integer representing the selected vertical alignment.
	 */
	public short getVerticalAlignment() {
		return cellFormat.getVerticalAlignment();
	}

	/**
	 * Test if the font weight is bold.
	 * 
	 * @return True if the font weight is bold.
	 */
	public boolean isFontBold() {
		return cellFormat.isFontBold();
	}

	/**
	 * Test if the font style is italicized.
	 * 
	 * @return True if the font style is italicized.
	 */
	public boolean isFontItalic() {
		return cellFormat.isFontItalic();
	}

	/**
	 * Query font status for strike through.
	 * 
	 * @return True if the font is struck through.
	 */
	public boolean isFontStrikeout() {
		return cellFormat.isFontStrikeout();
	}

	/**
	 * Query font status for underscored.
	 * 
	 * @return True if the font is underscored.
	 */
	public boolean isFontUnderline() {
		return cellFormat.isFontUnderline();
	}

	/**
	 * Return the Auto state of the line color. If true, the line color will
	 * match the text color.
	 * 
	 * @return the Auto state of the line color.
	 */
	public boolean isLineAuto() {
		return cellFormat.isLineAuto();
	}

	/**
	 * Return the undefined status of the given property.
	 * 
	 * @param property
	 *            An integer representing one of the eXXX property indices.
	 * @return True if the property is undefined.
	 */
	public boolean isUndefined(short property) throws Exception {
		// property should be one of the e* property indices declared above.
		return cellFormat.isUndefined(property);
	}

	/**
	 * Test whether the given attribute is used by the format.
	 * 
	 * @param attribute
	 *            The attribute; must be one of the eXXX constants.
	 * @see #useAllFormats
	 */
	public boolean isUsed(short attribute) throws Exception {
		// useAllFormats marks every attribute as used.
		return cellFormat.isUsed(attribute);
	}

	/**
	 * Test if the word wrap attribute is on.
	 * 
	 * @return True if the word wrap attribute is on.
	 */
	public boolean isWordWrap() {
		return cellFormat.isWordWrap();
	}

	/**
	 * Set an integer representing the current bottom cell border style. The
	 * passed in value should be one of the DisplayFormat#eBorderXXX constants.
	 * This method actually sets the style of all selected text simultaneously.
	 * If you don't need to use the border style, but rather want to leave a
	 * style intact, call the setUndefined method first to set the style
	 * attribute to undefined before applying your changes to the model.
	 * 
	 * @param bottom
	 *            An integer representing the selected bottom cell border style.
	 * @see #setUndefined
	 */
	public void setBottomBorder(short bottom) throws Exception {
		// bottom should lie between eBorderNone and eBorderLast.
		cellFormat.setBottomBorder(bottom);
		// The write-back is what changes the book; without it only the cached object would change.
		// Earlier changes on this object are applied again to the current selection.
		workBook.setCellFormat(cellFormat);
	}

	/**
	 * Set an integer representing the selected bottom border color. The value
	 * passed in is a public constant describing a specific color
	 * (FColor#eColorBlack, FColor#eColorCyan, ...) or an index into the current
	 * palette. This method actually sets the color of all selected text
	 * simultaneously. If you don't want to use the color option, but rather
	 * want to leave the option intact, call the setUndefined method first to
	 * set the color option to undefined, before applying your changes.
	 * 
	 * @param bottom
	 *            An integer representing the selected bottom border color.
	 * @see #setUndefined
	 */
	public void setBottomBorderColor(int bottom) throws Exception {
		// A color constant or a palette index, passed through unchecked.
		cellFormat.setBottomBorderColor(bottom);
		workBook.setCellFormat(cellFormat);
	}

	/**
	 * Set the boldness of the current font. This method actually sets the
	 * boldness of all selected text simultaneously. If you don't want to use
	 * the bold option, but rather want to leave the option intact, call the
	 * setUndefined method first to set the option to undefined, before applying
	 * your changes.
	 * 
	 * @param bold
	 *            True to make the font bold.
	 * @see #setUndefined
	 */
	public void setFontBold(boolean bold) throws Exception {
		cellFormat.setFontBold(bold);
		workBook.setCellFormat(cellFormat);
	}

	/**
	 * Set an integer representing the current font color. The value passed in
	 * is a public constant describing a specific color (FColor#eColorBlack,
	 * FColor#eColorCyan, ...) or an index into the current palette. This method
	 * actually sets the color of all selected text simultaneously. If you don't
	 * want to use the color option, but rather want to leave the option intact,
	 * call the setUndefined method first to set the color option to undefined,
	 * before applying your changes.
	 * 
	 * @param color
	 *            An integer representing the selected font color.
	 * @see #setUndefined
	 */
	public void setFontColor(int color) throws Exception {
		cellFormat.setFontColor(color);
		workBook.setCellFormat(cellFormat);
	}

	/**
	 * Set the italic property of the current font. This method actually sets
	 * the italic property of all selected text simultaneously. If you don't
	 * want to use the property, but rather want to leave the option intact,
	 * call the setUndefined method first to set the property option to
	 * undefined, before applying your changes.
	 * 
	 * @param italic
	 *            The value of the italic property of the font.
	 * @see #setUndefined
	 */
	public void setFontItalic(boolean italic) throws Exception {
		cellFormat.setFontItalic(italic);
		workBook.setCellFormat(cellFormat);
	}

	/**
	 * Set a string representing name of the currently selected font. This
	 * method actually sets the name of all selected text simultaneously. If you
	 * don't want to use the font name option, but rather want to leave the
	 * option intact, call the setUndefined method first to set the font option
	 * to undefined, before applying your changes.
	 * 
	 * @param name
	 *            A string representing name of the currently selected font.
	 * @see #setUndefined
	 */
	public void setFontName(String name) throws Exception {
		cellFormat.setFontName(name);
		workBook.setCellFormat(cellFormat);
	}

	/**
	 * Set font size in twips. This method actually sets the size of all
	 * selected text simultaneously. If you don't want to use the font option,
	 * but rather want to leave the option intact, call the setUndefined method
	 * first to set the font option to undefined, before applying your changes.
	 * 
	 * @param size
	 *            The font size in twips.
	 * @see #setUndefined
	 */
	public void setFontSize(int size) throws Exception {
		// size is in twips, so setFontSize(240) asks for the same size as setFontSizeInPoints(12).
		cellFormat.setFontSize(size);
		workBook.setCellFormat(cellFormat);
	}

	/**
	 * Set font size in points. The picas are multiplied by 20 to determine the
	 * twips.
	 * 
	 * @param size
	 *            The font size in points.
	 */
	public void setFontSizeInPoints(double size) throws Exception {
		// Points are multiplied by 20, so 10.5 points becomes 210 twips.
		cellFormat.setFontSizeInPoints(size);
		workBook.setCellFormat(cellFormat);
	}

	/**
	 * Set the strike through property of the current font. This method actually
	 * sets the strike through property of all selected text simultaneously. If
	 * you don't want to use the property, but rather want to leave the option
	 * intact, call the setUndefined method first to set the property option to
	 * undefined, before applying your changes.
	 * 
	 * @param strikeout
	 *            The value of the strike through property of the font.
	 * @see #setUndefined
	 */
	public void setFontStrikeout(boolean strikeout) throws Exception {
		cellFormat.setFontStrikeout(strikeout);
		workBook.setCellFormat(cellFormat);
	}

	/**
	 * Set the underline property of the current font. This method actually sets
	 * the underline property of all selected text simultaneously. If you don't
	 * want to use the property, but rather want to leave the option intact,
	 * call the setUndefined method first to set the property option to
	 * undefined, before applying your changes.
	 * 
	 * @param underline
	 *            The value of the underline property of the font.
	 * @see #setUndefined
	 */
	public void setFontUnderline(boolean underline) throws Exception {
		cellFormat.setFontUnderline(underline);
		workBook.setCellFormat(cellFormat);
	}

	/**
	 * Set an integer representing the current horizontal cell alignment. The
	 * value to be used is a public constant describing a specific alignment
	 * (for example
	 *  DisplayFormat#eHorizontalAlignmentRight or one of the other constants).
	 * This method actually sets the alignment of all selected text
	 * simultaneously. If you don't want to use the alignment option, but rather
	 * want to leave the option intact, call the setUndefined method first to
	 * set the alignment option to undefined, before applying your changes.
	 * 
	 * @param alignment
	 *            An integer representing the selected cell alignment.
	 * @see #setUndefined
	 */
	public void setHorizontalAlignment(short alignment) throws Exception {
		// Expects one of the eHorizontalAlignment values, 0 to 6.
		cellFormat.setHorizontalAlignment(alignment);
		workBook.setCellFormat(cellFormat);
	}

	/**
	 * Set an integer representing the current left cell border style. The
	 * passed in value should be one of the DisplayFormat#eBorderXXX constants.
	 * This method actually sets the style of all selected text simultaneously.
	 * If you don't need to use the border style, but rather want to leave a
	 * style intact, call the setUndefined method first to set the style
	 * attribute to undefined before applying your changes to the model.
	 * 
	 * @param left
	 *            An integer representing the selected left cell border style.
	 * @see #setUndefined
	 */
	public void setLeftBorder(short left) throws Exception {
		// Same range as setBottomBorder.
		cellFormat.setLeftBorder(left);
		workBook.setCellFormat(cellFormat);
	}

	/**
	 * Set an integer representing the selected left border color. The value
	 * passed in is a public constant describing a specific color
	 * (FColor#eColorBlack, FColor#eColorCyan, ...) or an index into the current
	 * palette. This method actually sets the color of all selected text
	 * simultaneously. If you don't want to use the color option, but rather
	 * want to leave the option intact, call the setUndefined method first to
	 * set the color option to undefined, before applying your changes.
	 * 
	 * @param left
	 *            An integer representing the selected left border color.
	 * @see #setUndefined
	 */
	public void setLeftBorderColor(int left) throws Exception {
		cellFormat.setLeftBorderColor(left);
		workBook.setCellFormat(cellFormat);

	}

	/**
	 * If the auto state of the line is set to true, the line color will follow
	 * the current text color.
	 * 
	 * @param auto
	 *            Boolean value indicating whether the line color follows the
	 *            text color.
	 * @see #setUndefined
	 */
	public void setLineAuto(boolean auto) throws Exception {
		cellFormat.setLineAuto(auto);
		workBook.setCellFormat(cellFormat);
	}

	/**
	 * Set an integer representing the selected line color. The value passed in
	 * is a public constant describing a specific color (FColor#eColorBlack,
	 * FColor#eColorCyan, ...) or an index into the current palette. This method
	 * actually sets the color of all selected text simultaneously. If you
	 * don't want to use the color option, but rather want to leave the option
	 * intact, call the setUndefined method first to set the color option to
	 * undefined, before applying your changes.
	 * 
	 * @param color
	 *            An integer representing the selected line color.
	 * @see #setUndefined
	 */
	public void setLineColor(int color) throws Exception {
		cellFormat.setLineColor(color);
		workBook.setCellFormat(cellFormat);
	}

	/**
	 * Set an integer representing the current line style index. The value to be
	 * used is a constant which describes the line style, as used in the Excel(c)
	 * UI. One of the DisplayFormat#eLineXXX constants. This method actually
	 * sets the line style of all selected text simultaneously. If you don't
	 * want to use the line style, but rather want to leave the option intact,
	 * call the setUndefined method first to set the style attribute to
	 * undefined before applying your changes to the model.
	 * 
	 * @param style
	 *            An integer representing the selected line style.
	 * @see #setUndefined
	 */
	public void setLineStyle(short style) throws Exception {
		// Expects an eLine value: 1 to 9, or 255 for eLineNull.
		cellFormat.setLineStyle(style);
		workBook.setCellFormat(cellFormat);
	}

	/**
	 * Set an integer representing the current line weight. This method actually
	 * sets the line weight of all selected text simultaneously. If you don't
	 * want to use the line weight, but rather want to leave the option intact,
	 * call the setUndefined method to set the weight attribute to undefined,
	 * before applying your changes to the model.
	 * 
	 * @param weight
	 *            An integer representing the selected line weight.
	 * @see #setUndefined
	 */
	public void setLineWeight(int weight) throws Exception {
		cellFormat.setLineWeight(weight);
		workBook.setCellFormat(cellFormat);
	}

	/**
	 * Set an integer representing the current orientation of the text. The
	 * value to be used is a constant defining the rotation of the text. This
	 * method actually sets the orientation of all selected text simultaneously.
	 * If you don't want to use the orientation option, but rather want to leave
	 * the option intact, call the setUndefined method first to set the
	 * orientation option to undefined, before applying your changes to the
	 * model.
	 * 
	 * @param orientation
	 *            An integer representing the selected orientation.
	 * @see #setUndefined
	 */
	public void setOrientation(short orientation) throws Exception {
		// Expects an eOrientation value, including the negative clockwise one.
		cellFormat.setOrientation(orientation);
		workBook.setCellFormat(cellFormat);
	}

	/**
	 * Set an integer representing the current right cell border style. The
	 * passed in value should be one of the DisplayFormat#eBorderXXX constants.
	 * This method actually sets the style of all selected text simultaneously.
	 * If you don't need to use the border style, but rather want to leave a
	 * style intact, call the setUndefined method first to set the style
	 * attribute to undefined before applying your changes to the model.
	 * 
	 * @param right
	 *            An integer representing the selected right cell border style.
	 * @see #setUndefined
	 */
	public void setRightBorder(short right) throws Exception {
		// Same range as setBottomBorder.
		cellFormat.setRightBorder(right);
		workBook.setCellFormat(cellFormat);
	}

	/**
	 * Set an integer representing the selected right border color. The value
	 * passed in is a public constant describing a specific color
	 * (FColor#eColorBlack, FColor#eColorCyan, ...) or an index into the current
	 * palette. This method actually sets the color of all selected text
	 * simultaneously. If you don't want to use the color option, but rather
	 * want to leave the option intact, call the setUndefined method first to
	 * set the color option to undefined, before applying your changes.
	 * 
	 * @param right
	 *            An integer representing the selected right border color;
	 * @see #setUndefined
	 */
	public void setRightBorderColor(int right) throws Exception {
		cellFormat.setRightBorderColor(right);
		workBook.setCellFormat(cellFormat);
	}

	/**
	 * Set an integer representing the current top cell border style. The passed
	 * in value should be one of the DisplayFormat#eBorderXXX constants. This
	 * method actually sets the style of all selected text simultaneously. If
	 * you don't need to use the border style, but rather want to leave a style
	 * intact, call the setUndefined method first to set the style attribute to
	 * undefined before applying your changes to the model.
	 * 
	 * @param top
	 *            An integer representing the selected top cell border style.
	 * @see #setUndefined
	 */
	public void setTopBorder(short top) throws Exception {
		// Same range as setBottomBorder.
		cellFormat.setTopBorder(top);
		workBook.setCellFormat(cellFormat);
	}

	/**
	 * Set an integer representing the selected top border color. The value
	 * passed in is a public constant describing a specific color
	 * (FColor#eColorBlack, FColor#eColorCyan, ...) or an index into the current
	 * palette. This method actually sets the color of all selected text
	 * simultaneously. If you don't want to use the color option, but rather
	 * want to leave the option intact, call the setUndefined method first to
	 * set the color option to undefined, before applying your changes.
	 * 
	 * @param top
	 *            An integer representing the selected top border color.
	 * @see #setUndefined
	 */
	public void setTopBorderColor(int top) throws Exception {
		cellFormat.setTopBorderColor(top);
		workBook.setCellFormat(cellFormat);
	}

	/**
	 * Set the undefined status of the given property. Use this method to group
	 * changes to property values, in such a way that different groups within
	 * one model change action can remain unchanged.
	 * 
	 * @param property
	 *            An integer representing one of the eXXX property indices.
	 * @param undefined
	 *            the undefined status to set for the property.
	 */
	public void setUndefined(short property, boolean undefined)
			throws Exception {
		// A property marked undefined before the write-back is left untouched in the selected
		// cells. This lets a group of setters change only the attributes they name.
		cellFormat.setUndefined(property, undefined);
		workBook.setCellFormat(cellFormat);
	}

	/**
	 * Set a string representing the number format of the currently selected
	 * style. This method actually sets the string of all selected text
	 * simultaneously. If you don't want to use the string option, but rather
	 * want to leave the option intact, call the setUndefined method first to
	 * set the string option to undefined, before applying your changes. The
	 * value to be used is a string describing a specific format, i.e. the way a
	 * value is presented in a cell. For example: "DD.MM.YYYY" etc.
	 * 
	 * @param format
	 *            A string representing the number format of the currently
	 *            selected style.
	 * @see #setUndefined
	 */
	public void setValueFormat(String format) throws Exception {
		// A pattern string such as "DD.MM.YYYY", not an eValueFormatType constant.
		cellFormat.setValueFormat(format);
		workBook.setCellFormat(cellFormat);
	}

	/**
	 * Set an integer representing the current vertical cell alignment. The
	 * value to be used is a public constant describing a specific alignment
	 * (for example
	 *  DisplayFormat#eVerticalAlignmentTop or one of the other constants). This
	 * method actually sets the alignment of all selected text simultaneously. If
	 * you don't want to use the alignment option, but rather want to leave the
	 * option intact, call the setUndefined method first to set the alignment
	 * option to undefined, before applying your changes.
	 * 
	 * @param alignment
	 *            An integer representing the selected cell alignment.
	 * @see #setUndefined
	 */
	public void setVerticalAlignment(short alignment) throws Exception {
		// Expects one of the eVerticalAlignment values, 0 to 3.
		cellFormat.setVerticalAlignment(alignment);
		workBook.setCellFormat(cellFormat);
	}

	/**
	 * Turn the word wrap status on or off.
	 * 
	 * @param wrap
	 *            Set to True to turn on word wrap.
	 * @see #setUndefined
	 */
	public void setWordWrap(boolean wrap) throws Exception {
		cellFormat.setWordWrap(wrap);
		workBook.setCellFormat(cellFormat);
	}

	/**
	 * Modify the format so that all formatting setting is used.
	 */
	public void useAllFormats() {
		// Changes only the cached format, since no setCellFormat follows. It reaches the book with
		// the next setter call.
		cellFormat.useAllFormats();
	}

}
