/*
 * Struts actions that read and store per-user customization data for page components, keyed by the
 * logged-in user's ID and a page path, with a component ID added when saving. All storage work
 * goes through CustomComponent. getCustomInfo returns the stored JSON as a string under
 * customJson. saveCustomInfo deletes the record when the request body is exactly [], and otherwise
 * inserts or updates it depending on what updateOrInsert reports.
 */
package com.neusoft.unieap.riaclient.action;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.config.CacheConfig;
import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.riaclient.model.CustomComponent;
import com.neusoft.unieap.riaclient.util.DataCenterUtil;
import com.neusoft.unieap.riaclient.util.RiaUtil;
import com.neusoft.unieap.service.cache.ICacheManager;
import com.neusoft.unieap.util.ResponseEnvelope;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class CustomComponentAction extends EAPDispatchAction {
	private ICacheManager cacheManager = CacheConfig.manager;
	/**
	 * 分别用于获取存储个性化、页面自定义信息
	 */
	public ActionForward getCustomInfo(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)throws Exception {
		String user_id = EAPConfigHelper.getUserInfo(request).getID();
		String path = request.getParameter("path");
		CustomComponent cc = new CustomComponent();
		// The stored customization comes back as a JSONObject and is sent to the client as its
		// string form.
		JSONObject json = cc.getCustomInfo(user_id, path);
		ResponseEnvelope rsev = new ResponseEnvelope();
		try {
			rsev.getBody().addParameter("customJson", json.toString());
			rsev.getHeader().setAppCode(0);
			String str = DataCenterUtil.unwrapped(rsev);
			RiaUtil.writerJsonText2Page(response, str);
		} catch (IOException ex) {
			rsev.getHeader().setAppCode(1);
			rsev.getHeader().setDetailMsg("查询数据失败!");
			throw ex;
		}
		return null;
	}
	public ActionForward saveCustomInfo(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String user_id = EAPConfigHelper.getUserInfo(request).getID();
		String path = request.getParameter("path");
		String cmp_id = request.getParameter("cmp_id");
		String content = RiaUtil.getFromRequest(request);
		System.out.println(request.getMethod());
		CustomComponent cc = new CustomComponent();
		// Only the exact body [] means deletion; any other content, even an empty object, is
		// stored.
		if ("[]".equals(content)) {
			cc.deleteCustomInfo(user_id, path, cmp_id);
		} else {
			// A result other than the two constants changes nothing, yet the reply still reports
			// success with app code 0.
			int insertOrUpdate = cc.updateOrInsert(user_id, path, cmp_id);
			if (insertOrUpdate == CustomComponent.CUSTOMINFO_INSERT) {
				cc.insertCustomInfo(user_id, path, cmp_id, content);
			} else if (insertOrUpdate == CustomComponent.CUSTOMINFO_UPDATE) {
				cc.updateCustomInfo(user_id, path, cmp_id, content);
			}
		}
		ResponseEnvelope rsev = new ResponseEnvelope();

		try {
			rsev.getHeader().setAppCode(0);
			String str = DataCenterUtil.unwrapped(rsev);
			RiaUtil.writerJsonText2Page(response, str);
		} catch (IOException ex) {
			rsev.getHeader().setAppCode(1);
			rsev.getHeader().setDetailMsg("保存失败!");
			throw ex;
		}
		return null;
	}
	
}
