/*
 * Declares a table size as a Dimension, appending rows or columns, and inserting a row.
 */
package com.neusoft.unieap.bl.report.table;

import java.awt.Dimension;


public interface CellAttribute {
  public  Dimension getSize();
  public  void setSize(Dimension size) ;

  public  void addRow();
  public  void addColumn();
  public  void insertRow(int rowNum);

}
