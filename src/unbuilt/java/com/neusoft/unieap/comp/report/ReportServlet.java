/*
 * Sends a report held in the HTTP session to the client as an Excel download. doGet takes the
 * Report stored under the session attribute "report" and removes it. It then points the report at
 * the response stream, runs generate and closes the stream.
 */
package com.neusoft.unieap.comp.report;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 生成可以传递到web客户端的servlet 生成规则定义: 1>.需要生成报表的servlet需要直接或者间接实现Report接口.
 * 2>.在继承Report的类（如:ReportBase）中,实现generate方法，在这个方法中将excel输出输出到一个servletoutputstream对象中.
 * 3>.将2>中的Report的子类实例通过session传递给ReportServlet.
 */

public class ReportServlet extends HttpServlet {

  private static final String CONTENT_TYPE = "application/vnd.ms-excel";
  private static ServletOutputStream excelTarget;

  public void init() throws ServletException {
  }

  //Process the HTTP Get request
  public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    response.setContentType(CONTENT_TYPE);
    OutputStream excelTarget = response.getOutputStream();
    Report report = (Report)request.getSession().getAttribute("report");
    // The report is removed before use, so each stored report is served once and a repeat request
    // gets a 404.
    request.getSession().removeAttribute("report");
    if (report == null) {
      response.sendError(HttpServletResponse.SC_NOT_FOUND, "No report is available.");
      return;
    }
    report.setOutputStream(excelTarget);
    report.generate();
    excelTarget.close();
  }

  //Clean up resources
  public void destroy() {
  }
}
