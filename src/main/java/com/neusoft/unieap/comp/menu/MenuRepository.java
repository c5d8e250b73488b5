/*
 * Keeps the application's menus in memory: top-level menus in a list, every menu and submenu
 * indexed by name, plus named permission components and string properties. addMenu registers a
 * menu and its descendants in one of two ways, chosen by the new-module flag. In the new way, a
 * menu is added only if one of the current user's roles qualifies. Persistent changes, role edits
 * and favorites are passed to the MenuAcceptable given through setAcceptable, which must be set
 * before load or any of those calls. Most changes then refresh a timestamp so callers can tell the
 * menus changed. buildTree turns the tree into JavaScript statements kept in a shared vector that
 * initTree empties, and store and restore keep a serialized copy in the application config.
 */
package com.neusoft.unieap.comp.menu;

import com.neusoft.unieap.comp.menu.access.MenuAcceptable;
import com.neusoft.unieap.config.EAPApplicationConfig;
import com.neusoft.unieap.config.OrgConfig;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.service.security.SecurityFactory;
import com.neusoft.unieap.service.security.authorization.Permission;
import com.neusoft.unieap.service.security.providers.dao.SecurityRole;
import com.neusoft.unieap.service.security.providers.dao.SecurityRoleImpl;
import com.neusoft.unieap.service.security.providers.dao.SecurityUser;
import com.neusoft.uniecs.ExcAct;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServlet;

import org.apache.commons.collections.FastHashMap;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.logging.LogFactory;

public class MenuRepository implements Cloneable, Serializable {
	private static final long serialVersionUID = 453242133L;

	public static final String BUNDLE = "eap_i18n_bundle";

	/**
	 * JavaScript lines built by buildTree. They build up across calls until initTree clears them.
	 */
	private Vector tree = new Vector();

	/**
	 * Milliseconds since the epoch at the last refreshTimeStamp, or 0 before any change made
	 * through this instance.
	 */
	private long timeStamp = 0;

	/**
	 * Transient, so a copy made by deepClone has a null config until setConfig is called, and
	 * getCurrentApplicationName returns null meanwhile.
	 */
	private transient EAPApplicationConfig config = null;

	/**
	 * Free-form string properties. In load, the BUNDLE entry is copied into every indexed menu.
	 */
	private Properties props = new Properties();

	public static final String MENU_REPOSITORY_KEY = "com.neusoft.unieap.plugin.menu.MENU_REPOSITORY";

	public MenuRepository() {
	}

	public MenuRepository(EAPApplicationConfig config) {
		this.config = config;
	}

	protected transient HttpServlet servlet = null;

	/**
	 * Permission components keyed by name. getPermission reads the adapter class name from the
	 * component's type.
	 */
	protected FastHashMap permissions = new FastHashMap();

	/**
	 * Returned for a null permission name and as the fallback whenever a named adapter cannot be
	 * created.
	 */
	protected PermissionsAdapter defaultPermission = null;

	/**
	 * Top-level menus only, in order of addition. Their descendants are reachable only through
	 * allmenus or the menus themselves.
	 */
	protected Vector menus = new Vector();

	/**
	 * Every registered menu and descendant keyed by name. A later menu with the same name replaces
	 * the earlier entry.
	 */
	protected java.util.Hashtable allmenus = new java.util.Hashtable();

	/**
	 * Backend for loading and persisting. Every delegating method below calls it directly.
	 */
	private MenuAcceptable acceptable = null;

	public void setServlet(HttpServlet servlet) {
		this.servlet = servlet;
	}

	public HttpServlet getServlet() {
		return this.servlet;
	}

	public void setAcceptable(MenuAcceptable acceptable) {
		this.acceptable = acceptable;
	}

	public java.util.Hashtable getAllMenu() {
		return this.allmenus;
	}

	public MenuComponent getMenuFromAll(String menuName) {
		return (MenuComponent) this.allmenus.get(menuName);
	}

