/*
 * Fills a FreeReport from noneModel.xls by hand: three header cells, a 50 by 10 grid of generated
 * text on sheet 1, and a picture on sheet 2 fetched over HTTP from this same application. The
 * report is then stored in the session for the test1 forward.
 */
package com.neusoft.unieap.example.report;

import com.neusoft.unieap.comp.report.FreeReport;
import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.config.ReportConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class FreeRptAction1 extends Action {

    /**
     * 运行日志器
     */
    private Log log = LogFactory.getLog(getClass().getName());

    /**
     * 报表模板路径从配置文件中读取。
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {

        // 定义模板路径
        String excelTemplate = new StringBuffer(String.valueOf(ReportConfig.REPORT_XLS)).append("/noneModel.xls").toString();
        // This count must match the blank rows the template already holds, because only row minus
        // this count, 35, are inserted.
        int blankRowCounts = 15;// 模板里准备的空白行数
        // create FreeReport object;
        FreeReport report = new FreeReport(excelTemplate);
        report.setSheetCell(0, 1, "测试问题卡");
        report.setSheetCell(1, 1, "DM23389439");
        report.setSheetCell(2, 1, "QMS2002");
        int row = 50;
        int col = 10;
        // Each cell holds its row index followed by its column index as text, so row 12, column 3
        // becomes "123".
        String[][] gridData = new String[row][col];
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                gridData[i][j] = new StringBuffer().append(i).append(j).toString();
            }
        }

        report.setSheetID(1);
        // 构造一个50*10的表格
        report.insertRows(5, row - blankRowCounts); // 由于模版中有15个空行，因此插入35行。
        report.setGridData(1, 4, 0, gridData); // 将模板表格数据附入sheet表中去

        // 插入图片测试。
        report.setSheetID(2);

        // The image is loaded back through the server's own address, built by getURL, with
        // /images/password.gif appended.
        URL url = new URL(new StringBuffer(String.valueOf(getURL(request))).append("/images/password.gif").toString());
        InputStream is = url.openStream();
        if (is != null) {
            try {
            ByteArrayOutputStream os = new ByteArrayOutputStream(256);
            byte[] buf = new byte[256];
            int bytes = 0;
            // read returns -1 at end of stream, which ends the loop; a zero-length read adds
            // nothing.
            while (true) {
                bytes = is.read(buf);
                if (bytes < 0) {
                    break;
                }
                if (bytes > 0) {
                    os.write(buf, 0, bytes);
                }
            }
            // The bytes are taken before the buffer stream is closed. The input stream is closed
            // in the finally block even if reading or addPicture throws.
            report.addPicture(4.1, 1.1, 5.9, 9.9, os.toByteArray());
            os.close();
            } finally {
                is.close();
            }
        }

        request.getSession().setAttribute("report", report);
        return mapping.findForward("test1");
    }

    /**
     * 获取codebase.
     */
    private String getURL(HttpServletRequest request) {
        String appname = EAPConfigHelper.getApplicationName(request.getSession());
        String webpath = request.getContextPath();
        String port = Integer.toString(request.getLocalPort());
        String http = request.getScheme();
        String tempHost = request.getLocalAddr();
        if (tempHost.indexOf(":") >= 0) {
            tempHost = new StringBuffer("[").append(tempHost).append("]").toString();
        }

        String codeBase = new StringBuffer(String.valueOf(http)).append("://").append(tempHost).append(":").append(port).append(
                webpath).append("/").append(appname).toString();
        return codeBase;
    }
}
