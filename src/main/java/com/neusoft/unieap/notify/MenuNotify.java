/*
 * Removes menu role assignments from each configured application's menu repository when the
 * organization reports a person deletion, a role deletion or a version import, and can put them
 * back. notify parses the XML message and handles each entry in turn. For each entry and
 * application it stores the affected roles in menuRolesMap, then deletes them and saves the
 * repository. undo parses the last message, kept in updateInfo, and reinserts those lists. A
 * failure inside notify calls undo before the exception is rethrown, so both methods share this
 * instance's state.
 */
package com.neusoft.unieap.notify;

import com.neusoft.unieap.comp.menu.MenuOperationException;
import com.neusoft.unieap.comp.menu.MenuRepository;
import com.neusoft.unieap.config.ApplicationNameConfig;
import com.neusoft.unieap.example.menu.MenuRepositoryUtil;
import com.neusoft.unieap.service.org.communication.OrgUpdateNotify;
import com.neusoft.unieap.service.org.communication.xml.XMLOperation;
import com.neusoft.unieap.service.org.communication.xml.XMLOrgData;
import com.neusoft.unieap.service.org.communication.xml.XMLOrgProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 
 * 该类用于实现对useriap菜单工程中的用户、组组织信息的监听
 * 当相关信息变化时，对menu中的相关信息进行相应的更新
 *
 */
public class MenuNotify implements OrgUpdateNotify {

	/**
	 * Keys are the entry index plus the application name: "0:app" means the first entry and
	 * application app. Values are the roles captured before deletion. undo restores only the pairs
	 * present here.
	 */
	private Map menuRolesMap=new HashMap();
	private String updateInfo=null;
	