	/**
	 * Sorts a copy by the components' natural ordering, so the stored list keeps insertion order.
	 * getMaxIndex reads the last element of this sorted array.
	 */
	public MenuComponent[] getMenus() {
		Iterator iter = menus.iterator();
		MenuComponent comps[] = new MenuComponent[menus.size()];
		int index = 0;
		while (iter.hasNext()) {
			comps[index++] = (MenuComponent) iter.next();
		}
		Arrays.sort(comps);
		return comps;
	}

	/**
	 * A named lookup loads the class named by the component's type and needs a public no-arg
	 * constructor, giving a new adapter per call. An unknown name, a missing class or a failed
	 * cast all land in the catch and return the default, which on that path is not re-bound to
	 * this repository.
	 */
	public PermissionsAdapter getPermission(String permissionName) {
		if (permissionName == null) {
			defaultPermission.setMenuRepository(this);
			return defaultPermission;
		}
		PermissionComponent pc = (PermissionComponent) permissions
				.get(permissionName);
		try {
			Class cls = Class.forName(pc.getType());
			PermissionsAdapter adapter = (PermissionsAdapter) cls.newInstance();
			adapter.setMenuRepository(this);
			return adapter;
		} catch (Exception ex) {
			return defaultPermission;
		}
	}

	public void addMenu(MenuComponent menu) {
		// The flag must equal the exact string "true". Any other value, including null, takes the
		// old path.
		if ("true".equals(OrgConfig.Enabled_NEW_MODULE))
			addMenu_new(menu);
		else {
			addMenu_old(menu);
		}
	}

	/**
	 * No duplicate check: adding the same menu twice puts it in the top-level list twice.
	 */
	public void addMenu_old(MenuComponent menu) {
		if (menu != null) {
			menus.addElement(menu);
			allmenus.put(menu.getName(), menu);
			addMenu(menu.getMenuComponents());
		}
	}

	/**
	 * With no security user, the single adminRole stands in and takes the unconditional branch.
	 * The contains checks keep a menu from being added twice when several roles qualify. Example:
	 * roles [userAdminRole_t, r1] with distinguished permissions on. The first role is skipped,
	 * and the menu is added once if r1's first permission on "app:menuName" is "assignable".
	 */
	public void addMenu_new(MenuComponent menu) {
		if (menu != null) {
			SecurityUser su = SecurityFactory.getInstance().getSecurityUser();
			SecurityRole[] roles = { new SecurityRoleImpl("adminRole") };

			if (su != null) {
				roles = su.getGrantedRoles();
			}

			for (int i = 0; i < roles.length; i++) {
				SecurityRole role = roles[i];

				// These two role names, compared case-insensitively, never add a menu. The empty
				// statement just moves on to the next role.
				if ("userAdminRole_t"
						.equalsIgnoreCase(role.toString())
						|| "securityAdminRole_t"
								.equalsIgnoreCase(role.toString()))
					;
				else if (OrgConfig.MENU_PERMISSION_DISTINGUISHED
						&& !"adminRole"
								.equalsIgnoreCase(role.toString())) {
					java.util.Vector rolePermission = null;
					try {
						rolePermission = SecurityFactory
								.getInstance().getPermissionManager()
								.getRolePermissionsByResourceID(role, "menu",
										getCurrentApplicationName() + ":"
												+ menu.getName());
					} catch (Exception e) {
						// A failed lookup is logged and leaves rolePermission null, so this role
						// does not add the menu.
						LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
					}

					if (rolePermission != null && !rolePermission.isEmpty()) {
						// Only the first returned permission is examined.
						Permission permis = (Permission) rolePermission.get(0);
						if ("assignable".equalsIgnoreCase(permis.getID())
								&& !this.menus.contains(menu)) {
							menus.addElement(menu);
							allmenus.put(menu.getName(), menu);
							addMenu(menu.getMenuComponents());
						}
					}

				} else {

					if (!this.menus.contains(menu)) {
						menus.addElement(menu);
						allmenus.put(menu.getName(), menu);
						addMenu(menu.getMenuComponents());
					}
				}
			}
		}
	}

