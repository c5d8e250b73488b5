/*
 * Keeps an in-memory MenuRepository tree and a database menu table in step, and also manages
 * per-user favorites and role-to-menu permission rows. load reads every table row into
 * MenuComponent objects, links them to their parents by name, and snapshots the repository with
 * store. The mutating methods change the repository first and then run SQL through the
 * "menu_database" interaction agent, all under one transaction ID held in _sessionID that
 * getSessionID opens on first use. save commits that transaction and takes a fresh snapshot. When
 * a step fails, the method rolls back, calls repository.restore to return to the last snapshot,
 * records a MenuOperationException and throws it; most such methods also push a "menu" cache
 * update when cache synchronization is enabled.
 */
package com.neusoft.unieap.comp.menu.access;

import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.unieap.bl.context.AppContext;
import com.neusoft.unieap.bl.context.impl.AppContextImpl;
import com.neusoft.unieap.bl.interaction.InteractionObjectFactory;
import com.neusoft.unieap.comp.cacheSynchronize.CacheTaskUtil;
import com.neusoft.unieap.comp.menu.Favorite;
import com.neusoft.unieap.comp.menu.FavoriteCategory;
import com.neusoft.unieap.comp.menu.MenuComponent;
import com.neusoft.unieap.comp.menu.MenuOperationException;
import com.neusoft.unieap.comp.menu.MenuRepository;
import com.neusoft.unieap.comp.menu.PermissionComponent;
import com.neusoft.unieap.comp.menu.RoleComponent;
import com.neusoft.unieap.example.menu.interaction.DatabaseMenuInteractionObject;
import com.neusoft.unieap.config.CacheSynchronizeConfig;
import com.neusoft.unieap.config.OrgnizationConfig;
import com.neusoft.unieap.config.SecurityConfig;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.service.exception.EAPException;
import com.neusoft.unieap.service.security.SecurityFactory;
import com.neusoft.unieap.service.security.authorization.Permission;
import com.neusoft.unieap.service.security.providers.dao.SecurityRole;
import com.neusoft.unieap.service.security.providers.dao.SecurityRoleImpl;
import com.neusoft.unieap.service.security.resource.SecurityResource;
import com.neusoft.unieap.service.security.resource.impl.SecurityResourceImpl;
import com.neusoft.unieap.util.DBAccessHelper;
import com.neusoft.unieap.util.datastore.SQLQueryPara;
import com.neusoft.unieap.util.datastore.ValueDataSet;
import com.neusoft.unieap.util.datastore.applogic.CommonDataAccessApplogic;
import com.neusoft.uniecs.ExcAct;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.logging.LogFactory;

public class DatabaseMenu implements MenuAcceptable, Serializable {
	/**
	 * Menu tree kept in memory; mutating methods synchronize on it, and its store/restore pair
	 * serves as the snapshot taken on success and restored on failure.
	 */
	private MenuRepository repository = null;

	private static final long serialVersionUID = 45344214L;

	/**
	 * Current transaction ID shared by every database call until save or rollback clears it; null
	 * means no transaction is open.
	 */
	String _sessionID = null;

	/**
	 * Data source ID passed to beginTran and to the full-table query in load.
	 */
	String _dsID = null;

	/**
	 * Last recorded failure; the methods that check isError rethrow this object, and several catch
	 * blocks rethrow it as it stands.
	 */
	protected MenuOperationException exception = null;

	/**
	 * Set false while load runs and true once it ends, including the early return after a failed
	 * query.
	 */
	protected boolean isOpen = false;

	protected boolean isError = false;

	/**
	 * Menu table; the constructor replaces this default with the repository's "table" property
	 * when that property is set.
	 */
	protected String tableName = "EAP_MENU";

	/**
	 * Role-permission table; this class only reads or writes its rows whose resourcetype_id is
	 * 'menu'.
	 */
	protected String tableMapName = "UP_SECURITY_PERMISSION";

	protected String FavoriteTableName = "UP_FAVORITE";

	protected String FavoriteCategoryTableName = "UP_FAVORITE_CATEGORY";

	
	/**
	 * The "table" property replaces the default only when it is non-null; for example "MY_MENU"
	 * makes every menu statement target MY_MENU instead of EAP_MENU.
	 */
	public DatabaseMenu(MenuRepository repository) {
		this.repository = repository;
		Object obj = repository.getProperty("table");

		if (obj != null) {
			this.tableName = (String) obj;
		}
	}

	/**
	 * Fetched from the factory on every call, with a context that names the repository's current
	 * application.
	 */
	public DatabaseMenuInteractionObject getAgent() {

		return (DatabaseMenuInteractionObject) InteractionObjectFactory.getInstance().getInteractionObject(
				"menu_database", getAppContext());
	}

	/**
	 * Writes the current application name into the context from AppContextImpl.getInstance() on
	 * each call, so every agent lookup carries the application active at that moment.
	 */
	private AppContext getAppContext() {
		AppContext context = AppContextImpl.getInstance();
		context.setApplicationName(repository.getCurrentApplicationName());
		return context;
	}

