/*
 * Gives access to the security services and to the current user. setInstance must run first,
 * because until then getInstance returns null; it builds the shared factory from the servlet's
 * root Spring web context. The manager getters look up beans by name in that context.
 * getPermissionStatus joins the current user, taken from the acegi context, with the permission
 * manager, one role at a time.
 */
package com.neusoft.unieap.service.security;

import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.service.security.authorization.AuthorityManager;
import com.neusoft.unieap.service.security.authorization.PermissionManager;
import com.neusoft.unieap.service.security.providers.dao.SecurityRole;
import com.neusoft.unieap.service.security.providers.dao.SecurityUser;
import com.neusoft.unieap.service.security.resource.ResourceAdapterFactory;

import java.util.Vector;

import javax.servlet.http.HttpServlet;

import net.sf.acegisecurity.Authentication;
import net.sf.acegisecurity.context.Context;
import net.sf.acegisecurity.context.ContextHolder;
import net.sf.acegisecurity.context.security.SecureContext;

import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * 安全服务工厂：从安全组件的Spring上下文（SecurityHandler所建）取得各安全服务，
 * 从acegi的安全上下文取得当前登录用户
 */
public class SecurityFactory {

	private static SecurityFactory instance;

	private ApplicationContext ctx;

	protected SecurityFactory(ApplicationContext ctx) {
		this.ctx = ctx;
	}

	public static SecurityFactory getInstance() {
		return instance;
	}

	/**
	 * 以servlet上下文中的根Web应用上下文建立工厂
	 */
	public static void setInstance(HttpServlet servlet) {
		// Calling this again replaces the shared factory, and every later getInstance call returns
		// the new one.
		instance = new SecurityFactory(WebApplicationContextUtils
				.getWebApplicationContext(servlet.getServletContext()));
	}

	/**
	 * 当前线程的登录用户，未登录时为null
	 */
	public SecurityUser getSecurityUser() {
		// A context that is not a SecureContext, a missing authentication, or a principal of
		// another type each yield null.
		Context context = ContextHolder.getContext();
		if (!(context instanceof SecureContext))
			return null;
		Authentication auth = ((SecureContext) context).getAuthentication();
		if (auth == null || !(auth.getPrincipal() instanceof SecurityUser))
			return null;
		return (SecurityUser) auth.getPrincipal();
	}

	public AuthorityManager getAuthorityManager() {
		// Each getter looks the bean up by name again on every call and casts it to the expected
		// interface.
		return (AuthorityManager) ctx.getBean("authorityManager");
	}

	public PermissionManager getPermissionManager() {
		return (PermissionManager) ctx.getBean("permissionManager");
	}

	public ResourceAdapterFactory getResourceAdapterFactory() {
		return (ResourceAdapterFactory) ctx.getBean("resourceAdapterFactory");
	}

	/**
	 * 当前用户各角色在指定资源上的权限
	 */
	public Vector getPermissionStatus(String resourceTypeID, String resourceID) {
		// A caller who is not logged in gets an empty Vector, never null.
		Vector permissions = new Vector();
		SecurityUser user = getSecurityUser();
		if (user == null)
			return permissions;
		SecurityRole[] roles = user.getGrantedRoles();
		// Results from all roles are appended in role order, so a permission held through two
		// roles appears twice.
		for (int i = 0; i < roles.length; i++) {
			try {
				Vector rolePermissions = getPermissionManager()
						.getRolePermissionsByResourceID(roles[i], resourceTypeID, resourceID);
				if (rolePermissions != null)
					permissions.addAll(rolePermissions);
			} catch (Exception e) {
				// 某角色取权限失败时记录日志，其余角色照常
				LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
			}
		}
		return permissions;
	}

	/**
	 * 当前用户是否拥有该角色
	 */
	public boolean isGrantedRole(String roleID) {
		// A logged-in user is required here, because the null from getSecurityUser is
		// dereferenced. A null roleID always gives false.
		SecurityRole[] roles = getSecurityUser().getGrantedRoles();
		for (int i = 0; i < roles.length; i++) {
			if (roleID != null && roleID.equals(roles[i].getAuthority()))
				return true;
		}
		return false;
	}
}
