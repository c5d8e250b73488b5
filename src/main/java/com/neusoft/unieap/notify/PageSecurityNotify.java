/*
 * Revokes the security permissions of deleted roles and persons, and grants them again on undo.
 * For each role-deletion or person-deletion entry, notify copies the role's rows from
 * SEC_ROLE_PERMISSION_RESOURCE into delByRoleIDMap under its id, then revokes the role through the
 * permission manager. The map is also stored in a static ThreadLocal, and undo reads it only from
 * there, so undo sees only what notify stored on the same thread. Version entries change nothing.
 */
package com.neusoft.unieap.notify;

import com.neusoft.unieap.service.org.communication.OrgUpdateNotify;
import com.neusoft.unieap.service.org.communication.xml.XMLOperation;
import com.neusoft.unieap.service.org.communication.xml.XMLOrgData;
import com.neusoft.unieap.service.org.communication.xml.XMLOrgProperty;
import com.neusoft.unieap.service.security.SecurityFactory;
import com.neusoft.unieap.service.security.authorization.Permission;
import com.neusoft.unieap.service.security.authorization.PermissionManager;
import com.neusoft.unieap.service.security.providers.dao.SecurityRole;
import com.neusoft.unieap.service.security.providers.dao.SecurityRoleImpl;
import com.neusoft.unieap.service.security.resource.SecurityResource;
import com.neusoft.unieap.service.security.resource.impl.SecurityResourceImpl;
import com.neusoft.unieap.util.datastore.SQLQueryPara;
import com.neusoft.unieap.util.datastore.ValueDataSet;
import com.neusoft.unieap.util.datastore.applogic.CommonDataAccessApplogic;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class PageSecurityNotify implements OrgUpdateNotify {
	/**
	 * Maps a role id to a Vector of permission rows, each a Map with PERMISSION_ID, RESOURCE_ID,
	 * RESOURCETYPE_ID and EXT_DESC. A repeated id in one message keeps only the later snapshot.
	 */
	private HashMap delByRoleIDMap=new HashMap();
    /**
     * Static and shared by all instances, but separate per thread. It holds a reference to
     * delByRoleIDMap, not a copy, so a later clear also empties what undo will read.
     */
    private static ThreadLocal threadRoleIDMap = new ThreadLocal();
	public void notify(String updateInfo) throws Exception {
		//每次监听之前都先要清空一次
		delByRoleIDMap.clear();
		XMLOperation xmlOper=new XMLOperation(updateInfo);
		Vector vecData=new Vector();
		vecData=xmlOper.getXmlOrg().getData();
		XMLOrgData xmlOrgData=null;
	    XMLOrgProperty xmlOrgProperty=null;
	    String type=null;
	    String method=null;
	    String id=null;
	    HashMap properties=new HashMap();
		for(int i=0;i<vecData.size();i++){
		    xmlOrgData=(XMLOrgData)vecData.get(i);
			type=xmlOrgData.getType();
			method=xmlOrgData.getMethod();
			properties=xmlOrgData.getProperties();
			PermissionManager pm=SecurityFactory.getInstance().getPermissionManager();
			if(type.equalsIgnoreCase("role")){
			   if(method.equalsIgnoreCase("delByRoleID")){
				  xmlOrgProperty=(XMLOrgProperty)properties.get("id");
				  id=xmlOrgProperty.getValue();
				  SecurityRole sr=new SecurityRoleImpl(id);
				  // The snapshot is taken before revoke so that undo has the rows as they were.
				  delByRoleIDMap.put(id,getOneRolePermissionsInfo(sr));
				  threadRoleIDMap.set(delByRoleIDMap);
				  pm.revoke(sr);
			   }
			} else if(type.equalsIgnoreCase("person")){
			   if(method.equalsIgnoreCase("delPsnByID")){
				   xmlOrgProperty=(XMLOrgProperty)properties.get("id");
			   	   id=xmlOrgProperty.getValue();	
			   	   // A person id is wrapped in a SecurityRoleImpl the same way, so that person's
			   	   // permissions are saved and revoked like a role's.
			   	   SecurityRole sr=new SecurityRoleImpl(id);
			   	   delByRoleIDMap.put(id,getOneRolePermissionsInfo(sr));
				   threadRoleIDMap.set(delByRoleIDMap);
				   pm.revoke(sr);
			   }
			} else if(type.equalsIgnoreCase("version")){
				if(method.equalsIgnoreCase("import")){
				}
			}
		}
	}
	
	
	public void undo() throws Exception {
		// Null when notify has never stored a deletion on this thread; nothing is restored in that
		// case.
		Map holderMap=(HashMap)threadRoleIDMap.get();
		if(holderMap==null){
			return;
		}
		Iterator iterDelByRoleIDMap=holderMap.keySet().iterator();
		String roleID=null;
		Vector tempvec=new Vector();
		while(iterDelByRoleIDMap.hasNext()){
			roleID=(String)iterDelByRoleIDMap.next();
			tempvec=(Vector)(holderMap.get(roleID));
			String permissionid="";
			String resourceID="";
			String typename="";
			String ext_desc="";
			SecurityRole srole=null;
			SecurityResource rs=null;
			Permission ps=null;
			for(int j=0;j<tempvec.size();j++){
				Map rolepermissioninfo=new HashMap(4);
				rolepermissioninfo=(Map)tempvec.get(j);
				permissionid=(String)rolepermissioninfo.get("PERMISSION_ID");
				resourceID=(String)rolepermissioninfo.get("RESOURCE_ID");
				typename=(String)rolepermissioninfo.get("RESOURCETYPE_ID");
				ext_desc=(String)rolepermissioninfo.get("EXT_DESC");
				srole=new SecurityRoleImpl(roleID);
			    // RESOURCE_ID is split on colons: "t:r" gives str[0] = "t" and str[1] = "r", which
			    // are passed as the third and second constructor arguments. An id with no colon
			    // throws ArrayIndexOutOfBoundsException.
			    String[] str=resourceID.split(":");
				rs= new SecurityResourceImpl(resourceID,str[1],str[0]);
				
				// The Permission is looked up through the adapter for the row's resource type,
				// then granted again with the saved EXT_DESC.
				ps = SecurityFactory.getInstance().getResourceAdapterFactory().getAdapter(typename).getPermissionByID(permissionid);
				SecurityFactory.getInstance().getPermissionManager().grant(srole, rs, ps,ext_desc);
			}
		}
	}
	
	/*
	 * 信息的保存
	 */
	private Vector getOneRolePermissionsInfo(SecurityRole sr) throws Exception{
		Vector vec=new Vector();
			Object[] paraValues=new Object[1];
			paraValues[0]=sr.getAuthority();
			String sql = "select PERMISSION_ID, RESOURCE_ID, RESOURCETYPE_ID,EXT_DESC from SEC_ROLE_PERMISSION_RESOURCE where ROLE_ID=?";
			// ROLE_ID is bound as the single parameter, taken from the role's authority. Each
			// result row becomes a four-entry map added to the vector. An empty vector means the
			// role had no permission rows.
			ValueDataSet ds = CommonDataAccessApplogic.getInstance().executeQuery(new SQLQueryPara(null,sql,paraValues,1,-1));
			ds.moveFirst();
			while(ds.next()){
				Map rolepermissioninfo=new HashMap(4);
				rolepermissioninfo.put("PERMISSION_ID",ds.getString("PERMISSION_ID"));
				rolepermissioninfo.put("RESOURCE_ID",ds.getString("RESOURCE_ID"));
				rolepermissioninfo.put("RESOURCETYPE_ID",ds.getString("RESOURCETYPE_ID"));
				rolepermissioninfo.put("EXT_DESC",ds.getString("EXT_DESC"));
				vec.addElement(rolepermissioninfo);
			}
		return vec;  
	}
}
