/*
 * Collects the same three fruit parameters as the other fruit reports, but sets up the
 * DefaultReport with initExcelReport and then adjusts sheet 0 by hand. It prints the names
 * returned by getResultNullSQLNames to standard output. It then appends one list of reference data
 * to sheet 0, writes the sheet back, calls initPrint and activates sheet 0 before storing the
 * report in the session for test1. A failed initExcelReport logs the error and returns a null
 * forward.
 */
package com.neusoft.unieap.example.report;

import com.neusoft.unieap.comp.report.DefaultReport;
import com.neusoft.unieap.comp.report.ExcelSheet;
import com.neusoft.unieap.comp.report.InputPara;
import com.neusoft.unieap.config.ReportConfig;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DefaultRptAction2 extends Action {

    private Log log = LogFactory.getLog(getClass().getName());

    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        Vector paras = new Vector();
        if (request.getParameter("apple") != null
                && !request.getParameter("apple").equals("")) {
            paras.add(request.getParameter("apple"));
        }
        if (request.getParameter("cherry") != null
                && !request.getParameter("cherry").equals("")) {
            paras.add(request.getParameter("cherry"));
        }
        if (request.getParameter("grape") != null
                && !request.getParameter("grape").equals("")) {
            paras.add(request.getParameter("grape"));
        }

        // 定义模板路径
        String excelTemplate = new StringBuffer(String.valueOf(ReportConfig.REPORT_XLS)).append("/fruit.xls").toString();

        // 定义结果SQL-XML映射规则
        String rule = new StringBuffer(String.valueOf(ReportConfig.REPORT_XML)).append("/fruit.xml").toString();

        // create DefaultReport object;
        DefaultReport report = new DefaultReport(excelTemplate, null, rule, getParaVec(paras));

        // initExcelReport takes the place of the initialize call used by the other fruit reports;
        // the later sheet edits and initPrint run only when it returns true.
        if (!report.initExcelReport()) {
            log.error("报表生成失败");
            return null;
        }
        // 设置页面保护方式，这里不设置页面保护
        report.setProtectFlg(false);
        Vector vec = report.getResultNullSQLNames();
        // A null vector is skipped, so nothing is printed.
        if (vec != null) {
            for (int i = 0; i < vec.size(); i++) {
                System.out.println(vec.get(i));
            }
        }
        ExcelSheet es = report.getSheet(0);
        // Five entries in fixed order, "0", "3", "0", "3" and the text "test", are passed to
        // addRefDatas as one list.
        ArrayList al = new ArrayList();
        al.add(0, "0");
        al.add(1, "3");
        al.add(2, "0");
        al.add(3, "3");
        al.add(4, "test");
        es.addRefDatas(al);
        // The edited sheet is stored back at index 0 before initPrint runs.
        report.setSheet(0, es);
        report.initPrint();
        report.setSheetID(0);

        request.getSession().setAttribute("report", report);
        return mapping.findForward("test1");
    }

    public Vector getParaVec(Vector paras) {
        try {
            Vector vec = new Vector();
            Hashtable ht;
            InputPara ip = null;
            for (int i = 0; i < paras.size(); i++) {
                ht = new Hashtable();
                String value = paras.get(i).toString();
                String desc = value;
                ht.put("name", value);
                // Unlike DefaultRptAction1, each map also carries name1, and each entry gets X 0
                // to 4 and Y 0 to 7 in place of tail and data rows.
                ht.put("name1", value);

                ip = new InputPara(value, desc, "sqlBlock1", ht);

                ip.setGridStartRow(3);
                ip.setGridStartCol(0);
                ip.setXStart(0);
                ip.setYStart(0);
                ip.setXEnd(4);
                ip.setYEnd(7);
                vec.add(ip);
            }
            return vec;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
