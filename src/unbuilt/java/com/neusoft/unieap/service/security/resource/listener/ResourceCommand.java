/*
 * Server-side handlers for the tool client's resource-permission screens. Each public method reads
 * one serialized request object, looks up or changes permissions through the SecurityFactory
 * singleton, and writes one reply object back. The string-based handlers expect fields joined by a
 * backspace character, and answer missing data or a wrong field count with an ErrorString. A
 * change that succeeds replies with null. The copy, delete and undo handlers read a Map and
 * delegate to PageAuthcopy, answering failures with a plain message string. In the string
 * handlers, a request object that is not a String reaches no branch, so no reply object is
 * written.
 */
package com.neusoft.unieap.service.security.resource.listener;

import com.neusoft.unieap.service.security.SecurityFactory;
import com.neusoft.unieap.service.security.authorization.Permission;
import com.neusoft.unieap.service.security.providers.dao.SecurityRole;
import com.neusoft.unieap.service.security.providers.dao.SecurityRoleImpl;
import com.neusoft.unieap.service.security.resource.SecurityResource;
import com.neusoft.unieap.service.security.resource.impl.PageAuthcopy;
import com.neusoft.unieap.service.security.resource.impl.SecurityResourceImpl;
import com.neusoft.unieap.service.toollistener.server.DispatchCommand;
import com.neusoft.unieap.service.toollistener.util.ErrorString;

