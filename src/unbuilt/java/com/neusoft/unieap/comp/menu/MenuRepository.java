/*
 * Holds an application's menus in several structures. Top-level menus are kept in a list, every
 * node of their trees in a name-keyed table, and permission definitions by name. A buffer of
 * JavaScript lines is built for a client-side tree. addMenu and delMenu keep the list and table in
 * step, and delRole and delAllRole change roles through both. Persistence calls are forwarded to
 * the MenuAcceptable given to setAcceptable, which must be set before load, save or any change
 * call. Change calls other than save refresh the time stamp, and store and restore keep a
 * serialized deep copy in the shared config as a backup.
 */
package com.neusoft.unieap.comp.menu;

import com.neusoft.unieap.comp.menu.access.MenuAcceptable;
import com.neusoft.unieap.config.EAPApplicationConfig;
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
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServlet;

import org.apache.commons.collections.FastHashMap;
import org.apache.commons.lang.StringEscapeUtils;

/**
 * 保存菜单的数据结构
 */
public class MenuRepository implements Cloneable, Serializable {

	/**
	 * 版本唯一标识号
	 */
	private static final long serialVersionUID = 453242133L;

	/**
	 * 菜单树结构存储类
	 */
	private Vector tree = new Vector();

	/**
	 * 菜单时间戳。用来判断该菜单数据是否更新过。在该对象修改后，需要更新该值。
	 */
	private long timeStamp = 0L;

	/**
	 * 应用程序配置类
	 */
	private transient EAPApplicationConfig config = null;

	/**
	 * Free-form string settings set by addProperty and read by getProperty; separate from each
	 * menu's own props table.
	 */
	private Properties props = new Properties();

	public static final String MENU_REPOSITORY_KEY = "com.neusoft.unieap.plugin.menu.MENU_REPOSITORY";

	/**
	 * 构造函数
	 */
	public MenuRepository() {
	}

	/**
	 * 自定义构造函数
	 * 
	 * @param config
	 */
	public MenuRepository(EAPApplicationConfig config) {
		// config is transient, so copies made by deepClone carry no config.
		this.config = config;
	}

	/**
	 * servlet
	 */
	protected transient HttpServlet servlet = null;

	/**
	 * 权限组件类
	 */
	protected FastHashMap permissions = new FastHashMap();

	/**
	 * 默认权限
	 */
	protected PermissionsAdapter defaultPermission = null;

	/**
	 * 菜单
	 */
	protected Vector menus = new Vector();

	/**
	 * 全部菜单 所有菜单的列表，用于提高访问速度
	 */
	protected Hashtable allmenus = new Hashtable();

	/**
	 * 菜单接口类变量
	 */
	private MenuAcceptable acceptable = null;

	/**
	 * 设置servlet
	 * 
	 * @param servlet
	 */
	public void setServlet(HttpServlet servlet) {
		this.servlet = servlet;
	}

	/**
	 * 取得servlet
	 * 
	 * @return
	 */
	public HttpServlet getServlet() {
		return servlet;
	}

	/**
	 * 设置菜单接口类响应
	 * 
	 * @param adapter
	 */
	public void setAcceptable(MenuAcceptable adapter) {
		this.acceptable = adapter;
	}

	/**
	 * 返回所有菜单Hashtable
	 * 
	 * @return
	 */
	public Hashtable getAllMenu() {
		return this.allmenus;
	}

	/**
	 * 根据菜单名获取菜单
	 * 
	 * @param menuName
	 *            String
	 * @return MenuComponent
	 */

	public MenuComponent getMenuFromAll(String menuName) {
		// This finds any node of any added tree, not only top-level menus, because addMenu indexes
		// every descendant; unknown names give null.
		return (MenuComponent) this.allmenus.get(menuName);
	}

	/**
	 * 获取全部菜单
	 * 
	 * @return MenuComponent[]
	 */
	public MenuComponent[] getMenus() {
		Iterator iter = menus.iterator();
		MenuComponent comps[] = new MenuComponent[menus.size()];
		int index = 0;
		while (iter.hasNext()) {
			comps[index++] = (MenuComponent) iter.next();
		}
		// A new array is built on each call and sorted by MenuComponent.compareTo, so reordering
		// it leaves the menus list untouched.
		Arrays.sort(comps);
		return comps;
	}

