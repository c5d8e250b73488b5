/*
 * Builds a fruit report from fruits.xls and fruits.xml in which the first non-empty parameter
 * feeds sqlBlock1 and every later one feeds sqlBlock2, each placed in its own column range.
 * Multi-model mode is switched on before initialize. On success the report goes into the session
 * for test1; on failure the method logs the error and returns a null forward.
 */
package com.neusoft.unieap.example.report;

import com.neusoft.unieap.comp.report.DefaultReport;
import com.neusoft.unieap.comp.report.InputPara;
import com.neusoft.unieap.config.ReportConfig;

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

public class DefaultRptAction4 extends Action {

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
        String excelTemplate = new StringBuffer(String.valueOf(ReportConfig.REPORT_XLS)).append("/fruits.xls").toString();

        // 定义结果SQL-XML映射规则
        String rule = new StringBuffer(String.valueOf(ReportConfig.REPORT_XML)).append("/fruits.xml").toString();

        // create DefaultReport object;
        DefaultReport report = new DefaultReport(excelTemplate, null, rule, getParaVec(paras));
        // The flag is set between construction and initialize, so initialize runs with it already
        // on.
        report.setMultiModelFlg(true);
        if (!report.initialize()) {
            log.error("报表生成失败");
            return null;
        }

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
                ht.put("name1", value);
                // Index 0 is whichever parameter came first: if only cherry and grape are sent,
                // cherry gets sqlBlock1 and columns X 0 to 6.
                if (i == 0) {
                    ip = new InputPara(value, desc, "sqlBlock1", ht);
                    ip.setGridStartRow(3);
                    ip.setGridStartCol(0);
                    ip.setPageTailRow(1);
                    ip.setReportTailRow(1);
                    ip.setDataRow(6);
                    // Both branches share the same rows (grid row 3, data row 6, Y 0 to 7); only
                    // the block name and the X range differ.
                    ip.setXStart(0);
                    ip.setYStart(0);
                    ip.setXEnd(6);
                    ip.setYEnd(7);
                } else {
                    ip = new InputPara(value, desc, "sqlBlock2", ht);
                    ip.setGridStartRow(3);
                    ip.setGridStartCol(0);
                    ip.setPageTailRow(1);
                    ip.setReportTailRow(1);
                    ip.setDataRow(6);
                    // The second block starts at X 8, leaving X 7 between the two ranges. A third
                    // parameter also lands on X 8 to 14 with sqlBlock2.
                    ip.setXStart(8);
                    ip.setYStart(0);
                    ip.setXEnd(14);
                    ip.setYEnd(7);
                }
                vec.add(ip);
            }
            return vec;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
