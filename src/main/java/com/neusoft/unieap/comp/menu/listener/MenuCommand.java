/*
 * Serves menu-maintenance requests from a client tool. Every request method except undo reads one
 * object from the request, works on the menu repository of a named application, and writes back
 * null on success, the requested data, or an ErrorString. String requests pack their fields with
 * the backspace character as separator, and the application name comes first. Methods that change
 * menus end with save. copyauth and deleteauth keep each application's previous menu roles in
 * static state so that undo can restore them.
 */
package com.neusoft.unieap.comp.menu.listener;

import com.neusoft.unieap.comp.menu.MenuComponent;
import com.neusoft.unieap.comp.menu.MenuOperationException;
import com.neusoft.unieap.comp.menu.MenuRepository;
import com.neusoft.unieap.config.ApplicationNameConfig;
import com.neusoft.unieap.config.EAPApplicationConfig;
import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.config.ServletConfig;
import com.neusoft.unieap.example.menu.MenuRepositoryUtil;
import com.neusoft.unieap.service.toollistener.server.DispatchCommand;
import com.neusoft.unieap.service.toollistener.util.ErrorString;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MenuCommand extends DispatchCommand {
    /**
     * Logs under the shared tool-listener command category, not under this class's own name.
     */
    protected Log log = 
        LogFactory.getLog("com.neusoft.unieap.service.toollistener.Command");
    /**
     * Saved menu-role lists keyed by application name; copyauth and deleteauth fill them before
     * changing anything, and undo reads them. The map is static, so all instances share it, and
     * each copy or delete clears it first, so undo only reverts the most recent one. Every access
     * is synchronized on this map.
     */
    private static Map menuRolesMap = new HashMap();
    /**
     * Role whose entries undo deletes before reinserting the saved lists: the target role of the
     * last copyauth or the role of the last deleteauth.
     */
    private static String undoRoleID;

    public MenuCommand() {
    }
    

    /**
     * Expects "app\bname" to add a top-level menu titled with its name, or "app\bname\bparent" to
     * add a child of parent. Any other field count gets a format ErrorString, and non-string input
     * gets a no-data ErrorString.
     */
    public void addMenu(HttpServletRequest request, HttpServletResponse response) throws Exception {
    	Object   obj = super.readInputObject(request);
    	if (obj == null){
    		log.error("menu data from client not found");
    		super.writeOutputObject(response,new ErrorString("没有菜单数据"));
    		return;
    	}
    	if (obj instanceof String){
    		String  data  = (String)obj;
    		// String.split drops trailing empty fields, so "app\bname\b" still counts as two
    		// fields.
    		String[] menus=data.split("\b");
    		MenuComponent parentMenu = null;
    		MenuRepository repository = null;
    		if (menus.length==2){
    			repository=getRepository(menus[0]);
    			MenuComponent child=new MenuComponent(menus[1]);
    			child.setTitle(menus[1]);	
    			repository.insert(child);
    			repository.save();
    			// A null reply is what each successful change in this class writes.
    			super.writeOutputObject(response,null);
    			return;
    		}
    		if (menus.length==3){
    			repository=getRepository(menus[0]);
    			MenuComponent child = new MenuComponent(menus[1]);
    			parentMenu = repository.getMenuFromAll(menus[2]);
    			child.setParent(parentMenu);
    			// The child's title is the parent's title followed by the child name with its
    			// first parent-name-length characters dropped: parent "01" titled "Admin" and
    			// child "0103" give "Admin03". The child name must be at least as long as the
    			// parent name or substring throws, and a null parent title appears as "null".
    			String title = new StringBuffer(String.valueOf(parentMenu.getTitle())).append(
            			menus[1].substring(menus[2].length())).toString();
    			child.setTitle(title);
    			repository.insert(child);
    			repository.save();
    			super.writeOutputObject(response,null);
    			return;    			
    		}
    		super.writeOutputObject(response,new ErrorString("菜单数据格式有误"));
    	}else{
    		super.writeOutputObject(response,new ErrorString("没有菜单数据"));
    	}      
    }

    /**
     * Expects "app\bname"; finds the menu anywhere in the tree with getMenuFromAll, deletes it and
     * saves.
     */
    public void delMenu(HttpServletRequest request, HttpServletResponse response) throws Exception {
    	Object   obj = super.readInputObject(request);
    	if (obj == null){
    		log.error("menu data from client not found");
    		super.writeOutputObject(response,new ErrorString("没有菜单数据"));
    		return;
    	}
    	if (obj instanceof String){
    		String  data  = (String)obj;
    		String[] menus=data.split("\b");
    		MenuRepository repository = null;
    		if (menus.length==2){
    			repository=getRepository(menus[0]);
    			repository.delete(repository.getMenuFromAll(menus[1]));
    			repository.save();
    			super.writeOutputObject(response,null);
    			return;
    		}
    		super.writeOutputObject(response,new ErrorString("菜单数据格式有误"));
    	}else{
    		super.writeOutputObject(response,new ErrorString("没有菜单数据"));
    	}      
    }

    /**
     * Swaps the order values of two menus sent as "app\bfirst\bsecond", so orders 3 and 5 become 5
     * and 3. Both menus are updated before the single save.
     */
    public void changeOrder(HttpServletRequest request, HttpServletResponse response) throws Exception {
    	Object   obj = super.readInputObject(request);
    	if (obj == null){
    		log.error("menu data from client not found");
    		super.writeOutputObject(response,new ErrorString("没有菜单数据"));
    		return;
    	}
    	if (obj instanceof String){
    		String  data  = (String)obj;
    		String[] menus=data.split("\b");
    		if (menus.length!=3){
    			super.writeOutputObject(response,new ErrorString("菜单数据格式有误"));
    			return;
    		}
    		MenuRepository repository = getRepository(menus[0]);
    		MenuComponent menu1 = repository.getMenuFromAll(menus[1]);
    		MenuComponent menu2 = repository.getMenuFromAll(menus[2]);
    		// An order of -1 blocks the swap. The reply is "1" or "2" to say which menu has it,
    		// the first menu is checked before the second, and nothing changes.
    		if (menu1.getOrder()==-1){
    			super.writeOutputObject(response,"1");
    			return ;
    		}
    		if (menu2.getOrder()==-1){
    			super.writeOutputObject(response,"2");
    			return ;
    		}
    		int temp = menu1.getOrder();
    		menu1.setOrder(menu2.getOrder());
    		menu2.setOrder(temp);
    		repository.update(menu1);
    		repository.update(menu2);    
    		repository.save();            	
    		super.writeOutputObject(response,null);
    		return;
    	}else{
    		super.writeOutputObject(response,new ErrorString("没有菜单数据"));
    	}  	    		
    }
    
    /**
     * Receives a MenuComponent, not a string. Its oldName holds "app\bname" of the stored menu,
     * which takes the received object's primary properties and is then updated and saved.
     */
    public void changeProperty(HttpServletRequest request, HttpServletResponse response) throws Exception {
    	Object   obj = super.readInputObject(request);
    	if (obj == null){
    		log.error("menu data from client not found");
    		super.writeOutputObject(response,new ErrorString("没有菜单数据"));
    		return;
    	}
    	if (obj instanceof MenuComponent){
    		MenuComponent  menu  = (MenuComponent)obj;
    		String oldName = menu.getOldName();
    		String[] strs =oldName.split("\b");
    		if (strs.length!=2){
    			super.writeOutputObject(response,new ErrorString("菜单数据格式有误"));
    			return;
    		}
    		MenuRepository repository = getRepository(strs[0]);
    		MenuComponent oldMenu =repository.getMenuFromAll(strs[1]);
    		oldMenu.copyPrimaryProperties(menu);
    		repository.update(oldMenu);
    		repository.save();
    		super.writeOutputObject(response,null);
    	}else{
    		super.writeOutputObject(response,new ErrorString("没有菜单数据"));
    	}	    		
    	
    }

    /**
     * Takes a bare application name and replies with its repository's top-level menus copied into
     * a Vector. An application with no configuration gets an empty Vector.
     */
    public void getMenus(HttpServletRequest request, HttpServletResponse response) throws Exception {
    	Object   obj = super.readInputObject(request);
    	if (obj == null){
    		log.error("menu data from client not found");
    		super.writeOutputObject(response,new ErrorString("没有菜单数据"));
    		return;
    	}
    	if (obj instanceof String){
    		String  data  = (String)obj;
    		MenuRepository repository = getRepository(data);
            if (repository == null) {
                super.writeOutputObject(response, new Vector());
                return;
            }    		
    		MenuComponent[] menus=repository.getMenus();
    		Vector vec = new Vector();
    		for (int i =0;i<menus.length;i++){
    			vec.addElement(menus[i]);
    		}		
    		super.writeOutputObject(response,vec);
    	}else{
    		super.writeOutputObject(response,new ErrorString("没有菜单数据"));
    	}	    		
    }
        
    /**
     * Expects "app\bname" and replies with the menu getMenuFromAll finds for that name.
     */
    public void getMenu(HttpServletRequest request, HttpServletResponse response) throws Exception {
    	Object   obj = super.readInputObject(request);
    	if (obj == null){
    		log.error("menu data from client not found");
    		super.writeOutputObject(response,new ErrorString("没有菜单数据"));
    		return;
    	}
    	if (obj instanceof String){
    		String  data  = (String)obj;
    		String[] strs =data.split("\b");    		
    		if (strs.length!=2){
    			super.writeOutputObject(response,new ErrorString("菜单数据格式有误"));
    			return;
    		}    		
    		MenuRepository repository = getRepository(strs[0]);
    		MenuComponent menu =repository.getMenuFromAll(strs[1]);
    		super.writeOutputObject(response,menu);    		
    	}else{
    		super.writeOutputObject(response,new ErrorString("没有菜单数据"));
    	}	    		
    	
    }
    
    /**
     * Expects "app\bpurview\bmenu..." with one or more menu names. The same purview is applied to
     * each menu, and save runs once after the loop.
     */
    public void changePurview(HttpServletRequest request, HttpServletResponse response) throws Exception {
    	Object   obj = super.readInputObject(request);
    	if (obj == null){
    		log.error("menu data from client not found");
    		super.writeOutputObject(response,new ErrorString("没有菜单数据"));
    		return;
    	}
    	if (obj instanceof String){
    		String  str = (String)obj;
    		String[]  strs=str.split("\b");
    		// Fewer than three fields names no menu, so the method replies null, as on success,
    		// without touching the repository.
    		if (strs==null||strs.length<3){
    			super.writeOutputObject(response,null);
    			return;
    		}
    		MenuComponent menu = null;
    		MenuRepository repository =getRepository(strs[0]);
    		for (int i=2;i<strs.length;i++){    			
    			menu  = repository.getMenuFromAll(strs[i]);
    			menu.changePurview(strs[1]);
        		repository.update(menu);
    		}    
    		repository.save();
    		super.writeOutputObject(response,null);
    		return;   		
    	}else{
    		super.writeOutputObject(response,new ErrorString("没有菜单数据"));
    	}	
    }

    /**
     * Expects "app\brole" and replies with constructSequence's string, one digit per menu. An
     * application with no configuration yields the empty string.
     */
    public void getPurviewSequence(HttpServletRequest request, HttpServletResponse response) throws Exception {
    	Object   obj = super.readInputObject(request);
    	if (obj == null){
    		log.error("role data from client not found");
    		super.writeOutputObject(response,new ErrorString("没有数据"));
    		return;
    	}
    	if (obj instanceof String){
    		String  data  = (String)obj;
    		String[] strs =data.split("\b");    		
    		if (strs.length!=2){
    			super.writeOutputObject(response,new ErrorString("数据格式有误"));
    			return;
    		}  		
    		MenuRepository repository = getRepository(strs[0]);
    		String sequence = "";
            if (repository == null) {
                super.writeOutputObject(response, sequence);
                return;
            }    		
    		sequence = constructSequence(repository.getMenus(),sequence,strs[1]);
    		super.writeOutputObject(response,sequence);    		
    	}else{
    		super.writeOutputObject(response,new ErrorString("没有数据"));
    	}	    		  	
    }
    
    /**
     * Expects a Map of exactly two entries, read as "roleID" (source) and "aimRoleID" (target). It
     * copies the source role's menu authority to the target in each configured application, saving
     * and reloading each one.
     */
    public void copyauth(HttpServletRequest request, HttpServletResponse response) throws Exception {
        Object obj = super.readInputObject(request);

        if (obj == null) {
            super.writeOutputObject(response, new ErrorString("没有数据"));

            return;
        }

        if (obj instanceof Map) {
            Map data = (Map) obj;

            if (data.size() != 2) {
                super.writeOutputObject(response, new ErrorString("数据格式有误"));

                return;
            }

            synchronized (menuRolesMap) {
            menuRolesMap.clear();
            // Set before any change, so a later undo deletes the target role's entries and
            // restores the lists saved below.
            undoRoleID = (String)data.get("aimRoleID");

            // The configured names are read past their first character and split on colons, so
            // ":crm:hr" gives crm and hr.
            String applicationNames = ApplicationNameConfig.applicationName.substring(1);
                      
            String[] names = applicationNames.split(":");

            MenuRepository repository = null;

            for (int j = 0; j < names.length; j++) {
                // The repository comes from MenuRepositoryUtil here, not from getRepository. A
                // name without a repository is skipped and leaves nothing to restore.
                repository = MenuRepositoryUtil.getRepository(names[j]);

                if (repository != null) {
                	try {
                		 // Snapshot of the target role's entries, taken before copyauth changes
                		 // them.
                		 List menuRoles = repository.queryMenuRoles((String)data.get("aimRoleID"));
                		 // an application named twice keeps the roles it had before this copy
                		 if (!menuRolesMap.containsKey(names[j]))
                			 menuRolesMap.put(names[j], menuRoles);
                         repository.copyauth((String)data.get("roleID"),(String)data.get("aimRoleID"));
						 repository.save();
						 repository.load();                         
					} catch (MenuOperationException e) {
						// On failure this application's snapshot is dropped, so undo restores only
						// the applications finished before it. The error reply is written and the
						// exception is rethrown.
						menuRolesMap.remove(names[j]);
						undo(null,null);
						super.writeOutputObject(response, new ErrorString("菜单操作异常"));
						throw e;
					}
                    
                }
            }
            }

            super.writeOutputObject(response, null);
            return;
        } else {
            super.writeOutputObject(response, new ErrorString("没有数据"));

            return;
        }
    }

    /**
     * Takes a role ID and removes that role's menu entries in each configured application,
     * recording each application's entries first so undo can put them back. Failure is handled as
     * in copyauth.
     */
    public void deleteauth(HttpServletRequest request, HttpServletResponse response) throws Exception {
        Object obj = super.readInputObject(request);

        if (obj == null) {
            super.writeOutputObject(response, new ErrorString("没有数据"));

            return;
        }

        if (obj instanceof String) {
            String data = (String) obj;

            synchronized (menuRolesMap) {
            menuRolesMap.clear();
            undoRoleID = data;

            String applicationNames = ApplicationNameConfig.applicationName.substring(1);                       
            String[] names = applicationNames.split(":");

            MenuRepository repository = null;

            for (int j = 0; j < names.length; j++) {
                repository = MenuRepositoryUtil.getRepository(names[j]);

                if (repository != null) {
                	try {
                		List menuRoles = repository.queryMenuRoles(data);
                		if (!menuRolesMap.containsKey(names[j]))
                			menuRolesMap.put(names[j], menuRoles);
            			repository.deleteRole(data);	
						repository.save();
						repository.load();                         
					} catch (MenuOperationException e) {
						menuRolesMap.remove(names[j]);
						undo(null,null);
						super.writeOutputObject(response, new ErrorString("菜单操作异常"));
						throw e;
					}                   
                }
            }
            }

            super.writeOutputObject(response, null);

            return;
        } else {
            super.writeOutputObject(response, new ErrorString("没有数据"));

            return;
        }
    }
    
    
    /**
     * Reverts the last copyauth or deleteauth. For each configured application with a saved list,
     * it deletes undoRoleID's entries, reinserts the list, saves and reloads. It never reads the
     * request, so the failure paths can call it with null arguments.
     */
    public void undo(HttpServletRequest request, HttpServletResponse response) throws Exception{
            String applicationNames = ApplicationNameConfig.applicationName.substring(1);            
            String[] names = applicationNames.split(":");
            MenuRepository repository = null;
            synchronized (menuRolesMap) {

            for (int j = 0; j < names.length; j++) {
                repository = MenuRepositoryUtil.getRepository(names[j]);
                if (repository != null) {                	
                	try {
                		List savedRoles = (List)menuRolesMap.get(names[j]);
                		if (savedRoles == null)
                			continue;
            			// Deleting first removes any entries the copy added before the snapshot is
            			// put back.
            			repository.deleteRole(undoRoleID);	
                		repository.insertMenuRoles(savedRoles);
						repository.save();
						repository.load();                         
					} catch (MenuOperationException e) {
						super.writeOutputObject(response, new ErrorString("菜单操作异常"));
						throw e;
					}                   
                }
            }
            }
            super.writeOutputObject(response, null);
    }
    
    
    /**
     * Walks the tree depth-first, each parent before its children, appending "1" when a menu
     * contains the role and "0" when it does not; null entries add nothing. Top menus A (has the
     * role, with child B that lacks it) and C (has it) give "101".
     */
    private String constructSequence(MenuComponent[] comps,String strSequence,String role){
    	if (comps==null){
    		return strSequence;
    	}
		for (int i=0;i<comps.length;i++){
			if (comps[i]==null)
				continue;
			if (comps[i].isContainRole(role)){
				strSequence=strSequence.concat("1");
			}else{
				strSequence=strSequence.concat("0");
			}
			strSequence=constructSequence(comps[i].getMenuComponents(),strSequence,role);
		}
		return strSequence;
    }
    
    /**
     * Looks up the application configured at "/" plus appName, so "crm" becomes "/crm", and
     * returns its menu repository, or null when no configuration exists.
     */
    private MenuRepository getRepository(String appName){
    	EAPApplicationConfig config = EAPConfigHelper.getApplicationConfig(ServletConfig.servlet.getServletContext(),
    			new StringBuffer("/").append(appName).toString());
    	if(config == null)
    		return null;    	
    	return config.menuRepository;
    }

}
