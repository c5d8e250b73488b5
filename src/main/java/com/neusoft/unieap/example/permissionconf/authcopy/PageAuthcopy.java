/*
 * Copies the page permissions one role holds under an activity to several target roles, and can
 * restore the targets. copyauth records each target's current page permissions for the activity in
 * deletedActorsMap and revokes them, then grants every source permission to every target, all
 * inside one UDOLinkTransaction rolled back on error. undo walks deletedActorsMap, revokes what
 * each recorded role now holds for the activity and grants the recorded set again, so it relies on
 * an earlier copyauth on the same instance. Permissions are chosen by
 * getOneRolePermissionsInfoByActivityID, which keeps page rows whose resource ID carries the
 * activity as its third colon part.
 */
package com.neusoft.unieap.example.permissionconf.authcopy;

import com.neusoft.drm.DrmService;
import com.neusoft.drm.DrmSysManager;
import com.neusoft.udolink.UDOLinkTransaction;
import com.neusoft.unieap.service.security.SecurityFactory;
import com.neusoft.unieap.service.security.authorization.Permission;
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

import javax.naming.Context;
import javax.naming.NamingException;

/**
 * 界面授权复制
 */

public class PageAuthcopy implements AuthcopyInterface{

	/**
	 * Maps each target role ID to the permission maps it held before the last copyauth; cleared at
	 * the start of every copyauth, so undo restores only the latest copy.
	 */
	private HashMap deletedActorsMap=new HashMap();

	public PageAuthcopy() {
	}

	/**
	 * 菜单授权复制
	 */
	public void copyauth(String ActivityID, String Actor, String AimActivityID,String[] AimActors) throws java.lang.Exception{
		deletedActorsMap.clear();
		String permissionid = "",resourceID = "", typename = "",ext_desc = "";
		SecurityRole fromRole = new SecurityRoleImpl(Actor);
		SecurityRole toRole = null;
		SecurityResource rs = null;
		Permission ps = null;
		//取ActivityId菜单授权信息
		Vector fromPermissions = getOneRolePermissionsInfoByActivityID(fromRole,ActivityID);
		Vector toPermissions = null;
		UDOLinkTransaction transaction = null;
		try{
			// A NamingException from this lookup happens before beginTran, and the handler below
			// rethrows it without a rollback.
			transaction = getTransaction();
			transaction.beginTran();
			//循环目标用户，删除其在ActivityID界面的授权
			for(int i=0;i<AimActors.length;i++)
			{
				toRole = new SecurityRoleImpl(AimActors[i]);
				//取得目标用户在ActivityID下的权限列表
				toPermissions = getOneRolePermissionsInfoByActivityID(toRole, ActivityID);
				// Stored before any revoke, so a target with no permissions still gets an entry,
				// an empty Vector.
				deletedActorsMap.put(AimActors[i],toPermissions);	//放置deletedActorsMap,以便撤销时恢复
				for(int j=0;j<toPermissions.size();j++)
				{
					Map rolepermissioninfo = new HashMap(4);
					rolepermissioninfo = (Map)toPermissions.get(j);
					//获取该角色模块权限授权信息
					permissionid = (String)rolepermissioninfo.get("PERMISSION_ID");
					resourceID = (String)rolepermissioninfo.get("RESOURCE_ID");
					typename = (String)rolepermissioninfo.get("RESOURCETYPE_ID");
					// For a RESOURCE_ID a:b:c, the resource is built from the full ID, then b,
					// then a.
					String[] str = resourceID.split(":");
					rs = new SecurityResourceImpl(resourceID,str[1],str[0]);
					// The Permission is resolved through the adapter registered for the resource
					// type.
					ps = SecurityFactory.getInstance().getResourceAdapterFactory().
				 		getAdapter(typename).getPermissionByID(permissionid);
					SecurityFactory.getInstance().getPermissionManager().revoke(toRole,rs,ps);
				}
			}
			//对需授权的目标用户进行授权
			for(int j=0;j<fromPermissions.size();j++){
				Map rolepermissioninfo = new HashMap(4);
				rolepermissioninfo = (Map)fromPermissions.get(j);
				permissionid = (String)rolepermissioninfo.get("PERMISSION_ID");
				resourceID = (String)rolepermissioninfo.get("RESOURCE_ID");
				typename = (String)rolepermissioninfo.get("RESOURCETYPE_ID");
				// EXT_DESC is passed on to grant unchanged for each target.
				ext_desc = (String)rolepermissioninfo.get("EXT_DESC");
				String[] str = resourceID.split(":");
				rs = new SecurityResourceImpl(resourceID,str[1],str[0]);
				ps = SecurityFactory.getInstance().getResourceAdapterFactory().
						getAdapter(typename).getPermissionByID(permissionid);
				//把源用户的该条授权授予每个目标用户
				for(int i=0;i<AimActors.length;i++)
				{
					SecurityFactory.getInstance().getPermissionManager().grant(new SecurityRoleImpl(AimActors[i])
					,rs,ps,ext_desc);
				}
		     }
			// Commit follows all revokes and grants, so a failure in any of them reaches
			// rollbackTran below and none of them remain.
			transaction.commitTran();
		} catch(javax.naming.NamingException e1){
			e1.printStackTrace();
			throw e1;
		}
		catch (Exception e){
			e.printStackTrace();
			// Any other failure rolls back all work since beginTran and is rethrown to the caller.
			transaction.rollbackTran();
			throw e;
		}
	}