	/**
	 * The UPDATE matches on getOldName, so a rename changes the row in place. Inside one
	 * transaction it revokes the 'available' permission on the old resource, runs the update,
	 * grants it again on the new name to each role in getRoles, and, for a renamed non-leaf, moves
	 * the children's parent column to the new name. Any failure leads to rollback, restore and
	 * error code 2 carrying the SQL.
	 */
	public void update(MenuComponent menu) throws MenuOperationException {
		if (isError()) {
			throw getException();
		}
		// Every text value goes through literal, and the optional ones also go through getString
		// first; chief becomes 1 only when getChief is "true" in any letter case and 0 otherwise.
		String sql = new StringBuffer("update ").append(tableName).append(" set name = '").append(literal(menu.getName())).append(
				"', title = '").append(literal(menu.getTitle())).append("', image='").append(literal(getString(menu.getImage())))
				.append("', altImage='").append(literal(getString(menu.getAltImage()))).append("',target='").append(
						literal(getString(menu.getTarget()))).append("', location='").append(literal(getString(menu.getLocation())))
				.append("',description='").append(literal(getString(menu.getDescription()))).append("',chief=").append(
						(menu.getChief().equalsIgnoreCase("true") ? "1" : "0")).append(", orderid=").append(
						menu.getOrder()).append(" where name='").append(literal(menu.getOldName())).append("'").toString();
		//更新中将权限也一起更新，先从表中删除对应码对应的权限，然后将界面上选择的重新添加到表中。
		SecurityRole srole = null;
		// Resource IDs have the form "application:menuName"; here the old name is used so that the
		// permissions granted under the name before the rename are the ones removed.
		SecurityResource rs = null;
		Permission ps = null;
		String ext = "";
		//更新菜单资源
		rs = new SecurityResourceImpl(repository.getCurrentApplicationName() + ":" + menu.getOldName(), "",
				"");
		// The "available" permission of the "menu" resource adapter is the only permission this
		// class grants or revokes.
		ps = SecurityFactory.getInstance().getResourceAdapterFactory().getAdapter("menu")
				.getPermissionByID("available");

		try {
			//删除原有的权限
			SecurityFactory.getInstance().getPermissionManager().revokeAllByResourceInTran(this.getSessionID(), rs,
					ps);
			// The revoke runs before the row update so that no permissions are left on a resource
			// ID that would otherwise stay behind after a rename.
			getAgent().executeUpdateInTran(this.getSessionID(), sql, null);
			//重新添加新的权限
			if (!(getString(menu.getRoles())).equalsIgnoreCase("")) {
				// Roles are separated by single spaces; for example "admin user" gives two grants
				// on "app:newName".
				String[] roles = getString(menu.getRoles()).split(" ");
				for (int i = 0; i < roles.length; i++) {
					srole = new SecurityRoleImpl(roles[i]);
					//权限是否赋予的标志位
					Vector rolePermission = null;
					//查询角色的菜单权限
					rolePermission = SecurityFactory.getInstance().getPermissionManager()
							.getRolePermissionsByResourceID(srole, "menu",
									repository.getCurrentApplicationName() + ":" + menu.getName());
					rs = new SecurityResourceImpl(repository.getCurrentApplicationName() + ":"
							+ menu.getName(), "", "");
					ps = SecurityFactory.getInstance().getResourceAdapterFactory().getAdapter(
							"menu").getPermissionByID("available");
					// The role gets a grant when it has no menu permission on the resource yet, or
					// when its first listed permission is "available"; a role whose first
					// permission has any other ID is skipped.
					if (rolePermission == null || rolePermission.isEmpty()) {

						SecurityFactory.getInstance().getPermissionManager().grantInTran(this.getSessionID(),
								srole, rs, ps, ext);
					} else {
						Permission permis = (Permission) rolePermission.get(0);
						if ("available".equals((permis.getID()))) {
							SecurityFactory.getInstance().getPermissionManager().grantInTran(this.getSessionID(),
									srole, rs, ps, ext);
						}
					}
				}
			}
			if (!menu.isLeaf()) {
				
				// Only a real rename needs this step, since the children's parent column still
				// holds the old name.
				if (!menu.getName().equals(menu.getOldName()) && menu.getOldName() != null) {
					sql = new StringBuffer("update ").append(tableName).append(" set parent = '").append(literal(menu.getName())).append("' where parent='").append(
							literal(menu.getOldName())).append("'").toString();
					getAgent().executeUpdateInTran(this.getSessionID(), sql, null);
				}

			}
			// The flag is a string and is compared to "true" without regard to case; the same test
			// guards every cache update in this class.
			if (CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")){
				CacheTaskUtil.updateCache("menu", this.getSessionID());
			}
		} catch (Exception ex) {
			// Rollback clears the session, and restore takes the repository back to the last
			// stored snapshot, which removes the in-memory changes made before the SQL ran.
			rollback();
			repository.restore();
			setException(new MenuOperationException(menu.getOldName(), 2, sql));
			throw getException();
		}
	}

	/**
	 * The repository is changed under its lock before any SQL runs; on failure, restore undoes
	 * that change and error code 0 is recorded together with the SQL.
	 */
	public void insert(MenuComponent menu) throws MenuOperationException {
		if (isError()) {
			throw getException();
		}
		synchronized (repository) {

			// A menu with no parent becomes a root. In both branches its order is one more than
			// the largest index among its future siblings, so a maximum of 3 gives an order of 4.
			if (menu.getParent() == null) {
				menu.setOrder(repository.getMaxIndex() + 1);
				repository.addMenu(menu);
			} else {
				menu.setOrder(menu.getParent().getMaxIndex() + 1);
				menu.getParent().addMenuComponent(menu);
			}
			// The flat name index is updated as well, and a menu with the same name replaces the
			// existing entry.
			repository.getAllMenu().put(menu.getName(), menu);
			// Makes sure a transaction exists before the insert, so the row commits only when save
			// is called.
			sureInTransaction();
			// getParentName returns null for a root, and getString turns that into an empty parent
			// column, which load later reads as a root.
			String sql = new StringBuffer("insert into ").append(tableName).append(" (name, title, parent,image, ").append("altImage, target, location, ").append(
					" chief, description, orderid) values('").append(literal(menu.getName())).append("','").append(literal(menu
					.getTitle())).append("','").append(literal(getString(getParentName(menu)))).append("','").append(literal(getString(menu
					.getImage()))).append("','").append(literal(getString(menu.getAltImage()))).append("','").append(literal(getString(menu
					.getTarget()))).append("','").append(literal(getString(menu.getLocation()))).append("',").append((menu
					.getChief().equalsIgnoreCase("true") ? "1" : "0")).append(",'").append(literal(getString(menu
					.getDescription()))).append("',").append(menu.getOrder()).append(")").toString();
			try {
				getAgent().executeUpdateInTran(this.getSessionID(), sql, null);
				if (CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")){
					CacheTaskUtil.updateCache("menu", this.getSessionID());
				}
					
			} catch (Exception ex) {
				rollback();
				repository.restore();
				setException(new MenuOperationException(menu.getName(), 0, sql));
				throw getException();
			}
		}

	}

