/*
 * Keeps an in-memory menu repository in step with two relational tables: menu rows, and
 * menu-to-role rows. Each write method first changes the repository tree where needed. It then
 * builds SQL text with single quotes doubled and runs it through the "menu_database" agent inside
 * one transaction session held in _sessionID. That session is begun lazily, stays open across
 * calls, and ends only when save commits it or rollback discards it. On a failed statement the
 * transaction is rolled back, the repository's restore is called, and a MenuOperationException is
 * recorded and thrown; load rebuilds the whole tree from both tables.
 */
package com.neusoft.unieap.example.menu.access;

import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.unieap.bl.context.AppContext;
import com.neusoft.unieap.bl.context.impl.AppContextImpl;
import com.neusoft.unieap.bl.interaction.InteractionObjectFactory;
import com.neusoft.unieap.comp.cacheSynchronize.CacheTaskUtil;
import com.neusoft.unieap.comp.menu.MenuComponent;
import com.neusoft.unieap.comp.menu.MenuOperationException;
import com.neusoft.unieap.comp.menu.MenuRepository;
import com.neusoft.unieap.comp.menu.PermissionComponent;
import com.neusoft.unieap.comp.menu.RoleComponent;
import com.neusoft.unieap.comp.menu.access.MenuAcceptable;
import com.neusoft.unieap.config.CacheSynchronizeConfig;
import com.neusoft.unieap.example.menu.interaction.DatabaseMenuInteractionObject;
import com.neusoft.unieap.service.exception.EAPException;
import com.neusoft.unieap.util.datastore.SQLQueryPara;
import com.neusoft.unieap.util.datastore.ValueDataSet;
import com.neusoft.uniecs.ExcAct;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * EAP的基于关系数据库的菜单仓库构件实现的对外接口的实现类，
 * 对菜单仓库的增删查改,事务处理以及错误控制在该类中完成。
 * 进行数据库的相关操作，通过DatabaseMenuInteractionObject接口来实现
 * 具体功能。
 * 数据库中存储的是树结构的数据，在从数据库中加载菜单信息时，是常规
 * 的树结构加载方法。
 * 附加功能：该类增加了关于权限方面的维护。
 */
public class DatabaseMenu implements MenuAcceptable, Serializable {

    /**
     * The menu tree this instance mirrors. It is also the lock for tree-changing operations and
     * the source of the table-name properties and the application name.
     */
    private MenuRepository repository = null;
    private static final long serialVersionUID = 45344214L;

     /**
       * 访问数据库的事务会话ID
       */
     String _sessionID = null;

     /**
       * 应用数据源的ID
       */
    String _dsID = null;

    /**
     * Last recorded failure; the guarded entry points rethrow it while isError is true instead of
     * doing any work.
     */
    protected MenuOperationException exception = null;

    /**
     * False while load is running, and set back to true when load finishes or gives up after a
     * failed query.
     */
    protected boolean isOpen = false;
    
    /**
     * Reset to false by save and rollback in their finally blocks, so a later call is no longer
     * blocked by an earlier failure.
     */
    protected boolean isError = false;

    /**
     * 保存菜单信息的表
     */
	protected String tableName = "EAP_MENU";
	
	/**
	 * 保存菜单－角色对应信息的表
	 */
	protected String tableMapName = "eap_menu_role_map";

	/**
	 * 根据菜单仓库的对象构造实例
	 * @param repository 菜单仓库对象
	 */
	public DatabaseMenu(MenuRepository repository) {
		// Table names are read once here; every SQL string later appends them as they stand.
		this.repository = repository;
		Object obj = repository.getProperty("table");
		Object tableMapObj = repository.getProperty("tablemap");
		// Example: table=MY_MENU with no tablemap gives MY_MENU and eap_menu_role_map, while
		// tablemap set without table leaves both defaults in place.
		if (obj != null) {
			this.tableName = (String) obj;
			// tablemap is only read when table is set. If table is given without tablemap,
			// the default tableMapName is kept.
			if (tableMapObj != null)
				this.tableMapName = (String) tableMapObj;
		}
	}

