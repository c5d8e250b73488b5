/*
 * Stores and reads role grants in the SEC_ROLE_PERMISSION_RESOURCE table, where each row links a
 * role, a permission, a resource and a resource type, with an optional extra description. grant
 * inserts a row and the two revoke methods delete rows; both build the SQL text by hand, passing
 * every value through quote. The three lookups instead bind their values as query parameters.
 * Every statement runs through the shared data access object returned by getAgent.
 */
package com.neusoft.unieap.service.security.authorization.db.applogic;

import com.neusoft.unieap.service.security.SecurityFactory;
import com.neusoft.unieap.service.security.authorization.Permission;
import com.neusoft.unieap.service.security.providers.dao.SecurityRole;
import com.neusoft.unieap.service.security.resource.SecurityResource;
import com.neusoft.unieap.util.datastore.SQLQueryPara;
import com.neusoft.unieap.util.datastore.ValueDataSet;
import com.neusoft.unieap.util.datastore.applogic.CommonDataAccessApplogic;

import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ACLApplogic {
	private final static Log logger = LogFactory.getLog(ACLApplogic.class);

	/**
	 * Created on the first call to getInstance and reused after that.
	 */
	private static ACLApplogic instance = null;

	public static ACLApplogic getInstance() {
		if (instance == null) {
			instance = new ACLApplogic();
		}
		return instance;
	}

	/**
	 * Looked up again on each call rather than kept in a field.
	 */
	public CommonDataAccessApplogic getAgent()  {
		return com.neusoft.unieap.util.datastore.applogic.CommonDataAccessApplogic.getInstance();
	}

	// escapes single quotes so a value can be placed inside a SQL string literal
	private static String quote(String value) {
		// Doubles each single quote, so O'Brien becomes O''Brien. A null value stays null, and
		// String.concat(null) throws NullPointerException, so grant needs non-null ids.
		return value == null ? null : value.replace("'", "''");
	}

	public void grant(SecurityRole sr, SecurityResource rs, Permission ps, Object obj) {
		if (logger.isDebugEnabled()) {
			logger.debug("grant(SecurityRole, SecurityResource, Permission, Object) - start"); //$NON-NLS-1$
		}

		// A missing role, resource or permission ends the call quietly, with no row written and no
		// exception.
		if (sr == null || rs == null || ps == null) {
			if (logger.isDebugEnabled()) {
				logger.debug("grant(SecurityRole, SecurityResource, Permission, Object) - end, but failed"); //$NON-NLS-1$
			}
			return;
		}
		// A null extra value is stored as an empty EXT_DESC.
		if (obj == null)
			obj = "";
		String roleid = sr.getAuthority();
		String resourceid = rs.getID();
		String permissionid = ps.getID();
		// The resource type comes from the permission, not from the resource.
		String resourcetypeid = ps.getResourceTypeID();
		String ext_desc = obj.toString();
		String sql1 = "insert into SEC_ROLE_PERMISSION_RESOURCE(ROLE_ID,PERMISSION_ID,RESOURCE_ID,RESOURCETYPE_ID,EXT_DESC";
		// For role R1, permission P1, resource RES1, type T1 and no extra value, the result is
		// values('R1', 'P1', 'RES1', 'T1', '').
		String sql2 = "values('".concat(quote(roleid)).concat("', '").concat(quote(permissionid)).concat("', '").concat(quote(resourceid)).concat("', '").concat(quote(resourcetypeid)).concat("', '").concat(quote(ext_desc)).concat("'");
		sql1 = sql1.concat(") ");
		sql2 = sql2.concat(")");
		try {
			// A failed insert is logged and then rethrown unchecked, so the caller sees a
			// RuntimeException.
			getAgent().executeUpdate(null, sql1.concat(sql2));
		} catch (Exception e) {
			logger.error("grant(SecurityRole, SecurityResource, Permission, Object)", e); //$NON-NLS-1$
			System.out.println("unable to insert!");
			throw new RuntimeException(e);
		}
		if (logger.isDebugEnabled()) {
			logger.debug("grant(SecurityRole, SecurityResource, Permission, Object) - end"); //$NON-NLS-1$
		}
	}

	public void revoke(SecurityRole sr, SecurityResource rs, Permission ps) {
		if (logger.isDebugEnabled()) {
			logger.debug("revoke(SecurityRole, SecurityResource, Permission) - start"); //$NON-NLS-1$
		}

		if (sr == null || rs == null || ps == null) {
			if (logger.isDebugEnabled()) {
				logger.debug("revoke(SecurityRole, SecurityResource, Permission) - end, but failed"); //$NON-NLS-1$
			}
			return;
		}
		String roleid = sr.getAuthority();
		String permissionid = ps.getID();
		String resourceid = rs.getID();
		String resourcetypeid = ps.getResourceTypeID();
		StringBuffer sq = new StringBuffer();
		// Matches on all four keys and ignores EXT_DESC. Deleting zero rows is not an error.
		sq.append("delete from SEC_ROLE_PERMISSION_RESOURCE where ROLE_ID ='");
		sq.append(quote(roleid));
		sq.append("' and PERMISSION_ID ='");
		sq.append(quote(permissionid));
		sq.append("' and RESOURCE_ID ='");
		sq.append(quote(resourceid));
		sq.append("' and RESOURCETYPE_ID ='");
		sq.append(quote(resourcetypeid));
		sq.append("'");
		try {
			getAgent().executeUpdate(null, sq.toString());
		} catch (Exception ex) {
			logger.error("revoke(SecurityRole, SecurityResource, Permission)", ex); //$NON-NLS-1$
			throw new RuntimeException(ex);
		}
		if (logger.isDebugEnabled()) {
			logger.debug("revoke(SecurityRole, SecurityResource, Permission) - end"); //$NON-NLS-1$
		}
	}

	public void revoke(SecurityRole sr) {
		if (logger.isDebugEnabled()) {
			logger.debug("revoke(SecurityRole) - start"); //$NON-NLS-1$
		}

		if (sr == null) {
			if (logger.isDebugEnabled()) {
				logger.debug("revoke(SecurityRole) - end, but failed"); //$NON-NLS-1$
			}
			return;
		}
		String roleid = sr.getAuthority();
		StringBuffer sq = new StringBuffer();
		// Deletes every grant held by the role, whatever the permission, resource or type.
		sq.append("delete from SEC_ROLE_PERMISSION_RESOURCE where ROLE_ID ='");
		sq.append(quote(roleid));
		sq.append("'");
		try {
			getAgent().executeUpdate(null, sq.toString());
		} catch (Exception ex) {
			logger.error("revoke(SecurityRole)", ex); //$NON-NLS-1$
			throw new RuntimeException(ex);
		}
		if (logger.isDebugEnabled()) {
			logger.debug("revoke(SecurityRole) - end"); //$NON-NLS-1$
		}
	}

	public Vector getRolePermissionsByResourceID(SecurityRole sr, String resourceTypeID, String resourceID) throws Exception {
		if (logger.isDebugEnabled()) {
			logger.debug("getRolePermissionsByResourceID(SecurityRole, String, String) - start"); //$NON-NLS-1$
		}

		Vector vec = new Vector();
		// The values follow the placeholder order: resource, role, type. A null role throws before
		// any query runs.
		Object[] paraValues = { resourceID, sr.getAuthority(), resourceTypeID };
		String sql = "select PERMISSION_ID from SEC_ROLE_PERMISSION_RESOURCE where RESOURCE_ID=? and ROLE_ID = ? and RESOURCETYPE_ID = ?";
		ValueDataSet ds = getAgent().executeQuery(new SQLQueryPara(null, sql, paraValues, 1, -1));
		ds.moveFirst();
		while (ds.next()) {
			// Each stored permission ID is turned into an object by the adapter for the given
			// resource type. The vector holds whatever that adapter returns.
			vec.add(SecurityFactory.getInstance().getResourceAdapterFactory().getAdapter(resourceTypeID).getPermissionByID(ds.getString("PERMISSION_ID")));
		}
		if (logger.isDebugEnabled()) {
			logger.debug("getRolePermissionsByResourceID(SecurityRole, String, String) - end"); //$NON-NLS-1$
		}
		return vec;
	}

	public Object getExtPermissionInfo(SecurityRole sr, Permission ps, String resourceID) throws Exception {
		if (logger.isDebugEnabled()) {
			logger.debug("getExtPermissionInfo(SecurityRole, Permission, String) - start"); //$NON-NLS-1$
		}

		// With no matching row, the method returns this bare Object, not null. When several rows
		// match, the last one read wins.
		Object obj = new Object();
		Object[] paraValues = { sr.getAuthority(), ps.getID(), resourceID, ps.getResourceTypeID() };
		String sql = "select EXT_DESC from SEC_ROLE_PERMISSION_RESOURCE where ROLE_ID=? and PERMISSION_ID=? and RESOURCE_ID=? and RESOURCETYPE_ID = ?";
		ValueDataSet ds = getAgent().executeQuery(new SQLQueryPara(null, sql, paraValues, 1, -1));
		ds.moveFirst();
		while (ds.next()) {
			obj = ds.getString("EXT_DESC");
		}
		if (logger.isDebugEnabled()) {
			logger.debug("getExtPermissionInfo(SecurityRole, Permission, String) - end"); //$NON-NLS-1$
		}
		return obj;
	}

	public Vector getRolesIDByPermissionInfo(Permission ps, String resourceID) throws Exception {
		if (logger.isDebugEnabled()) {
			logger.debug("getRolesIDByPermissionInfo(Permission, String) - start"); //$NON-NLS-1$
		}

		Vector vec = new Vector();
		Object[] paraValues = { resourceID, ps.getID(), ps.getResourceTypeID() };
		String sql = "select ROLE_ID from SEC_ROLE_PERMISSION_RESOURCE where RESOURCE_ID=? and PERMISSION_ID= ? and RESOURCETYPE_ID = ?";
		ValueDataSet ds = getAgent().executeQuery(new SQLQueryPara(null, sql, paraValues, 1, -1));
		ds.moveFirst();
		while (ds.next()) {
			// Returns raw role ID strings. The vector is empty when no role holds the permission
			// on that resource.
			vec.add(ds.getString("ROLE_ID"));
		}
		if (logger.isDebugEnabled()) {
			logger.debug("getRolesIDByPermissionInfo(Permission, String) - end"); //$NON-NLS-1$
		}
		return vec;
	}
}