	/**
	 * Turns null into an empty string so that optional columns are written as '' rather than as
	 * the text null.
	 */
	private String getString(String value) {
		if (value == null) {
			return "";
		}
		return value;
	}

	/**
	 * Doubles each single quote so the value stays inside its SQL string literal; for example
	 * O'Neil becomes O''Neil. A null input stays null, and StringBuffer.append then writes the
	 * four characters null.
	 */
	private String literal(String value) {
		if (value == null) {
			return null;
		}
		return value.replaceAll("'", "''");
	}

	/**
	 * Removes the menu from the repository and from its parent under the lock. In one transaction
	 * it then revokes its permissions, deletes its row, deletes favorites whose LOCATION equals
	 * its name and, when organization data permissions are on, its organization-resource row. It
	 * repeats this for its children, and the cache update runs once the lock has been released.
	 */
	public void delete(MenuComponent menu) throws MenuOperationException {
		if (isError()) {
			throw getException();
		}
		synchronized (repository) {

			repository.delMenu(menu);
			if (menu.getParent() != null) {
				menu.getParent().del(menu);
			}
			sureInTransaction();
			String sql = new StringBuffer("delete from ").append(tableName)
					.append(" where name = '")
					.append(literal(menu.getName()))
					.append("'").toString();
			SecurityResource rs = null;
			Permission ps = null;
			// The permission resource uses the old name while the row and favorite deletes use the
			// current name; for example application "crm" and old name "orders" give "crm:orders".
			String menuName = repository.getCurrentApplicationName()+":"+menu.getOldName();
			String TYPE = "menu";
			// Built before the try block but only executed when OrgnizationConfig.isEnabled is
			// true.
			String dele = new StringBuffer("delete from UP_ORG_RESOURCE_AUTHORITY where RESOURCE_TYPE = '").append(TYPE).append("' and RESOURCE_ID='").append(literal(menuName)).append("'").toString();
			
			//如果删除的菜单成功，也需要同时删除菜单资源
			rs = new SecurityResourceImpl(menuName, "", "");
			ps = SecurityFactory.getInstance().getResourceAdapterFactory().getAdapter("menu")
					.getPermissionByID("available");
			String dele2 = new StringBuffer("delete from ").append(FavoriteTableName).append(" where LOCATION='").append(literal(menu.getName())).append("'").toString();
			// The permissions are revoked first and the menu row deleted next, all within the same
			// session, so the rollback in the catch undoes every one of these statements together.
			try {
				//删除资源类型表中的菜单
				SecurityFactory.getInstance().getPermissionManager().revokeAllByResourceInTran(this.getSessionID(), rs,
						ps);
				//删除菜单
				getAgent().executeUpdateInTran(this.getSessionID(), sql, null);
				getAgent().executeUpdateInTran(this.getSessionID(), dele2, null);
				//如果是按照机构进行数据权限管理，那么同时删除一个机构和资源的关系
				if(OrgnizationConfig.isEnabled){
					getAgent().executeUpdateInTran(this.getSessionID(), dele, null);
				}
			} catch (Exception ex) {
				rollback();
				repository.restore();
				// Error code 1 marks a failed delete, and the exception carries the SQL for the
				// menu row.
				setException(new MenuOperationException(menu.getName(), 1, sql));
				throw getException();
			}
			// Children are handled only after the parent's statements have succeeded, and each
			// child goes through the public delete, with its own checks and statements.
			if (!menu.isLeaf()) {
				this.delete(menu.getMenuComponents());
			}
			
		}
		if (CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true"))
			CacheTaskUtil.updateCache("menu", this.getSessionID());
	}

	/**
	 * A null or empty array ends the recursion. Each element is deleted and then its own children
	 * array is passed back into this method.
	 */
	private void delete(MenuComponent[] comps) throws MenuOperationException {
		if (comps == null || comps.length <= 0) {
			return;
		}
		for (int i = 0; i < comps.length; i++) {
			this.delete(comps[i]);
			this.delete(comps[i].getMenuComponents());
		}
	}

	/**
	 * Registers the "eap_rule" permission adapter and then selects every row of the menu table. If
	 * the query fails, the error is handed to ExcAct, the repository keeps its current contents
	 * and the method returns marked open. Otherwise it clears the repository, rebuilds the tree in
	 * two passes, stores a snapshot, and reloads the "menu" permissions, for which a failure is
	 * only logged.
	 */
	public void load() throws MenuOperationException {
		setIsOpen(false);
		synchronized (repository) {
			PermissionComponent permission = new PermissionComponent();
			permission.setName("eap_rule");
			permission.setType("com.neusoft.unieap.plugin.menu.RolesPermissionsAdapter");
			repository.addPermission(permission);
			String sql = new StringBuffer("select * from ").append(tableName).toString();
			ValueDataSet dset = null;
			try {
				dset = getAgent().executeQuery(new SQLQueryPara(_dsID, sql, null, 1, -1));
			} catch (Exception ex) {
				ExcAct.doHandle(ex);
				setIsOpen(true);
				return;
			}

			// The repository is cleared only after the query has succeeded, so a failed load
			// leaves the old tree in place.
			repository.clearAll();

			dset.moveFirst();
			// Indexes every menu by name for the linking pass; a later row with the same name
			// replaces an earlier one in this map.
			Hashtable allMenus = new Hashtable();
			while (dset.next()) {
				String name = dset.getString("name").trim();
			
				MenuComponent menu = convertToMenu(dset.getDataSet(), "");
				String parent = dset.getString("parent");
				// A row whose parent is null or empty becomes a root at once; all other rows are
				// attached in the second pass.
				if (parent == null || parent.equals("")) {
					repository.addMenu(menu);
				}
				allMenus.put(menu.getName(), menu);
			}

			// The second pass needs every menu to exist already, which lets a child row come
			// before its parent in the result set. Children are attached in hash-key order, not by
			// orderid.
			Iterator allMenuKeys = allMenus.keySet().iterator();
			while (allMenuKeys.hasNext()) {
				MenuComponent menu = (MenuComponent) allMenus.get(allMenuKeys.next());
				String parent = menu.getParentName();
				if (parent != null && !parent.equalsIgnoreCase("")) {
					MenuComponent mc = (MenuComponent) allMenus.get(parent);
					// A menu whose parent name matches no row still goes into the flat name index
					// but is attached to no tree node and is not a root either.
					if (mc == null) {
						repository.getAllMenu().put(menu.getName(), menu);
						continue;
					}
					mc.addMenuComponent(menu);
					repository.getAllMenu().put(menu.getName(), menu);
				} else {
					repository.getAllMenu().put(menu.getName(), menu);
				}

			}

			//load menu into memory 
			repository.store();
		}
		try {
      String application = this.repository.getCurrentApplicationName();
      SecurityConfig.loadPermission("menu",null);
    }
    catch (Exception e) {
    	LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
    }
		
		setIsOpen(true);
	}

	/**
	 * The name is trimmed, matching the key used by load. A chief value of numeric 1 gives "true",
	 * while null or any other number gives "false"; a null orderid gives -1. A non-numeric chief
	 * or orderid value throws ClassCastException at the cast.
	 */
	private MenuComponent convertToMenu(DataSet dset, String roleID) {
		MenuComponent menu = new MenuComponent();
		menu.setName(dset.getString("name").trim());
		menu.setTitle(dset.getString("title"));
		menu.setTarget(dset.getString("target"));
		menu.setLocation(dset.getString("location"));

		menu.setParentName(dset.getString("parent"));
		String chief = "false";
		Object obj = dset.getObject("chief");
		if (obj != null) {
			Number num = (Number) obj;
			int value = num.intValue();
			if (value == 1)
				chief = "true";
		}
		menu.setChief(chief);
		
		menu.setImage(dset.getString("image"));
		menu.setAltImage(dset.getString("altImage"));
		menu.setDescription(dset.getString("description"));

		int order = -1;
		Object objOrder = dset.getObject("orderid");
		if (objOrder != null) {
			Number numOrder = (Number) objOrder;
			order = numOrder.intValue();
		}
		menu.setOrder(order);
		return menu;
	}

	/**
	 * Returns null for a root, which insert writes as an empty parent column.
	 */
	private String getParentName(MenuComponent menu) {
		if (menu.getParent() != null) {
			return menu.getParent().getName();
		}
		return null;
	}

	/**
	 * getSessionID opens a transaction when none is open, so the null test skips the commit only
	 * when beginTran has failed. After the commit, store makes the committed state the new restore
	 * point. The finally block always clears the session and error flag, even after a failed
	 * commit, which is recorded as error code 4.
	 */
	public synchronized void save() throws MenuOperationException {

		try {
			if (this.getSessionID() != null) {
				getAgent().commitTran(this.getSessionID());
			}
			repository.store();
		} catch (Exception ex) {
			rollback();
			repository.restore();
			setException(new MenuOperationException(null, 4, null));
			throw getException();

		} finally {
			_sessionID = null;
			setIsError(false);
		}
	}

	/**
	 * Removes the role from the repository under its lock, then deletes that role's 'menu' rows
	 * from the permission table inside the session.
	 */
	public void deleteRole(String roleID) throws MenuOperationException {
		if (isError()) {
			throw getException();
		}
		synchronized (repository) {
			repository.delRole(roleID);
			sureInTransaction();
			String roleDeleteSql = new StringBuffer("delete from ").append(tableMapName).append(" where role_id='").append(literal(roleID)).append("'")
					.append("and resourcetype_id='menu'").toString();

			try {
				getAgent().executeUpdateInTran(this.getSessionID(), roleDeleteSql, null);

			} catch (Exception ex) {
				rollback();
				repository.restore();
				setException(new MenuOperationException(ex.getMessage()));
				throw getException();
			}
		}
		if (CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")){
			CacheTaskUtil.updateCache("menu", this.getSessionID());
		}
	}

	/**
	 * Removes every role from the repository and deletes all 'menu' permission rows in the same
	 * transaction.
	 */
	public void deleteAllRole() throws MenuOperationException {
		if (isError()) {
			throw getException();
		}
		synchronized (repository) {
			repository.delAllRole();
			sureInTransaction();
			String roleDeleteSql = new StringBuffer("delete from ").append(tableMapName).append(" where resourcetype_id='menu'").toString();

			try {
				getAgent().executeUpdateInTran(this.getSessionID(), roleDeleteSql, null);

			} catch (Exception ex) {
				rollback();
				repository.restore();
				setException(new MenuOperationException(ex.getMessage()));
				throw getException();
			}
		}
		if (CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")){
			CacheTaskUtil.updateCache("menu", this.getSessionID());
		}
	}

	/**
	 * A read outside the session, so nothing is rolled back on failure; the error is recorded and
	 * thrown. resource_id comes back exactly as stored, with the application prefix that
	 * insertMenuRoles adds.
	 */
	public List queryMenuRoles(String roleID) throws MenuOperationException {

		if (isError()) {
			throw getException();
		}
		String sql = new StringBuffer("select * from ").append(tableMapName).append(" where role_id = '")
				.append(literal(roleID)).append("' and resourcetype_id='menu'").toString();
		List menuRoles = new ArrayList();
		ValueDataSet dset0 = null;
		try {

			dset0 = getAgent().executeQuery(new SQLQueryPara(sql));
		} catch (EAPException e) {
			setException(new MenuOperationException(e.getMessage()));
			throw getException();
		}
		while ((dset0 != null) && dset0.next()) {
			RoleComponent menuRole = new RoleComponent();
			menuRole.setMenuName(dset0.getString("resource_id"));
			menuRole.setRoleID(dset0.getString("role_id"));
			menuRoles.add(menuRole);
		}
		return menuRoles;

	}

	/**
	 * Works like queryMenuRoles but with no role filter, returning every 'menu' permission row.
	 */
	public List queryAllMenuRoles() throws MenuOperationException {

		if (isError()) {
			throw getException();
		}
		String sql = new StringBuffer("select * from ").append(tableMapName).append(" where resourcetype_id='menu'").toString();
		List menuRoles = new ArrayList();
		ValueDataSet dset0 = null;
		try {

			dset0 = getAgent().executeQuery(new SQLQueryPara(sql));
		} catch (EAPException e) {
			setException(new MenuOperationException(e.getMessage()));
			throw getException();
		}
		while ((dset0 != null) && dset0.next()) {
			RoleComponent menuRole = new RoleComponent();
			menuRole.setMenuName(dset0.getString("resource_id"));
			menuRole.setRoleID(dset0.getString("role_id"));
			menuRoles.add(menuRole);

		}
		return menuRoles;

	}

	/**
	 * Inserts one permission row for each RoleComponent without taking the repository lock; for
	 * example application "crm", menu "orders" and role "admin" give
	 * ('crm:orders','admin','menu'). The first failure rolls back the whole session, including
	 * rows inserted earlier in the loop, but does not restore the repository.
	 */
	public void insertMenuRoles(List menuRoles) throws MenuOperationException {
		if (isError()) {
			throw getException();
		}
		sureInTransaction();
		for (int i = 0; i < menuRoles.size(); i++) {
			try {
				RoleComponent menu = (RoleComponent) menuRoles.get(i);
				String menuName = menu.getMenuName();
				String roleID = menu.getRoleID();
				String sql = new StringBuffer("insert into ").append(tableMapName).append(" (resource_id,role_id,resourcetype_id) values('")
						.append(literal(repository.getCurrentApplicationName())).append(":").append(literal(menuName))
						.append("','").append(literal(roleID)).append("','menu')").toString();
				getAgent().executeUpdateInTran(this.getSessionID(), sql, null);

			} catch (EAPException e) {
				rollback();
				setException(new MenuOperationException(e.getMessage()));
				throw getException();
			}
		}
		if (CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")){
			CacheTaskUtil.updateCache("menu", this.getSessionID());
		}
	}

	/**
	 * A single INSERT…SELECT copies the source role's 'menu' rows to the target role, leaving out
	 * resources the target already holds. For example, if the source has A and B and the target
	 * has B, only A is copied, so running it again adds nothing.
	 */
	public void copyRole(String roleID, String aimRoleID) throws MenuOperationException {
		if (isError()) {
			throw getException();
		}
		synchronized (repository) {
			sureInTransaction();
			String roleCopySql = new StringBuffer("insert into ").append(tableMapName)
					.append(
							"(resource_id,role_id,resourcetype_id,permission_id) select t.resource_id,'")
					.append(literal(aimRoleID)).append("',t.resourcetype_id ,t.permission_id").append(" from ")
					.append(tableMapName).append(" t where t.role_id='").append(literal(roleID)).append(
							"' and t.resourcetype_id='menu' and resource_id").append(
							" not in(select tt.resource_id from ").append(tableMapName).append(
							" tt where tt.resourcetype_id='menu' and tt.role_id='").append(
							literal(aimRoleID)).append("')").toString();

			try {
				getAgent().executeUpdateInTran(this.getSessionID(), roleCopySql, null);

			} catch (Exception ex) {
				rollback();
				repository.restore();
				setException(new MenuOperationException(ex.getMessage()));
				throw getException();
			}
		}
		if (CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")){
			CacheTaskUtil.updateCache("menu", this.getSessionID());
		}
	}

	/**
	 * Does the same thing as getSessionID without returning the ID; if beginTran fails, ExcAct
	 * handles it and the session stays null.
	 */
	public void sureInTransaction() {
		if (this.getSessionID() == null) {
			try {
				_sessionID = getAgent().beginTran(_dsID);
			} catch (Exception ex) {
				ExcAct.doHandle(ex);
			}
		}
	}

	/**
	 * Lazily begins a transaction on the configured data source, so every caller that needs an ID
	 * can start one this way.
	 */
	public String getSessionID() {
		if (_sessionID == null) {
			try {
				_sessionID = getAgent().beginTran(_dsID);
			} catch (Exception ex) {
				ExcAct.doHandle(ex);
			}
		}
		return _sessionID;
	}

	public boolean isOpen() {
		return isOpen;
	}

	public void setIsOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}

