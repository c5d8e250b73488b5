/*
 * Builds a DefaultReport from the chart.xls template and the empStat.xml rule with one fixed
 * parameter, then adds five charts to sheet 1, each bound to its own cell range. The result is
 * left in the session for the test1 forward. If initialization fails, it logs the error and
 * returns a null forward, so no chart calls run.
 */
package com.neusoft.unieap.example.report;

import com.neusoft.unieap.comp.report.ColumnChart;
import com.neusoft.unieap.comp.report.CombinationChart;
import com.neusoft.unieap.comp.report.DefaultReport;
import com.neusoft.unieap.comp.report.InputPara;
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

/**
 * This class can generate many charts in one sheet.
 */
public class ChartRptAction1 extends Action {

    private Log log = LogFactory.getLog(getClass().getName());

    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        // 定义模板路径
        String excelTemplate = new StringBuffer(String.valueOf(ReportConfig.REPORT_XLS)).append("/chart.xls").toString();

        String rule = new StringBuffer(String.valueOf(ReportConfig.REPORT_XML)).append("/empStat.xml").toString();
        DefaultReport report = new DefaultReport(excelTemplate, null, rule,
                getParaVec());

        // Charts are added only after initialize succeeds; a false result ends the request with a
        // null forward.
        if (!report.initialize()) {
            log.error("报表生成失败");
            return null;
        }

        // add chart in excel
        report.setSheetID(1);// 激活要操作的sheet
        PieChart pc = report.getPieChart();
        // Only this range names a sheet (Data!); the others give bare cell references.
        pc.setLinkRange("Data!$B$1:$D$2", true);// 设置图表的连接数据源
        pc.createChart(1.2, 5.2, 4.2, 17.2);

        PieChart pc1 = report.getPieChart();
        pc1.setLinkRange("$F$3:$G$4", true);// 设置图表的连接数据源
        pc1.setTitle("饼图");
        pc1.createChart(5.0, 5.0, 9.0, 17.0);

        ColumnChart columnChart = report.getColumnChart();
        columnChart.setLinkRange("$B$18:$F$19", true);
        columnChart.createChart(1.0, 20.0, 5.0, 33.0);

        CombinationChart combinationChart = report.getCombinationChart();
        combinationChart.setLegendVisible(true);
        combinationChart.setLinkRange("$B$35:$G$36", true);
        combinationChart.createChart(1.0, 37.0, 6.0, 50.0);

        // 设置第二个柱形图
        ColumnChart columnChart1 = report.getColumnChart();
        columnChart1.setLinkRange("$C$52:$G$56", true);
        columnChart1.setLegendVisible(true);
        columnChart1.createChart(2.0, 58.0, 8.0, 67.0);
        // Sheet 0 is marked as not hidden once all charts are built.
        report.setHiddenState(0, false);

        // The report goes into the session under "report", not into the request, so it outlives
        // this request.
        request.getSession().setAttribute("report", report);
        return mapping.findForward("test1");
    }

    /**
     * 方法描述： 获得参数
     */
    public Vector getParaVec() {
        // Ignores the request and always returns one InputPara with value fssi, a fixed
        // description and null for the last two arguments.
        Vector vec = new Vector();
        InputPara ip = null;

        String value = "fssi";
        String desc = "这里填写标题";
        ip = new InputPara(value, desc, null, null);

        vec.add(ip);

        return vec;
    }
}
