/*
 * Emits a script block that sets a window-level page authority list with the element authorities
 * granted to the logged-in user's roles on the current servlet path. It also registers a dojo
 * onload call to setPageAuthority. The permission service is the "pageResourcePermissionService"
 * bean from PageAuthConfig.ctx. When PageAuthConfig.CIRCUMSTANCE_SUPPORT is set, authorities are
 * grouped per circumstance and the call receives a circumstance ID; otherwise the map is flat and
 * the call takes no argument.
 */
package com.neusoft.unieap.taglib.pageresource;

import com.neusoft.unieap.config.PageAuthConfig;
import com.neusoft.unieap.service.orgnization.model.ResourceAuthority;
import com.neusoft.unieap.service.resourcemanager.page.service.IPageResourcePermissionService;
import com.neusoft.unieap.service.security.SecurityFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * 页面资源权限标签
 */
public class PageResourcePermissionTag extends BodyTagSupport {

	private static final long serialVersionUID = 1L;

	/**
	 * 当前情景ID
	 */
	private String circumstanceID = "";

	public String getCircumstanceID() {
		return circumstanceID;
	}

	public void setCircumstanceID(String circumstanceID) {
		this.circumstanceID = circumstanceID;
	}

	/**
	 * A user with no roles gets no script at all; write failures are rethrown as JspException.
	 */
	public int doEndTag() throws JspException {

		String[] roleIDs = SecurityFactory.getInstance().getAuthorityManager().getRoleIDsByLoginUser();
		if (roleIDs == null || roleIDs.length == 0) {
			return EVAL_PAGE;
		}

		JspWriter out = pageContext.getOut();
		try {
			out.print(createPermissionScript(roleIDs));
		} catch (IOException e) {
			throw new JspException(e);
		}

		return EVAL_PAGE;
	}

	/**
	 * 生成页面权限javascript
	 */
	private String createPermissionScript(String[] roleIDs) throws JspException {
		IPageResourcePermissionService pageResourcePermissionService = (IPageResourcePermissionService) PageAuthConfig.ctx.getBean("pageResourcePermissionService");
		HttpServletRequest hsr = (HttpServletRequest) pageContext.getRequest();
		String jspPath = hsr.getServletPath();

		List pageAuthorityList = pageResourcePermissionService.getPagePermission(roleIDs, jspPath);
		ResourceAuthority resAuth1 = null;
		ResourceAuthority resAuth2 = null;
		// Shadows the circumstanceID attribute; after the grouping loop it holds the circumstance
		// of the last record read.
		String circumstanceID = null;
		String securityID = null; //页面资源Element ID
		String authorityType = null;
		HashMap hm = new HashMap();

		List list = null;
		HashMap subHm = null;

		// Each record that has a circumstance gathers every record of the same circumstance
		// (compared ignoring case) as one-entry maps of resource ID to authority type. Records
		// sharing a circumstance rebuild and replace the same entry, and records without a
		// circumstance are left out.
		if (PageAuthConfig.CIRCUMSTANCE_SUPPORT) {
			for (int i = 0; i < pageAuthorityList.size(); i++) {
				resAuth1 = (ResourceAuthority) pageAuthorityList.get(i);
				circumstanceID = resAuth1.getCircumstanceID();
				if (circumstanceID != null) {
					list = new ArrayList();
					for (int j = 0; j < pageAuthorityList.size(); j++) {
						resAuth2 = ((ResourceAuthority) pageAuthorityList.get(j));
						if (resAuth2.getCircumstanceID() != null && resAuth2.getCircumstanceID().equalsIgnoreCase(circumstanceID)) {
							securityID = resAuth2.getResourceId();
							authorityType = resAuth2.getAuthorityType();
							subHm = new HashMap();
							subHm.put(securityID, authorityType);
							list.add(subHm);
						}
					}
					hm.put(circumstanceID, list);
				}
			}
		} else {
			// Flat map of resource ID to authority type; a repeated resource ID keeps the type of
			// its last record.
			for (int j = 0; j < pageAuthorityList.size(); j++) {
				resAuth2 = ((ResourceAuthority) pageAuthorityList.get(j));
				securityID = resAuth2.getResourceId();
				authorityType = resAuth2.getAuthorityType();
				hm.put(securityID, authorityType);
			}
		}

		StringBuffer buf = new StringBuffer();

		buf.append("<script type=\"text/javascript\">\n");
		buf.append("window[\"unieap.pageAuthList\"] ={\n");
		String key = "";

		// Keys come out in HashMap order, not list order, and are written without quotes, so they
		// appear as bare property names.
		Iterator iter = hm.keySet().iterator();
		if (PageAuthConfig.CIRCUMSTANCE_SUPPORT) {
			List listTemp = new ArrayList();

			Map map = new HashMap();
			boolean flgIter = false;
			boolean flgIterTemp = false;
			Iterator iterTemp = hm.keySet().iterator();
			// Example: circumstance c1 with btnSave readonly and btnDel hidden gives
			// c1:{btnSave:"readonly",btnDel:"hidden"}. flgIter and flgIterTemp add commas only
			// between entries.
			while (iter.hasNext()) {
				if (flgIter) {
					buf.append(",");
				}
				key = (iter.next()).toString();
				buf.append(key);
				buf.append(":");
				listTemp = (List) hm.get(key);
				if (listTemp != null) {
					flgIterTemp = false;
					for (int i = 0; i < listTemp.size(); i++) {
						map = (Map) listTemp.get(i);
						iterTemp = map.keySet().iterator();
						while (iterTemp.hasNext()) {
							if (flgIterTemp) {
								buf.append(",");
							} else {
								buf.append("{");
							}
							key = (iterTemp.next()).toString();
							buf.append(key);
							buf.append(":");
							buf.append(new StringBuffer("\"").append(map.get(key)).append("\"").toString());
							flgIterTemp = true;
						}
					}
					buf.append("}\n");
				}

				flgIter = true;
			}
		} else {
			// Example: btnSave readonly and btnDel hidden give btnSave:"readonly",btnDel:"hidden",
			// in HashMap order.
			boolean flgIter = false;
			while (iter.hasNext()) {
				if (flgIter)
					buf.append(",");
				key = (iter.next()).toString();
				buf.append(key);
				buf.append(":");
				buf.append(new StringBuffer("\"").append(hm.get(key)).append("\"").toString());
				flgIter = true;
			}
		}
		buf.append("};\n");

		buf.append("dojo.addOnLoad(function(){\n");
		if (PageAuthConfig.CIRCUMSTANCE_SUPPORT) {
			buf.append("  unieap.setPageAuthority(");
			// The tag's own circumstanceID is used when it is non-empty. Otherwise the local value
			// from the grouping loop is quoted, which is written as the text null if the list was
			// empty or its last record had no circumstance.
			if (getCircumstanceID() != null && !getCircumstanceID().equals("")) {
				buf.append(new StringBuffer("'").append(getCircumstanceID()).append("'").toString());
			} else {
				buf.append(new StringBuffer("'").append(circumstanceID).append("'").toString());
			}
			buf.append(");\n");
		} else {
			buf.append("  unieap.setPageAuthority();\n");
		}
		buf.append("});\n");
		buf.append("</script>");
		return buf.toString();
	}

}
