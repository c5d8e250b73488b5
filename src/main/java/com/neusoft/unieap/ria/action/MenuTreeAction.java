/*
 * Serves the menu tree to the client as data-center output. Both handlers work out the application
 * name from the session and load that application's MenuRepository. They send data only when
 * OrgnizationConfig.isEnabled is set. Each menu is run through the repository's permission check
 * for the current request before it becomes a row. getMenus sends the top-level menus in a store
 * named "appTree". getChildMenus sends every permitted descendant of one parent in a store named
 * after that parent.
 */
package com.neusoft.unieap.ria.action;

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

public class MenuTreeAction extends EAPDispatchAction {    
    public ActionForward getMenus(ActionMapping mapping,
                                  ActionForm form,
                                  HttpServletRequest request,
                                  HttpServletResponse response) throws IOException {
        // An empty current name falls back to the session's application name, which is then saved
        // as current so later calls find it directly.
        String appName = EAPConfigHelper.getCurrentApplicationName(request.getSession());
        if ("".equals(appName)){
            appName = EAPConfigHelper.getApplicationName(request.getSession());
            EAPConfigHelper.setCurrentApplicationName(request.getSession(),appName);
        }
                
        
        MenuRepository menurepos = MenuRepositoryUtil.getRepository(appName);
        // With the organization feature off, nothing is written and the response body stays empty.
        if (OrgnizationConfig.isEnabled){
            MenuComponent[] oldMenus = menurepos.getMenus();
            IDataCenter dc = new DataCenter();
            IDataStore ds = new DataStore("appTree");
            int l = oldMenus.length;
            for (int i=0; i<l; i++){
                if (menurepos.getPermission(null).isAllowed(request,oldMenus[i])){
                    Map row = new HashMap();
                    // Top-level rows use the menu name as "id" and carry the menu ID as "rootID",
                    // unlike child rows, which use the ID as "id".
                    row.put("id",oldMenus[i].getName());
                    row.put("label",oldMenus[i].getTitle());
                    row.put("chief",oldMenus[i].getChief());
                    row.put("rootID",oldMenus[i].getID());    
                    ds.addRowData(row);                
                }
            }
            dc.addDataStore(ds);        
            // The data center is serialized straight onto the response output stream, so the
            // method returns null instead of forwarding.
            DataCenterIOManager.createWriter(response.getOutputStream()).write(dc);
        }        
        return null;
    }
    

    public ActionForward getChildMenus(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws IOException {
        MenuRepository menurepos;
        String appName = EAPConfigHelper
                .getCurrentApplicationName(request.getSession());
        // Here a null or empty current name falls back to the session's application name, but the
        // fallback is not saved back to the session.
        if (appName == null||"".equals(appName)){
            appName = EAPConfigHelper
                    .getApplicationName(request.getSession());
        }

        if (OrgnizationConfig.isEnabled){
            // The "parentname" parameter both names the output store and selects the parent menu
            // whose children are walked.
            String parent = request.getParameter("parentname");
            menurepos = MenuRepositoryUtil.getRepository(appName);
            IDataCenter dc = new DataCenter();
            IDataStore ds = new DataStore(parent);
            MenuComponent[] oldMenus;
            oldMenus = menurepos.getMenuFromAll(parent).getMenuComponents();
            loadAllChildMenus(oldMenus, menurepos, request, ds);
            dc.addDataStore(ds);
            DataCenterIOManager.createWriter(response.getOutputStream()).write(
                    dc);
        }
        return null; 
    }
    
    /**
     * Walks the menu tree depth-first, appending each permitted menu's row before its descendants,
     * so a parent always precedes its children in the store. A menu that fails the permission
     * check is skipped along with its whole subtree. Recursion stops at menus whose lookup yields
     * no components.
     */
    private void loadAllChildMenus(MenuComponent[] menus, MenuRepository menurepos,HttpServletRequest request, IDataStore ds) {
		int l = menus.length;
        for (int i=0; i<l; i++){
        	MenuComponent menu = menus[i];
        	if (menurepos.getPermission(null).isAllowed(request,menu)){
        		Map row = new HashMap();
        		row.put("id",menu.getID());
        		row.put("label",menu.getTitle());
        		// parentID comes from the parent component's ID, so every menu reached here is
        		// expected to have a parent.
        		row.put("parentID",menu.getParent().getID());
        		row.put("leaf",menu.isLeaf());
        		row.put("location",menu.getLocation());
        		row.put("title",menu.getTitle());
        		row.put("chief",menu.getChief());
        		ds.addRowData(row);
        		// Children are looked up again in the repository by this menu's ID rather than
        		// taken from the component itself.
        		loadAllChildMenus(menurepos.getMenuFromAll(menu.getID()).getMenuComponents(),menurepos,request,ds);
        	}
        }		
	}

}
