/*
 * Holds the spreadsheet workbook that a report is built in and a numeric report type. It
 * implements Report with methods that do nothing in this class, and passes the workbook and type
 * to each new chart builder. initRptType must run before the chart getters are called, because
 * each builder gets the type value at construction.
 */
package com.neusoft.unieap.comp.report;

import com.f1j.ss.BookModelImpl;

import java.io.OutputStream;

/**
 * 报表对象
 */
public class ReportObject implements Report {
    //保存生成报表的Excel文档对象
    protected BookModelImpl workBook = new BookModelImpl();
    protected int reportType = -1;

    public ReportObject() {
    }

    /**
     * 设置输出流
     * @param os OutputStream
     */
    public void setOutputStream(OutputStream os) {
    }

    /**
     * 生成报表
     */
    public void generate() {
    }

    protected void initRptType() {
        // Uses the runtime class's simple name, matched case-insensitively. For example, a class
        // named ManuReport in any package gives 1, and any unlisted name leaves -1.
        String rptClsName = this.getClass().getName().trim();
        rptClsName = rptClsName.substring(rptClsName.lastIndexOf(".")+1);
        if(rptClsName.equalsIgnoreCase("DefaultReport")){
             reportType = 0;
        }else if(rptClsName.equalsIgnoreCase("ManuReport")){
             reportType = 1;
        }else if(rptClsName.equalsIgnoreCase("FreeReport")){
             reportType = 2;
        }
    }
    /**
     * 获取饼图生成对象
     * @return PieChart
     */
    public PieChart getPieChart() {
        return new PieChart(workBook,reportType);
    }
    /**
     * 获取柱状图生成对象
     * @return ColumnChart
     */
    public ColumnChart getColumnChart() {
        return new ColumnChart(workBook,reportType);
    }
    /**
     * 获取组合图生成对象
     * @return CombinationChart
     */
    public CombinationChart getCombinationChart() {
        return new CombinationChart(workBook,reportType);
    }
}
