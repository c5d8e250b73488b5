/*
 * Servlet command handlers for security resources. Each one reads one object from the request,
 * calls the resource adapter factory, the PermissionManager or PageAuthcopy, and writes one object
 * back. Four handlers split a String input on the backspace character \b and answer a wrong field
 * count with an ErrorString. Those four and getResourceTypePermissions return without any reply
 * when the input is not a String. copyauth, deleteauth and undo read a Map and delegate to
 * PageAuthcopy, whose thread-local snapshot ties a copy or delete to a later undo on the same
 * thread.
 */
package com.neusoft.unieap.service.security.resource.listener;

import com.neusoft.unieap.config.SystemConfig;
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

public class ResourceCommand extends DispatchCommand {

	/**
	 * Logs to this fixed category, while copyauth and deleteauth log to SystemConfig.logCatagroy.
	 */
	protected Log log = LogFactory
			.getLog("com.neusoft.unieap.service.toollistener.Command");

	/**
	 * The input is only the resource type ID, and the reply is that adapter's permission vector.
	 */
	public void getResourceTypePermissions(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		Object obj = super.readInputObject(request);

		if (obj == null) {
			log.error("resource type from client not found");
			super.writeOutputObject(response, new ErrorString("没有资源类型数据"));
			return;
		} else {
			if (obj instanceof String) {
				String resourceType = (String) obj;
				Vector vec = null;
				vec = SecurityFactory.getInstance().getResourceAdapterFactory()
						.getAdapter(resourceType).getPermissions();
				if (vec == null) {
					super.writeOutputObject(response, new ErrorString(
							"资源类型没有对应的权限请求"));
					return;
				}
				super.writeOutputObject(response, vec);
				return;
			}
		}
	}

	public void getResources(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		Object obj = super.readInputObject(request);

		if (obj == null) {
			log.error("Resources data from client not found");
			super.writeOutputObject(response, new ErrorString("没有数据"));
			return;
		} else {
			if (obj instanceof String) {
				String data = (String) obj;
				// Expects "appName\bresourceType", so "app\bmenu" splits into two fields.
				String[] strs = data.split("\b");
				// split drops trailing empty strings, so an empty last field also fails this
				// check.
				if (strs.length != 2) {
					super.writeOutputObject(response, new ErrorString("数据格式有误"));
					return;
				}
				String appName = strs[0];
				String resourceType = strs[1];
				Vector vec = null;
				vec = SecurityFactory.getInstance().getResourceAdapterFactory()
						.getAdapter(resourceType).getResources(appName);
				if (vec == null) {
					super.writeOutputObject(response, new ErrorString(
							"资源类型没有对应的资源（树）"));
					return;
				}
				super.writeOutputObject(response, vec);
				return;
			}
		}
	}

	public void getRolePermission(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		Object obj = super.readInputObject(request);

		if (obj == null) {
			log.error("role data from client not found");
			super.writeOutputObject(response, new ErrorString("没有数据"));
			return;
		} else {
			if (obj instanceof String) {
				String data = (String) obj;
				// Fields: [0] unused here, [1] role ID, [2] resource type, [3] resource ID.
				String[] strs = data.split("\b");

				if (strs.length != 4) {
					super.writeOutputObject(response, new ErrorString("数据格式有误"));
					return;
				}
				SecurityRole srole = new SecurityRoleImpl(strs[1]);
				String typename = strs[2];
				String resourceid = strs[3];
				Vector vec = null;

				vec = SecurityFactory.getInstance().getPermissionManager()
						.getRolePermissionsByResourceID(srole, typename,
								resourceid);
				// Only a null vector gets the error; an empty vector is sent as it is.
				if (vec == null) {

					super.writeOutputObject(response, new ErrorString(
							"这个资源对该角色没有权限"));
					return;
				}

				super.writeOutputObject(response, vec);
				return;
			}
		}
	}

