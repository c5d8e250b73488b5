/*
 * Copies, deletes and restores a role's permission grants, using rows read from
 * SEC_ROLE_PERMISSION_RESOURCE. copyauth grants a target role each source-role permission whose
 * resource the target does not already hold, all inside one UDOLink transaction. deleteauth
 * revokes a role's permissions. Before changing anything, both save the affected role's rows in
 * delByRoleIDMap and publish that map through a thread-local. undo reads the thread-local and, for
 * each saved role, revokes its current grants and re-grants the saved rows. undo therefore needs
 * an earlier copyauth or deleteauth on the same thread.
 */
package com.neusoft.unieap.service.security.resource.impl;

import com.neusoft.drm.DrmService;
import com.neusoft.drm.DrmSysManager;
import com.neusoft.udolink.UDOLinkTransaction;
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

public class PageAuthcopy {

    /**
     * Maps a role ID to a Vector of that role's permission-row maps, as they were before copyauth
     * or deleteauth changed them; undo replays these rows.
     */
    private HashMap delByRoleIDMap = new HashMap();

    /**
     * Static, so it is shared by every instance. On each thread it holds the delByRoleIDMap of
     * whichever instance last ran copyauth or deleteauth there.
     */
    private static ThreadLocal threadRoleIDMap = new ThreadLocal();

    /**
     * 复制权限的实现
     * @param Role
     * @param AimRole
     * @return
     * @throws Exception
     */
    public boolean copyauth(String Role, String AimRole) throws Exception {
        // Clearing first means a later undo restores only the target role of this copy, not roles
        // saved by earlier calls.
        delByRoleIDMap.clear();
        String permissionid = "";
        String resourceID = "";
        String typename = "";
        String ext_desc = "";
        SecurityRole fromRole = new SecurityRoleImpl(Role);
        SecurityRole toRole = null;
        SecurityResource rs = null;
        Permission ps = null;
        // The source rows are read before the transaction begins.
        Vector fromPermissions = getOneRolePermissionsInfo(fromRole);
        Vector toPermissions = null;

        UDOLinkTransaction transaction = null;
        try {
            transaction = getTransaction();
            transaction.beginTran();
            toRole = new SecurityRoleImpl(AimRole);
            toPermissions = getOneRolePermissionsInfo(toRole);

            // The target's rows are saved before any grant so that undo can put the target back to
            // this state.
            delByRoleIDMap.put(AimRole, toPermissions);
            threadRoleIDMap.set(delByRoleIDMap);

            for (int j = 0; j < fromPermissions.size(); j++) {
                Map rolepermissioninfo = new HashMap(4);
                rolepermissioninfo = (Map) fromPermissions.get(j);
                permissionid = (String) rolepermissioninfo
                        .get("PERMISSION_ID");
                resourceID = (String) rolepermissioninfo.get("RESOURCE_ID");
                typename = (String) rolepermissioninfo.get("RESOURCETYPE_ID");
                ext_desc = (String) rolepermissioninfo.get("EXT_DESC");

                boolean isExist = false;
                // Matching uses RESOURCE_ID only. If the target holds any permission on resource
                // "A:B", the source's permission on "A:B" is skipped even when its PERMISSION_ID
                // differs.
                for (int k = 0; k < toPermissions.size(); k++) {
                    String temp_ID = (String) ((Map) toPermissions.get(k)).get("RESOURCE_ID");
                    if (resourceID.equals(temp_ID)) {
                        isExist = true;
                        break;
                    }
                }

                if (!isExist) {
                    // The resource ID must contain a ':'; otherwise parts[1] throws an exception,
                    // which the Exception catch turns into a rollback.
                    String[] parts = resourceID.split(":");
                    rs = new SecurityResourceImpl(resourceID, parts[1],
                            parts[0]);
                    // The Permission object comes from the adapter registered for the row's
                    // RESOURCETYPE_ID, looked up by the stored permission ID.
                    ps = SecurityFactory.getInstance().getResourceAdapterFactory().getAdapter(
                            typename).getPermissionByID(permissionid);
                    SecurityFactory.getInstance().getPermissionManager().grant(
                            new SecurityRoleImpl(AimRole), rs, ps, ext_desc);
                }
            }
            transaction.commitTran();
            return true;
        } catch (NamingException e1) {
            e1.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            transaction.rollbackTran();
            return false;
        }

    }

