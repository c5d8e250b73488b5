/*
 * Gathers the non-empty apple, cherry and grape request parameters, turns each into an InputPara
 * for sqlBlock1, and builds a DefaultReport from fruit.xls and fruit.xml with them. After a
 * successful initialize it turns page protection off and stores the report in the session for the
 * test1 forward. A failed initialize logs the error and returns null.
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

public class DefaultRptAction1 extends Action {

    private Log log = LogFactory.getLog(getClass().getName());

    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        // The order is fixed as apple, cherry, grape, and empty or absent values are skipped, so
        // apple="" and grape="g" give a vector holding only "g".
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

        if (!report.initialize()) {
            log.error("报表生成失败");
            return null;
        }
        // 设置页面保护方式，这里不设置页面保护
        report.setProtectFlg(false);
        request.getSession().setAttribute("report", report);
        return mapping.findForward("test1");
    }

    /**
     * Builds one InputPara per entry, in the same order. An empty input gives an empty vector, and
     * any exception gives null, which is then passed on to the DefaultReport constructor.
     */
    public Vector getParaVec(Vector paras) {
        try {
            Vector vec = new Vector();
            Hashtable ht;
            InputPara ip = null;
            for (int i = 0; i < paras.size(); i++) {
                ht = new Hashtable();
                String value = paras.get(i).toString();
                String desc = value;
                // The value serves as both the parameter and its description, and it is also
                // stored under the key name in the map handed to InputPara.
                ht.put("name", value);

                ip = new InputPara(value, desc, "sqlBlock1", ht);
                // Every entry gets the same layout settings: grid at row 3, column 0, one page
                // tail row, one report tail row and data row 3.
                ip.setGridStartRow(3);
                ip.setGridStartCol(0);
                ip.setPageTailRow(1);
                ip.setReportTailRow(1);
                ip.setDataRow(3);
                vec.add(ip);
            }
            return vec;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
