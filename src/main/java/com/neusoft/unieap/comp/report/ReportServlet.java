/*
 * Streams an Excel report kept in the HTTP session to the response. It sets the Excel content type
 * and, when a fileName attribute exists, an attachment header. The fileName and report attributes
 * are removed on read, so each stored report is served once. A later request finds no report and
 * gets 404. The report writes through generate into the response stream.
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
 * 此servlet提供EXCEL动态直接流式输出的功能。
 * 此servlet依赖两个session参数：
 * 1、report,EXCEL报表的生成器，由业务代码负责初始化
 * 2、fileName,输出文件名，可为空
 */
public class ReportServlet extends HttpServlet {
  private static final String CONTENT_TYPE = "application/vnd.ms-excel";
  private static ServletOutputStream excelTarget;

  public void init() throws ServletException
  {
  }

  public void doGet(HttpServletRequest request, HttpServletResponse response) throws
      ServletException, IOException {
    response.setContentType(CONTENT_TYPE);

    String fileName = null;
    // The name is quoted in the header and removed from the session before the report is read.
    if ((fileName = (String) request.getSession().getAttribute("fileName")) !=
        null) {
      response.setHeader("Content-Disposition", new StringBuffer(
          "attachment; filename=\"").append(fileName).append("\"").toString());
      request.getSession().removeAttribute("fileName");

   }

    OutputStream excelTarget = response.getOutputStream();

    Report report=(Report)request.getSession().getAttribute("report");
    // Removed before the null check, so a repeat request gets 404.
    request.getSession().removeAttribute("report");
    if (report == null) {
      response.sendError(HttpServletResponse.SC_NOT_FOUND);
      return;
    }

    report.setOutputStream(excelTarget);
    report.generate();

    excelTarget.close();

  }

  public void destroy()
  {
  }
}