    /**
     * 删除权限的实现
     * @param Role
     * @return
     * @throws Exception
     */
    public boolean deleteauth(String Role) throws Exception {
        PermissionManager pm = SecurityFactory.getInstance()
                .getPermissionManager();
        SecurityRole sr = new SecurityRoleImpl(Role);
        // The rows are saved before revoking. Deleting the same role twice on one instance
        // replaces its entry with the rows read after the first revoke.
        delByRoleIDMap.put(Role, getOneRolePermissionsInfo(sr));
        threadRoleIDMap.set(delByRoleIDMap);
        if (sr != null) {
            try {
                pm.revoke(sr);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 复原权限的实现
     * @throws Exception
     */
    public void undo() throws Exception {
        // Returns null if neither copyauth nor deleteauth has run on this thread.
        Map holderMap = (HashMap) threadRoleIDMap.get();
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
            // The role's current grants are read from the database and revoked first, so that only
            // the saved set remains after the re-grant below.
            tempPermissions = getOneRolePermissionsInfo(srole);
            for (int j = 0; j < tempPermissions.size(); j++) {
                Map rolepermissioninfo = new HashMap(4);
                rolepermissioninfo = (Map) tempPermissions.get(j);
                permissionid = (String) rolepermissioninfo
                        .get("PERMISSION_ID");
                resourceID = (String) rolepermissioninfo.get("RESOURCE_ID");
                typename = (String) rolepermissioninfo.get("RESOURCETYPE_ID");
                String[] parts = resourceID.split(":");
                rs = new SecurityResourceImpl(resourceID, parts[1], parts[0]);
                ps = SecurityFactory.getInstance().getResourceAdapterFactory().getAdapter(
                        typename).getPermissionByID(permissionid);
                SecurityFactory.getInstance().getPermissionManager().revoke(
                        srole, rs, ps);
            }
            // Re-grants every saved row, together with its saved EXT_DESC.
            for (int j = 0; j < tempvec.size(); j++) {
                Map rolepermissioninfo = new HashMap(4);
                rolepermissioninfo = (Map) tempvec.get(j);
                permissionid = (String) rolepermissioninfo
                        .get("PERMISSION_ID");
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
     * 查找一个角色所对应的所有权限信息
     * @param sr
     * @return
     * @throws Exception
     */
    private Vector getOneRolePermissionsInfo(SecurityRole sr) throws Exception {
        Vector vec = new Vector();
        // The role's authority string is bound as the ROLE_ID parameter of the query.
        Object[] paraValues = { sr.getAuthority() };
        String sql = "select PERMISSION_ID, RESOURCE_ID, RESOURCETYPE_ID,EXT_DESC from SEC_ROLE_PERMISSION_RESOURCE where ROLE_ID=?";
        ValueDataSet ds = CommonDataAccessApplogic.getInstance().executeQuery(
                new SQLQueryPara(null, sql, paraValues, 1, -1));
        ds.moveFirst();
        while (ds.next()) {
            // Builds one map per result row, with the four column names as keys, so callers read
            // fields by column name.
            Map rolepermissioninfo = new HashMap(4);
            rolepermissioninfo.put("PERMISSION_ID", ds
                    .getString("PERMISSION_ID"));
            rolepermissioninfo.put("RESOURCE_ID", ds.getString("RESOURCE_ID"));
            rolepermissioninfo.put("RESOURCETYPE_ID", ds
                    .getString("RESOURCETYPE_ID"));
            rolepermissioninfo.put("EXT_DESC", ds.getString("EXT_DESC"));
            vec.addElement(rolepermissioninfo);
        }
        return vec;
    }

    /**
     * 得到UDOLink的事务控制对象
     * @return
     * @throws NamingException
     */
    private UDOLinkTransaction getTransaction() throws NamingException {
        DrmService uls = DrmSysManager.getService();
        Context ctx = uls.getInitialContext();
        // Looks up the transaction object under a fixed JNDI name in the initial context supplied
        // by DrmService.
        UDOLinkTransaction tx = (UDOLinkTransaction) ctx
                .lookup("java:comb/UDOLinkTransaction");
        return tx;
    }
}
