/*
 * Keeps the EAP_MENU table in step with the in-memory menu tree of a MenuRepository. insert and
 * delete change the repository first and then run SQL; update only runs SQL. All three work inside
 * one transaction that is begun lazily, and save commits it before asking the repository to store
 * its state. On any SQL failure the transaction is rolled back, the repository is restored and the
 * exception is recorded. Every later insert, update or delete then rethrows it until save clears
 * the error flag. load rebuilds the whole repository from the table.
 */
package com.neusoft.unieap.plugin.menu;

import com.neusoft.udolink.DBPersistenceManager;
import com.neusoft.udolink.OPException;
import com.neusoft.udolink.OPSysManager;
import com.neusoft.udolink.Transaction;
import com.neusoft.udolink.dataexpress.DataSet;
import com.neusoft.uniecs.ExcAct;

import java.io.Serializable;

import org.apache.commons.logging.LogFactory;

public class DatabaseMenu implements MenuAcceptable, Serializable {
	private MenuRepository repository = null;

	private static final long serialVersionUID = 45344214L;

	/**
	 * _pm and _tran are transient, so a deserialized instance reopens both lazily through getPM
	 * and getTransaction.
	 */
	private transient DBPersistenceManager _pm = null;

	/**
	 * Shared by every instance and filled on first use by getOPManager.
	 */
	private static OPSysManager _opmanager = null;

	private transient Transaction _tran = null;

	/**
	 * Holds the failure that set isError; isOpen stays false while load is rebuilding the
	 * repository.
	 */
	protected MenuOperationException exception = null;

	protected boolean isOpen = false;

	protected boolean isError = false;

	public DatabaseMenu(MenuRepository repository) {
		super();
		this.repository = repository;
	}

	public void update(MenuComponent menu) throws MenuOperationException {
		// A failure recorded earlier blocks further changes until save resets the flag.
		if (isError()) {
			throw getException();
		}
		sureInTransaction();
		// Optional columns go through getString, which stores a null as an empty string. chief is
		// written as 1 only for a case-insensitive "true" and as 0 otherwise. The row is found by
		// oldName, so a renamed entry still matches its stored row.
		String sql = "update EAP_MENU set name = '" + escape(menu.getName()) + "', title = '" + escape(menu.getTitle()) + "', image='"
				+ getString(menu.getImage()) + "', altImage='" + getString(menu.getAltImage()) + "',target='"
				+ getString(menu.getTarget()) + "', location='" + getString(menu.getLocation()) + "',roles='"
				+ getString(menu.getRoles()) + "',description='" + getString(menu.getDescription()) + "',chief="
				+ ((menu.getChief().equalsIgnoreCase("true")) ? "1" : "0") + " where name='"
				+ escape(menu.getOldName()) + "'";
		try {
			getPM().executeUpdate(sql, null);
			// An unchanged name leaves the children's parent column correct. A rename has to move
			// that column to the new name.
			if (!menu.isLeaf()) {
				if(menu.getName().equals(menu.getOldName())){
					return;
				}else{
					updateChild(menu.getMenuComponents());
				}
			}
		} catch (OPException ex) {
			rollback();
			repository.restore();
			setException(new MenuOperationException(menu.getOldName(), MenuOperationException.MENU_ACT_UPDATE, sql));
			throw getException();
		} catch (MenuOperationException e) {
			// Failures from updateChild arrive here already rolled back and recorded, so they are
			// passed on as they are.
			throw e;
		}
	}

	/**
	 * Re-points, in one statement, every row whose parent column holds the old name of comps[0]'s
	 * parent, so only the first element is read. If A is renamed to B, its child C gets parent B.
	 * C's own child D keeps parent C, because C's name did not change.
	 */
	private void updateChild(MenuComponent[] comps) throws MenuOperationException {
		String sql = "update EAP_MENU set parent = '" + escape(comps[0].getParent().getName()) + "' where parent='"
				+ escape(comps[0].getParent().getOldName()) + "'";
		try {
			getPM().executeUpdate(sql, null);
		} catch (OPException ex) {
			rollback();
			repository.restore();
			setException(new MenuOperationException(comps[0].getOldName(), MenuOperationException.MENU_ACT_UPDATE, sql));
			throw getException();
		}
	}

