/*
 * Adapts data-filter permissions to the resource-adapter contract under the resource type "data".
 * Each instance builds its own two-entry permission list in the constructor, and getPermissions
 * and getPermissionByID read that list. The two string-based lookups parse a "type:userid"
 * security ID and ask DataFilterRepository for the user's column or row filters. They turn that
 * set into either a list of filter IDs or an "access" permission, and the remaining lookups return
 * null.
 */
package com.neusoft.unieap.service.security.resource.adapters.data;

import com.neusoft.unieap.service.security.authorization.Permission;
import com.neusoft.unieap.service.security.data.newdata.DataFilterRepository;
import com.neusoft.unieap.service.security.resource.ResourceType;
import com.neusoft.unieap.service.security.resource.SecurityResource;
import com.neusoft.unieap.service.security.resource.adapters.ResourceAdapter;
import com.neusoft.unieap.service.security.resource.impl.PermissionImpl;
import com.neusoft.unieap.service.security.resource.impl.ResourceTypeImpl;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

public class DataResourceAdapter implements ResourceAdapter {
	public ResourceType rt = new ResourceTypeImpl("data", "data");
	public Vector vt ;
	public String appname ;
	public DataResourceAdapter(){
		vt = new Vector();
		// The order in vt is access then assignable; getPermissionByID returns the first match by
		// ID, or null for any other ID.
		vt.add(new PermissionImpl(getResourceType().getID(), "access", "可访问"));
		vt.add(new PermissionImpl(getResourceType().getID(), "assignable", "可分配"));
	}
	public SecurityResource getResourceByID(String id) {
		return null;
	}
	public Vector getPermissions() {
		return vt;
	}
	public Permission getPermissionByID(String id) {
		for (Iterator iter = vt.iterator(); iter.hasNext();) {
			Permission element = (Permission) iter.next();
			if (element.getID().equals(id)) {
				return element;
			}
		}
		return null;
	}
	public ResourceType getResourceType() {
		return rt;
	}
	public Vector getResources() {
		return null;
	}
	public Vector getResources(String securityid) {
		Vector filterIDsVector = new Vector();
		// The ID is split at the first colon, so "row:u01" gives type "row" and user "u01", and
		// any later colons stay in the user ID. An ID with no colon makes substring(0, -1) on the
		// next line throw StringIndexOutOfBoundsException.
		String userid = securityid.substring(securityid.indexOf(":")+1,securityid.length()) ;
		String premissionType = securityid.substring(0,securityid.indexOf(":")) ;
		HashSet filterIDsSet = new HashSet();
		// A type other than "col" or "row" keeps the empty set, and a null set from the repository
		// is skipped, so both cases give an empty Vector rather than null.
		if("col".equals(premissionType)){
			filterIDsSet = DataFilterRepository.getPersonFiltersCol(userid) ;
		}else if("row".equals(premissionType)){
			filterIDsSet = DataFilterRepository.getPersonFiltersRow(userid) ;
		}
		if(filterIDsSet != null){
			filterIDsVector.clear() ;
			filterIDsVector.addAll(filterIDsSet) ;
		}
		return filterIDsVector ;
	}
	/**
	 * This method takes the same "type:userid" argument as getResources(String). It returns an
	 * "access" permission only when the user has filters of that type, else null.
	 */
	public Permission getRoleUsingPermission(String securityid) {
		String userid = securityid.substring(securityid.indexOf(":")+1,securityid.length()) ;
		String premissionType = securityid.substring(0,securityid.indexOf(":")) ;
		Permission per = null ;
		HashSet filterIDsSet = new HashSet();
		if("col".equals(premissionType)){
			filterIDsSet = DataFilterRepository.getPersonFiltersCol(userid) ;
		}else if("row".equals(premissionType)){
			filterIDsSet = DataFilterRepository.getPersonFiltersRow(userid) ;
		}
		if(filterIDsSet != null && filterIDsSet.size() >0){
			// A new PermissionImpl is built on each call, with a different name from the "access"
			// entry held in vt.
			per = new PermissionImpl(getResourceType().getID(), "access", "有数据权限");
		}
		return per ;
	}
	public Vector getUserUsingPermission(String secuityID) {
		return null;
	}
}
