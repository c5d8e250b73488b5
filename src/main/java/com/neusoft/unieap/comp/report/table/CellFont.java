package com.neusoft.unieap.comp.report.table;

import java.awt.Font;

/**
 * 设置字体
 * 
 * 
 */
public interface CellFont {

    /**
     * 获取指定单元格的字体
     * 
     * @param row
     *            int
     * @param col
     *            int
     * @return Font
     */
    public Font getFont(int row, int col);

    /**
     * 
     * 设置指定单元格的字体
     * 
     * @param font
     *            Font
     * @param row
     *            int
     * @param col
     *            int void
     */
    public void setFont(Font font, int row, int col);

    /**
     * 
     * 为一组单元格设定统一的字体,可能是不连续的
     * 
     * @param font
     *            Font
     * @param rows
     *            int[]
     * @param cols
     *            int[] void
     */
    public void setFont(Font font, int[] rows, int[] cols);
}