	public boolean isError() {
		return isError;
	}

	public void setIsError(boolean isError) {
		this.isError = isError;
	}

	public void setException(MenuOperationException exception) {
		this.exception = exception;
	}

	public MenuOperationException getException() {
		return exception;
	}

	/**
	 * The finally block clears the session and error flag even when the rollback itself fails, so
	 * the next call starts a new transaction.
	 */
	public void rollback() {
		try {
			getAgent().rollbackTran(this.getSessionID());
		} catch (Exception ex) {
			ExcAct.doHandle(ex);
		} finally {
			_sessionID = null;
			setIsError(false);
		}
	}

	/**
	 * Grants 'available' in bulk on the given resource IDs as they are passed in, with no
	 * application prefix added here. A null or empty array returns before a transaction is opened,
	 * and a failure is wrapped in RuntimeException after rollback and restore.
	 */
	public void insertMenuAuth(String roleId, String[] addMenus) {
		if (addMenus == null || addMenus.length <= 0)
			return;
		Permission ps = null;
		SecurityRole srole = null;
		String ext = "";
		//取得权限
		ps = SecurityFactory.getInstance().getResourceAdapterFactory().getAdapter("menu")
				.getPermissionByID("available");
		//得到角色
		srole = new SecurityRoleImpl(roleId);
		try {
			//为角色增加对应的菜单权限，批量增加
			SecurityFactory.getInstance().getPermissionManager().grantResouceInTran(this.getSessionID(),
					srole, addMenus, ps, ext);
		} catch (Exception ex) {
			rollback();
			this.repository.restore();
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Works like insertMenuAuth but revokes the permission instead, with the same early return and
	 * RuntimeException on failure.
	 */
	public void deleteMenuAuth(String roleId, String[] deleteMenus) {

		if (deleteMenus == null || deleteMenus.length <= 0)
			return;
		Permission ps = null;
		SecurityRole srole = null;
		ps = SecurityFactory.getInstance().getResourceAdapterFactory().getAdapter("menu")
				.getPermissionByID("available");
		srole = new SecurityRoleImpl(roleId);
		try {
			//删除角色的对应权限，批量删除
			SecurityFactory.getInstance().getPermissionManager().revokeResourcesInTran(this.getSessionID(),
					srole, deleteMenus, ps);
		} catch (Exception ex) {
			rollback();
			this.repository.restore();
			throw new RuntimeException(ex);
		}
	}
	//批量授权之用
	public void addMenuRoleAuth(Map addResourceIDList) {
		// An empty map returns before any transaction is opened.
		if (addResourceIDList.size() <= 0)
			return;
		Permission ps = null;
		String ext = "";
		ps = SecurityFactory.getInstance().getResourceAdapterFactory().getAdapter("menu")
				.getPermissionByID("available");
		// The ID is fetched before the try block, so a transaction is already open when the grant
		// call begins.
		String sessionID = this.getSessionID();
		try {
			SecurityFactory.getInstance().getPermissionManager().grantMenuRoleInTran(sessionID, addResourceIDList, ps, ext);
		} catch (Exception ex) {
			rollback();
			this.repository.restore();
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Only the role array is checked for emptiness; the resource list is passed on as given, with
	 * each role ID wrapped in a SecurityRole.
	 */
	public void deleteMenuRoleAuth(List deleteResourceIDList, String[] deleteRoleIDs) {
		if (deleteRoleIDs == null || deleteRoleIDs.length <= 0)
			return;
		Permission ps = null;
		SecurityRole sroles[] = new SecurityRole[deleteRoleIDs.length];
		String ext = "";
		ps = SecurityFactory.getInstance().getResourceAdapterFactory().getAdapter("menu")
				.getPermissionByID("available");
		for (int i = 0; i < deleteRoleIDs.length; i++) {
			sroles[i] = new SecurityRoleImpl(deleteRoleIDs[i]);
		}

		try {
			SecurityFactory.getInstance().getPermissionManager().revokeMenuRoleInTran(this.getSessionID(),
					sroles, deleteResourceIDList, ps);
		} catch (Exception ex) {
			rollback();
			this.repository.restore();
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Builds two UPDATE statements with the same shape as update, each matched on its own old
	 * name, and runs them as one batch in the current session. Unlike update, it changes no
	 * permissions and does not rewrite the children's parent column. Failure is recorded as code 2
	 * with no SQL attached.
	 */
	public void updateMenusOfExchange(MenuComponent menu1, MenuComponent menu2)
			throws MenuOperationException {
		if (isError()) {
			throw getException();
		}
		String sqls[] = new String[2];
		String sql1 = new StringBuffer("update ").append(tableName).append(" set name = '")
				.append(literal(menu1.getName())).append("', title = '").append(literal(menu1.getTitle()))
				.append("', image='").append(literal(getString(menu1.getImage()))).append(
						"', altImage='").append(literal(getString(menu1.getAltImage()))).append(
						"',target='").append(literal(getString(menu1.getTarget()))).append(
						"', location='").append(literal(getString(menu1.getLocation())))
				.append("',description='").append(literal(getString(menu1.getDescription())))
				.append("',chief=").append(
						(menu1.getChief().equalsIgnoreCase("true") ? "1" : "0")).append(
						", orderid=").append(menu1.getOrder()).append(" where name='")
				.append(literal(menu1.getOldName())).append("'").toString();
		String sql2 = new StringBuffer("update ").append(tableName).append(" set name = '")
				.append(literal(menu2.getName())).append("', title = '").append(literal(menu2.getTitle()))
				.append("', image='").append(literal(getString(menu2.getImage()))).append(
						"', altImage='").append(literal(getString(menu2.getAltImage()))).append(
						"',target='").append(literal(getString(menu2.getTarget()))).append(
						"', location='").append(literal(getString(menu2.getLocation())))
				.append("',description='").append(literal(getString(menu2.getDescription())))
				.append("',chief=").append(
						(menu2.getChief().equalsIgnoreCase("true") ? "1" : "0")).append(
						", orderid=").append(menu2.getOrder()).append(" where name='")
				.append(literal(menu2.getOldName())).append("'").toString();

		sqls[0] = sql1;
		sqls[1] = sql2;
		System.out.println("SSSSSSSSSSSSSSSSSSSSSSS");
		System.out.println("sql1: " + sql1);
		System.out.println("sql2: " + sql2);
		System.out.println("SSSSSSSSSSSSSSSSSSSSSSS");
		try {
			CommonDataAccessApplogic.getInstance().executeUpdateBatchInTran(getSessionID(), sqls);
			if (CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")){
				CacheTaskUtil.updateCache("menu", this.getSessionID());
			}
			
		} catch (Exception ex) {
			rollback();
			repository.restore();
			setException(new MenuOperationException(null, 2, null));
			throw getException();
		}
	}

	/**
	 * 从收藏夹中删除菜单
	 * @param menuID
	 * @param CategoryID
	 * @param userName
	 * @throws MenuOperationException
	 */
	public void deleteFromFavorite(String menuID, String CategoryID, String userName)throws MenuOperationException{
		// Deletes only the favorite row that matches user, category, current application and menu
		// location, inside the session.
		String appName = repository.getCurrentApplicationName();
			String dele = new StringBuffer("delete from ").append(FavoriteTableName).append(" where USERNAME = '")
			.append(literal(userName))
			.append("' and CATEGORYID='").append(literal(CategoryID))
			.append("' and APPNAME='").append(literal(appName))
			.append("' and LOCATION='").append(literal(menuID))
			.append("'").toString();
		try {
			getAgent().executeUpdateInTran(this.getSessionID(), dele, null);
		} catch (Exception ex) {
			rollback();
			repository.restore();
			setException(new MenuOperationException(ex.getMessage()));
			throw getException();
		}
	}
	/**
	 * 从收藏夹中删除分类
	 * @param categoryID
	 * @param userName
	 * @throws MenuOperationException
	 */
	public void deleteFromFavoriteCategory(String categoryID, String userName) throws MenuOperationException{
		
		// Finds the target category and all of its descendants for the user and application, then
		// deletes their favorites and the categories themselves. Direct children go straight into
		// categoryList, and every other category is kept in list for the breadth-first walk.
		List list = new ArrayList(); //所有的收藏夹分类
		List categoryList = new ArrayList();//待删除的收藏夹分类
		categoryList.add(categoryID);
		
		String appName = repository.getCurrentApplicationName();
		String sql = new StringBuffer("select CATEGORYID,CATEGORYPARENTID from ")
			.append(FavoriteCategoryTableName)
			.append(" where USERNAME='")
			.append(literal(userName))
			.append("' and APPNAME='")
			.append(literal(appName))
			.append("'").toString();
		ValueDataSet dset = null;
		try {
			dset = getAgent().executeQuery(new SQLQueryPara(sql));
		} catch (Exception ex) {
			rollback();
			repository.restore();
			setException(new MenuOperationException(ex.getMessage()));
			throw getException();
		}
		while(dset!=null&&dset.next()){
			FavoriteCategory tempfac = new FavoriteCategory();
			if(dset.getString("CATEGORYPARENTID").equals(categoryID)){
				categoryList.add(dset.getString("CATEGORYID"));
			}else{
				tempfac.setCategoryId(dset.getString("CATEGORYID"));
				tempfac.setCategoryParentId(dset.getString("CATEGORYPARENTID"));
				list.add(tempfac);
			}
		}
		
		// categoryList grows while it is being walked, so each ID appended here is scanned in
		// turn. For example, target A with B under A and C under B gives [A, B, C].
		int i = 0;
		while(i<categoryList.size()){
			String ctegoryid = (String)categoryList.get(i);
			int j = 0;
			while(j<list.size()){
				FavoriteCategory tempfac = (FavoriteCategory)list.get(j);
				if(tempfac.getCategoryParentId().equals(ctegoryid)){
					categoryList.add(tempfac.getCategoryId());
				}
				j++;
			}
			i++;
		}
		i = 0;
		// Builds the IN list by adding each ID and then the text "' ,'", so [A, B] becomes ( 'A'
		// ,'B' ,'') with an extra empty entry at the end.
		String deleteIn = "( '";
		while(i<categoryList.size()){
			deleteIn = new StringBuffer(deleteIn).append(literal((String)categoryList.get(i))).append("' ,'").toString();
			i++;
		}
		deleteIn = new StringBuffer(deleteIn).append("')").toString();
		String dele1 = new StringBuffer("delete from ").append(FavoriteTableName)
			.append(" where USERNAME = '")
			.append(literal(userName))
			.append("' and APPNAME='").append(literal(appName))
			.append("' and CATEGORYID in ").append(deleteIn).toString();
		String dele2 = new StringBuffer("delete from ").append(FavoriteCategoryTableName)
			.append(" where USERNAME = '")
			.append(literal(userName))
			.append("' and APPNAME='").append(literal(appName))
			.append("' and CATEGORYID in ").append(deleteIn).toString();
		// Favorites are removed before their categories, and both deletes share the session, so a
		// failure rolls back both.
		try {
			getAgent().executeUpdateInTran(this.getSessionID(), dele1, null);
			getAgent().executeUpdateInTran(this.getSessionID(), dele2, null);
		} catch (Exception ex) {
			rollback();
			repository.restore();
			setException(new MenuOperationException(ex.getMessage()));
			throw getException();
		}
	}
	
	
	/**
	 *从收藏夹-分类表中新增分类
	 * @param favcg
	 */
	public void saveToFavoriteCategory(FavoriteCategory favcg) throws MenuOperationException{
		// sureInTransaction opens a session, but the insert runs through executeUpdate on
		// EAPSourceName outside it. A failure rolls back the session and throws the last recorded
		// exception, because no new one is set here.
		String appName = repository.getCurrentApplicationName();
		String sql = new StringBuffer("insert into ").append(FavoriteCategoryTableName)
			.append(" (CATEGORYID, CATEGORYNAME, CATEGORYPARENTID,USERNAME,APPNAME) ")
			.append("  values('")
			.append(literal(favcg.getCategoryId())).append("','").append(literal(favcg.getCategoryName()))
			.append("','").append(literal(favcg.getCategoryParentId()))
			.append("','").append(literal(favcg.getUserName())).append("','").append(literal(appName)).append("')").toString();
		this.sureInTransaction();
		try{
			CommonDataAccessApplogic.getInstance().executeUpdate(DBAccessHelper.EAPSourceName,sql);
		}catch(Exception ex){
			this.rollback();
			ex.printStackTrace();
			throw getException();
		}
	}
	
	/**
	 * 将菜单加入收藏夹
	 * @param menuID
	 * @param categoryID
	 * @param userName
	 */
	public void saveToFavorite(String menuID, String categoryID, String userName) throws MenuOperationException{
		// The insert runs outside the session on EAPSourceName. The cache update calls
		// getSessionID, which can open a transaction that stays open until save or rollback.
		String appName = repository.getCurrentApplicationName();
		String sql = new StringBuffer("insert into ").append(FavoriteTableName)
			.append(" (USERNAME, LOCATION, CATEGORYID,APPNAME )")
			.append("  values('")
			.append(literal(userName)).append("','")
			.append(literal(menuID)).append("','").append(literal(categoryID))
			.append("','").append(literal(appName)).append("')").toString();
		try{
			CommonDataAccessApplogic.getInstance().executeUpdate(DBAccessHelper.EAPSourceName,sql);
			if (CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")){
				CacheTaskUtil.updateCache("menu", this.getSessionID());				
			}
		}catch(Exception ex){
			rollback();
			repository.restore();
			throw getException();
		}
	}
	
	/**
	 * 修改收藏夹中的分类信息
	 * @param categoryID
	 * @param categoryParentID
	 * @param categoryName
	 */
	public void updateFavoriteCategory(String categoryID, String categoryParentID, String categoryName) throws MenuOperationException{

		// The update matches on CATEGORYID alone, with no user or application filter, and runs
		// inside the session.
		String sql = new StringBuffer("update ").append(this.FavoriteCategoryTableName)
			.append(" set CATEGORYPARENTID = '")
			.append(literal(categoryParentID))
			.append("', CATEGORYNAME='").append(literal(categoryName)).append("' where CATEGORYID='")
			.append(literal(categoryID)).append("'").toString();
		try {
			getAgent().executeUpdateInTran(this.getSessionID(), sql, null);
			if (CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")){
				CacheTaskUtil.updateCache("menu", this.getSessionID());
			}
		} catch (Exception ex) {
			rollback();
			repository.restore();
			throw getException();
		}
	}
	
	/**
	 * 将收藏夹中属于旧分类的菜单移到新分类
	 * @param menuID
	 * @param newCategoryID
	 * @param oldCategoryID
	 * @param userName
	 */
	public void updateToFavorite(String menuID, String newCategoryID, String oldCategoryID, String userName) throws MenuOperationException{

		// Moves every favorite of this user and application from the old category to the new one.
		String appName = repository.getCurrentApplicationName();
		String sql = new StringBuffer("update ").append(this.FavoriteTableName)
			.append(" set CATEGORYID = '")
			.append(literal(newCategoryID))
			.append("'").append(" where CATEGORYID='")
			.append(literal(oldCategoryID)).append("' and APPNAME='")
			.append(literal(appName)).append("' and USERNAME='").append(literal(userName))
			.append("'").toString();
		try {
			getAgent().executeUpdateInTran(this.getSessionID(), sql, null);
			if (CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")){
				CacheTaskUtil.updateCache("menu", this.getSessionID());
			}
		} catch (Exception ex) {
			rollback();
			repository.restore();
			throw getException();
		}
	}
	/**
	 * 根据用户名取得收藏的菜单
	 * @param userName
	 * @return
	 */
	public List getFavoriteMenuNamesByUserName(String userName){
		// Returns Favorite objects holding location and category. A failed query restores the
		// repository and yields an empty list rather than throwing.
		List list = new ArrayList();
		ValueDataSet dset = null;
		String appName = repository.getCurrentApplicationName();
		String sql = new StringBuffer("select LOCATION ,CATEGORYID from ").append(FavoriteTableName)
			.append(" where USERNAME='").append(literal(userName))
			.append("' and APPNAME='").append(literal(appName))
			.append("'").toString();
		try {
			dset = getAgent().executeQuery(new SQLQueryPara(sql));
		} catch (EAPException e) {
			repository.restore();
		}
		while ((dset != null) && dset.next()) {
			Favorite favorite = new Favorite();
			favorite.setCategoryID(dset.getString("CATEGORYID"));
			favorite.setLocation(dset.getString("LOCATION"));
			list.add(favorite);
		}
		return list;
	}
	/**
	 * 根据用户名取得收藏夹分类，返回对应的分类对象列表
	 * @param userName
	 * @return
	 */
	public List getFavoriteCategaryByUserName(String userName){
		// Returns the user's categories for the current application; as with the favorites query,
		// a failure gives an empty list.
		List list = new ArrayList();
		ValueDataSet dset = null;
		String appName = repository.getCurrentApplicationName();
		String sql = new StringBuffer("select * from ").append(FavoriteCategoryTableName)
			.append(" where USERNAME='").append(literal(userName))
			.append("' and APPNAME='").append(literal(appName))
			.append("'").toString();
		try {
			dset = getAgent().executeQuery(new SQLQueryPara(sql));
		} catch (EAPException e) {
			repository.restore();
		}
		while ((dset != null) && dset.next()) {
			FavoriteCategory favcg = new FavoriteCategory();
			favcg.setCategoryId(dset.getString("CATEGORYID"));
			favcg.setCategoryName(dset.getString("CATEGORYNAME"));
			favcg.setCategoryParentId(dset.getString("CATEGORYPARENTID"));
			list.add(favcg);
		}
		return list;
	}
}