	/**
	 * 获取权限对象
	 * 
	 * @param permissionName
	 *            String
	 * @return PermissionsAdapter
	 */
	public PermissionsAdapter getPermission(String permissionName) {
		if (permissionName == null)
			return defaultPermission;
		// For a known name, the class named by the permission's type is instantiated anew on each
		// call. Any failure, including an unknown name (pc is null, so getType throws inside the
		// try), falls back to defaultPermission.
		PermissionComponent pc = (PermissionComponent) permissions
				.get(permissionName);
		// 创建权限对象
		try {
			Class cls = Class.forName(pc.getType());
			return (PermissionsAdapter) cls.newInstance();
		} catch (Exception ex) {
			return defaultPermission;
		}
	}

	/**
	 * 添加菜单结构（菜单树含子孙菜单）
	 * 
	 * @param menu
	 *            MenuComponent
	 */
	public void addMenu(MenuComponent menu) {
		if (menu == null)
			return;
		menus.addElement(menu);

		// Nodes are keyed by name, so a later node with the same name replaces the earlier entry
		// in allmenus while both top menus stay in menus.
		allmenus.put(menu.getName(), menu);

		addMenu(menu.getMenuComponents());
	}

	private void addMenu(MenuComponent[] comps) {
		if (comps == null || comps.length <= 0)
			return;
		for (int i = 0; i < comps.length; i++) {
			// Each descendant's layer is recomputed from its parent's, which relies on the parent
			// link set by addMenuComponent; the top menu's own layer is not touched.
			comps[i].setLayer(comps[i].getParent().getLayer() + 1);

			allmenus.put(comps[i].getName(), comps[i]);

			addMenu(comps[i].getMenuComponents());
		}
	}

	/**
	 * 添加权限组件
	 * 
	 * @param permission
	 *            PermissionComponent
	 */
	public void addPermission(PermissionComponent permission) {
		permissions.put(permission.getName(), permission);
	}

	/**
	 * 
	 * 根据具体的持久层机制来加载菜单信息
	 * 
	 * @throws MenuOperationException
	 */
	public void load() throws MenuOperationException {
		// acceptable is null until setAcceptable is called, and the same holds for every
		// forwarding method below.
		acceptable.load();
	}

	/**
	 * 初始化菜单生成时用到的临时变量（目前主要是为树结构生成服务）
	 */
	public void initTree() {
		tree.removeAllElements();
	}

	/**
	 * 递归生成树结构
	 * 
	 * @param comps
	 *            MenuComponent[] 子菜单数组
	 * @param parent
	 *            String 父结点
	 * @param count
	 *            菜单组件计数器
	 */
	public Vector buildTree(MenuComponent comps[], String parent, int count) {
		// Each node adds one statement "var childN=parent.addChild(Tree_LAST,...)" to the shared
		// buffer. Titles and descriptions are escaped for JavaScript, other fields are appended as
		// they are, and null fields appear as the text null. count only grows at a branch, and the
		// increment is not seen by the caller. For example, with roots A (holding leaf a1) and
		// leaf B, called with "root" and 0, the output is child0 for A, child1 under child0 for
		// a1, then child1 under root for B.
		if (comps != null && comps.length > 0)
			for (int i = 0; i < comps.length; i++) {
				if (comps[i].isLeaf()) {
					tree.add(new StringBuffer("var child").append(count)
							.append("=").append(parent).append(
									".addChild(Tree_LAST,'").append(
											StringEscapeUtils.escapeJavaScript(comps[i].getTitle())).append("','")
							.append(comps[i].getName()).append("','").append(
									comps[i].getLocation()).append("','")
							.append(comps[i].getTarget()).append("','").append(
									StringEscapeUtils.escapeJavaScript(comps[i].getDescription())).append("','")
							.append(comps[i].getPage()).append("','").append(
									comps[i].getChief()).append("','").append(
									comps[i].getImage()).append("','").append(
									comps[i].getRoles()).append("')")
							.toString());
				} else {
					tree.add(new StringBuffer("var child").append(count)
							.append("=").append(parent).append(
									".addChild(Tree_LAST,'").append(
											StringEscapeUtils.escapeJavaScript(comps[i].getTitle())).append("','")
							.append(comps[i].getName()).append("','").append(
									comps[i].getLocation()).append("','")
							.append(comps[i].getTarget()).append("','").append(
									StringEscapeUtils.escapeJavaScript(comps[i].getDescription())).append("','")
							.append(comps[i].getPage()).append("','").append(
									comps[i].getChief()).append("','").append(
									comps[i].getImage()).append("','").append(
									comps[i].getRoles()).append("')")
							.toString());
					buildTree(comps[i].getMenuComponents(), new StringBuffer(
							"child").append(count).toString(), ++count);
				}
			}
		// The buffer is shared across calls, so initTree must run before a new build or earlier
		// lines remain.
		return tree;
	}