	/**
	 * The agent is looked up afresh on each call, with a context built from the repository's
	 * current application name; every statement in this class goes through it.
	 */
	public DatabaseMenuInteractionObject getAgent() {
		// 拿到菜单数据库的业务代理
		return (DatabaseMenuInteractionObject) InteractionObjectFactory.getInstance().getInteractionObject(
				"menu_database", getAppContext());
	}

	private AppContext getAppContext() {
		// 构造appContext
		AppContext context = new AppContextImpl();
		context.setApplicationName(repository.getCurrentApplicationName());
		return context;
	}

	/**
	 * 修改类别信息
	 */
	public void update(MenuComponent menu) throws MenuOperationException {
		// 如果出错，向外抛出异常
		if (this.isError())
			throw getException();
		// 确保开启事务
		sureInTransaction();
		// The row is found by the old name, so a rename still matches the stored row. Nullable
		// text fields pass through getString so they are stored as empty strings. Chief is written
		// as 1 only when the string equals "true" ignoring case, so "TRUE" gives 1 and "yes" gives
		// 0.
		String sql = new StringBuffer().append("update ").append(this.tableName).append(" set name = '")
				.append(escapeLiteral(menu.getName())).append("', title = '").append(escapeLiteral(menu.getTitle())).append("', image='").append(
						escapeLiteral(this.getString(menu.getImage()))).append("', altImage='").append(
						escapeLiteral(this.getString(menu.getAltImage()))).append("',target='").append(
						escapeLiteral(this.getString(menu.getTarget()))).append("', location='").append(
						escapeLiteral(this.getString(menu.getLocation()))).append("',description='").append(
						escapeLiteral(this.getString(menu.getDescription()))).append("',chief=").append(
						(menu.getChief().equalsIgnoreCase("true") ? "1" : "0")).append(", orderid=").append(
						menu.getOrder()).append(" where name='").append(escapeLiteral(menu.getOldName())).append("'").toString();

		// Role rows are removed under the old name and reinserted below under the new name, which
		// moves the role mappings along with a rename.
		String roleDeleteSql = new StringBuffer().append("delete from ").append(this.tableMapName).append(
				" where menuname='").append(escapeLiteral(menu.getOldName())).append("'").toString();
		// All statements use the same session, so one failure rolls back the role delete, the row
		// update and any inserts together.
		try {
			// 删除该菜单原有的角色
			getAgent().executeUpdateInTran(getSessionID(), roleDeleteSql, null);
			// 更新该菜单
			getAgent().executeUpdateInTran(getSessionID(), sql, null);
			// 菜单角色列表不为空（菜单角色表中存入菜单名字以及对应的角色名字）
			if (!getString(menu.getRoles()).equalsIgnoreCase("")) {
				// 解析角色字符串，存入字符串数组（salesAssistant chiefEngineer）
				String[] roles = getString(menu.getRoles()).split(" ");
				for (int i = 0; i < roles.length; i++) {
					// No column list is given, so values go in the table's column order: menu name
					// first, role second.
					String roleInsertSql = new StringBuffer().append("insert into ").append(this.tableMapName)
							.append(" values('").append(escapeLiteral(menu.getName())).append("','").append(escapeLiteral(roles[i])).append("')")
							.toString();
					//插入角色
					getAgent().executeUpdateInTran(getSessionID(), roleInsertSql, null);
				}
			}
			if (!menu.isLeaf()) {
				// If the name is unchanged or there is no old name, there are no children to
				// repoint, so that step is skipped. The cache update below still runs.
				if (!(menu.getName().equals(menu.getOldName()) || menu.getOldName() == null)) {
					// Child rows whose parent column holds the old name are repointed to the new
					// name, so the tree still joins after load.
					sql = new StringBuffer().append("update ").append(this.tableName).append(" set parent = '").append(
							escapeLiteral(menu.getName())).append("' where parent='").append(escapeLiteral(menu.getOldName())).append("'").toString();
					getAgent().executeUpdateInTran(getSessionID(), sql, null);
				}
			}
			// The cache notice carries the ID of the still-uncommitted session.
			if (CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")) {
				CacheTaskUtil.updateCache("menu", getSessionID());
			}
		} catch (Exception ex) {
			// The sql variable may have been reassigned to the child-repoint statement, so the
			// exception (code 2) carries whichever of the two update statements was built last.
			rollback();
			repository.restore();
			setException(new MenuOperationException(menu.getOldName(), 2, sql));
			throw getException();
		}
	}

