/*
 * Backs a menu-management screen by reading, adding, deleting, editing and reordering the menus of
 * an application. Each data method looks up the MenuRepository for the request's appName through
 * MenuRepositoryUtil and fetches menus by name with getMenuFromAll. Changes are written back with
 * save. Replies go to the client as a DataCenter on the response output stream, with an outcome
 * such as "success", "fail" or "duplicate" in its detail. The data methods return null so that
 * Struts performs no forward after the response is written.
 */
package com.neusoft.unieap.ria_manager.menumanager;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.comp.menu.MenuComponent;
import com.neusoft.unieap.comp.menu.MenuRepository;
import com.neusoft.unieap.comp.menu.MenuRepositoryUtil;
import com.neusoft.unieap.ria.impl.DataCenter;
import com.neusoft.unieap.ria.impl.DataStore;
import com.neusoft.unieap.ria.io.DataCenterIOManager;
import com.neusoft.unieap.ria.io.DataCenterReader;
import com.neusoft.unieap.ria.io.DataCenterWriter;
import com.neusoft.unieap.ria_manager.menuUtil.MenuTreeUtil;
import com.neusoft.uniecs.ExcAct;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MenuMangerAction extends EAPDispatchAction {

	/**
	 * Loads no data and only resolves the Struts forward named "success"; the two methods below do
	 * the same for "menutree" and "detail".
	 */
	public ActionForward begin(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		return mapping.findForward("success");
	}
	
	public ActionForward beginMenuTree(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		return mapping.findForward("menutree");
	}
	
	public ActionForward beginDetail(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		return mapping.findForward("detail");
	}
	/**
	 * 当曾节点被点击时，点击节点为APP，显示此APP下已注册的menu项，点击节点为app的menu项，显示此menu项下的子智节点
	 */
	public ActionForward getMenuTree(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// The request body is parsed into a DataCenter, and that same object is written back as
		// the reply, so the client's parameters return with the new data store added.
		DataCenterReader r = DataCenterIOManager.createReader(request.getInputStream());
		DataCenter dc = (DataCenter) r.parse();
		Object nodeType_o = dc.getParameter("nodeType");
		String nodeType = null;
		if(nodeType_o != null)
			nodeType = nodeType_o.toString();
		DataStore ds = null;
		// The node id comes from the query string while nodeType comes from the parsed body; the
		// root sentinel id is tested first, so it wins whatever nodeType says.
		String nodeID = request.getParameter("node");// menu_ID实际是appname，或者，menuname
		if ("unieap_ria_tree_id_for_root".equals(nodeID)) {
			ds = new DataStore("appStore");
			MenuTreeUtil.getMenuTree_apps(ds);
		} else if ("application".equals(nodeType)) {
			// The store is named after the clicked node's id, which is an application name here
			// and a menu name in the next branch.
			ds = new DataStore(nodeID);
			MenuTreeUtil.getMenuTreeByAppID(nodeID, ds);
		} else if ("menu".equals(nodeType)) {
			ds = new DataStore(nodeID);
			MenuTreeUtil.getChildrenOfMenu(nodeID, ds);
		}
		dc.addDataStore(ds);
		DataCenterWriter writer = DataCenterIOManager.createWriter(response.getOutputStream());
		writer.write(dc);
		// Null tells Struts not to forward, because the tree data has already been written to the
		// output stream.
		return null;
	}

	/**
	 * 获取menu的属性。
	 */

	public ActionForward getMenuInfo(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		DataCenter dc = new DataCenter();
		DataStore ds = new DataStore("MenuInfoDS");
		String appName = request.getParameter("appName");
		String menuName = request.getParameter("menuName");
		MenuRepository menuRepository = MenuRepositoryUtil.getRepository(appName);
		// The named menu must exist, because getMenuArray reads its fields directly.
		MenuComponent menu = menuRepository.getMenuFromAll(menuName);
		getMenuArray(menu, ds);
		dc.addDataStore(ds);
		DataCenterWriter writer = DataCenterIOManager.createWriter(response.getOutputStream());
		writer.write(dc);
		return null;
	}

	/**
	 * 
	 * @param request :menuName,menuTitle,appName,parentMenuName
	 * @param response :result
	 */
	public ActionForward addMenus(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		DataCenter dc = new DataCenter();
		// The parameters actually read are name, title, appName and parentName.
		String menuName = request.getParameter("name");
		String menuTitle = request.getParameter("title");
		String appName = request.getParameter("appName");
		String parentMenuName = request.getParameter("parentName");
		MenuComponent child = null;
		MenuRepository repository = null;
		String result = "success";
		try {
			repository = MenuRepositoryUtil.getRepository(appName);
			child = new MenuComponent(menuName);
			// 判断是在跟节点下增加还是在menu节点下增加子节点
			if (!"".equalsIgnoreCase(parentMenuName)) {
				// The parent branch runs for any parentName other than an empty string; a missing
				// parameter (null) also reaches it, because "".equalsIgnoreCase(null) is false,
				// and then getMenuFromAll(null) is called. In both branches the child gets the
				// target "pagearea" and is inserted before save persists it.
				MenuComponent parentMenu = repository.getMenuFromAll(parentMenuName);
				child.setParent(parentMenu);
				child.setTitle(menuTitle);
				child.setTarget("pagearea");
				repository.insert(child);
				repository.save();
			} else {
				child.setTitle(menuTitle);
				child.setTarget("pagearea");
				repository.insert(child);
				repository.save();
			}
		} catch (Exception e) {
			// Any failure in the lookup, insert or save is caught here, so the client always gets
			// a reply, with detail "fail".
			result = "fail";
			e.printStackTrace();
		}
		dc.setDetail(result);
		DataCenterWriter writer = DataCenterIOManager.createWriter(response.getOutputStream());
		writer.write(dc);
		return null;
	}

	/**
	 * 删除menu
	 */
	public ActionForward delMenu(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		DataCenter dc = new DataCenter();
		String appName = request.getParameter("appName");
		String menuName = request.getParameter("menuName");
		MenuRepository repository = null;
		MenuComponent menu = null; // 查询要删除的menu
		String result = "success";
		try {
			repository = MenuRepositoryUtil.getRepository(appName);
			menu = repository.getMenuFromAll(menuName);
			// A menu that cannot be found is not treated as an error: nothing is deleted and the
			// reply still says "success".
			if (menu != null) {
				repository.delete(menu);
				repository.save();
			}
		} catch (Exception e) {
			result = "fail";
			e.printStackTrace();
		}
		dc.setDetail(result);
		DataCenterWriter writer = DataCenterIOManager.createWriter(response.getOutputStream());
		writer.write(dc);
		return null;
	}

	public ActionForward saveMenu(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// appName and oldMenuName come from the query string, while the new field values arrive in
		// the body's MenuInfoDS store.
		String appName = request.getParameter("appName");
		String oldMenuName = request.getParameter("oldMenuName");
		DataCenterReader r = DataCenterIOManager.createReader(request.getInputStream());
		DataCenter dc = (DataCenter) r.parse();	//得到menu信息
		DataCenter dc2 = new DataCenter();		//返回给客户端的结果
		DataStore ds = new DataStore("MenuInfoDS");
		// 获得要保存的menu信息
		List dataList = dc.getDataStore("MenuInfoDS").getRowDatas();
		// Only the first row is used; with no rows nothing is written and the response body stays
		// empty.
		if (dataList.size() > 0) {
			Map row = new HashMap();
			row = (Map) dataList.get(0);
			// This runs before anything is changed; exceptions here and in parsing are outside the
			// try below and propagate out of the method.
			if (isExistMenuName(appName, row.get("name").toString(), oldMenuName)) {
				dc2.setDetail("duplicate");
				DataCenterWriter writer = DataCenterIOManager.createWriter(response.getOutputStream());
				writer.write(dc2);
				return null;
			}
			// name and title must be present because toString is called on them; the other fields
			// default to "". The keys, including "desciption", must match those written by
			// getMenuArray.
			String menuName = row.get("name").toString();
			String title = row.get("title").toString();
			String target = row.get("target") == null ? "" : row.get("target").toString();
			String location = row.get("location") == null ? "" : row.get("location").toString();
			String chief = row.get("chief") == null ? "" : row.get("chief").toString();
			String image = row.get("image") == null ? "" : row.get("image").toString();
			String imageAlt = row.get("imageAlt") == null ? "" : row.get("imageAlt").toString();
			String desciption = row.get("desciption") == null ? "" : row.get("desciption").toString();
			// This object only carries the submitted values; they are copied onto the stored menu
			// below rather than replacing it.
			MenuComponent menuComponent = new MenuComponent();
			menuComponent.setName(menuName);
			menuComponent.setTitle(title);
			menuComponent.setTarget(target);
			menuComponent.setLocation(location);
			menuComponent.setChief(chief);
			menuComponent.setImage(image);
			menuComponent.setAltImage(imageAlt);
			menuComponent.setDescription(desciption);
			menuComponent.setOldName(oldMenuName);
			try {
				MenuRepository repository = MenuRepositoryUtil.getRepository(appName);
				MenuComponent oldMenu = repository.getMenuFromAll(oldMenuName);
				// The repository's own instance is updated in place, then the steps run in the
				// order update, save, load.
				oldMenu.copyPrimaryProperties(menuComponent);
				repository.update(oldMenu);
				repository.save();
				repository.load();
				// The reply row echoes the submitted and defaulted values instead of reading them
				// back from the repository.
				Map map = new HashMap();
				map.put("name", menuName);
				map.put("title", title);
				map.put("target", target);
				map.put("location", location);
				map.put("chief", chief);
				map.put("image", image);
				map.put("imageAlt", imageAlt);
				map.put("desciption", desciption);
				ds.addRowData(map);
				dc2.setDetail("success");
				dc2.addDataStore(ds);
				DataCenterWriter writer = DataCenterIOManager.createWriter(response.getOutputStream());
				writer.write(dc2);
			} catch (Exception e) {
				// The failure reply carries no data store.
				dc2.setDetail("fail");
				DataCenterWriter writer = DataCenterIOManager.createWriter(response.getOutputStream());
				writer.write(dc2);
				return null;
			}
		}

		return null;
	}

	/**
	 *  当前menu与 targetMenu 交换顺序。
	 */

	public ActionForward moveMenu(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String appName = request.getParameter("appName");
		String selectedMenuName = request.getParameter("selectedMenuName"); // 当前menu
		String targetMenuName = request.getParameter("targetMenuName"); // 要交换的menu
		DataCenter dc = new DataCenter();
		try{
			MenuRepository repository =  MenuRepositoryUtil.getRepository(appName);
			MenuComponent menu1 = repository.getMenuFromAll(selectedMenuName);
			MenuComponent menu2 = repository.getMenuFromAll(targetMenuName);
				// The -1 checks write a bare "1" (selected menu) or "2" (target menu) through the
				// response writer instead of a DataCenter, and return before any change is made.
				if(menu1.getOrder()==-1){
					response.getWriter().print("1");
					return null;
				}
				else if (menu2.getOrder()==-1){    
					response.getWriter().print("2");
					return null;
				}

				// The two menus swap order values: with orders 3 and 5, menu1 gets 5 and menu2
				// gets 3, and both are then passed to updateMenusOfExchange before save.
				int temp = menu1.getOrder();
				menu1.setOrder(menu2.getOrder());
				menu2.setOrder(temp);
				repository.updateMenusOfExchange(menu1, menu2);
				repository.save();
				dc.setDetail("success");
				DataCenterWriter writer = DataCenterIOManager.createWriter(response.getOutputStream());
				writer.write(dc);
		}catch(Exception e){
			// Failures go to ExcAct.doHandle and are reported as "fail".
			ExcAct.doHandle(e);
			dc.setDetail("fail");
			DataCenterWriter writer = DataCenterIOManager.createWriter(response.getOutputStream());
			writer.write(dc);
		}
		return null;
	}

	/**
	 * 判断给定的name是否重名
	 */
	public boolean isExistMenuName(String appName, String menuName, String oldMenuName) throws Exception {
		// 如果新名同旧名，一定表明该名没有被别人用
		boolean flag = false;
		// The names are compared ignoring case, so renaming "Orders" to "orders" skips the lookup
		// and is never flagged; menuName must be non-null. If the lookup fails, the error goes to
		// ExcAct.doHandle and the method returns false.
		if (!menuName.equalsIgnoreCase(oldMenuName)) {//判断新名同旧名是否是一样的
			MenuRepository repository = null;
			MenuComponent menu = null;
			String result = "";
			try {
				repository = MenuRepositoryUtil.getRepository(appName);
				menu = repository.getMenuFromAll(menuName);
				if (menu != null) {
					flag = true;
				}
			} catch (Exception e) {
				ExcAct.doHandle(e);
			}
			
		}
		
		return flag;
	}

	// 把menu的属性作为一行放入ds
	private void getMenuArray(MenuComponent menu, DataStore ds) {
		// Builds a single row using the same keys that saveMenu reads and echoes back, so the
		// detail form can round-trip it.
		Map map = new HashMap();
		map.put("name", dealNull(menu.getName()));
		map.put("title", dealNull(menu.getTitle()));
		map.put("image", dealNull(menu.getImage()));
		map.put("location", dealNull(menu.getLocation()));
		map.put("imageAlt", dealNull(menu.getAltImage()));
		map.put("desciption", dealNull(menu.getDescription()));
		map.put("chief", dealNull(menu.getChief()));
		map.put("target", dealNull(menu.getTarget()));
		ds.addRowData(map);
	}

	/**
	 * Null and empty both become "", so no null value ever reaches the row; for example, a menu
	 * with no image gets image "".
	 */
	private String dealNull(String value) {
		if (value == null || value.length() == 0)
			return "";
		return value;

	}

}
