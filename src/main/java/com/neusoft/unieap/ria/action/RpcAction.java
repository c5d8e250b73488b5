/*
 * Provides the client's RPC endpoints for query, count, update, cached code lists, grid export and
 * print, per-user layout settings, and bulk cache loading. Most handlers parse an IDataCenter from
 * the request body with DataCenterIOManager. They look up a helper object by name from
 * InteractionObjectFactory with the request's app context, let it fill or change the data center,
 * and write the data center back to the response stream. Every handler returns null, so Struts
 * never forwards. doExport instead takes its data from the "data" form parameter, which can be
 * checked against a digest before it is turned into CSV.
 */
package com.neusoft.unieap.ria.action;

import com.neusoft.unieap.bl.context.AppContextContainer;
import com.neusoft.unieap.bl.interaction.InteractionObjectFactory;
import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.ria.IDataCenter;
import com.neusoft.unieap.ria.IDataStore;
import com.neusoft.unieap.ria.bo.BusinessMgr;
import com.neusoft.unieap.ria.cache.IRiaCacheManager;
import com.neusoft.unieap.ria.config.RIAConfig;
import com.neusoft.unieap.ria.export.IGridExportMgr;
import com.neusoft.unieap.ria.impl.DataCenter;
import com.neusoft.unieap.ria.individual.IndividualMgr;
import com.neusoft.unieap.ria.io.DataCenterIOManager;
import com.neusoft.unieap.ria.io.DataCenterReader;
import com.neusoft.unieap.ria.print.IGridPrintMgr;
import com.neusoft.unieap.ria.util.Digest;
import com.neusoft.unieap.ria.util.Escape;
import com.neusoft.unieap.service.exception.AppException;

