/*
 * Declares table cell spans: reading and setting a span, a cell's visibility, combining a cell
 * range and splitting.
 */
package com.neusoft.unieap.bl.report.table;


public interface CellSpan {
  public static final int ROW      = 0;
  public static final int COLUMN   = 1;
  public int[] getSpan(int row, int col);

  public void setSpan(int[] span, int row, int col);

  public boolean isVisible(int row, int col);

  public void combine(int[] startIndices, int[] endIndices);

  void split(int startRow, int startColumn);
}