	/**
	 * 插入菜单信息
	 */
	public void insert(MenuComponent menu) throws MenuOperationException {
		// 如果出错则向外抛出异常
		if (this.isError())
			throw getException();

		// Holding the repository lock makes the order computation and the tree insertion one step
		// for other methods that lock the same object. Example: a parent whose max index is 3
		// gives the new menu order 4.
		synchronized (repository) {
			// 菜单的父类指针为空，设置orderid
			if (menu.getParent() == null) {
				menu.setOrder(repository.getMaxIndex() + 1);
				repository.addMenu(menu);
			} else {
				menu.setOrder(menu.getParent().getMaxIndex() + 1);
				menu.getParent().addMenuComponent(menu);
			}
			// The flat name map is keyed by name, so a duplicate name replaces the earlier entry.
			repository.getAllMenu().put(menu.getName(), menu);

			// 确保开启事务
			sureInTransaction();
			
			// Top-level menus get a null parent name, which getString turns into '', the value
			// load treats as a root.
			String sql = new StringBuffer().append("insert into ").append(this.tableName).append(
					" (name, title, parent,image, altImage, target, location, ").append(
					" chief, description, orderid) values('").append(escapeLiteral(menu.getName())).append("','").append(
					escapeLiteral(menu.getTitle())).append("','").append(escapeLiteral(getString(this.getParentName(menu)))).append("','").append(
					escapeLiteral(getString(menu.getImage()))).append("','").append(escapeLiteral(getString(menu.getAltImage()))).append("','").append(
					escapeLiteral(getString(menu.getTarget()))).append("','").append(escapeLiteral(getString(menu.getLocation()))).append("',").append(
					(menu.getChief().equalsIgnoreCase("true") ? "1" : "0")).append(",'").append(
					escapeLiteral(getString(menu.getDescription()))).append("',").append(menu.getOrder()).append(")").toString();
			// On failure the in-memory insertion done above is left to repository.restore, and the
			// exception uses code 0.
			try {
				getAgent().executeUpdateInTran(getSessionID(), sql, null);
				if (CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")) {
					CacheTaskUtil.updateCache("menu", getSessionID());
				}
			} catch (Exception ex) {
				rollback();
				repository.restore();
				this.setException(new MenuOperationException(menu.getName(), 0, sql));
				throw getException();
			}
		}
	}

	/**
	 * 如果str为null，则返回空字符串，否则返回str本身
	 */
	private String getString(String str) {
		// Keeps a null value from being appended to SQL as the word null.
		if (str == null)
			return "";
		else
			return str;
	}

	/**
	 * 将字符串中的单引号转义后用于SQL字符串常量，str为null时返回null
	 */
	private String escapeLiteral(String str) {
		// Doubling each quote keeps the value inside its SQL string literal, for example it's
		// becomes it''s; null passes through unchanged.
		if (str == null)
			return null;
		return str.replaceAll("'", "''");
	}

