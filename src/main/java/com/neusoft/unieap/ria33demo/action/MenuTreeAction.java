/*
 * Struts dispatch actions that send the current application's menu tree to the client as
 * data-center streams. getMenus writes one appTree row for each menu returned by the repository's
 * getMenus. getChildMenus reads a parentname parameter and walks the allowed menus beneath it
 * depth first into a store named after that value. Both write to the response body and return
 * null. Neither writes anything when organization config is disabled.
 */
package com.neusoft.unieap.ria33demo.action;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.comp.menu.MenuComponent;
import com.neusoft.unieap.comp.menu.MenuRepository;
import com.neusoft.unieap.comp.menu.MenuRepositoryUtil;
import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.config.OrgnizationConfig;
import com.neusoft.unieap.ria.IDataCenter;
import com.neusoft.unieap.ria.IDataStore;
import com.neusoft.unieap.ria.impl.DataCenter;
import com.neusoft.unieap.ria.impl.DataStore;
import com.neusoft.unieap.ria.io.DataCenterIOManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 本类用来建立最系统菜单树
 *
 */
public class MenuTreeAction extends EAPDispatchAction{
	public ActionForward getMenus(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws IOException{
		
		String appName = EAPConfigHelper.getCurrentApplicationName(request.getSession());
		
		MenuRepository menurepos = MenuRepositoryUtil.getRepository(appName);
		
		// When disabled, no body is written and the null forward leaves the response empty.
		if (OrgnizationConfig.isEnabled){
			MenuComponent[] oldMenus= menurepos.getMenus();
			
			IDataCenter dc = new DataCenter();
			IDataStore ds = new DataStore("appTree");
				
			int l = oldMenus.length;
			for(int i=0;i<l;i++){
				Map row = new HashMap();
				// In these rows, id holds the menu's name and rootID holds its ID; child rows
				// instead put the ID in id.
				row.put("id",oldMenus[i].getName());
				row.put("label", oldMenus[i].getTitle());
				row.put("chief",oldMenus[i].getChief());
				row.put("rootID",oldMenus[i].getID());
				ds.addRowData(row);
			}
			dc.addDataStore(ds);

			// Returning null after writing tells Struts no forward follows, so the serialized data
			// center is the whole response.
			DataCenterIOManager.createWriter(response.getOutputStream()).write(dc);
			return null;
		} else {
			return null;
		}
	}
	
	public ActionForward getChildMenus(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws IOException{
		String appName = EAPConfigHelper.getCurrentApplicationName(request.getSession());
		
		if (OrgnizationConfig.isEnabled){
			String parent = request.getParameter("parentname");
			MenuRepository menurepos = MenuRepositoryUtil.getRepository(appName);
			IDataCenter dc = new DataCenter();
			// The store takes the raw parameter value as its name.
			IDataStore ds = new DataStore(parent);
			MenuComponent[] oldMenus = menurepos.getMenuFromAll(parent).getMenuComponents();
			loadAllChildMenus(oldMenus, menurepos, request, ds);
			
			dc.addDataStore(ds);
			DataCenterIOManager.createWriter(response.getOutputStream()).write(dc);
		}
	
		return null;
	}
	
	 /**
	  * Adds each allowed menu as a row and then recurses into that menu's children right away, so
	  * rows come out in pre-order with each parent followed by its subtree. A disallowed menu is
	  * skipped together with everything beneath it. Recursion depth equals the depth of the menu
	  * tree.
	  */
	 public void loadAllChildMenus(MenuComponent[] menus,MenuRepository menurepos, HttpServletRequest request,IDataStore ds){
	      int l = menus.length;
	      for(int i =0;i<l;i++){
	      		MenuComponent menu = menus[i];
	      		if (menurepos.getPermission(null).isAllowed(request, menu)) {
					Map row = new HashMap();
					
					row.put("id", menu.getID());
							
					
					row.put("label", menu.getTitle());
					// getParent() is dereferenced, so each menu handled here needs a parent.
					row.put("parentID", menu.getParent().getID());
					row.put("leaf", menu.isLeaf());
					row.put("location",menu.getLocation());
					row.put("title",menu.getTitle());
					row.put("chief",menu.getChief());
					
					ds.addRowData(row);
					
					// Children are looked up by this menu's ID, while the first call looks them up
					// by the parentname value.
					loadAllChildMenus(menurepos.getMenuFromAll(menu.getID()).getMenuComponents(), menurepos, request, ds);
	            }
	      }
	 }
}
