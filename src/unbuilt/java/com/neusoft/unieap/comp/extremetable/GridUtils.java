/*
 * Helpers for paged extremecomponents tables in servlet code: reading a clamped page number from
 * the request, and streaming an export. exportXls is the export entry point. It defaults the
 * request encoding, checks whether the request asks for an export and sets the download headers.
 * handleExport then looks up a ViewResolver class in the table preferences and lets it write the
 * "viewData" request attribute to the response. Headers must be set before the resolver writes,
 * since they cannot change once output is committed.
 */
package com.neusoft.unieap.comp.extremetable;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.extremecomponents.table.context.Context;
import org.extremecomponents.table.context.ServletRequestContext;
import org.extremecomponents.table.core.Preferences;
import org.extremecomponents.table.core.TableProperties;
import org.extremecomponents.table.filter.ExportFilterUtils;
import org.extremecomponents.table.filter.ViewResolver;
import org.extremecomponents.util.MimeUtils;

public class GridUtils {
    
    public GridUtils() {
    }

    /**
     * Reads the "<tableID>_p" parameter ("ec_p" when tableID is null) and clamps it to
     * 1..pageCount. With pageCount 5, "7" gives 5, "0" or "abc" gives 1, and a missing parameter
     * gives 1.
     */
    public static int getPageNo(HttpServletRequest request, String tableID,
            int pageCount) {
        int pageNo = 1;
        if (tableID == null)
            tableID = "ec";
        String ec_p = request.getParameter((new StringBuffer(String
                .valueOf(tableID))).append("_p").toString());
        if (ec_p != null)
            try {
                pageNo = Integer.parseInt(ec_p, 10);
                if (pageNo > pageCount)
                    pageNo = pageCount;
                // The lower bound is checked last, so a pageCount of 0 or less still yields 1.
                if (pageNo <= 0)
                    pageNo = 1;
            } catch (Exception e) {
                pageNo = 1;
            }
        return pageNo;
    }

    public static boolean isExported(HttpServletRequest request) {
        Context context = new ServletRequestContext(request);
        boolean isExported = ExportFilterUtils.isExported(context);
        return isExported;
    }

    public static void exportXls(ServletRequest request, ServletResponse response)
            throws IOException, ServletException {
        // The encoding must be set before any parameter is read, or it has no effect on decoding;
        // an encoding already set by the container or a filter is left alone.
        if (request.getCharacterEncoding() == null)
            request.setCharacterEncoding("GBK");
        Context context = new ServletRequestContext(request);
        boolean isExported = ExportFilterUtils.isExported(context);
        if (isExported) {
            String exportFileName = ExportFilterUtils.getExportFileName(context);
            // Headers go first; once the resolver writes and the response commits, they could no
            // longer be changed.
            doHandleInternal(request, response, exportFileName);
            handleExport((HttpServletRequest) request,
                    (HttpServletResponse) response, context);
        }
    }

    protected static void doHandleInternal(ServletRequest request,
            ServletResponse response, String exportFileName)
            throws IOException, ServletException {
        setResponseHeaders((HttpServletResponse) response, exportFileName);
    }

    protected static void handleExport(HttpServletRequest request,
            HttpServletResponse response, Context context) {
        try {
            // Without a "viewData" attribute nothing is written, and the response keeps only the
            // headers.
            Object viewData = request.getAttribute("viewData");
            if (viewData != null) {
                Preferences preferences = new TableProperties();
                preferences.init(null, getPreferencesLocation(request));
                String exportView = ExportFilterUtils.getExportView(context);
                // For an export view "xls" the key is "export.viewResolver.xls"; its value must
                // name a ViewResolver class with a public no-argument constructor.
                String exportViewClassName = preferences
                        .getPreference((new StringBuffer(
                                "export.viewResolver.")).append(exportView)
                                .toString());
                Class classDefinition = Class.forName(exportViewClassName);
                ViewResolver handleExportView = (ViewResolver) classDefinition
                        .newInstance();
                handleExportView.resolveView(request, response, viewData);
                response.getOutputStream().flush();
                response.getOutputStream().close();
            }
        } catch (Exception e) {
            // Buffered output is discarded only when nothing has reached the client yet; the cause
            // is rethrown unchecked either way.
            if (!response.isCommitted())
                response.reset();
            throw new RuntimeException(e);
        }
    }

    protected static void setResponseHeaders(HttpServletResponse response,
            String exportFileName) {
        // The content type comes from the file name's extension and is left unset when no type is
        // known.
        String mimeType = MimeUtils.getFileMimeType(exportFileName);
        if (StringUtils.isNotBlank(mimeType))
            response.setContentType(mimeType);
        // the file name comes from the request; keep it from breaking out of the header value
        String safeFileName = StringUtils.replaceChars(exportFileName, "\r\n\"", "");
        // A name such as a"b.xls becomes ab.xls before it is quoted.
        response.setHeader("Content-Disposition", (new StringBuffer(
                "attachment;filename=\"")).append(safeFileName).append("\"")
                .toString());
        response.setHeader("Pragma", "public");
        response.setDateHeader("Expires", System.currentTimeMillis() + 1000L);
    }

    protected static String getPreferencesLocation(HttpServletRequest request) {
        String propertiesLocation = request.getSession().getServletContext()
                .getInitParameter("extremecomponentsPreferencesLocation");
        // A blank init parameter is treated like a missing one, so preferences.init receives null
        // in both cases.
        if (StringUtils.isNotBlank(propertiesLocation))
            return propertiesLocation;
        else
            return null;
    }
}