	/**
	 * 删除菜单信息
	 */
	public void delete(MenuComponent menu) throws MenuOperationException {
		if (this.isError())
			throw getException();

		// The menu leaves the in-memory tree before any SQL runs; if a statement fails,
		// repository.restore is called.
		synchronized (repository) {

			// 菜单删除
			repository.delMenu(menu);
	
			// 菜单的父类指针不为空，父类处理函数
			if (menu.getParent() != null) {
				menu.getParent().del(menu);
			}

			// 确保开启事务
			sureInTransaction();
			// 删除菜单表中菜单信息
			String sql = new StringBuffer().append("delete from ").append(this.tableName).append(" where name = '")
					.append(escapeLiteral(menu.getName())).append("'").toString();

			// 删除菜单－角色表中菜单信息
			String roleDeleteSql = new StringBuffer().append("delete from ").append(this.tableMapName).append(
					" where menuname = '").append(escapeLiteral(menu.getName())).append("'").toString();
			
			// Map rows are deleted before the menu row; a failure here records code 1 with the
			// menu-row statement.
			try {
				getAgent().executeUpdateInTran(getSessionID(), roleDeleteSql, null);
				// 删除菜单表中的菜单
				getAgent().executeUpdateInTran(getSessionID(), sql, null);
			} catch (Exception ex) {
				rollback();
				repository.restore();
				this.setException(new MenuOperationException(menu.getName(), 1, sql));
				throw getException();
			}
			// 菜单不是叶子结点, 删除所有的子结点
			if (!menu.isLeaf()) {
				// Children are removed after their parent's rows, while the lock is still held;
				// Java locks are reentrant, so the nested calls can lock it again.
				delete(menu.getMenuComponents());
			}
		}
		// Sent after the lock is released; each nested delete call sends its own notice as well.
		if (CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")) {
			CacheTaskUtil.updateCache("menu", getSessionID());
		}
	}

	/**
	 * 删除数组中所有菜单信息
	 */
	private void delete(MenuComponent[] comps) throws MenuOperationException {
		// A null or empty child array ends the recursion.
		if (comps == null || comps.length <= 0) {
			return;
		}
		// Each element goes through the public delete, which recurses into its own children, and
		// then its child array is passed to this helper again.
		for (int i = 0; i < comps.length; i++) {
			delete(comps[i]);
			delete(comps[i].getMenuComponents());
		}
	}

