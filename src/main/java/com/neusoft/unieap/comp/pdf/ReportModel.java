package com.neusoft.unieap.comp.pdf;

import java.util.HashMap;

/**
 * <p>Title: PDF报表</p>
 *
 * <p>Description: PDF报表设计器</p>
 */

public class ReportModel {

    /**
     * Report-level properties; ReportParser puts the common element's id and each property read
     * outside a cell here.
     */
    protected HashMap ReportInfos = new HashMap();

    /**
     * Starts empty and is replaced only through setCells.
     */
    protected ReportCells cells = new ReportCells();

    public ReportModel() {
    }

    /**
     * 获取单元格列表
     * @return ReportCells 单元格列表
     */
    public ReportCells getCells() {

        return cells;
    }

    /**
     * 设置单元格列表
     * @param cells ReportCells 单元格列表
     */
    public void setCells(ReportCells cells) {

        this.cells = cells;
    }

    /**
     * 获取指定属性名称的属性值
     * @param name Object 属性名称
     * @return Object 属性值
     */
    public Object getProperty(Object name) {

        return ReportInfos.get(name);
    }

    /**
     * 依据属性名称设置指定的属性值
     * @param name Object 属性名称
     * @param value Object 属性值
     */
    public void setProperty(Object name, Object value) {
        ReportInfos.put(name, value);
    }

}
