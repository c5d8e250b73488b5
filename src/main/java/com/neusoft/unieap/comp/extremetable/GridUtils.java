/*
 * Helpers for paged grids and for exporting a grid with extremecomponents. getPageNo reads the
 * page parameter named after the table id and clamps it to the valid range. exportXls checks
 * whether the request asks for an export, sets the download headers from the export file name, and
 * then calls handleExport. When the request carries a viewData attribute, handleExport loads the
 * table preferences, looks up the view resolver class configured for the export view, and lets
 * that resolver write the response body.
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
	 * 取得响应的页数
	 * @param request
	 * @param tableID  表示表格ID 没有的话给null
	 * @param pageCount 表示总页数
	 * @return 当前页数
	 */
	public static int getPageNo(HttpServletRequest request, String tableID, int pageCount) {
		int pageNo = 1;
		if (tableID == null)
			tableID = "ec";
		// With a null tableID the parameter name is ec_p, and with tableID grid it is grid_p.
		String ec_p = request.getParameter((new StringBuffer(String.valueOf(tableID))).append("_p").toString());
		if (ec_p != null)
			try {
				pageNo = Integer.parseInt(ec_p, 10);
				// With pageCount 5, a value of 9 becomes 5 and -2 becomes 1. With pageCount 0, 9
				// drops to 0 and is then raised to 1.
				if (pageNo > pageCount)
					pageNo = pageCount;
				if (pageNo <= 0)
					pageNo = 1;
			} catch (Exception e) {
				// A non-numeric value such as abc makes parseInt throw, so page 1 is returned.
				return 1;
			}
		return pageNo;
	}

	/**
	 * @param request HttpServletRequest
	 * @return boolean
	 */
	public static boolean isExported(HttpServletRequest request) {
		Context context = new ServletRequestContext(request);
		boolean isExported = ExportFilterUtils.isExported(context);
		return isExported;
	}

	/**
	 * @param request ServletRequest
	 * @param response ServletResponse
	 * @throws IOException
	 * @throws ServletException
	 */
	public static void exportXls(ServletRequest request, ServletResponse response) throws IOException, ServletException {
		// UTF-8 is set only when the container has no encoding yet, so the parameters read later
		// by the export checks decode as UTF-8.
		if (request.getCharacterEncoding() == null) {
			request.setCharacterEncoding("UTF-8");
		}
		Context context = new ServletRequestContext(request);
		boolean isExported = ExportFilterUtils.isExported(context);
		if (isExported) {//判断是否需要导出
			String exportFileName = ExportFilterUtils.getExportFileName(context);
			doHandleInternal(request, response, exportFileName);
			// Headers are set before the resolver writes the body, because they cannot change once
			// the response is committed.
			handleExport((HttpServletRequest) request, (HttpServletResponse) response, context);
		}
	}

	protected static void doHandleInternal(ServletRequest request, ServletResponse response, String exportFileName) throws IOException, ServletException {
		setResponseHeaders((HttpServletResponse) response, exportFileName);
	}

	/**
	 * Nothing happens unless the request has a "viewData" attribute.
	 */
	protected static void handleExport(HttpServletRequest request, HttpServletResponse response, Context context) {
		try {
			Object viewData = request.getAttribute("viewData");
			if (viewData != null) {
				Preferences preferences = new TableProperties();
				// When the init parameter is blank, getPreferencesLocation returns null and that
				// null is passed to init.
				preferences.init(null, getPreferencesLocation(request));
				String exportView = ExportFilterUtils.getExportView(context);
				// The resolver class name is the value of export.viewResolver plus the view, for
				// example export.viewResolver.xls for a view named xls.
				String exportViewClassName = preferences.getPreference((new StringBuffer("export.viewResolver.")).append(exportView).toString());
				Class classDefinition = Class.forName(exportViewClassName);
				// The class is loaded by name and needs a public no-argument constructor for
				// newInstance.
				ViewResolver handleExportView = (ViewResolver) classDefinition.newInstance();
				handleExportView.resolveView(request, response, viewData);
				response.getOutputStream().flush();
				response.getOutputStream().close();
			}
		} catch (Exception e) {
			// On any failure, buffered output is reset only if nothing has been committed, and the
			// cause is then rethrown wrapped in a RuntimeException.
			if (!response.isCommitted())
				response.reset();
			throw new RuntimeException(e);
		}
	}

	protected static void setResponseHeaders(HttpServletResponse response, String exportFileName) {
		String mimeType = MimeUtils.getFileMimeType(exportFileName);
		if (StringUtils.isNotBlank(mimeType))
			response.setContentType(mimeType);
		// The file name is placed in quotes exactly as given.
		response.setHeader("Content-Disposition", (new StringBuffer("attachment;filename=\"")).append(exportFileName).append("\"").toString());
		response.setHeader("Pragma", "public");
		// Expires is set one second ahead of the current time.
		response.setDateHeader("Expires", System.currentTimeMillis() + 1000L);
	}

	protected static String getPreferencesLocation(HttpServletRequest request) {
		String propertiesLocation = request.getSession().getServletContext().getInitParameter("extremecomponentsPreferencesLocation");
		if (StringUtils.isNotBlank(propertiesLocation))
			return propertiesLocation;
		else
			return null;
	}
}