	/**
	 * 加载所有菜单信息
	 */
	public void load() throws MenuOperationException {
		// Marks the repository as not open for the length of the rebuild.
		setIsOpen(false);
		synchronized (repository) {
			// A role-permission entry is added to the repository on every load.
			PermissionComponent permission = new PermissionComponent();
			permission.setName("eap_rule");
			permission.setType("com.neusoft.unieap.plugin.menu.RolesPermissionsAdapter");

			// 角色－权限对象列表中加入上面生成的权限对象
			repository.addPermission(permission);
			// 读取所有菜单
			String sql = new StringBuffer().append("select * from ").append(this.tableName).toString();

			ValueDataSet dset = null;
			// If this query fails, the repository has not been cleared yet, so the previously
			// loaded tree stays in place and isOpen goes back to true.
			try {
				// 查询菜单得到菜单表
				dset = getAgent().executeQuery(new SQLQueryPara(_dsID, sql, null, 1, -1));
			} catch (Exception ex) {
				ExcAct.doHandle(ex);
				this.setIsOpen(true);
				return;
			}

			// 菜单名到角色列表的映射
			Map roleIDMap = new HashMap();
			// 得到所有菜单的角色
			String getRoleIDsql = new StringBuffer().append("select * from ").append(this.tableMapName).toString();
			
			ValueDataSet RoleIDDSet = null;
			try {
				// 查询角色表
				RoleIDDSet = getAgent().executeQuery(new SQLQueryPara(_dsID, getRoleIDsql, null, 1, -1));
			} catch (Exception ex) {
				ExcAct.doHandle(ex);
				this.setIsOpen(true);
				return;
			}
			// Builds one space-joined role string per menu with a trailing space. For example,
			// rows (m1, admin) and (m1, user) give "admin user ", the same format update splits on
			// spaces.
			RoleIDDSet.moveFirst();
			while (RoleIDDSet.next()) {
				String roleID = "";
				if (roleIDMap.get(RoleIDDSet.getString("menuname").trim()) != null) {
					roleID = (String) roleIDMap.get(RoleIDDSet.getString("menuname").trim());
				}
				roleID = new StringBuffer().append(roleID).append(RoleIDDSet.getString("roleid").trim()).append(" ")
						.toString();
				roleIDMap.put(RoleIDDSet.getString("menuname").trim(), roleID);
			}

			// The repository is cleared only after both queries have succeeded.
			repository.clearAll();
			dset.moveFirst();
			Hashtable allMenus = new Hashtable();
			// First pass: a component is built for each row, and rows with a null or empty parent
			// become top-level menus; menus without role rows get a null role string.
			while (dset.next()) {
				String menuName = dset.getString("name").trim();
				String roleID = (String) roleIDMap.get(menuName);
				MenuComponent menu = convertToMenu(dset.getDataSet(), roleID);
				String parent = dset.getString("parent");
				if (parent == null || parent.equals(""))
					repository.addMenu(menu);
				allMenus.put(menu.getName(), menu);
			}

			// Second pass: each menu is attached to its named parent. A menu whose parent name
			// matches no row is still put in the flat map but hangs under no parent.
			Iterator allMenuKeys = allMenus.keySet().iterator();
			while (allMenuKeys.hasNext()) {
				MenuComponent menu = (MenuComponent) allMenus.get(allMenuKeys.next());
				String parent = menu.getParentName();
				if (parent == null || parent.equalsIgnoreCase("")) {
					repository.getAllMenu().put(menu.getName(), menu);
				} else {
					MenuComponent mc = (MenuComponent) allMenus.get(parent);
					if (mc == null) {
						repository.getAllMenu().put(menu.getName(), menu);
					} else {
						mc.addMenuComponent(menu);
						repository.getAllMenu().put(menu.getName(), menu);
					}
				}
			}
			// The rebuilt tree is stored only after both passes are done.
			repository.store();
		}
		this.setIsOpen(true);
	}