	public Vector getTree() {
		return tree;
	}

	/**
	 * 删除菜单（含子孙菜单）
	 * 
	 * @param menu
	 *            MenuComponent
	 */
	public void delMenu(MenuComponent menu) {
		if (menu == null)
			return;
		// The top menu is removed from menus, and the names of its whole subtree are removed from
		// allmenus; the nodes stay linked to their parents.
		menus.removeElement(menu);

		allmenus.remove(menu.getName());

		delMenu(menu.getMenuComponents());
	}

	private void delMenu(MenuComponent[] comps) {
		if (comps == null || comps.length <= 0)
			return;
		for (int i = 0; i < comps.length; i++) {

			allmenus.remove(comps[i].getName());

			delMenu(comps[i].getMenuComponents());

		}
	}

	/**
	 * 去除菜单中的角色
	 * 
	 * @param roleID
	 *            去除菜单上的角色
	 */
	public void delRole(String roleID) {
		MenuComponent menu;
		// Top-level menus are also indexed in allmenus, so the second loop reaches them again; the
		// isContainRole check there skips ones already cleared.
		for (int i = 0; i < menus.size(); i++) {
			menu = (MenuComponent) menus.get(i);

			if (menu.isContainRole(roleID)) {
				menu.removeRole(roleID);
			}

		}

		// 所有菜单的列表
		MenuComponent allmenu;
		Iterator allmenuKeys = allmenus.keySet().iterator();
		while (allmenuKeys.hasNext()) {
			allmenu = (MenuComponent) allmenus.get(allmenuKeys.next());
			if (allmenu.isContainRole(roleID)) {
				allmenu.removeRole(roleID);
			}
		}

	}

	/**
	 * 去除菜单中的所有角色
	 */
	public void delAllRole() {
		MenuComponent menu;
		for (int i = 0; i < menus.size(); i++) {
			menu = (MenuComponent) menus.get(i);

			// setRoles("") stores an empty string, and buildPro then drops the "roles" key from
			// that node's props.
			menu.setRoles("");
		}

		// 所有菜单的列表
		MenuComponent allmenu;
		Iterator allmenuKeys = allmenus.keySet().iterator();
		while (allmenuKeys.hasNext()) {
			allmenu = (MenuComponent) allmenus.get(allmenuKeys.next());
			allmenu.setRoles("");

		}
	}

	/**
	 * 深度clone
	 * 
	 * @return a deep clone of the object.
	 * @throws IOException
	 * @throws OptionalDataException
	 * @throws ClassNotFoundException
	 */
	private Object deepClone() throws IOException, OptionalDataException,
			ClassNotFoundException {
		// create a ByteArrayOutputStream, which serves as the source
		// for the ObjectInputStream
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		// write the object to the ByteArrayOutputStream
		ObjectOutputStream oo = new ObjectOutputStream(bo);
		// Writing and reading back the whole repository copies all menu trees and permissions,
		// with no mutable object shared. The transient config and servlet come back null, and any
		// reachable object that cannot be serialized makes this throw.
		oo.writeObject(this);
		// get a ByteArrayInputStream from the ByteArrayOutputStream
		ByteArrayInputStream bi = new ByteArrayInputStream(bo.toByteArray());
		ObjectInputStream oi = new ObjectInputStream(bi);
		return oi.readObject();
	}

	/**
	 * 更新菜单持久层中的数据
	 * 
	 * @param menu
	 *            要更新的新菜单项
	 * @throws MenuOperationException
	 * @see com.neusoft.unieap.comp.menu.access.MenuAcceptable
	 */
	public void update(MenuComponent menu) throws MenuOperationException {
		acceptable.update(menu);
		// The stamp is refreshed only after the forwarded call returns; if it throws
		// MenuOperationException, the stamp stays as it was.
		refreshTimeStamp();
	}

	/**
	 * 在菜单持久层中插入数据
	 * 
	 * @param menu
	 *            要插入的新菜单项
	 * @throws MenuOperationException
	 * @see com.neusoft.unieap.comp.menu.access.MenuAcceptable
	 */
	public void insert(MenuComponent menu) throws MenuOperationException {
		acceptable.insert(menu);
		refreshTimeStamp();
	}