	public void insert(MenuComponent menu) throws MenuOperationException {
		if (isError()) {
			throw getException();
		}
		// The lock keeps the in-memory add and the SQL insert together against other threads using
		// the same repository.
		synchronized (repository) {
			// A menu without a parent is a top-level menu.
			if (menu.getParent() == null)
				repository.addMenu(menu);
			else
				menu.getParent().addMenuComponent(menu);
			// The flat name index is updated as well as the tree. Names are its keys, so a second
			// menu with the same name replaces the first in the index.
			repository.getAllMenu().put(menu.getName(), menu);
			sureInTransaction();
			// A top-level menu gets an empty parent column, which load treats like null when it
			// picks out the roots.
			String sql = "insert into EAP_MENU (name, title, parent,image, altImage, target, location, roles, chief, description) values('"
					+ escape(menu.getName()) + "','" + escape(menu.getTitle()) + "','" + getString(getParentName(menu)) + "','"
					+ getString(menu.getImage()) + "','" + getString(menu.getAltImage()) + "','"
					+ getString(menu.getTarget()) + "','" + getString(menu.getLocation()) + "','"
					+ getString(menu.getRoles()) + "',"
					+ ((menu.getChief().equalsIgnoreCase("true")) ? "1" : "0") + ",'" + getString(menu.getDescription()) + "')";

			try {
				getPM().executeUpdate(sql, null);
			} catch (OPException ex) {
				rollback();
				repository.restore();
				setException(new MenuOperationException(menu.getName(), MenuOperationException.MENU_ACT_INSERT, sql));
				throw getException();
			}
		}
	}

	/**
	 * Maps null to an empty string and quote-doubles anything else, for columns that may be
	 * absent.
	 */
	private String getString(String str) {
		if (str == null)
			return "";
		return escape(str);
	}

	// doubles single quotes so the value can sit inside an SQL string literal
	private String escape(String str) {
		if (str == null)
			return null;
		return str.replace("'", "''");
	}

	public void delete(MenuComponent menu) throws MenuOperationException {
		if (isError()) {
			throw getException();
		}
		synchronized (repository) {
			// The repository changes before the row is removed, and a failed delete restores it.
			repository.delMenu(menu);
			sureInTransaction();
			String sql = "delete from EAP_MENU where name = '" + escape(menu.getName()) + "'";

			try {
				getPM().executeUpdate(sql, null);
			} catch (OPException ex) {
				rollback();
				repository.restore();
				setException(new MenuOperationException(menu.getName(), MenuOperationException.MENU_ACT_DELETE, sql));
				throw getException();
			}
			// Child rows are removed after their parent row, each through the recursive delete.
			if (!menu.isLeaf()) {
				delete(menu.getMenuComponents());
			}
		}
	}
	
	/**
	 * Runs delete on each element in order; a null or empty array does nothing.
	 */
	private void delete(MenuComponent[] comps) throws MenuOperationException{
		if(comps != null && comps.length > 0){
			for (int i = 0; i < comps.length; i++) {
				delete(comps[i]);
				delete(comps[i].getMenuComponents());
			}
		}
	}
	

