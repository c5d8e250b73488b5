/*
 * Struts dispatch actions for a user's personal desktop and menu shortcuts. desktop puts the
 * current person's desktops for the running application into the request for the begin view.
 * saveDeskLayout and persistenceMyDesk turn posted fields into calls on a fresh IndividualDeskTop.
 * makeMenus writes an HTML list of menu links straight to the response. The person ID is read from
 * the AppContext on each call, and the three methods that return null leave Struts with no
 * forward, so the response is only what they wrote.
 */
package com.neusoft.unieap.example.individuation.action;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.bl.context.AppContext;
import com.neusoft.unieap.comp.individuation.impl.desktop.IndividualDeskTop;
import com.neusoft.unieap.comp.menu.MenuComponent;
import com.neusoft.unieap.comp.menu.MenuRepository;
import com.neusoft.unieap.comp.menu.MenuRepositoryUtil;
import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.service.org.Org;
import com.neusoft.unieap.service.org.OrgException;
import com.neusoft.unieap.service.org.OrgFactory;
import com.neusoft.unieap.service.org.Role;
import com.neusoft.unieap.util.RequestUtil;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class IndividualAction extends EAPDispatchAction {
	/**
	 * 个性化入口
	 */
	public ActionForward desktop(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		IndividualDeskTop desktop = new IndividualDeskTop();
		String appname = this.getAppContext(request).getApplicationName();
		String title = EAPConfigHelper.getConfigFromRequest(request).getTitle();
		// The desktop list is built from person ID, application name and the configured page
		// title, and the begin view reads it as request attribute arraylist.
		request.setAttribute("arraylist", desktop.getDeskTop(getPsnId(request), appname,title));
		return mapping.findForward("begin");
	}

	/**
	 * 个性化入口
	 */
	public ActionForward mydesktop(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		return mapping.findForward("mydesktop");
	}

	/**
	 * 保存桌面布局
	 */
	public ActionForward saveDeskLayout(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// Every parameter named layout_X becomes an entry X=value in change; for example layout_c1
		// posted as 2 gives c1=2. Other parameters are ignored, and entry order follows the
		// parameter map.
		Iterator iterator = request.getParameterMap().keySet().iterator();

		List change = new ArrayList();
		while (iterator.hasNext()) {
			String p = (String) iterator.next();
			if (p.startsWith("layout_")) {
				// 去掉"layout_"前缀后的参数名
				String param = p.substring("layout_".length());
				// 该参数的布局值
				String value = request.getParameter(p);
				// getParameter gives only the first value, so a repeated layout_ field contributes
				// one entry.
				change.add(param + "=" + value);
			}
		}

		// 被删除的状态
		String delete = request.getParameter("deleted");
		String deskid = request.getParameter("deskid");
		// 取得当前用户session中的ID
		String psdid = getAppContext(request).getPerson().getID();

		IndividualDeskTop desktop = new IndividualDeskTop();
		// deleted and deskid are passed exactly as posted (null when absent), and all layout
		// changes go to saveLayout in one call.
		desktop.saveLayout(psdid, deskid, change, delete);
		return null;
	}

	/**
	 * 持久用户的个人的桌面
	 */
	public ActionForward persistenceMyDesk(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Each of the seven parameters below is a list of records separated by '|', each record
		// holds comma-separated fields, and every field ends in a suffix such as _title or _id
		// that is cut off at its last occurrence.
		RequestUtil requestUtil = new RequestUtil(request);

		// 新增的桌面
		String newdesks = requestUtil.getParameter("newdesks");
		// 删除的桌面
		String deletedesks = requestUtil.getParameter("deletedesks");
		// 更新的桌面名
		String updatedesks = requestUtil.getParameter("updatedesks");

		// 添加的Cell
		String newcells = requestUtil.getParameter("newcells");
		// 更新的Cell
		String updatecells = requestUtil.getParameter("updatecells");
		// 删除的Cell
		String deletecells = requestUtil.getParameter("deletecells");
		// 更新坐标后的桌面
		String updatedeskspos = requestUtil.getParameter("updatedeskspos");

		// 获得当前应用名
		String appname = this.getAppContext(request).getApplicationName();
		// 当前用户ID
		String psnid = this.getAppContext(request).getPerson().getID();

		// 暂时存储集
		IndividualDeskTop desktop = new IndividualDeskTop();
		// Maps the temporary desk IDs used on the page to the IDs addDesktop returns; it is why
		// new desks are handled before cells, so a cell added to a desk created in the same
		// request lands on the stored desk.
		Map deskIdMap = new HashMap();

		// 拆分采用“|”分隔的数据
		String[] adesks = newdesks.split("\\|");
		// Splitting an empty string yields one empty element, so each loop below also requires the
		// raw parameter to be non-empty before it reads any record.
		String[] ddesks = deletedesks.split("\\|");
		String[] udesks = updatedesks.split("\\|");

		String[] acells = newcells.split("\\|");
		String[] ucells = updatecells.split("\\|");
		String[] dcells = deletecells.split("\\|");

		String[] updatePos = updatedeskspos.split("\\|");

		// 添加新桌面
		for (int i = 0; i < adesks.length && newdesks.length() > 0; i++) {
			// New-desk fields are title, layout, temporary id; for example
			// Home_title,2_layout,t1_id adds desk Home with layout 2 and maps t1 to the new ID.
			String[] desk = adesks[i].split(",");
			// 添加新桌面
			String deskId = desktop.addDesktop(appname, desk[0].substring(0,
					desk[0].lastIndexOf("_title")),
					desk[1].substring(0, desk[1].lastIndexOf("_layout")), psnid);
			// 保存页面上的临时桌面ID到新桌面ID的映射
			deskIdMap.put(desk[2].substring(0, desk[2].lastIndexOf("_id")),
					deskId);
		}

		// 删除桌面
		for (int i = 0; i < ddesks.length
				&& deletedesks.length() > 0; i++) {
			// A deleted-desk record is a single field, the desk ID with suffix _id.
			desktop.delDesktop(psnid, appname, ddesks[i].substring(0,
				ddesks[i].lastIndexOf("_id")));
		}

		// 修改桌面标题和布局
		for (int i = 0; i < udesks.length
				&& updatedesks.length() > 0; i++) {
			// Update records hold id, title and layout; the 1 and null are passed to updateDesktop
			// as given.
			String[] desk = udesks[i].split(",");
			// 桌面ID
			String deskid = desk[0].substring(0, desk[0].lastIndexOf("_id"));
			// 桌面标题
			String title = desk[1]
					.substring(0, desk[1].lastIndexOf("_title"));
			String layout = desk[2].substring(0, desk[2]
					.lastIndexOf("_layout"));
			desktop.updateDesktop(deskid, appname, title,
					layout, 1, null);
		}

		// 增加单元格
		for (int i = 0; i < acells.length
				&& newcells.length() > 0; i++) {
			// Cell fields in order: desk ID, cell ID, title, URLs, type, layout; the URL field may
			// hold several URLs joined by '#', each wrapped below as a one-element Object array.
			String[] cell = acells[i].split(",");

			// 单元URL
			List list = new ArrayList();
			String[] url = cell[3].substring(0, cell[3].lastIndexOf("_url"))
					.split("#");
			for (int j = 0; j < url.length; j++) {
				list.add(new Object[] { url[j] });
			}
			// cell中的deskID
			String deskid = cell[0].substring(0, cell[0].lastIndexOf("_deskid"));
			String cellid = cell[1].substring(0, cell[1].lastIndexOf("_cellid"));
			String title = cell[2]
					.substring(0, cell[2].lastIndexOf("_title"));
			String type = cell[4].substring(0, cell[4].lastIndexOf("_type"));
			String layout = cell[5].substring(0, cell[5]
					.lastIndexOf("_layout"));
			// A desk ID found in deskIdMap is a temporary one from this request and is swapped for
			// the stored ID; any other ID is used as is.
			if (deskIdMap.get(deskid) != null)
				deskid = (String) deskIdMap.get(deskid);
			desktop.addDesktopCell(deskid, cellid, title, type, list);
			// The cell is added to the desk first, then its layout is recorded for this person.
			desktop.displayDesktopCell(psnid, deskid, cellid, layout);
		}

		// 同步修改cell
		for (int i = 0; i < ucells.length
				&& updatecells.length() > 0; i++) {
			// Update records carry only desk ID, cell ID and layout, saved per person.
			String[] cell = ucells[i].split(",");
			String deskid = cell[0].substring(0, cell[0].lastIndexOf("_deskid"));
			String cellid = cell[1].substring(0, cell[1].lastIndexOf("_cellid"));
			String layout = cell[2].substring(0, cell[2]
					.lastIndexOf("_layout"));
			desktop.updateLayout(psnid, deskid, cellid, layout);
		}

		// 删除cell
		for (int i = 0; i < dcells.length
				&& deletecells.length() > 0; i++) {
			// Delete records need only the desk and cell IDs.
			String[] cell = dcells[i].split(",");
			desktop.delDesktopCell(cell[0]
					.substring(0, cell[0].lastIndexOf("_deskid")),
					cell[1].substring(0, cell[1].lastIndexOf("_cellid")));
		}

		// 修改桌面坐标
		for (int i = 0; i < updatePos.length
				&& updatedeskspos.length() > 0; i++) {
			String[] desks = updatePos[i].split(",");
			// Position records hold the desk ID and its new layout, applied within the current
			// application.
			desktop.updateDeskPos(desks[0].substring(0, desks[0]
					.lastIndexOf("_id")), appname, desks[1].substring(0, desks[1]
							.lastIndexOf("_layout")));
		}

		return null;
	}

	/**
	 * 取得当前用户ID
	 */
	private String getPsnId(HttpServletRequest request) {
		return getAppContext(request).getPerson().getID();
	}
	
	/**
	 * 构造menu信息显示
	 */
	public ActionForward makeMenus(ActionMapping mapping, 
			ActionForm form, 
			HttpServletRequest request, 
			HttpServletResponse response)
            throws Exception {
		// get all used menus
		String[] menus = request.getParameter("menus").split("#");
		// The menus parameter holds menu names joined by '#'; each one the user may see becomes
		// one list item.
		StringBuffer script = new StringBuffer();
		script.append("<ul class='rssItemList'>");
		// start generated html tags
		// get app context to get runing app name
		AppContext appContext = this.getAppContext(request);
		String appName = appContext.getApplicationName();
		// get all roles 
		Vector roles = getRoles(request);
		// Menus are looked up in the repository of the running application only.
		MenuRepository menuRepository = MenuRepositoryUtil.getRepository(appName);
		for(int i=0;i<menus.length;i++) {
			// Stays false when the user has no roles, so such a user gets an empty list.
			boolean hasPurview = false;
			MenuComponent menu = menuRepository.getMenuFromAll(menus[i]);
			// check whether one of the user's roles may see the menu
			for (Iterator iterator = roles.iterator();iterator.hasNext();) {
				Role role = (Role) iterator.next();
				if (menu.isContainRole(role.getID())) { 
					// having pur view to display and parsing
					hasPurview = true;
					break;
				}
			}
			if(hasPurview) {
				String title = menu.getTitle();
				String url = menu.getLocation();
				StringBuffer parm = new StringBuffer();
				parm.append("[");
				// collect the menu name and the names of all its parents
				while (menu != null) {
					// Walks up through getParent, so names are listed child first and the location
					// comes last; for menu m1 under p1 with location a.do the argument becomes
					// ['m1','p1','a.do'].
					parm.append(pack(menu.getName()));
					menu = menu.getParent();
					if (menu != null) parm.append(",");
				} 
				parm.append(",").append(pack(url));
				parm.append("]");
				// Each item has the form <li><a href='#'onclick=navigation([...]);>title</a></li>.
				script.append(new StringBuffer("<li><a href=")
				.append(pack("#")).append("onclick=")
				.append("navigation(").append(parm.toString()).append(");").append(">"));
				script.append(title);
				script.append("</a></li>");
			}
		}
		script.append("</ul>");
		// The fragment is sent with no-cache so the browser fetches it fresh each time rather than
		// reusing a stored copy.
		response.setHeader("Cache-Control","no-cache");
		PrintWriter out = response.getWriter();
		out.write(script.toString());
		out.flush();
		out.close();
		return null;
	}

	/**
	 * 取得当前用户的角色
	 */
	private Vector getRoles(HttpServletRequest request) {
		Org org1 = null;
		try {
			// If the organization service cannot be obtained, the error is logged and an empty
			// Vector is returned, so makeMenus shows no menus.
			org1 = OrgFactory.getOrgFactory().getOrg();
		} catch (OrgException e) {
			log.error("Org",e);
			return new Vector();
		}
		return org1.getRolesByPsnID(getAppContext(request).getPerson().getID());
	}
	
	private String pack(String s) {
		// Wraps s in single quotes as is: pack("a") gives 'a', and pack(null) gives 'null'.
		return new StringBuffer("'").append(s).append("'").toString();
	}
}