	/**
	 * Sets each child's layer to its parent's layer plus one and indexes it by name, recursing
	 * depth-first. For example, a child of a layer-1 menu gets layer 2. Each child must return a
	 * non-null parent.
	 */
	private void addMenu(MenuComponent comps[]) {
		if (comps != null && comps.length > 0) {
			for (int i = 0; i < comps.length; i++) {
				comps[i].setLayer(comps[i].getParent().getLayer() + 1);
				allmenus.put(comps[i].getName(), comps[i]);
				addMenu(comps[i].getMenuComponents());
			}
		}
	}

	public void addPermission(PermissionComponent permission) {
		permissions.put(permission.getName(), permission);
	}

	public java.util.Map getPermissions() {
		return permissions;
	}

	/**
	 * Every value in allmenus must be a MenuBase, or the cast below throws.
	 */
	public void load() throws MenuOperationException {
		acceptable.load();

		if (this.getProperty(BUNDLE) != null) {
			java.util.Hashtable map = getAllMenu();

			Iterator it = map.keySet().iterator();
			while (it.hasNext()) {
				Object key = it.next();
				MenuBase menu = (MenuBase) map.get(key);
				menu.getProps().put(BUNDLE, this.getProperty(BUNDLE));

			}
		}

	}

	/**
	 * Call before a fresh buildTree, because buildTree only appends.
	 */
	public void initTree() {
		tree.removeAllElements();
	}

	// Appends one JavaScript addChild statement per menu, recursing into submenus.
	public Vector buildTree(MenuComponent comps[], String parent, int count) {
		// Titles and descriptions are JavaScript-escaped; the other fields go inside the quotes as
		// they are. Leaf and non-leaf menus emit the same statement, and only non-leaf menus
		// recurse. The returned vector is the shared tree field.
		if (comps != null && comps.length > 0) {
			for (int i = 0; i < comps.length; i++) {
				if (comps[i].isLeaf()) {
					tree.add("var child" + count + "=" + parent
							+ ".addChild(Tree_LAST,'" + StringEscapeUtils.escapeJavaScript(comps[i].getTitle())
							+ "','" + comps[i].getName() + "','"
							+ comps[i].getLocation() + "','"
							+ comps[i].getTarget() + "','"
							+ StringEscapeUtils.escapeJavaScript(comps[i].getDescription()) + "','"
							+ comps[i].getPage() + "','" + comps[i].getChief()
							+ "','" + comps[i].getImage() + "','"
							+ comps[i].getRoles() + "')");
				} else {
					tree.add("var child" + count + "=" + parent
							+ ".addChild(Tree_LAST,'" + StringEscapeUtils.escapeJavaScript(comps[i].getTitle())
							+ "','" + comps[i].getName() + "','"
							+ comps[i].getLocation() + "','"
							+ comps[i].getTarget() + "','"
							+ StringEscapeUtils.escapeJavaScript(comps[i].getDescription()) + "','"
							+ comps[i].getPage() + "','" + comps[i].getChief()
							+ "','" + comps[i].getImage() + "','"
							+ comps[i].getRoles() + "')");
					// Java evaluates arguments left to right, so the parent name uses the current
					// count before ++count raises it. Example: buildTree(top, "root", 0) with a
					// non-leaf first item emits child0, recurses with parent child0 and count 1,
					// and this level then continues with count 1. Increments made inside the
					// recursion do not come back to this level.
					buildTree(comps[i].getMenuComponents(), "child" + count,
							++count);
				}
			}
		}
		return tree;
	}

	public Vector getTree() {
		return tree;
	}

	/**
	 * In-memory only: the acceptable is not called and the timestamp is not refreshed.
	 */
	public void delMenu(MenuComponent menu) {
		if (menu != null) {
			menus.removeElement(menu);
			allmenus.remove(menu.getName());
			delMenu(menu.getMenuComponents());
		}
	}

	private void delMenu(MenuComponent comps[]) {
		if (comps != null && comps.length > 0) {
			for (int i = 0; i < comps.length; i++) {
				allmenus.remove(comps[i].getName());
				delMenu(comps[i].getMenuComponents());
			}
		}
	}