import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ResourceCommand extends DispatchCommand{

	/**
	 * Uses the same logger category as the tool-listener server classes, so these handlers log
	 * alongside them.
	 */
	protected Log log = LogFactory.getLog("com.neusoft.unieap.service.toollistener.Command");
	
	/**
	 * 返回某种类型的资源所需要的权限表
	 * */
	public void getResourceTypePermissions(HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// 从client读取ResourceType ID
		Object input = super.readInputObject(request);
		// 空数据
		if (input == null) {
			log.error("resource type from client not found");
			super.writeOutputObject(response, new ErrorString("没有资源类型数据"));
			return;
		}

		// 根据客户端查询条件返回一个权限表
		if (input instanceof String) {
			// The whole input string is the resource type ID, and the adapter for that type
			// supplies the permission list sent back.
			String resourceType = (String) input;
			Vector vec = null;
			vec = SecurityFactory.getInstance().getResourceAdapterFactory()
					.getAdapter(resourceType).getPermissions();
			// Only null counts as "no permissions"; an empty Vector is sent back as it is.
			if (vec == null) {
				super.writeOutputObject(response, new ErrorString("资源类型没有对应的权限请求"));
				return;
			}
			super.writeOutputObject(response, vec);
			return;
		}
	}

	/**
	 * 返回某种类型的资源
	 * */
    public void getResources(HttpServletRequest request,
            HttpServletResponse response) throws Exception {

        // 从client读取应用名和ResourceType ID
        Object input = super.readInputObject(request);
        // 空数据
        if (input == null) {
            log.error("Resources data from client not found");
            super.writeOutputObject(response, new ErrorString("没有数据"));
            return;
        }

        // 根据客户端查询条件返回一个资源
        if (input instanceof String) {
            String data = (String) input;
            // 用特殊位拆分
            String[] fields = data.split("\b");
            // Exactly two fields are accepted; split drops trailing empty strings, so "app1"
            // followed by a lone backspace yields one field and is rejected.
            if (fields.length != 2) {
                super.writeOutputObject(response, new ErrorString("数据格式有误"));
                return;
            }
            // 提取各个字段
            String appName = fields[0];
            String resourceType = fields[1];

            // 查询并返回结果
            Vector vec = null;

            vec = SecurityFactory.getInstance().getResourceAdapterFactory()
                    .getAdapter(resourceType).getResources(appName);
            if (vec == null) {
                super.writeOutputObject(response, new ErrorString("资源类型没有对应的资源（树）"));
                return;
            }
            super.writeOutputObject(response, vec);
            return;
        }
    }

	/**
	 * 返回角色对某个资源的权限
	 * */
    public void getRolePermission(HttpServletRequest request,
            HttpServletResponse response) throws Exception {

        // 从client读取角色数据
        Object input = super.readInputObject(request);
        // 空数据
        if (input == null) {
            log.error("role data from client not found");
            super.writeOutputObject(response, new ErrorString("没有数据"));
            return;
        }

        // 根据客户端查询条件返回一个权限表
        if (input instanceof String) {
            String data = (String) input;
            // 用特殊位拆分
            String[] fields = data.split("\b");
            // Four fields are required, but only the last three are read: role ID, resource type
            // name and resource ID.
            if (fields.length != 4) {
                super.writeOutputObject(response, new ErrorString("数据格式有误"));
                return;
            }

            SecurityRole srole;
            String typename;
            String resourceid;
            srole = new SecurityRoleImpl(fields[1]);
            typename = fields[2];
            resourceid = fields[3];

            Vector vec = null;
            vec = SecurityFactory.getInstance().getPermissionManager()
                    .getRolePermissionsByResourceID(srole, typename, resourceid);

            if (vec == null) {
                super.writeOutputObject(response, new ErrorString("这个资源对该角色没有权限"));
                return;
            }
            super.writeOutputObject(response, vec);
            return;
        }
    }

	/**
	 * 授权资源应用角色
	 * */
    public void changeRolePermission(HttpServletRequest request,
            HttpServletResponse response) throws Exception {

        // 从client读取角色数据
        Object input = super.readInputObject(request);
        // 空数据
        if (input == null) {
            log.error("role data from client not found");
            super.writeOutputObject(response, new ErrorString("没有数据"));
            return;
        }

        // 根据客户端数据替换或授予角色的权限
        if (input instanceof String) {
            String data = (String) input;
            // 用特殊位拆分
            String[] fields = data.split("\b");
            // Five fields grant a permission. A sixth field names a permission to revoke first, so
            // the request replaces an old permission with a new one.
            if (fields.length != 6 && fields.length != 5) {
                super.writeOutputObject(response, new ErrorString("数据格式有误"));
                return;
            }

            SecurityRole srole;
            String resourceTypeID;
            String[] parts;
            SecurityResource rs;
            Permission ps;
            Object ext = null;

            resourceTypeID = fields[2];
            srole = new SecurityRoleImpl(fields[1]);
            // The resource ID must contain a colon, or parts[1] throws. E.g. "/a.jsp:btn" gives
            // parts ["/a.jsp", "btn"], and the resource is built as (whole ID, "btn", "/a.jsp").
            parts = fields[3].split(":");
            rs = new SecurityResourceImpl(fields[3], parts[1], parts[0]);
            ps = SecurityFactory.getInstance().getResourceAdapterFactory()
                    .getAdapter(resourceTypeID).getPermissionByID(fields[4]);

            // Example: fields [x, R1, page, /a.jsp:btn, writely, readonly] first revoke readonly
            // from R1 on that resource, then grant writely.
            if (fields.length == 6) {
                Permission oldps = SecurityFactory.getInstance()
                        .getResourceAdapterFactory().getAdapter(resourceTypeID)
                        .getPermissionByID(fields[5]);
                SecurityFactory.getInstance().getPermissionManager().revoke(
                        srole, rs, oldps);
            }
            SecurityFactory.getInstance().getPermissionManager().grant(srole,
                    rs, ps, ext);
            // A null reply object tells the client the change succeeded.
            super.writeOutputObject(response, null);
            return;
      }

    }

	/**
	 * 取消授权
	 * */
    public void delRolePermission(HttpServletRequest request,
            HttpServletResponse response) throws Exception {

        // 从client读取角色数据
        Object input = super.readInputObject(request);
        // 空数据
        if (input == null) {
            log.error("role data from client not found");
            super.writeOutputObject(response, new ErrorString("没有数据"));
            return;
        }

        // 根据客户端数据撤销角色的权限
        if (input instanceof String) {
            String data = (String) input;
            // 用特殊位拆分
            String[] fields = data.split("\b");
            // Same layout as the five-field grant form (role, resource type, resource ID
            // containing a colon, permission ID); fields[0] is not read.
            if (fields.length != 5) {
                super.writeOutputObject(response, new ErrorString("数据格式有误"));
                return;
            }

            SecurityRole srole;
            String resourceTypeID;
            String[] parts;
            SecurityResource rs;
            Permission ps;

            resourceTypeID = fields[2];
            srole = new SecurityRoleImpl(fields[1]);
            parts = fields[3].split(":");
            rs = new SecurityResourceImpl(fields[3], parts[1], parts[0]);
            ps = SecurityFactory.getInstance().getResourceAdapterFactory()
                    .getAdapter(resourceTypeID).getPermissionByID(fields[4]);

            SecurityFactory.getInstance().getPermissionManager().revoke(srole,
                    rs, ps);

            super.writeOutputObject(response, null);
            return;
        }
    }

	/**
	 * 根据页面传来的权限复制的信息信息进行请求的分派
	 * 并且将请求的执行结果返回到请求页面
	 * @param request
	 * @param response
	 * @throws Exception
	 */
	public void copyauth(HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// The input must be a Map holding the role keys; the two role IDs are passed to
		// PageAuthcopy.copyauth.
		Map params = (Map) super.readInputObject(request);
		String role = (String) params.get("Authcopy.role");
		String aimRole = (String) params.get("Authcopy.aimRole");
		try {
			PageAuthcopy pageAuthcopy = new PageAuthcopy();
			// Only a true result counts as success; a false result or an exception falls through
			// to the error message below.
			if (pageAuthcopy.copyauth(role, aimRole)) {
				super.writeOutputObject(response, null);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Unlike the string handlers, this failure reply is a plain String, not an ErrorString.
		super.writeOutputObject(response, "" + "权限复制出错。");
	}

	/**
	 * 根据页面传来的权限删除的信息信息进行请求的分派
	 * 并且将请求的执行结果返回到请求页面
	 * @param request
	 * @param response
	 * @throws Exception
	 */
	public void deleteauth(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		Map params = (Map) super.readInputObject(request);
		String role = (String) params.get("Authcopy.role");
		try {
			PageAuthcopy pageAuthcopy = new PageAuthcopy();
			// Same rule as copyauth: only a true result writes null.
			if (pageAuthcopy.deleteauth(role)) {
				super.writeOutputObject(response, null);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.writeOutputObject(response, "" + "权限删除出错。");
	}

	/**
	 * 根据页面传来的权限撤销进行请求的分派
	 * 并且将请求的执行结果返回到请求页面
	 * @param request
	 * @param response
	 * @throws Exception
	 */
	public void undo(HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		Map params = (Map) super.readInputObject(request);
		String result = null;
		// An exception is logged and answered with an error string; otherwise the reply object is
		// null.
		try {
			PageAuthcopy pageAuthcopy = new PageAuthcopy();
			pageAuthcopy.undo();
			if (result == null) {
				super.writeOutputObject(response, null);
				return;
			}
		} catch (Exception e) {
			log.error("undo failed", e);
			super.writeOutputObject(response, "" + "权限撤销出错。");
			return;
		}

		super.writeOutputObject(response, null);
	}
}
