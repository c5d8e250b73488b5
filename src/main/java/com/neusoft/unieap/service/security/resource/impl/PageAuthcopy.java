/*
 * Copies, deletes and restores a role's permissions by reading UP_SECURITY_PERMISSION rows
 * directly and writing through the PermissionManager. copyauth and deleteauth first snapshot the
 * affected role's rows into delByRoleIDMap and publish that map in a static ThreadLocal. undo then
 * reads the ThreadLocal, revokes what the role holds now and grants back the snapshot. Each row
 * travels as a map keyed PERMISSION_ID, RESOURCE_ID, RESOURCETYPE_ID and EXT_DESC.
 */
package com.neusoft.unieap.service.security.resource.impl;

import com.neusoft.drm.DrmService;
import com.neusoft.drm.DrmSysManager;
import com.neusoft.udolink.UDOLinkTransaction;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.service.security.SecurityFactory;
import com.neusoft.unieap.service.security.authorization.Permission;
import com.neusoft.unieap.service.security.authorization.PermissionManager;
import com.neusoft.unieap.service.security.providers.dao.SecurityRole;
import com.neusoft.unieap.service.security.providers.dao.SecurityRoleImpl;
import com.neusoft.unieap.service.security.resource.SecurityResource;
import com.neusoft.unieap.util.datastore.SQLQueryPara;
import com.neusoft.unieap.util.datastore.ValueDataSet;
import com.neusoft.unieap.util.datastore.applogic.CommonDataAccessApplogic;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.NamingException;

import org.apache.commons.logging.LogFactory;

public class PageAuthcopy {
	/**
	 * Maps a role ID to the rows that role held before the last change; undo restores from it.
	 */
	private HashMap delByRoleIDMap = new HashMap();
	/**
	 * Static and per thread, so undo on a new instance sees the map set by the last copy or delete
	 * on the same thread.
	 */
	private static ThreadLocal threadRoleIDMap = new ThreadLocal();

