/*
 * Keeps a role's menu permissions in per-application menu repositories. impPurviewPolicy reads a
 * menu document, refuses one whose appName differs from the given application, and removes the
 * role from every menu. It then grants the role each listed menu inside a transaction looked up
 * through JNDI. expPurviewPolicy lists every menu containing the role in that format. copyauth,
 * deleteauth and undo walk the application names from ApplicationNameConfig and share
 * menuRolesMap. The first two refill it with each application's prior menu roles, and undo
 * reinserts those saved lists.
 */
package com.neusoft.unieap.service.policy.impl;

import com.neusoft.drm.DrmService;
import com.neusoft.drm.DrmSysManager;
import com.neusoft.udolink.UDOLinkTransaction;
import com.neusoft.unieap.comp.menu.MenuComponent;
import com.neusoft.unieap.comp.menu.MenuOperationException;
import com.neusoft.unieap.comp.menu.MenuRepository;
import com.neusoft.unieap.config.ApplicationNameConfig;
import com.neusoft.unieap.example.menu.MenuRepositoryUtil;
import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.service.policy.AuthcopyInterface;
import com.neusoft.unieap.service.policy.PurviewPolicyInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NamingException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MenuConfigureHandler implements PurviewPolicyInterface,
		AuthcopyInterface {

	/**
	 * The header is left open at the appName attribute; export appends the name and the closing
	 * quote and bracket.
	 */
	private static String xmlHeader = "<menu appName=\"";

	private static String xmlTailer = "</menu>";

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.neusoft.unieap.service.policy.PurviewPolicyInterface#impPurviewPolicy(java.lang.String,
	 *      java.lang.String, java.lang.String)
	 */
	public boolean impPurviewPolicy(String purviewPolicy, String roleID,
			String appName) {
		boolean impResult = true;

		Document doc = DOMTool.loadDocumentFromStr(purviewPolicy, "UTF-8");
		Element permission = (Element) doc.getFirstChild();

		// A policy for another application returns false before any transaction starts or any
		// repository changes.
		if (!permission.getAttribute("appName").equals(appName)) {
			return false;
		}

		NodeList menuList = DOMTool.getMultiNodes(permission,"permission");
		UDOLinkTransaction transaction = null;
		try {
			transaction = getTransaction();
			transaction.beginTran();
			MenuComponent menu = null;
			MenuRepository repository = MenuRepositoryUtil.getRepository(appName);
			// Deleting first makes the result exactly the listed menus; an empty permission list
			// leaves the role with no menus in this application.
			repository.deleteRole(roleID); // 删除其角色的所有菜单
			String menuname = "";
			for (int i = 0; i < menuList.getLength(); i++) {
				Element eachElement = (Element) menuList.item(i);
				menuname = eachElement.getAttribute("menuname");

				menu = repository.getMenuFromAll(menuname);
				menu.changePurview(roleID); // 为他增加一个角色
				repository.update(menu);
			}
			// The repository is saved once, after all updates, and then the transaction commits.
			repository.save();
			transaction.commitTran();
			return impResult;
		} catch (NamingException e1) {
			e1.printStackTrace();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			transaction.rollbackTran();
			return false;
		}
	}

	public String expPurviewPolicy(String roleID, String appName) {
		StringBuffer sb = new StringBuffer();
		String menuname = "";
		MenuRepository repository = MenuRepositoryUtil
				.getRepository(appName);
		MenuComponent menu = null;
		Collection collection = repository.getAllMenu()
				.values();
		// A role found in menus m1 and m2 of app gives the menu header with appName app, then one
		// permission line per menu, then the closing tag and a newline.
		sb.append(xmlHeader).append(appName).append("\">");
		sb.append("\n");
		Iterator iterator = collection.iterator();

		while (iterator.hasNext()) {
			menu = (MenuComponent) iterator.next();

			// Menus come in the order of getAllMenu().values(), and a role in no menu gives only
			// the wrapping tags.
			if (menu.isContainRole(roleID)) {
				menuname = menu.getName(); // 获取menuname
				sb.append("<permission menuname=\"");
				sb.append(menuname);
				sb.append("\"/>");
				sb.append("\n");
			}
		}
		sb.append(xmlTailer).append("\n");
				
		return sb.toString();
	}

	/**
	 * @return 取得UDOLinkTransaction的实例
	 */
	private UDOLinkTransaction getTransaction() throws NamingException {
		// The same fixed JNDI lookup as in DataConfigureHandler supplies the transaction.
		DrmService uls = DrmSysManager.getService();
		Context ctx = uls.getInitialContext();
		UDOLinkTransaction tx = (UDOLinkTransaction) ctx
				.lookup("java:comb/UDOLinkTransaction");
		return tx;
	}
	
	/* (non-Javadoc)
	 * @see com.neusoft.unieap.service.policy.AuthcopyInterface#copyauth(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	public void copyauth(String roleID, String sourceType, String aimRoleID, String aimType) throws Exception {
		menuRolesMap.clear();
		// The first character is dropped and the rest is split on colons, so a value such as
		// ":a:b" yields the applications a and b.
		String applicationNames = ApplicationNameConfig.applicationName.substring(1);
        String [] names = applicationNames.split(":");
        MenuRepository repository = null;
        for(int j = 0;j<names.length;j++){
        	repository = MenuRepositoryUtil.getRepository(names[j]);
            // An application without a repository gets no map entry, so undo skips it too.
            if(repository != null){
            	try {
            		//先缓存目标角色的权限，再将源角色的权限拷贝进目标角色
            		List menuRoles = repository.queryMenuRoles(aimRoleID);
            		// The target's menu roles are saved per application before the copy so that
            		// undo can reinsert them. Each call first clears the entries of earlier
            		// calls.
            		menuRolesMap.put(names[j],menuRoles);
                    // Each application is saved and reloaded before the next one starts, so a
                    // failure later on leaves earlier applications already changed. The undo in
                    // the catch is what reverts them.
                    repository.copyauth(roleID,aimRoleID);
                    repository.save();
                    repository.load();
				}
				catch(MenuOperationException e){
					// The failing application's entry becomes an empty list if nothing was saved
					// for it yet, then undo walks the applications this call reached. The error is
					// then rethrown.
					if(!menuRolesMap.containsKey(names[j])){
						menuRolesMap.put(names[j],new ArrayList());
					}
					undo();
					throw e;
				}
            }
        }
	}

	/* (non-Javadoc)
	 * @see com.neusoft.unieap.service.policy.AuthcopyInterface#undo()
	 */
	public void undo() throws Exception {
		// Undo walks the same application list that copyauth and deleteauth used.
		String applicationNames = ApplicationNameConfig.applicationName.substring(1);
        String [] names = applicationNames.split(":");
        MenuRepository repository = null;
		for(int j = 0;j<names.length;j++){
        	repository = MenuRepositoryUtil.getRepository(names[j]);
            // Applications with no saved entry, such as those after the failing one, are skipped.
            // The map is not cleared here, so a second undo calls insertMenuRoles with the same
            // lists again.
            if(repository != null && menuRolesMap.containsKey(names[j])){
                //回滚时将之前的权限原样导入
            	repository.insertMenuRoles((List)menuRolesMap.get(names[j]));
            	repository.save();
            	repository.load();
            }
        }
		
	}

	/* (non-Javadoc)
	 * @see com.neusoft.unieap.service.policy.AuthcopyInterface#deleteauth(java.lang.String, java.lang.String)
	 */
	public void deleteauth(String roleID, String type) throws Exception {
		// Clearing the map first makes a later undo restore only what this call saved.
		menuRolesMap.clear();
		String applicationNames = ApplicationNameConfig.applicationName.substring(1);
        String [] names = applicationNames.split(":");
        MenuRepository repository = null;
		for(int j = 0;j<names.length;j++){
        	repository = MenuRepositoryUtil.getRepository(names[j]);
            if(repository != null){
            	try {
            		//先缓存该角色的权限，再删除该角色的所有菜单权限
            		List menuRoles = repository.queryMenuRoles(roleID);
            		menuRolesMap.put(names[j],menuRoles);
                   	// The role's menu roles are stored before they are deleted, which gives undo
                   	// the data it needs to reinsert them.
                   	repository.deleteRole(roleID);
                 	repository.save();
                	repository.load();
				}
				catch(MenuOperationException e){
					// This follows the same recovery as copyauth: the failing application gets an
					// empty list if nothing was saved for it yet, undo runs for the applications
					// this call reached, and the error is rethrown.
					if(!menuRolesMap.containsKey(names[j])){
						menuRolesMap.put(names[j],new ArrayList());
					}
					undo();
					throw e;
				}
            }
        }

	}
	
	/**
	 * 存储菜单授权信息（menuRoles对多）<所有应用系统>
	 */
	private Map menuRolesMap = new HashMap();
}
