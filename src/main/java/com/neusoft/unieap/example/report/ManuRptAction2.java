/*
 * Edits the bugbase.xls template directly through FreeReport. On sheet 4 it writes two cells, adds
 * five charts tied to fixed cell ranges and deletes two rows. On sheet 6 it copies a cell range,
 * inserts rows, writes a 50 by 10 grid of generated text and merges one column. Sheet 0 is then
 * made visible and the report is stored in the session for the test1 forward.
 */
package com.neusoft.unieap.example.report;

import com.neusoft.unieap.comp.report.ColumnChart;
import com.neusoft.unieap.comp.report.CombinationChart;
import com.neusoft.unieap.comp.report.FreeReport;
import com.neusoft.unieap.comp.report.PieChart;
import com.neusoft.unieap.config.ReportConfig;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ManuRptAction2 extends Action {

    // 运行日志器
    private Log log = LogFactory.getLog(getClass().getName());

    /**
     * 报表模板路径从配置文件中读取。
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        Vector paras = new Vector();

        // 定义模板路径
        String excelTemplate = new StringBuffer(String.valueOf(ReportConfig.REPORT_XLS)).append("/bugbase.xls").toString();
        // create FreeReport object;
        FreeReport report = new FreeReport(excelTemplate);
        // 构造一个50*10的表格
        int row = 50;
        // Grid text is the row index followed by the column index, so row 4, column 7 is "47".
        int col = 10;
        String[][] gridData = new String[row][col];
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                gridData[i][j] = new StringBuffer().append(i).append(j).toString();
            }
        }

        // 页面内容替换
        int sheetID = 4;
        // 按项目进度统计图替换
        report.setSheetCell(sheetID, 24, 1, "25");
        // 按Bug状态统计图替换
        report.setSheetCell(sheetID, 9, 3, "25");
        // No setSheetID call comes before these charts; the two cell writes above name sheet 4
        // explicitly instead.
        CombinationChart combinationChart = report.getCombinationChart();
        combinationChart.setLegendVisible(true);
        combinationChart.setLinkRange("$G$28:$K$29", true);
        combinationChart.createChart(1.0, 24.0, 5.0, 34.0);
        PieChart pc1 = report.getPieChart();
        pc1.setLinkRange("$G$40:$K$41", true);
        pc1.createChart(1.0, 35.0, 5.0, 47.0);
        PieChart pc2 = report.getPieChart();
        pc2.setLinkRange("$G$53:$K$54", true);
        pc2.createChart(1.0, 49.0, 5.0, 60.0);
        PieChart pc3 = report.getPieChart();
        pc3.setLinkRange("$G$67:$K$68", true);
        pc3.createChart(1.0, 62.0, 5.0, 74.0);
        ColumnChart columnChart = report.getColumnChart();
        columnChart.setLinkRange("$G$81:$K$82", true);
        columnChart.createChart(1.0, 78.0, 5.0, 88.0);
        // 从第80行起删除2行
        report.deleteRows(80, 2);

        // 相关解决方案在第6张页面
        sheetID = 6;
        // Sheet 6 is activated before copyRange, insertRows and mergeCells, which take no sheet
        // argument.
        report.setSheetID(sheetID);
        // With gridBeginRow at 5, rows are inserted from row 6, grid values go to rows 5 through
        // 54, and the merge spans rows 5 to 55 in column 10 (gridEndCol).
        int gridBeginRow = 5;
        int gridEndCol = 10;
        // 复制单元格区域
        report.copyRange(2, 11, 3, 11, 2, 5, 3, 5, (short) 7);
        // 将内容增加35行
        report.insertRows(gridBeginRow + 1, row - 15);
        // Cells are written one by one with the explicit sheet number 6, row offset gridBeginRow
        // and column j from 0 to 9.
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                // 填充值
                report.setSheetCell(sheetID, gridBeginRow + i, j, gridData[i][j]);
            }
        }
        // 合并单元格
        report.mergeCells(gridBeginRow, gridEndCol, row + gridBeginRow, gridEndCol);
        // 设置第一张页面为可见
        report.setHiddenState(0, false);

        request.getSession().setAttribute("report", report);
        return mapping.findForward("test1");
    }
}