	/**
	 * 将dset中数据集信息存入menu，并返回
	 */
	private MenuComponent convertToMenu(DataSet dset, String roleID) {
		// Only the name is trimmed; the other text columns are copied as read.
		MenuComponent menu = new MenuComponent();
		menu.setName(dset.getString("name").trim());
		menu.setTitle(dset.getString("title"));
		menu.setTarget(dset.getString("target"));
		menu.setLocation(dset.getString("location"));
		menu.setParentName(dset.getString("parent"));
		menu.setRoles(roleID);
		String chief = "false";
		Object obj = dset.getObject("chief");
		if (obj != null) {
			// The chief column must hold a number: 1 gives "true", and any other value or null
			// gives "false".
			Number num = (Number) obj;
			int value = num.intValue();
			if (value == 1)
				chief = "true";
			else
				chief = "false";
		}
		menu.setChief(chief);
		menu.setImage(dset.getString("image"));
		menu.setAltImage(dset.getString("altImage"));
		menu.setDescription(dset.getString("description"));

		// A null orderid becomes order -1.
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
	 * 取得父亲级的名字
	 */
	private String getParentName(MenuComponent menu) {
		// Returns null for a top-level menu; insert turns that into an empty parent column.
		if (menu.getParent() != null)
			return menu.getParent().getName();
		else
			return null;
	}

	/**
	 * 保存菜单仓库数据
	 */
	public synchronized void save() throws MenuOperationException {
		try {
			// getSessionID begins a transaction when none is held, so this is null only when
			// beginning one failed.
			if (this.getSessionID() != null) {
				// 提交事务
				getAgent().commitTran(getSessionID());
			}
			// The repository is stored only after the commit succeeds.
			repository.store();
		} catch (Exception ex) {
			rollback();
			repository.restore();
			// Code 4 marks a save failure; there is no menu name or SQL to report.
			setException(new MenuOperationException(null, 4, null));
			throw getException();
		} finally {
			// Runs on success and failure alike, so the next write begins a new transaction.
			_sessionID = null;
			this.setIsError(false);
		}
	}
	
  /**
 * 删除某个角色的所有菜单角色
 *
 */
	public void deleteRole(String roleID) throws MenuOperationException{
		if (this.isError())
			throw getException();

		synchronized (repository) {
			
			// 拿到给定的角色编号，删除对应的菜单角色 
			repository.delRole(roleID);
			
			// 确保开启事务
			sureInTransaction();
			
			String roleDeleteSql = new StringBuffer().append("delete from ").append(this.tableMapName).append(
					" where roleid = '").append(escapeLiteral(roleID)).append("'").toString();
			
			try {
				getAgent().executeUpdateInTran(getSessionID(), roleDeleteSql, null);
			} catch (Exception ex) {
				rollback();
				repository.restore();
				// Unlike the menu methods, the exception carries only the underlying message.
				this.setException(new MenuOperationException(ex.getMessage()));
				throw getException();
			}
		}
		if (CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")) {
			CacheTaskUtil.updateCache("menu", getSessionID());
		}
	}

  /**
 * 删除所有菜单角色
 * 
 */
	public void deleteAllRole() throws MenuOperationException{
		if (this.isError())
			throw getException();

		synchronized (repository) {
			// 删除所有菜单角色
			repository.delAllRole();
			// 确保开启事务
			sureInTransaction();
			
			// Without a where clause, every mapping row is removed.
			String roleDeleteSql = new StringBuffer().append("delete from ").append(this.tableMapName).toString();
			
			try {
				getAgent().executeUpdateInTran(getSessionID(), roleDeleteSql, null);
			} catch (Exception ex) {
				rollback();
				repository.restore();
				this.setException(new MenuOperationException(ex.getMessage()));
				throw getException();
			}
		}
		if (CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")) {
			CacheTaskUtil.updateCache("menu", getSessionID());
		}
	}
  /**
 * 查询某个角色的所有菜单角色
 * 
 */
	public List queryMenuRoles(String roleID) throws MenuOperationException{
		if (this.isError())
			throw getException();
		String sql = new StringBuffer().append("select * from ").append(tableMapName).append(" where roleid = '")
				.append(escapeLiteral(roleID)).append("'").toString();
		List menuRoles = new ArrayList();
		ValueDataSet dset0 = null;
		try {
			// The query is run without the session ID, outside the open transaction; a failure
			// records and throws the exception but calls neither rollback nor restore.
			dset0 = getAgent().executeQuery(new SQLQueryPara(sql));
		} catch (EAPException e) {
			this.setException(new MenuOperationException(e.getMessage()));
			throw getException();
		}
		// 遍历给定角色所有的菜单角色
		while (dset0!=null&&dset0.next()) {
			RoleComponent menuRole = new RoleComponent();
			// 菜单名
			menuRole.setMenuName(dset0.getString("menuname"));
			// 角色编号
			menuRole.setRoleID(dset0.getString("roleid"));
			menuRoles.add(menuRole);
		}
		return menuRoles;
	}
  /**
 * 查询所有菜单角色
 * 
 */
	public List queryAllMenuRoles() throws MenuOperationException{
		if (this.isError())
			throw getException();
		String sql = new StringBuffer().append("select * from ").append(tableMapName).toString();
		List menuRoles = new ArrayList();
		ValueDataSet dset0 = null;
		try {
			// Same handling as queryMenuRoles: the query runs outside the transaction, and a null
			// result gives an empty list.
			dset0 = getAgent().executeQuery(new SQLQueryPara(sql));
		} catch (EAPException e) {
			this.setException(new MenuOperationException(e.getMessage()));
			throw getException();
		}
		while (dset0!=null&&dset0.next()) {
			RoleComponent menuRole = new RoleComponent();
			// 菜单角色表中的每条数据存入菜单角色中，并作为元素存入集合
			menuRole.setMenuName(dset0.getString("menuname"));
			menuRole.setRoleID(dset0.getString("roleid"));
			menuRoles.add(menuRole);
		}
		return menuRoles;
	}
  /**
 * 添加菜单角色
 * 
 */
	public void insertMenuRoles(List menuRoles) throws MenuOperationException{
		
		if (this.isError())
			throw getException();
		
		// 确保开启事务
		sureInTransaction();
		int i = 0;
		// i advances only after a successful insert. A failure rolls back the whole session,
		// including inserts made by earlier calls, and does not call repository.restore.
		while (i < menuRoles.size()) {
			try {
				RoleComponent menu = (RoleComponent) menuRoles.get(i);
				String menuName = menu.getMenuName();
				String roleID = menu.getRoleID();
				String sql = new StringBuffer().append("Insert Into ").append(tableMapName).append(" Values('")
						.append(escapeLiteral(menuName)).append("','").append(escapeLiteral(roleID)).append("')").toString();
				getAgent().executeUpdateInTran(getSessionID(), sql, null);
				i++;
			} catch (EAPException e) {
				rollback();
				this.setException(new MenuOperationException(e.getMessage()));
				throw getException();
			}
		}
		// An empty list still opens a transaction and sends the cache notice.
		if (CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")) {
			CacheTaskUtil.updateCache("menu", getSessionID());
		}
	}

	/**
	 * 将一个角色的菜单角色复制给目标角色，目标角色已有的菜单除外
	 */
	public void copyRole(String roleID, String aimRoleID) throws MenuOperationException {

		if (this.isError())
			throw getException();

		synchronized (repository) {

			// 确保开启事务
			sureInTransaction();

			// A single INSERT ... SELECT copies each menu name held by the source role and skips
			// menus the target already has. Example: the source holds A and B and the target holds
			// B, so only (A, target) is inserted; the in-memory repository is not changed.
			String roleCopySql = new StringBuffer().append("insert into ").append(this.tableMapName).append(
					"(menuname,roleid) select t.menuname,'").append(escapeLiteral(aimRoleID)).append("' from ").append(this.tableMapName).append(
					" t where t.roleid='").append(escapeLiteral(roleID)).append("' and menuname not in(select tt.menuname from ").append(
					this.tableMapName).append(" tt where tt.roleid='").append(escapeLiteral(aimRoleID)).append("')").toString();

			try {
				getAgent().executeUpdateInTran(getSessionID(), roleCopySql, null);
			} catch (Exception ex) {
				rollback();
				repository.restore();
				this.setException(new MenuOperationException(ex.getMessage()));
				throw getException();
			}
		}
		if (CacheSynchronizeConfig.isEnabled.equalsIgnoreCase("true")) {
			CacheTaskUtil.updateCache("menu", getSessionID());
		}
	}

	/**
	 * 开启事物
	 */
	public void sureInTransaction() {
		// getSessionID itself begins a transaction when none is held. Any failure to begin one is
		// handled by ExcAct, and the session stays null.
		if (this.getSessionID() == null) {
			try {
				_sessionID = getAgent().beginTran(_dsID);
			} catch (Exception ex) {
				ExcAct.doHandle(ex);
			}
		}
	}

	/**
	 * 得到事务会话，尚未开启时开启新事务
	 * 
	 * @return 访问数据库的事务会话ID
	 */
	public String getSessionID() {
		// Begins the transaction on data source _dsID. Failures are swallowed after ExcAct handles
		// them, so callers may get null.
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
		return this.exception;
	}
	
  /**
 * 回滚事务
 *
 */ 
	public void rollback() {
		try {
			// Goes through getSessionID, so when no session is held a new one is begun and then
			// rolled back.
			getAgent().rollbackTran(getSessionID());
		} catch (Exception ex) {
			ExcAct.doHandle(ex);
		} finally {
			// The session and the error flag are cleared even when the rollback itself fails.
			_sessionID = null;
			this.setIsError(false);
		}
	}
}
