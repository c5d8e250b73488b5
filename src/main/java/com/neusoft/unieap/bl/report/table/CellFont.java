/*
 * Gets and sets a cell's font, singly or over row and column arrays.
 */
package com.neusoft.unieap.bl.report.table;

import java.awt.Font;


public interface CellFont {
  public Font getFont(int row, int column);
  public void setFont(Font f, int row, int column);
  public void setFont(Font f, int[] rows, int[] columns);
}