	/**
	 * Top-level menus are also indexed in allmenus, so they are checked in both loops. Nothing is
	 * persisted here.
	 */
	public void delRole(String roleID) {
		MenuComponent menu;
		int i;
		for (i = 0; i < menus.size(); i++) {
			menu = (MenuComponent) menus.get(i);
			if (menu.isContainRole(roleID)) {
				menu.removeRole(roleID);
			}
		}

		java.util.Iterator allmenuKeys = allmenus.keySet().iterator();
		while (allmenuKeys.hasNext()) {
			menu = (MenuComponent) allmenus.get(allmenuKeys.next());
			if (menu.isContainRole(roleID)) {
				menu.removeRole(roleID);
			}
		}
	}

	/**
	 * Clears roles to the empty string in memory on every listed and indexed menu.
	 */
	public void delAllRole() {
		MenuComponent menu;
		int i;
		for (i = 0; i < menus.size(); i++) {
			menu = (MenuComponent) menus.get(i);
			menu.setRoles("");
		}

		java.util.Iterator allmenuKeys = allmenus.keySet().iterator();
		while (allmenuKeys.hasNext()) {
			menu = (MenuComponent) allmenus.get(allmenuKeys.next());
			menu.setRoles("");
		}
	}

	// Copies this repository by serializing and deserializing it.
	private Object deepClone() throws IOException, OptionalDataException,
			ClassNotFoundException {
		// Everything reachable must be Serializable. The transient config and servlet come back
		// null in the copy.
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		ObjectOutputStream oo = new ObjectOutputStream(bo);
		oo.writeObject(this);
		ByteArrayInputStream bi = new ByteArrayInputStream(bo.toByteArray());
		ObjectInputStream oi = new ObjectInputStream(bi);
		return oi.readObject();
	}

	/**
	 * Each mutating delegate below persists through the acceptable first and refreshes the
	 * timestamp only if that call returns normally.
	 */
	public void update(MenuComponent menu) throws MenuOperationException {
		acceptable.update(menu);
		refreshTimeStamp();
	}

	public void insert(MenuComponent menu) throws MenuOperationException {
		acceptable.insert(menu);
		refreshTimeStamp();
	}

	public void delete(MenuComponent menu) throws MenuOperationException {
		acceptable.delete(menu);
		refreshTimeStamp();
	}

	public void deleteRole(String roleID) throws MenuOperationException {
		acceptable.deleteRole(roleID);
		refreshTimeStamp();
	}

	public void deleteAllRole() throws MenuOperationException {
		acceptable.deleteAllRole();
		refreshTimeStamp();
	}

	/**
	 * Read-only queries leave the timestamp unchanged.
	 */
	public List queryMenuRoles(String roleID) throws MenuOperationException {
		return acceptable.queryMenuRoles(roleID);
	}

	public List queryAllMenuRoles() throws MenuOperationException {
		return acceptable.queryAllMenuRoles();
	}

	public void insertMenuRoles(List menuRoles) throws MenuOperationException {
		acceptable.insertMenuRoles(menuRoles);
		refreshTimeStamp();
	}

	public void copyauth(String roleID, String aimRoleID)
			throws MenuOperationException {
		acceptable.copyRole(roleID, aimRoleID);
		refreshTimeStamp();
	}

	public void save() throws MenuOperationException {
		acceptable.save();
	}

	/**
	 * The backup object itself becomes the active repository, with the null config left by
	 * deepClone, so store must run again before another restore can reuse an independent copy.
	 */
	public synchronized void restore() {
		config.menuRepository = config.backupRepository;
	}

