/*
 * Handles notice requests. The test handler creates a notice from request parameters. newInfo
 * reports whether the current user has new notices, retrieveTips writes the user's notices as
 * HTML, and viewedTips marks one notice as read. The user and organization ids come from the
 * protected getPersonString and getOrgString hooks, which a subclass can override along with
 * getRenderParameter. Every handler writes to the response itself and returns null, so Struts
 * never forwards.
 */
package com.neusoft.unieap.action;

import com.neusoft.unieap.comp.infotip.inf.InfoTipFactory;
import com.neusoft.unieap.comp.infotip.inf.InfotipUserService;
import com.neusoft.unieap.comp.infotip.metadata.InfoTipMeta;
import com.neusoft.unieap.comp.infotip.metadata.InfoTipRenderParameter;
import com.neusoft.unieap.comp.infotip.metadata.InfoTipTargetEntity;
import com.neusoft.unieap.comp.infotip.util.InfoTipUtil;

import java.io.IOException;
import java.rmi.server.UID;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 负责处理公告的请求
 */
public class InfoTipAction extends EAPDispatchAction {

	public ActionForward test(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ParseException {
		// 人
		String person = request.getParameter("person");
		String Date2 = request.getParameter("Date2");
		// Date2 must match "yyyy-MM-dd HH:mm:ss". A value with no time part throws ParseException,
		// which propagates out of the handler.
		Date expire = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(Date2);
		String org = request.getParameter("org");
		String content = request.getParameter("text");
		String url = request.getParameter("url");
		String type = request.getParameter("type");
		// A java.rmi UID is unique on this host, so it serves as the new notice's id.
		String id = new UID().toString();
		// The raw person and organization strings are converted by InfoTipUtil into the target
		// lists the notice is addressed to.
		List aim = InfoTipUtil.toEntityList(person);
		List orgaim = InfoTipUtil.toEntityList(org);
		InfoTipMeta meta = new InfoTipMeta(id, type, new ArrayList(), content,
				url, expire, aim, orgaim);
		InfoTipFactory.getUserService().insertOneMessage(meta);
		return null;
	}

	public ActionForward newInfo(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException {
		String personid = getPersonString(request);// 获取用户信息
		String[] orgs = getOrgString(request);// 获取机构信息
		InfoTipTargetEntity enty = new InfoTipTargetEntity();// 构建用户机构实体
		enty.setPersonid(personid);
		enty.setOrgids(orgs);

		boolean newed = InfoTipFactory.getUserService().hasNewInfo(enty);
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		// The body is the flag, a comma and the current server time in the same pattern as test's
		// expiry parameter, so the client can parse both parts.
		response.getWriter().write(new StringBuffer().append(newed).append(",")
				.append(df.format(new java.util.Date())).toString());
		return null;
	}

	public ActionForward retrieveTips(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException {
		InfotipUserService ius = InfoTipFactory.getUserService();
		String personid = getPersonString(request);// 用户
		String[] orgids = getOrgString(request);// 机构
		InfoTipTargetEntity entity = new InfoTipTargetEntity();
		entity.setPersonid(personid);
		entity.setOrgids(orgids);

		try {
			// This passes getRenderParameter's result, which is null unless a subclass overrides
			// it.
			String result = ius.renderPersonHTML(request, entity,
					getRenderParameter());
			response.getWriter().write(result);
		} catch (Exception e) {
			// A rendering failure is only printed, so the client receives an empty body rather
			// than an error.
			e.printStackTrace();
		}
		return null;
	}

	public ActionForward viewedTips(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException {
		String id = request.getParameter("id"); // 公告编号
		InfotipUserService ius = InfoTipFactory.getUserService();

		String personid = getPersonString(request);// 用户
		// Only the id is set, because marking a notice as viewed needs nothing else.
		InfoTipMeta meta = new InfoTipMeta(id);
		try {
			ius.viewedInfo(personid, meta);
			// The "true" or "false" body tells the client whether marking the notice succeeded.
			response.getWriter().write("true");
		} catch (Exception e) {
			response.getWriter().write("false");
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 用户根据需要重载。
	 * 
	 * @return 展示方式
	 */
	protected InfoTipRenderParameter getRenderParameter() {
		return null;
	}

	protected String getPersonString(HttpServletRequest request) {
		return InfoTipFactory.getOrgUtil().getUsePersonString(request);
	}

	protected String[] getOrgString(HttpServletRequest request) {
		return InfoTipFactory.getOrgUtil().getUseOrgStrings(request);
	}

	protected String getHeaderContent() {
		// This content type declares HTML in UTF-8, the same encoding the rendered notices use.
		return "text/html;charset=UTF-8";
	}

}
