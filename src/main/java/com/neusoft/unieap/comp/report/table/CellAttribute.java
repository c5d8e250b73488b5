package com.neusoft.unieap.comp.report.table;

import java.awt.Dimension;

/**
 * 设定默认Cell的大小
 * 
 * 
 */
public interface CellAttribute {

    /**
     * 
     * add one new column
     * 
     * void
     */
    public void addColumn();

    /**
     * 
     * add one new row
     * 
     * void
     */
    public void addRow();

    /**
     * 
     * insert one new row at the given position
     * 
     * @param row
     *            int void
     */
    public void insertRow(int row);

    /**
     * 
     * return the default Dimension of all cells
     * 
     * @return Dimension
     */
    public Dimension getSize();

    /**
     * 
     * set the default Dimension of all cells
     * 
     * @param size
     *            Dimension void
     */
    public void setSize(Dimension size);
}