	public void notify(String updateInfo) throws Exception{
		// Kept so that undo walks the same entries in the same order and builds the same keys.
		this.updateInfo=updateInfo;
		// Cleared first so that undo, including one triggered partway through the loop, restores
		// only what this message captured.
		menuRolesMap.clear();
		XMLOperation xmlOper=new XMLOperation(updateInfo);
		Vector vecData=new Vector();
		vecData=xmlOper.getXmlOrg().getData();
		XMLOrgData xmlOrgData=null;
	    XMLOrgProperty xmlOrgProperty=null;
	    String type=null;
	    String method=null;
	    String id=null;
	    String operation=null;
	    HashMap properties=new HashMap();
		for(int i=0;i<vecData.size();i++){
		    xmlOrgData=(XMLOrgData)vecData.get(i);
			type=xmlOrgData.getType();
			method=xmlOrgData.getMethod();
			operation=xmlOrgData.getOperation();
			properties=xmlOrgData.getProperties();
			// The first character is dropped and the rest is split on colons: ":a:b" gives names
			// {a, b}. If nothing follows the first character, split returns a single empty name,
			// which the checks below skip.
			String applicationNames = ApplicationNameConfig.applicationName.substring(1);
			String[] names = applicationNames.split(":");
			MenuRepository repository = null;
			if(type.equalsIgnoreCase("person")){
			   if(method.equalsIgnoreCase("delPsnByID")){
				  xmlOrgProperty=(XMLOrgProperty)properties.get("id");
				  id=xmlOrgProperty.getValue();	
				  // Skips only the case where the single name is empty. Otherwise every listed
				  // application that has a repository is processed.
				  if (names.length != 1 || !names[0].equalsIgnoreCase("")) {
					for (int j = 0; j < names.length; j++) { 
						repository = MenuRepositoryUtil.getRepository(names[j]);
						if (repository != null) {
							try {
								// Roles are read before deleteRole so that undo can reinsert
								// exactly what was removed.
								List menuRoles = repository.queryMenuRoles(id);
								menuRolesMap.put(i+":"+names[j], menuRoles);
								repository.deleteRole(id);
								repository.save();
							}catch(MenuOperationException e) {
								// The failing pair gets an empty list so that undo inserts nothing
								// for it. Pairs handled earlier are then restored before the
								// exception propagates.
								menuRolesMap.put(i+":"+names[j], new ArrayList());
								undo();
								throw e;
							}
						}
					}
				  }  
			   }
			} else if(type.equalsIgnoreCase("role")){
			   xmlOrgProperty=(XMLOrgProperty)properties.get("id");
			   id=xmlOrgProperty.getValue();	
			   if(method.equalsIgnoreCase("delByRoleID")){
				  if (names.length != 1 || !names[0].equalsIgnoreCase("")) {
					for (int j = 0; j < names.length; j++) {
						repository = MenuRepositoryUtil.getRepository(names[j]);
						if (repository != null) {
							try {
								List menuRoles = repository.queryMenuRoles(id);
								menuRolesMap.put(i+":"+names[j], menuRoles);
								repository.deleteRole(id);
								repository.save();
							} catch(MenuOperationException e) {
								menuRolesMap.put(i+":"+names[j], new ArrayList());
								undo();
								throw e;
							}
						}
					}
				  }
			   }
			} else if(type.equalsIgnoreCase("version")){
				if(operation.equalsIgnoreCase("import")){
				   if(method.equalsIgnoreCase("importDataByVerID")){
					  if (names.length != 1 || !names[0].equalsIgnoreCase("")) {
						 for (int j = 0; j < names.length; j++) {
							 repository = MenuRepositoryUtil.getRepository(names[j]);
							 if (repository != null) {
								 try {
									 // A version import deletes every role, so the repository's
									 // full role list is captured first.
									 List menuRoles = repository.queryAllMenuRoles();
									 menuRolesMap.put(i+":"+names[j], menuRoles);
									 repository.deleteAllRole();
									 repository.save();
								 } catch(MenuOperationException e) {
									 menuRolesMap.put(i+":"+names[j], new ArrayList());
									 undo();
									 throw e;
								 }
							 }
						 }
					  }
				   }
				}
			}
		}
	}
	
	
	/**
	 * Replays the last message passed to notify() and reinserts the roles captured per entry and
	 * application name. Does nothing if notify() was never called.
	 */
	public void undo() throws Exception {
		if(updateInfo==null){
			return;
		}
		XMLOperation xmlOper=new XMLOperation(updateInfo);
		Vector vecData=new Vector();
		vecData=xmlOper.getXmlOrg().getData();
		XMLOrgData xmlOrgData=null;
	    XMLOrgProperty xmlOrgProperty=null;
	    String type=null;
	    String method=null;
	    String id=null;
	    String operation=null;
	    HashMap properties=new HashMap();
		for(int i=0;i<vecData.size();i++){
		    xmlOrgData=(XMLOrgData)vecData.get(i);
			type=xmlOrgData.getType();
			method=xmlOrgData.getMethod();
			operation=xmlOrgData.getOperation();
			properties=xmlOrgData.getProperties();
			// Entries without an "id" property are skipped, except version imports, which carry
			// none.
			xmlOrgProperty=(XMLOrgProperty)properties.get("id");
			if(xmlOrgProperty!=null){
				id=xmlOrgProperty.getValue();
			}else if(!type.equalsIgnoreCase("version")){
				continue;
			}
			String applicationNames = ApplicationNameConfig.applicationName.substring(1);
			String[] names = applicationNames.split(":");
			MenuRepository repository = null;
			if(type.equalsIgnoreCase("person")){
				   if(method.equalsIgnoreCase("delPsnByID")){
				       if (names.length != 1 || !names[0].equalsIgnoreCase("")) {
					      for (int j = 0; j < names.length; j++) {
					    	  repository = MenuRepositoryUtil.getRepository(names[j]);
					    	  // Pairs absent from menuRolesMap are skipped, for example
					    	  // applications not reached before a failure. Each restored
					    	  // repository is saved and then loaded.
					    	  if (repository != null && menuRolesMap.get(i+":"+names[j]) != null) {
					    		  repository.insertMenuRoles((List) menuRolesMap.get(i+":"+names[j]));
					    		  repository.save();
					    		  repository.load();
					    	  }
					      }
				       }
				   }
			} else if(type.equalsIgnoreCase("role")){
			      if(method.equalsIgnoreCase("delByRoleID")){
				      if (names.length != 1 || !names[0].equalsIgnoreCase("")) {
				    	  for (int j = 0; j < names.length; j++) {
				    		  repository = MenuRepositoryUtil.getRepository(names[j]);
				    		  if (repository != null && menuRolesMap.get(i+":"+names[j]) != null) {
				    			  repository.insertMenuRoles((List) menuRolesMap.get(i+":"+names[j]));
				    			  repository.save();
				    			  repository.load();
				    		  }
				    	  }
				      }
			      }
			}else if(type.equalsIgnoreCase("version")){
				if(operation.equalsIgnoreCase("import")){
					   if(method.equalsIgnoreCase("importDataByVerID")){
						  if (names.length != 1 || !names[0].equalsIgnoreCase("")) {
							 for (int j = 0; j < names.length; j++) {
								 repository = MenuRepositoryUtil.getRepository(names[j]);
								 if (repository != null && menuRolesMap.get(i+":"+names[j]) != null) {
									 repository.insertMenuRoles((List) menuRolesMap.get(i+":"+names[j]));
									 repository.save();
									 repository.load();
								 }
							 }
						  }
					   }
					}
			}
		}
	}
}