	/**
	 * On a serialization failure, ExcAct handles the exception and the previous backup stays in
	 * place.
	 */
	public synchronized void store() {
		try {
			config.backupRepository = (MenuRepository) deepClone();
		} catch (Exception ex) {
			ExcAct.doHandle(ex);
		}
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public void refreshTimeStamp() {
		timeStamp = new Date().getTime();
	}

	/**
	 * The tree, properties and timestamp are left as they are.
	 */
	public void clearAll() {
		menus.clear();
		allmenus.clear();
		permissions.clear();
	}

	/**
	 * Returns 0 when there are no top-level menus.
	 */
	public int getMaxIndex() {
		MenuComponent comps[] = getMenus();
		if (comps == null || comps.length == 0) {
			return 0;
		}
		return comps[comps.length - 1].getOrder();
	}

	/**
	 * Strips the leading slash from the config prefix, so "/demo" gives "demo". Returns null with
	 * no config or when the prefix lacks a leading slash.
	 */
	public String getCurrentApplicationName() {
		if (config == null) {
			return null;
		} else {
			String prefix = config.getPrefix();
			if (prefix.startsWith("/")) {
				return prefix.substring(1);
			} else {
				return null;
			}
		}
	}

	public void setDefaultPermission(PermissionsAdapter adapter) {
		this.defaultPermission = adapter;
	}

	public void addProperty(String name, String value) {
		props.put(name, value);
	}

	public String getProperty(String name) {
		return props.getProperty(name);
	}

	public void setConfig(EAPApplicationConfig newConfig) {
		config = newConfig;
	}

	public EAPApplicationConfig getConfig() {
		return config;
	}

	public void addMenuAuthOfRole(String roleId, String[] addMenus)
			throws Exception {
		acceptable.insertMenuAuth(roleId, addMenus);
		refreshTimeStamp();
	}

	public void deleteMenuAuthOfRole(String roleId, String[] deleteMenus)
			throws Exception {
		acceptable.deleteMenuAuth(roleId, deleteMenus);
		refreshTimeStamp();
	}

	public void addMenuRoleAuth(java.util.Map addResourceIDList)
			throws Exception {
		acceptable.addMenuRoleAuth(addResourceIDList);
		refreshTimeStamp();
	}

	public void deleteMenuRoleAuth(java.util.List deleteResourceIDList,
			String[] strdeleteArrays) throws Exception {
		acceptable
				.deleteMenuRoleAuth(deleteResourceIDList, strdeleteArrays);
		refreshTimeStamp();
	}

	public void updateMenusOfExchange(MenuComponent menu1, MenuComponent menu2)
			throws Exception {

		acceptable.updateMenusOfExchange(menu1, menu2);
		refreshTimeStamp();
	}
	
	/**
	 * Unlike the role methods, the favorite mutators below print and swallow
	 * MenuOperationException, so the caller sees a normal return even on failure, and they never
	 * refresh the timestamp.
	 */
	public List getFavoritMenu(String userName){
		return acceptable.getFavoriteMenuNamesByUserName(userName);
	}
	public List getFavoritCategory(String userName){
		return acceptable.getFavoriteCategaryByUserName(userName);
	}
	public void insertFavoritMenu(String menuID ,String categoryID ,String userName){
		try {
			acceptable.saveToFavorite(menuID, categoryID,userName);
		} catch (MenuOperationException e) {
			e.printStackTrace();
		}
	}
	public void insertFavoritCategory(com.neusoft.unieap.comp.menu.FavoriteCategory favcg){
		try {
			acceptable.saveToFavoriteCategory(favcg);
		} catch (MenuOperationException e) {
			e.printStackTrace();
		}	
	}
	public void deleteFavoriteMenu(String menuID,String CategoryID,String userName){
		try {
			acceptable.deleteFromFavorite(menuID, CategoryID,userName);
		} catch (MenuOperationException e) {
			e.printStackTrace();
		}	
	}
	public void deleteFavoriteCategory(String categoryID,String userName){
		try {
			acceptable.deleteFromFavoriteCategory(categoryID,userName);
		} catch (MenuOperationException e) {
			e.printStackTrace();
		}
	}
	public void updateToFavorite(String menuID ,String newCategoryID,String oldCategoryID,String userName){
		try {
			acceptable.updateToFavorite(menuID, newCategoryID,oldCategoryID,userName);
		} catch (MenuOperationException e) {
			e.printStackTrace();
		}
	}
	
}