	/**
	 * 菜单授权复制的撤销
	 */
	public void undo(String ActivityID, String Actor, String AimActivityID,String[] AimActors) throws java.lang.Exception
	{
		Map holderMap = deletedActorsMap; // undo comes in a later request, on another thread
		// Roles come from deletedActorsMap, not from AimActors; only ActivityID is taken from the
		// arguments.
		Iterator iterDelByRoleIDMap=holderMap.keySet().iterator();
		String roleID =null;
		Vector tempvec=new Vector();
		while(iterDelByRoleIDMap.hasNext()){
			roleID=(String)iterDelByRoleIDMap.next();
			tempvec=(Vector)holderMap.get(roleID);

			String permissionid = "",resourceID = "",typename = "",ext_desc = "";
			SecurityRole srole = null;
			SecurityResource rs = null;
			Permission ps = null;
			Vector tempPermissions = null;

			srole = new SecurityRoleImpl(roleID);
			// First revokes every page permission the role now holds for the activity, including
			// those copyauth granted.
			tempPermissions = getOneRolePermissionsInfoByActivityID(srole,ActivityID);
			for(int j=0;j<tempPermissions.size();j++){
				Map rolepermissioninfo = new HashMap(4);
				rolepermissioninfo = (Map)tempPermissions.get(j);
				permissionid = (String)rolepermissioninfo.get("PERMISSION_ID");
				resourceID = (String)rolepermissioninfo.get("RESOURCE_ID");
				typename = (String)rolepermissioninfo.get("RESOURCETYPE_ID");
				String[] str = resourceID.split(":");
				rs = new SecurityResourceImpl(resourceID,str[1],str[0]);
				ps = SecurityFactory.getInstance().getResourceAdapterFactory().
						getAdapter(typename).getPermissionByID(permissionid);
				SecurityFactory.getInstance().getPermissionManager().revoke(srole,rs,ps);
			}
			// Then grants back the permissions recorded before the copy, each with its EXT_DESC.
			for(int j=0;j<tempvec.size();j++){
				Map rolepermissioninfo = new HashMap(4);
				rolepermissioninfo = (Map)tempvec.get(j);
				permissionid = (String)rolepermissioninfo.get("PERMISSION_ID");
				resourceID = (String)rolepermissioninfo.get("RESOURCE_ID");
				typename = (String)rolepermissioninfo.get("RESOURCETYPE_ID");
				ext_desc = (String)rolepermissioninfo.get("EXT_DESC");
				String[] str = resourceID.split(":");
				rs = new SecurityResourceImpl(resourceID,str[1],str[0]);
				ps = SecurityFactory.getInstance().getResourceAdapterFactory().
						getAdapter(typename).getPermissionByID(permissionid);
				SecurityFactory.getInstance().getPermissionManager().grant(srole,rs,ps,ext_desc);
		     }
		}
	}


    /**
     * 获取某个角色在指定菜单下的页面权限列表
     * @param sr 角色
     * @param ActivityID 菜单activityID
     */
	private Vector getOneRolePermissionsInfoByActivityID(SecurityRole sr , String ActivityID) throws Exception {
		Vector vec = new Vector();
		// All rows for the role's authority value are fetched, then filtered in memory.
		Object[] paraValues = {sr.getAuthority()};
        String sql = "select PERMISSION_ID, RESOURCE_ID, RESOURCETYPE_ID,EXT_DESC from SEC_ROLE_PERMISSION_RESOURCE where ROLE_ID=?";
		ValueDataSet ds = CommonDataAccessApplogic.getInstance().executeQuery(new SQLQueryPara(null, sql, paraValues, 1, -1));
        ds.moveFirst();
		while(ds.next()) {
			Map rolepermissioninfo = new HashMap(4);
			// The limit 3 keeps further colons in the third part: x:y:m:1 gives x, y and m:1, and
			// m:1 must then equal ActivityID whole.
			String[] str = ds.getString("RESOURCE_ID").split(":",3);
			// Rows need type page and at least three parts; all others are skipped.
			if("page".equals(ds.getString("RESOURCETYPE_ID")) && str.length>2 && ActivityID.equals(str[2])){
				rolepermissioninfo.put("PERMISSION_ID",ds.getString("PERMISSION_ID"));
				rolepermissioninfo.put("RESOURCE_ID",ds.getString("RESOURCE_ID"));
				rolepermissioninfo.put("RESOURCETYPE_ID",ds.getString("RESOURCETYPE_ID"));
				rolepermissioninfo.put("EXT_DESC",ds.getString("EXT_DESC"));
				vec.addElement(rolepermissioninfo);
			}
		}
		return vec;
	}
    private UDOLinkTransaction getTransaction() throws NamingException {
        DrmService uls = DrmSysManager.getService();
        Context ctx = uls.getInitialContext();
        UDOLinkTransaction tx = (UDOLinkTransaction) ctx.lookup("java:comb/UDOLinkTransaction");
        return tx;
     }
}
