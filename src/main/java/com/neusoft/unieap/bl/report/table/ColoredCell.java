/*
 * Declares foreground and background colors for table cells; each color is read per cell and can
 * be set for one cell, for arrays of rows and columns, or for a Rectangle range.
 */
package com.neusoft.unieap.bl.report.table;

import java.awt.Color;
import java.awt.Rectangle;


public interface ColoredCell {
  public Color getForeground(int row, int column);

  public void setForeground(Color newForeground, int row, int column);
  public void setForeground(Color newForeground, int[] rows, int[] columns);

  public void setForeground(Color newForeground, Rectangle range);

  public Color getBackground(int row, int column);
  public void setBackground(Color newBackground, int row, int column);
  public void setBackground(Color newBackground, int[] rows, int[] columns);
  public void setBackground(Color newBackground, Rectangle range);
}