import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RpcAction extends RpcDispathAction {

	public RpcAction() {
		super();
	}

	public ActionForward doQuery(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		DataCenterReader r = DataCenterIOManager.createReader(request
				.getInputStream());
		IDataCenter dc = r.parse();
		BusinessMgr bm = (BusinessMgr)InteractionObjectFactory.getInstance().getInteractionObject("BusinessMgr",getAppContext(request));
		dc = bm.query(dc);
		// Counting is skipped only when synCount is exactly the String "false"; a missing
		// parameter or any other value makes the query also run count on the returned data center.
		if (!"false".equals(dc.getParameter("synCount")))
			dc = bm.count(dc);
		DataCenterIOManager.createWriter(response.getOutputStream()).write(dc);
		return null;
	}

	public ActionForward doCount(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		DataCenterReader r = DataCenterIOManager.createReader(request
				.getInputStream());
		IDataCenter dc = r.parse();
		BusinessMgr bm = (BusinessMgr)InteractionObjectFactory.getInstance().getInteractionObject("BusinessMgr",getAppContext(request));
		dc = bm.count(dc);
		DataCenterIOManager.createWriter(response.getOutputStream()).write(dc);
		return null;
	}

	public ActionForward doUpdate(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		DataCenterReader r = DataCenterIOManager.createReader(request
				.getInputStream());
		IDataCenter dc = r.parse();
		BusinessMgr bm = (BusinessMgr)InteractionObjectFactory.getInstance().getInteractionObject("BusinessMgr",getAppContext(request));
		dc = bm.update(dc);
		DataCenterIOManager.createWriter(response.getOutputStream()).write(dc);

		return null;
	}

	public ActionForward getCodeList(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		DataCenterReader r = DataCenterIOManager.createReader(request
				.getInputStream());
		IDataCenter dc = r.parse();
		// The "store" parameter is the cache key; when nothing is cached under it the parsed data
		// center is echoed back unchanged.
		String key = dc.getParameter("store").toString();
		IRiaCacheManager riaCacheManager = (IRiaCacheManager)InteractionObjectFactory.getInstance().getInteractionObject("cacheManager",getAppContext(request));
		Object obj = riaCacheManager.getCacheObject(key);
		if (obj != null) {
			long serverTimeStamp = riaCacheManager.getTimeStamp(key);
			// The server timestamp is added as a parameter named after the cache key itself, e.g.
			// key "sex" gives a parameter "sex" holding a long, so the client can compare it later
			// in loadCacheData.
			dc.addParameter(key, new Long(serverTimeStamp));
			IDataStore ds = (IDataStore) obj;
			dc.addDataStore(ds);
		}
		DataCenterIOManager.createWriter(response.getOutputStream()).write(dc);
		return null;
	}


	public ActionForward getMultiCodeList(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		DataCenterReader r = DataCenterIOManager.createReader(request
				.getInputStream());
		IDataCenter dc = r.parse();
		// "stores" must be a JSON array of key strings; each cached key adds a timestamp parameter
		// and its store just as in getCodeList, and keys with no cached object are silently left
		// out.
		JSONArray keys = (JSONArray) dc.getParameter("stores");
		IRiaCacheManager riaCacheManager = (IRiaCacheManager)InteractionObjectFactory.getInstance().getInteractionObject("cacheManager",getAppContext(request));
		int l = keys.size();
		for (int i = 0; i < l; i++) {
			String key = keys.getString(i);
			Object obj = riaCacheManager.getCacheObject(key);
			if (obj != null) {
				long serverTimeStamp = riaCacheManager.getTimeStamp(key);
				dc.addParameter(key, new Long(serverTimeStamp));
				IDataStore ds = (IDataStore) obj;
				dc.addDataStore(ds);
			}
		}
		DataCenterIOManager.createWriter(response.getOutputStream()).write(dc);
		return null;
	}

	public ActionForward doExport(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String dcString = request.getParameter("data");
		if (RIAConfig.ENCRYPT) {
			// The expected digest is read from the app context and removed at once, so each stored
			// digest is consulted by at most one export.
			String realSummary=(String)AppContextContainer.getAppContext().getProperty("digest");
			AppContextContainer.getAppContext().removeProperty("digest");
			// When no digest was stored, the data is used without any check.
			if (realSummary == null || "".equals(realSummary)){
			}else{
				// The digest is computed over the escaped and lowercased data, so the stored
				// digest must be made from the same form.
				String encodeStr = Escape.escape(dcString).toLowerCase();
				MessageDigest alga = null;
				try {
					alga = MessageDigest.getInstance("SHA-1");
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
					LogFactory.getLog(SystemConfig.logCatagroy).error("申请摘要算法出错",e);
					throw new AppException("申请摘要算法出错");
				}
				if (alga == null)
					throw new AppException("申请摘要算法出错");
				// getBytes uses the platform default charset.
				alga.update(encodeStr.getBytes());
				byte[] digesta = alga.digest();
				// The hex string is compared ignoring case; a mismatch aborts the export with an
				// AppException before anything is written.
				if (!realSummary.equalsIgnoreCase(Digest.byte2hex(digesta)))
					throw new AppException("传输的数据被篡改");
			}
		}
		
		try {
			JSONObject dcObj = JSONObject.fromObject(dcString);
			IDataCenter dc = new DataCenter(dcObj);
			// The "type" parameter picks the export path: exactly "server" calls doServerExport,
			// and any other value calls doClientExport.
			String type = dc.getParameter("type").toString();

			IGridExportMgr gridExportMgr = (IGridExportMgr)InteractionObjectFactory.getInstance().getInteractionObject("gridExportMgr",getAppContext(request));
			// The headers are set before the output stream is taken, so the browser receives the
			// body as an attachment named export.csv.
			response.setContentType("text/csv");
			response.setHeader("Content-Disposition",
					"attachment; filename=\"" + "export.csv" + "\"");
			OutputStream out = response.getOutputStream();
			if (type.equals("server"))
				gridExportMgr.doServerExport(dc, out);
			else
				gridExportMgr.doClientExport(dc, out);
			out.close();
		} catch (Exception ex) {
			// An exception whose string form starts with "ClientAbortException" is logged as a
			// warning and swallowed; any other exception is logged and rethrown.
			if (ex.toString().startsWith("ClientAbortException")) {
				LogFactory.getLog(SystemConfig.logCatagroy).warn("客户端取消下载文件");
			} else {
				LogFactory.getLog(SystemConfig.logCatagroy).error("导出出错", ex);
				ex.printStackTrace();
				throw ex;
			}
		}
		return null;
	}

	public ActionForward doPrint(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		DataCenterReader r = DataCenterIOManager.createReader(request
				.getInputStream());
		IDataCenter dc = r.parse();
		IGridPrintMgr gridPrintMgr = (IGridPrintMgr)InteractionObjectFactory.getInstance().getInteractionObject("gridPrintMgr",getAppContext(request));
		// The print manager gets the request and response directly and produces the whole response
		// itself.
		gridPrintMgr.doPrint(dc, request, response);
		return null;
	}

	public ActionForward getIndividual(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		IndividualMgr individualMgr = new IndividualMgr();
		// Layout settings are keyed by the logged-in user's ID plus the page "path" parameter.
		String user_id = EAPConfigHelper.getUserInfo(request).getID();
		String path = request.getParameter("path");
		String individual = individualMgr.getIndividualInfo(user_id, path)
				.toString();
		DataCenter dc = new DataCenter();
		// The stored settings go back as a single String parameter named "individual".
		dc.addParameter("individual", individual);

		DataCenterIOManager.createWriter(response.getOutputStream()).write(dc);
		return null;
	}

	public ActionForward setIndividual(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String user_id = EAPConfigHelper.getUserInfo(request).getID();
		String cmp_id = request.getParameter("id");
		String path = request.getParameter("path");

		DataCenterReader r = DataCenterIOManager.createReader(request
				.getInputStream());
		IDataCenter dc = r.parse();
		String content = dc.getParameter("individual").toString();
		IndividualMgr individualMgr = new IndividualMgr();
		// An empty JSON array "[]" means the client cleared its settings, so the stored record for
		// this user, path and component is deleted.
		if ("[]".equals(content)) {
			individualMgr.deleteIndividualInfo(user_id, path, cmp_id);
		} else {
			// updateOrInsert returning 1 selects an insert; any other value selects an update of
			// the existing record.
			int insertOrUpdate = individualMgr.updateOrInsert(user_id, path,
					cmp_id);

			if (insertOrUpdate == 1) {
				individualMgr.insertIndividualInfo(user_id, path, cmp_id,
						content);
			} else {
				individualMgr.updateIndividualInfo(user_id, path, cmp_id,
						content);
			}
		}
		DataCenterIOManager.createWriter(response.getOutputStream()).write(dc);
		return null;

	}

	public ActionForward loadCacheData(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		IDataCenter dc = DataCenterIOManager.createReader(
				request.getInputStream()).parse();
		IRiaCacheManager riaCacheManager = (IRiaCacheManager)InteractionObjectFactory.getInstance().getInteractionObject("cacheManager",getAppContext(request));
		String mode = request.getParameter("mode");
		// In "check" mode the client sends its known timestamps. For each key whose client
		// timestamp is older than the server's, the server timestamp and the cached store are
		// returned. For example, client {a:100, b:200} against server a=150, b=200 returns only a
		// with 150.
		if ("check".equals(mode)) {
			JSONObject timeStamps = (JSONObject) dc.getParameter("timeStamps");
			Iterator items = timeStamps.entrySet().iterator();
			JSONObject updateTimeStamps = new JSONObject();
			while (items.hasNext()) {
				Map.Entry entry = (Map.Entry) items.next();
				String key = (String) entry.getKey();
				Long value = (Long) entry.getValue();
				long clientTimeStamp = value.longValue();
				long serverTimeStamp = riaCacheManager.getTimeStamp(key);
				if (clientTimeStamp < serverTimeStamp) {
					updateTimeStamps.put(key, new Long(serverTimeStamp));
					IDataStore ds = (IDataStore) riaCacheManager
							.getCacheObject(key);
					dc.addDataStore(ds);
				}
			}
			// This replaces the client's timestamp map with only the keys that changed, so an
			// empty object means nothing needs refreshing.
			dc.addParameter("timeStamps", updateTimeStamps);
		} else {
			// Any mode other than "check", including none, sends every cached store with its
			// timestamp, giving the client a full initial load.
			JSONObject timeStamps = new JSONObject();
			long serverTimeStamp = 0;
			String key = "";
			List allCacheObj = riaCacheManager.getAllCacheObject();
			for (int i = 0; i < allCacheObj.size(); i++) {
				IDataStore ds = (IDataStore) allCacheObj.get(i);
				// Null entries in the cache list are skipped, so they add neither a store nor a
				// timestamp.
				if (ds != null) {
					key = ds.getStoreName();
					serverTimeStamp = riaCacheManager.getTimeStamp(key);
					timeStamps.put(key, new Long(serverTimeStamp));
					dc.addDataStore(ds);
				}
			}
			dc.addParameter("timeStamps", timeStamps);
		}
		DataCenterIOManager.createWriter(response.getOutputStream()).write(dc);
		return null;
	}
}
