/*
 * Prints a grid through the report engine in two requests that share the session key
 * "report-print". On the first call, doPrint builds a cached report from the data center's first
 * data store, its "layout" and "unitedCells" parameters. It then stores the report ID in the
 * session and writes the data center back. On the next call it finds that ID, removes it, and
 * streams the cached report's print output. The constructor first sets up the report and dataset
 * managers from the web root path.
 */
package com.neusoft.unieap.ria.print.impl;

import com.neusoft.report.common.Config;
import com.neusoft.report.engine.Report;
import com.neusoft.report.engine.ReportEngine;
import com.neusoft.report.engine.ReportManager;
import com.neusoft.report.server.util.ProjectConfigHelper;
import com.neusoft.unieap.config.EAPConfig;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.dataset.DataSetManager;
import com.neusoft.unieap.ria.IDataCenter;
import com.neusoft.unieap.ria.IDataStore;
import com.neusoft.unieap.ria.io.DataCenterIOManager;
import com.neusoft.unieap.ria.io.DataCenterWriter;
import com.neusoft.unieap.ria.print.IGridPrintMgr;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;

import org.apache.commons.logging.LogFactory;

public class GridPrintMgr implements IGridPrintMgr {

	/**
	 * Each new instance sets shared state on ReportManager, the static fields of
	 * ProjectConfigHelper, and the DataSetManager instance again.
	 */
	public GridPrintMgr() {
		Map params = new HashMap();
		String projectPath = EAPConfig.web_root_path;
		params.put("projectPath", projectPath);
		ReportManager.initiate(params);

		ProjectConfigHelper.PROJECT_PATH = projectPath;
		ProjectConfigHelper.RESOURCE_DIRECTIORY = Config
				.getString("report_resource_directory");
		ProjectConfigHelper.PROJECT_CODINGKIND = Config.getString(
				"report_application_encode", "UTF-8");

		// No separator is added after projectPath, so a root of "/app/" yields
		// "/app/WEB-INF/conf/unieap/unidataset/".
		StringBuffer path = new StringBuffer(projectPath).append("WEB-INF")
				.append(File.separatorChar).append("conf").append( File.separatorChar)
				.append("unieap").append( File.separatorChar)
				.append("unidataset").append( File.separatorChar);
		DataSetManager.getInstance().setConfPath(path.toString());
		DataSetManager.getInstance().setProjectPath(projectPath);
	}
	/**
	 * Whether this session key is present decides which phase of doPrint runs.
	 */
	private final String printSessionID = "report-print";
	public void doPrint(IDataCenter dc, HttpServletRequest request,
			HttpServletResponse response) {
		Object obj =  request.getSession().getAttribute(printSessionID);
		try {
			//第二次进来用Session得到reportID打印，获得数据从报表内部
			if (obj != null) {
				String reportID =(String)obj;
				// Removed before printing so that the following request starts a new first phase.
				request.getSession().removeAttribute(printSessionID);

				ReportEngine engine = ReportManager.create();
				Report report = engine.getCachedReport(reportID);
				report.print(response.getOutputStream());
			}else{
				//第一次进来，跟报表要getReportID
				GridPrint printUtil = new GridPrint();
				JSONArray layout = (JSONArray) dc.getParameter("layout");
				String[] unitedCells = null;
				JSONArray unite = (JSONArray) dc.getParameter("unitedCells");
				// unitedCells stays null when the parameter is absent.
				if (unite != null) {
					unitedCells = new String[unite.size()];
					unite.toArray(unitedCells);
				}
				// Only the first data store is printed.
				IDataStore store = (IDataStore) dc.getDataStores().get(0);
				String reportID = printUtil.getCachedReportId(store, layout, unitedCells);
				request.getSession().setAttribute(printSessionID,reportID);
				// The first request's response is the data center itself, not print output.
				DataCenterWriter writer = DataCenterIOManager.createWriter(response.getOutputStream());
				writer.write(dc);
			}

		} catch (IOException e) {
			// Only an IOException is caught here; it is logged and printed, and nothing more is
			// written to the response.
			LogFactory.getLog(SystemConfig.logCatagroy).error("打印出错", e);
			e.printStackTrace();
		}
	}

}
