package com.neusoft.unieap.comp.report.table;

import java.awt.Color;
import java.awt.Rectangle;

/**
 * 对所有单元格设定颜色
 * 
 * 
 */
public interface ColoredCell {

    /**
     * 获取指定单元格颜色
     * 
     * @param row
     *            int
     * @param col
     *            int
     * @return Color
     */
    public Color getForeground(int row, int col);

    /**
     * 设定指定单元格颜色
     * 
     * @param color
     *            Color
     * @param row
     *            int
     * @param col
     *            int void
     */
    public void setForeground(Color color, int row, int col);

    /**
     * 
     * for discretional number of cell
     * 
     * @param color
     *            Color
     * @param rowArray
     *            int[]
     * @param colArray
     *            int[] void
     */
    public void setForeground(Color color, int[] rowArray, int[] colArray);

    /**
     * 
     * 设定在矩形内单元格的颜色 setColor
     * 
     * @param color
     *            Color
     * @param r
     *            Rectangle void
     */
    public void setForeground(Color color, Rectangle r);

    /**
     * 获取单元格内的背景颜色
     * 
     * @return Color
     */
    public Color getBackground(int row, int col);

    /**
     * 
     * 设定某个单元格的背景颜色 setBackground
     * 
     * @param color
     *            Color
     * @param row
     *            int
     * @param col
     *            int void
     */
    public void setBackground(Color color, int row, int col);

    /**
     * 
     * for discretional number of cell
     * 
     * @param color
     *            Color
     * @param rowArray
     *            int[]
     * @param colArray
     *            int[] void
     */
    public void setBackground(Color color, int[] rowArray, int[] colArray);

    /**
     * 
     * 设定某个矩形内单元格的背景颜色 setBackground
     * 
     * @param color
     *            Color
     * @param g
     *            Rectangle void
     */
    public void setBackground(Color color, Rectangle g);
}
