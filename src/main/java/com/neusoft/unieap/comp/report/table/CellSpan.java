package com.neusoft.unieap.comp.report.table;

/**
 * 单元格的合并与分割
 * 
 * 
 */
public interface CellSpan {
    /**
     * Interface fields are implicitly public static final constants. They are inlined into
     * callers, so changing a value needs every user recompiled.
     */
    int ROW = 0;

    int COLUMN = 1;

    /**
     * 
     * 根据指定的单元格，返回单元格的属性(起始行，起始列，行的跨度，列的跨度) int[]
     * 
     * @param row
     *            int
     * @param col
     *            int
     * @return int[]
     */
    public int[] getSpan(int row, int col);

    /**
     * 
     * 根据指定的单元格设定Span
     * 
     * @param nspan
     *            int[]
     * @param row
     *            int
     * @param col
     *            int
     */
    public void setSpan(int[] nspan, int row, int col);

    /**
     * 
     * 判断指定单元格是否可见
     * 
     * @param row
     *            int
     * @param col
     *            int
     * @return boolean
     */
    public boolean isVisible(int row, int col);

    /**
     * 
     * 合并从(row,column)到(row+rowspan-1,column+colspan-1)这个单元格块
     * 
     * @param rows
     *            int[]
     * @param columns
     *            int[] void
     */
    public void combine(int[] rows, int[] columns);

    /**
     * 
     * 分割单元格，将单元格恢复为原来的网格
     * 
     * @param row
     *            int
     * @param col
     *            int void
     */
    public void split(int row, int col);
}
