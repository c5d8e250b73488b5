/*
 * Streams a report kept in the HTTP session to the client as an Excel download. doGet takes the
 * Report stored under the session attribute "report", gives it the response output stream and lets
 * it write itself. A page must therefore put the report in the session before the browser requests
 * this servlet.
 */
package com.neusoft.unieap.bl.report;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 报表生成类
 * 通过Report接口的Model层，为客户提供同一的访问界面
 * 从Session中名为report的Attribute获取Report并输出
 * 
 *
 */
public class ReportServlet extends HttpServlet {

    private static final String CONTENT_TYPE = "application/vnd.ms-excel";
    private static ServletOutputStream excelTarget;

    /**初始化函数，在这里面不用提供任何代码
     * 
     */
    public void init() throws ServletException {

    }

    /**
     * 根据请求生成一个报表
     * 从Session中取出名为report的Report并将其移除，然后输出到响应流
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     * @throws IOException, ServletException
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        response.setContentType(CONTENT_TYPE);
        //获取响应的输出流
        OutputStream excelTarget = response.getOutputStream();
        //从Session中取出报表
        Report report = (Report) request.getSession().getAttribute("report");
        // The attribute is removed before the null check, so a stored report can be fetched only
        // once and a second request gets 404.
        request.getSession().removeAttribute("report");
        if (report == null) {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        // The report must have its target stream before generate runs, because generate writes
        // into it.
        report.setOutputStream(excelTarget);
        //生成报表
        report.generate();
        excelTarget.close();
    }

    /**
     * 空实现
     */
    public void destroy() {
        
    }
}