	/**
	 * Fields: [1] role ID, [2] resource type, [3] resource ID parent:name, [4] new permission ID,
	 * optional [5] old permission ID. Replies null after granting, and ext is always null here.
	 */
	public void changeRolePermission(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		Object obj = super.readInputObject(request);
		if (obj == null) {
			log.error("role data from client not found");
			super.writeOutputObject(response, new ErrorString("没有数据"));
			return;
		} else {
			if (obj instanceof String) {
				String data = (String) obj;
				String[] strs = data.split("\b");
				if (strs.length != 6 && strs.length != 5) {
					super.writeOutputObject(response, new ErrorString("数据格式有误"));
					return;
				}
				String resourceTypeID = strs[2];
				SecurityRole srole = new SecurityRoleImpl(strs[1]);
				// "app:p1" gives a resource named "p1" with parent "app". An ID without a colon
				// throws ArrayIndexOutOfBoundsException out of the handler.
				String[] parts = strs[3].split(":");

				SecurityResource rs = new SecurityResourceImpl(strs[3],
						parts[1], // name
						parts[0]); // typeID
				Permission ps = SecurityFactory.getInstance()
						.getResourceAdapterFactory().getAdapter(resourceTypeID)
						.getPermissionByID(strs[4]);
				Object ext = null;
				// a sixth field is the old permission to replace
				if (strs.length == 6) {
					Permission oldps = SecurityFactory.getInstance()
							.getResourceAdapterFactory().getAdapter(
									resourceTypeID).getPermissionByID(strs[5]);

					// The revoke runs before the grant below, so a six-field request replaces the
					// old permission instead of adding the new one beside it.
					SecurityFactory.getInstance().getPermissionManager()
							.revoke(srole, rs, oldps);
				}

				SecurityFactory.getInstance().getPermissionManager().grant(
						srole, rs, ps, ext);
				super.writeOutputObject(response, null);
				return;
			}
		}
	}

	/**
	 * Uses the same field layout as a five-field changeRolePermission, revokes permission [4] and
	 * replies null.
	 */
	public void delRolePermission(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		Object obj = super.readInputObject(request);

		if (obj == null) {
			log.error("role data from client not found");
			super.writeOutputObject(response, new ErrorString("没有数据"));
			return;
		} else {
			if (obj instanceof String) {
				String data = (String) obj;
				String[] strs = data.split("\b");
				if (strs.length != 5) {
					super.writeOutputObject(response, new ErrorString("数据格式有误"));
					return;
				}
				String resourceTypeID = strs[2];
				SecurityRole srole = new SecurityRoleImpl(strs[1]);

				String[] parts = strs[3].split(":");
				SecurityResource rs = new SecurityResourceImpl(strs[3], // resourceID
						parts[1], // name
						parts[0]); // typeID

				Permission ps = SecurityFactory.getInstance()
						.getResourceAdapterFactory().getAdapter(resourceTypeID)
						.getPermissionByID(strs[4]);
				SecurityFactory.getInstance().getPermissionManager().revoke(
						srole, rs, ps);
				super.writeOutputObject(response, null);
				return;
			}
		}
	}
	
	public void copyauth(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// The read and the casts are outside the try, so input that is not a Map throws out of the
		// handler.
		Map mp = (Map)super.readInputObject(request);
		String role = (String)mp.get("Authcopy.role");
		String aimRole = (String)mp.get("Authcopy.aimRole");
		try{
			PageAuthcopy pageAuthcopy = new PageAuthcopy();
			// A false result and an exception both lead to the error message below.
			if(pageAuthcopy.copyauth(role, aimRole)){
				super.writeOutputObject(response, null);
				return;
			}
		}catch(Exception e){
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
		}
		
		super.writeOutputObject(response, "权限复制出错。");
	}
	
	/**
	 * Revokes the role's "page" permissions through PageAuthcopy. Replies null on success and an
	 * error string otherwise.
	 */
	public void deleteauth(HttpServletRequest request, HttpServletResponse response) throws Exception{
		Map mp = (Map)super.readInputObject(request);
		String role = (String)mp.get("Authcopy.role");
		
		try{
			PageAuthcopy pageAuthcopy = new PageAuthcopy();
			if(pageAuthcopy.deleteauth(role)){
				super.writeOutputObject(response, null);
				return;
			}
		}catch(Exception e){
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
		}
		
		super.writeOutputObject(response, "权限删除出错。");
		
	}
	
	
	/**
	 * Restores the snapshot that an earlier copyauth or deleteauth recorded on the same thread,
	 * through PageAuthcopy's static ThreadLocal. Replies null, and any exception is rethrown.
	 */
	public void undo(HttpServletRequest request, HttpServletResponse response) throws Exception{
		Map mp = (Map)super.readInputObject(request);
		String result = null;
		try{
			PageAuthcopy pageAuthcopy = new PageAuthcopy();
			pageAuthcopy.undo();
			if (result == null) {
				super.writeOutputObject(response, null);
				return;
			}
		}catch(Exception e){
			throw e;
		}

		super.writeOutputObject(response, null);
	}
	


}