	public void load() throws MenuOperationException {
		// isOpen is false while the repository is being rebuilt. It ends true both on success and
		// after a failed query.
		setIsOpen(false);
		synchronized (repository) {
			// The tree, the flat index and the permissions are cleared. A single eap_rule
			// permission of type RolesPermissionsAdapter is then registered in their place.
			repository.menus.clear();
			repository.allmenus.clear();
			repository.permissions.setFast(false);
			repository.permissions.clear();
			PermissionComponent permission = new PermissionComponent();
			permission.setName("eap_rule");
			permission.setType("com.neusoft.unieap.plugin.menu.RolesPermissionsAdapter");
			repository.addPermission(permission);
			// The hierarchical query starts from rows whose parent is empty or null and returns
			// each child after its parent. So when a child row arrives, its parent is already in
			// the flat index that getMenuFromAll reads.
			String sql = "select * from EAP_MENU where 1=1 start with PARENT='' or PARENT is null connect by prior NAME=PARENT";
			DataSet dset = null;
			try {
				dset = (DataSet) getPM().executeQuery(sql, null, 1, -1);
			} catch (OPException ex) {
				// A query failure goes to ExcAct, and load returns with only the permission set
				// up; no MenuOperationException is thrown.
				ExcAct.doHandle(ex);
				setIsOpen(true);
				return;
			}
			dset.moveFirst();
			MenuComponent menu = null;
			MenuComponent mc = null;
			String parent = null;
			LogFactory.getLog("com.neusoft.unieap.plugin.menu.DatabaseMenu");
			while (dset.next()) {
				menu = convertToMenu(dset);
				parent = dset.getString("parent");
				if (parent == null || parent.equals("")) {
					repository.addMenu(menu);
					repository.getAllMenu().put(menu.getName(), menu);
				} else {
					mc = repository.getMenuFromAll(parent);
					mc.addMenuComponent(menu);
					repository.getAllMenu().put(menu.getName(), menu);
					continue;
				}
			}
		}
		setIsOpen(true);
	}

	/**
	 * Copies one row into a new MenuComponent. The numeric chief column becomes "true" only when
	 * it equals 1; null or any other number gives "false". setName also sets oldName to the loaded
	 * name, and each setter records its value in props.
	 */
	private MenuComponent convertToMenu(DataSet dset) {
		MenuComponent menu = new MenuComponent();
		menu.setName(dset.getString("name"));
		menu.setTitle(dset.getString("title"));
		menu.setTarget(dset.getString("target"));
		menu.setLocation(dset.getString("location"));
		menu.setRoles(dset.getString("roles"));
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
		return menu;
	}

	/**
	 * Opens a new persistence manager from the shared OPSysManager when none is held or the last
	 * one was closed, as save leaves it.
	 */
	public DBPersistenceManager getPM() {
		if ((_pm == null) || (_pm.isClosed()))
			_pm = getOPManager().getDBPersistenceManager();
		return _pm;
	}

	private String getParentName(MenuComponent menu) {
		if (menu.getParent() != null) {
			return menu.getParent().getName();
		}
		return null;
	}

	/**
	 * Commits any active transaction and then stores the repository state. In every case it closes
	 * the persistence manager, drops the transaction so the next change starts a new one, and
	 * clears the error flag. On failure it rolls back, restores the repository and throws a save
	 * exception that has no name or SQL.
	 */
	public void save() throws MenuOperationException {
		try {
			if (getTransaction().isActive())
				getTransaction().commit();
			repository.store();
		} catch (Exception ex) {
			rollback();
			repository.restore();
			setException(new MenuOperationException(null, MenuOperationException.MENU_ACT_SAVE, null));
			throw getException();
		} finally {
			if (_pm != null)
				_pm.close();
			_tran = null;
			setIsError(false);
		}
	}

	public static OPSysManager getOPManager() {
		if (_opmanager == null)
			_opmanager = OPSysManager.getInstance();
		return _opmanager;
	}

	/**
	 * Begins the held transaction again if it is no longer active, for example after a rollback.
	 * Failures to begin go to ExcAct and are not thrown.
	 */
	public void sureInTransaction() {
		if (!getTransaction().isActive())
			try {
				getTransaction().begin();
			} catch (Exception ex) {
				ExcAct.doHandle(ex);
			}
	}

	/**
	 * The first call takes the current transaction from the persistence manager and begins it at
	 * once, so sureInTransaction usually finds it active.
	 */
	public Transaction getTransaction() {
		if (_tran == null) {
			_tran = getPM().currentTransaction();
			try {
				_tran.begin();
			} catch (Exception ex) {
				ExcAct.doHandle(ex);
			}
		}
		return _tran;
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

	/**
	 * Recording an exception also raises the error flag that insert, update and delete check
	 * first.
	 */
	public void setException(MenuOperationException exception) {
		this.exception = exception;
		setIsError(true);
	}

	public MenuOperationException getException() {
		return exception;
	}

	/**
	 * A rollback failure is printed and swallowed, so the exception the caller is about to throw
	 * still goes out.
	 */
	public void rollback() {
		try {
			getTransaction().rollback();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