	/**
	 * Grants the rows of role to aimRole for each resource aimRole has no permission on yet,
	 * keeping ext_desc. A NamingException from the lookup returns false without rollback, because
	 * no transaction was begun. Any other exception in the try rolls back and returns false.
	 * Source rows are read before the try, so a failure there propagates.
	 */
	public boolean copyauth(String role, String aimRole) throws Exception {

		delByRoleIDMap.clear();
		String permissionid = "";
		String resourceID = "";
		String typename = "";
		String ext_desc = "";

		SecurityRole fromRole = new SecurityRoleImpl(role);
		SecurityRole toRole = null;
		SecurityResource rs = null;
		Permission ps = null;
		Vector fromPermissions = null;
		Vector toPermissions = null;
		fromPermissions = getOneRolePermissionsInfo(fromRole);
		UDOLinkTransaction transaction = null;
		try {
			transaction = getTransaction();
			transaction.beginTran();
			
			toRole = new SecurityRoleImpl(aimRole);

			toPermissions = getOneRolePermissionsInfo(toRole);
			// Recorded before any grant, so undo can return aimRole to exactly these rows.
			delByRoleIDMap.put(aimRole, toPermissions);
			threadRoleIDMap.set(delByRoleIDMap);
			for (int j = 0; j < fromPermissions.size(); j++) {
				Map rolepermissioninfo = new HashMap(4);
				rolepermissioninfo = (Map) fromPermissions.get(j);
				permissionid = (String) rolepermissioninfo.get("PERMISSION_ID");
				resourceID = (String) rolepermissioninfo.get("RESOURCE_ID");
				typename = (String) rolepermissioninfo.get("RESOURCETYPE_ID");
				ext_desc = (String) rolepermissioninfo.get("EXT_DESC");

				// skip resources the target role already has a permission on
				boolean isExist = false;
				// Matching uses the resource ID alone: if aimRole has "available" on app:p1 and
				// role has "assignable" there, nothing is copied for app:p1.
				for (int k = 0; k < toPermissions.size(); k++) {

					String temp_ID = (String) ((Map) toPermissions.get(k))
							.get("RESOURCE_ID");

					if (resourceID.equals(temp_ID)) {
						isExist = true;
						break;
					}
				}

				if (isExist == false) {
					// Resource IDs have the form parent:name, so "app:p1" gives name "p1" and
					// parent "app"; an ID without a colon throws and rolls the whole copy back.
					String[] parts = resourceID.split(":");

					rs = new SecurityResourceImpl(resourceID, parts[1],
							parts[0]);
					ps = SecurityFactory.getInstance()
							.getResourceAdapterFactory().getAdapter(typename)
							.getPermissionByID(permissionid);
					SecurityFactory.getInstance().getPermissionManager().grant(
							new SecurityRoleImpl(aimRole), rs, ps, ext_desc);

				}
			}
			
			transaction.commitTran();
			return true;
		} catch (NamingException e1) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e1);
			return false;
		} catch (Exception e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
			transaction.rollbackTran();
			return false;
		}
	}

	/**
	 * Snapshots every row of the role, whatever the resource type, then revokes only its "page"
	 * permissions. Returns false if the revoke throws. The map is not cleared before the snapshot
	 * is added.
	 */
	public boolean deleteauth(String role) throws Exception {

		PermissionManager pm = SecurityFactory.getInstance()
				.getPermissionManager();

		SecurityRole sr = new SecurityRoleImpl(role);

		delByRoleIDMap.put(role, this.getOneRolePermissionsInfo(sr));
		threadRoleIDMap.set(delByRoleIDMap);

		if (sr == null)
			return false;

		try {
			pm.revokeAllByResourceType(sr, "page");
		} catch (Exception e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
			return false;
		}
		return true;
	}

	/**
	 * For each role in this thread's snapshot, this revokes every permission the role holds now
	 * and then grants each snapshot row back with its ext_desc. It needs an earlier copyauth or
	 * deleteauth on this thread, because otherwise the ThreadLocal is unset.
	 */
	public void undo() throws Exception {
		Map holderMap = (HashMap) this.threadRoleIDMap.get();
		Iterator iterDelByRoleIDMap = holderMap.keySet().iterator();
		String roleID = null;
		Vector tempvec = new Vector();
		while (iterDelByRoleIDMap.hasNext()) {
			roleID = (String) iterDelByRoleIDMap.next();
			tempvec = (Vector) holderMap.get(roleID);
			String permissionid = "";
			String resourceID = "";
			String typename = "";
			String ext_desc = "";
			SecurityRole srole = null;
			SecurityResource rs = null;
			Permission ps = null;
			Vector tempPermissions = null;
			srole = new SecurityRoleImpl(roleID);
			// Read from the table, not from the snapshot, so rows added after the snapshot are
			// revoked too.
			tempPermissions = this.getOneRolePermissionsInfo(srole);
			for (int j = 0; j < tempPermissions.size(); j++) {
				Map rolepermissioninfo = new HashMap(4);
				rolepermissioninfo = (Map) tempPermissions.get(j);
				permissionid = (String) rolepermissioninfo.get("PERMISSION_ID");
				resourceID = (String) rolepermissioninfo.get("RESOURCE_ID");
				typename = (String) rolepermissioninfo.get("RESOURCETYPE_ID");

				String[] parts = resourceID.split(":");

				rs = new SecurityResourceImpl(resourceID, parts[1], parts[0]);
				ps = SecurityFactory.getInstance().getResourceAdapterFactory()
						.getAdapter(typename).getPermissionByID(permissionid);
				SecurityFactory.getInstance().getPermissionManager().revoke(
						srole, rs, ps);

			}
			for (int j = 0; j < tempvec.size(); j++) {
				Map rolepermissioninfo = new HashMap(4);
				rolepermissioninfo = (Map) tempvec.get(j);
				permissionid = (String) rolepermissioninfo.get("PERMISSION_ID");
				resourceID = (String) rolepermissioninfo.get("RESOURCE_ID");
				typename = (String) rolepermissioninfo.get("RESOURCETYPE_ID");
				ext_desc = (String) rolepermissioninfo.get("EXT_DESC");

				String[] parts = resourceID.split(":");

				rs = new SecurityResourceImpl(resourceID, parts[1], parts[0]);

				ps = SecurityFactory.getInstance().getResourceAdapterFactory()
						.getAdapter(typename).getPermissionByID(permissionid);
				SecurityFactory.getInstance().getPermissionManager().grant(
						srole, rs, ps, ext_desc);

			}
		}

	}
	/**
	 * Reads every permission row of one role, of any resource type, into four-key maps; a role
	 * without rows gives an empty vector.
	 */
	private Vector getOneRolePermissionsInfo(SecurityRole sr) throws Exception {
		Vector vec = new Vector();
		Object[] paraValues = { sr.getAuthority() };
		String sql = "select PERMISSION_ID, RESOURCE_ID, RESOURCETYPE_ID,EXT_DESC from UP_SECURITY_PERMISSION where ROLE_ID=?";

		ValueDataSet ds = CommonDataAccessApplogic.getInstance()
				.executeQuery(
						new SQLQueryPara(null, sql, paraValues,
								1, -1));

		ds.moveFirst();
		while (ds.next()) {

			Map rolepermissioninfo = new HashMap(4);
			rolepermissioninfo.put("PERMISSION_ID", ds.getString("PERMISSION_ID"));
			rolepermissioninfo.put("RESOURCE_ID", ds.getString("RESOURCE_ID"));
			rolepermissioninfo.put("RESOURCETYPE_ID", ds.getString("RESOURCETYPE_ID"));
			rolepermissioninfo.put("EXT_DESC", ds.getString("EXT_DESC"));

			vec.addElement(rolepermissioninfo);
		}
		return vec;
	}
	
	/**
	 * Looks up the UDOLinkTransaction by JNDI name in the DRM service's initial context; a failed
	 * lookup throws NamingException.
	 */
	private UDOLinkTransaction getTransaction() throws NamingException{
		DrmService drmService = DrmSysManager.getService();
		Context ctx = drmService.getInitialContext();
		UDOLinkTransaction tx = (UDOLinkTransaction) ctx
				.lookup("java:comb/UDOLinkTransaction");
		return tx;
	}
}