	/**
	 * 从菜单持久层中删除数据
	 * 
	 * @param menu
	 *            要删除的新菜单项
	 * @throws MenuOperationException
	 * @see com.neusoft.unieap.comp.menu.access.MenuAcceptable
	 */
	public void delete(MenuComponent menu) throws MenuOperationException {
		acceptable.delete(menu);
		refreshTimeStamp();
	}

	/**
	 * 去掉某个角色所属的所有菜单
	 * 
	 * @param roleID
	 *            要删除的角色ID
	 * @throws MenuOperationException
	 * @see com.neusoft.unieap.comp.menu.access.MenuAcceptable
	 */
	public void deleteRole(String roleID) throws MenuOperationException {
		acceptable.deleteRole(roleID);
		refreshTimeStamp();
	}

	/**
	 * 去除所有角色的菜单
	 * 
	 * @throws MenuOperationException
	 */
	public void deleteAllRole() throws MenuOperationException {
		acceptable.deleteAllRole();
		refreshTimeStamp();
	}

	/**
	 * 根据角色id查询菜单
	 * 
	 * @param roleID
	 * @return
	 * @throws MenuOperationException
	 */
	public List queryMenuRoles(String roleID) throws MenuOperationException {
		// Read-only forward, so the time stamp is not refreshed here.
		return acceptable.queryMenuRoles(roleID);
	}

	public List queryAllMenuRoles() throws MenuOperationException {
		return acceptable.queryAllMenuRoles();
	}

	/**
	 * 插入菜单权限角色关系
	 * 
	 * @param menuRoles
	 * @throws MenuOperationException
	 */
	public void insertMenuRoles(List menuRoles) throws MenuOperationException {
		acceptable.insertMenuRoles(menuRoles);
		refreshTimeStamp();
	}

	/**
	 * 复制某角色的权限其它角色功能
	 * 
	 * @param roleID
	 *            源角色Id
	 * @param aimRoleID
	 *            目标角色（该角色权限将被删除）
	 * @throws MenuOperationException
	 * @see com.neusoft.unieap.comp.menu.access.MenuAcceptable
	 */
	public void copyauth(String roleID, String aimRoleID)
			throws MenuOperationException {
		acceptable.copyRole(roleID, aimRoleID);
		refreshTimeStamp();
	}

	/**
	 * 保存菜单
	 * 
	 * @throws MenuOperationException
	 */
	public void save() throws MenuOperationException {
		// Unlike the change calls above, save leaves the time stamp unchanged.
		acceptable.save();
	}

	/**
	 * 恢复菜单
	 * 
	 */
	public synchronized void restore() {
		// This swaps the config's live repository for the last stored copy without changing this
		// instance. config must have come from the config constructor, because the no-argument
		// constructor leaves it null.
		config.menuRepository = config.backupRepository;
	}

	/**
	 * 保存菜单数据到内存中
	 * 
	 */
	public synchronized void store() {
		try {
			// On failure the exception goes to ExcAct.doHandle, and the previous backup stays in
			// place.
			config.backupRepository = (MenuRepository) deepClone();
		} catch (Exception ex) {
			ExcAct.doHandle(ex);
		}
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	/**
	 * 刷新时间戳
	 * 
	 */
	public void refreshTimeStamp() {
		// Milliseconds since the epoch from the current clock.
		timeStamp = new Date().getTime();
	}

	/**
	 * 清除所有数据
	 * 
	 */
	public void clearAll() {
		// The tree buffer, the settings in props and the time stamp are not cleared here.
		menus.clear();
		allmenus.clear();
		permissions.clear();
	}

	/**
	 * 取得全部菜单中最大的排序索引
	 */
	public int getMaxIndex() {
		MenuComponent menus[] = this.getMenus();
		if (menus == null || menus.length == 0)
			return 0;
		// As with MenuComponent.getMaxIndex, this is -1 whenever any top-level menu is unordered,
		// since those sort last.
		return (menus[menus.length - 1]).getOrder();
	}

	public String getCurrentApplicationName() {
		String prefix = config.getPrefix();
		// A prefix of "/app" gives "app"; a prefix without a leading slash gives null.
		if (prefix.startsWith("/"))
			return prefix.substring(1);
		return null;
	}

	public void setDefaultPermission(RolesPermissionsAdapter adapter) {
		// Only a RolesPermissionsAdapter is accepted here, though the field holds any
		// PermissionsAdapter.
		this.defaultPermission = adapter;
	}

	public void addProperty(String name, String value) {
		this.props.put(name, value);
	}

	public String getProperty(String name) {
		return props.getProperty(name);
	}
}
