/*
 * Builds the menu repository for one application configuration from a menu XML node, and clears it
 * again on destroy. dealNode creates a JSPRolesMap and stores it both on the EAPApplicationConfig
 * and in the repository field. It then feeds the repository the permission and property entries.
 * Next it attaches an access object and a default permission, both created by reflection, and
 * finally calls load. destroy uses the servlet kept by dealNode, so it must run after dealNode.
 */
package com.neusoft.unieap.config.handler;

import com.neusoft.unieap.comp.menu.JSPRolesMap;
import com.neusoft.unieap.comp.menu.MenuOperationException;
import com.neusoft.unieap.comp.menu.MenuRepository;
import com.neusoft.unieap.comp.menu.PermissionComponent;
import com.neusoft.unieap.comp.menu.PermissionsAdapter;
import com.neusoft.unieap.comp.menu.access.MenuAcceptable;
import com.neusoft.unieap.config.AbstractComponent;
import com.neusoft.unieap.config.EAPApplicationConfig;
import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.service.exception.EAPException;
import com.neusoft.unieap.service.exception.GlobalErrorCode;
import com.neusoft.uniecs.ExcAct;

import java.lang.reflect.Constructor;

import javax.servlet.http.HttpServlet;

import org.apache.struts.action.ActionServlet;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MenuConfigHandler extends AbstractComponent {
	/**
	 * Same object as appconfig.menuRepository once dealNode has run; destroy sets it to null.
	 */
	private MenuRepository repository;
	private ActionServlet servlet;
	/**
	 * The servlet argument must be a Struts ActionServlet, otherwise the cast below throws
	 * ClassCastException before any configuration is read.
	 */
	public void dealNode(Node xml, HttpServlet servlet, String dbKey) throws EAPException {
		// 保存HttpServlet的引用，供destroy使用
		this.servlet = (ActionServlet)servlet;
		// 读取菜单配置节点
		String clsName = DOMTool.getSingleNodeValue(xml, "MENU_ACCESS");
		// The MENU_PERMISSION element name is read here as a class name and is read below again as
		// a list of name/type entries.
		String permissionClassName = DOMTool.getSingleNodeValue(xml, "MENU_PERMISSION");
		EAPApplicationConfig appconfig = EAPConfigHelper.getApplicationConfig(servlet.getServletContext(), dbKey);
		// Each call replaces the application config's repository with a new one, so permissions
		// and properties from an earlier call are not carried over.
		appconfig.menuRepository = new JSPRolesMap(appconfig);
		repository = appconfig.menuRepository;
		repository.setServlet(servlet);

		NodeList nl = null;
		nl = DOMTool.getMultiNodes(xml, "MENU_PERMISSION");
		if (nl != null) {
			Node conn = null;
			String name = null;
			String type = null;
			for (int i = 0; i < nl.getLength(); i++) {
				conn = nl.item(i);
				name = DOMTool.getAttributeValue((Element) conn, "name");
				type = DOMTool.getAttributeValue((Element) conn, "type");
				// Entries missing either attribute are skipped without notice.
				if ((name != null) && (type != null)) {
					repository.addPermission(new PermissionComponent(name, type));
				}
			}
		}
		nl = DOMTool.getMultiNodes(xml, "MENU_PROPERTY");
		if (nl != null) {
			Node conn = null;
			String name = null;
			String value = null;
			for (int i = 0; i < nl.getLength(); i++) {
				conn = nl.item(i);
				name = DOMTool.getAttributeValue((Element) conn, "name");
				value = DOMTool.getAttributeValue((Element) conn, "value");
				if ((name != null) && (value != null)) {
					repository.addProperty(name, value);
				}
			}
		}
		try {
			// getMenuAcceptable reports its failures as RuntimeException, which this catch does
			// not wrap; only MenuOperationException is turned into an EAPException.
			MenuAcceptable acceptable = getMenuAcceptable(clsName, repository);
			repository.setAcceptable(acceptable);
			try {
				// The class needs a public no-argument constructor. The three reflection failures
				// are only printed, and load still runs without a default permission being set.
				repository.setDefaultPermission((PermissionsAdapter) Class.forName(permissionClassName).newInstance());
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			// load runs last so that the access object, the default permission, the permissions
			// and the properties are all in place first.
			repository.load();
		} catch (MenuOperationException ex) {
			ExcAct.doHandle(ex);
			throw new EAPException(GlobalErrorCode.COMP_MENU_INIT_ERROR, null, GlobalErrorCode.getErrorMsg(GlobalErrorCode.COMP_MENU_INIT_ERROR), clsName, ex);
		}
	}

	public void destroy() {
		repository = null;
		// dealNode must have stored the servlet first, otherwise this line throws
		// NullPointerException.
		servlet.getServletContext().removeAttribute("com.neusoft.unieap.plugin.menu.MENU_REPOSITORY");
		servlet = null;
	}

	/**
	 * Creates the access class through its public constructor taking a MenuRepository; any failure
	 * throws a RuntimeException.
	 */
	private MenuAcceptable getMenuAcceptable(String menuConfig, MenuRepository repository) {
		MenuAcceptable accesstable = null;
		try {
			Class new_cls = Class.forName(menuConfig);
			Class[] cs = new Class[1];
			Class c;
			c = cachedMenuRepositoryClass;

			if (c == null) {
				try {
					c = Class.forName("com.neusoft.unieap.comp.menu.MenuRepository");
				} catch (ClassNotFoundException classnotfoundexception) {
					throw new NoClassDefFoundError(classnotfoundexception.getMessage());
				}

				cachedMenuRepositoryClass = c;
			}

			cs[0] = c;
			// Only a public constructor taking exactly one MenuRepository matches; the repository
			// passed in becomes its argument.
			Constructor cons = new_cls.getConstructor(cs);
			accesstable = (MenuAcceptable) cons.newInstance(new Object[]{repository});
		} catch (Exception ex) {
			throw new RuntimeException("Cannot create menu access class: " + menuConfig, ex);
		}
		return accesstable;
	}

	public String[] getDependComponents() {
		return new String[]{"cache", "udolink", "security"};
	}

	public int getType() {
		return 1;
	}

	/**
	 * Shared by all instances; getMenuAcceptable fills it on first use, so the MenuRepository
	 * class is looked up only once.
	 */
	static Class cachedMenuRepositoryClass;
}
