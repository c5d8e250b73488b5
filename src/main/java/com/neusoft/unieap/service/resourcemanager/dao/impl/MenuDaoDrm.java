/*
 * Reads and writes menu rows in a table whose name comes from the "table" property of the
 * MenuRepository picked by the "rootID" entry of the resource context, so that entry must be set
 * before any data call. Each call looks the table up again rather than caching it. Lookups turn
 * rows into MenuComponent objects: child and top-level listings sort by ORDERID and prefix each
 * name with the root ID and a colon, while the single lookup keeps the bare NAME. Saving appends a
 * node after its siblings by reading their highest order. Removing deletes a node's direct
 * children before the node, and the move methods swap the ORDERID values of two nodes.
 */
package com.neusoft.unieap.service.resourcemanager.dao.impl;

import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.unieap.comp.menu.MenuComponent;
import com.neusoft.unieap.comp.menu.MenuRepository;
import com.neusoft.unieap.comp.menu.MenuRepositoryUtil;
import com.neusoft.unieap.service.orgnization.dao.drm.DrmDaoSupport;
import com.neusoft.unieap.service.resourcemanager.dao.IResourceDao;
import com.neusoft.unieap.service.resourcemanager.exception.ResourceException;
import com.neusoft.unieap.service.resourcemanager.model.IResource;
import com.neusoft.unieap.service.resourcemanager.util.ResourceManagerUtil;

import java.util.ArrayList;
import java.util.List;

public class MenuDaoDrm implements IResourceDao {

	MenuRepositoryUtil menuRepositoryUtil = new MenuRepositoryUtil();

	private static String SELECT_ = "SELECT * FROM ";

	public void dragAndDrop(IResource resource, String parentResourceID)
			throws ResourceException {

	}

	public List filterByResourceProperty(IResource resource, int firstResult,
			int maxResults) throws ResourceException {
		
		return null;
	}

	public long filterByResourcePropertyNumbers(IResource resource)
			throws ResourceException {
		return 0;
	}

	public long getPagedResourceNumbers() throws ResourceException {
		return 0;
	}

	public List getPagedResources(int firstResult, int maxResults)
			throws ResourceException {
		return null;
	}

	/**
	 * Looks a menu up by its exact NAME. The loop overwrites menuComponent on every row, so with
	 * several matches the last row wins, and with no match the method returns null.
	 */
	public IResource getResourceByID(String resourceID)
			throws ResourceException {
		// The context's rootID picks the repository, and the repository's "table" property names
		// the table used by every statement below.
		String rootID = (String) ResourceManagerUtil.getResourceContext().get(
				"rootID");
		MenuRepository menuRepository = MenuRepositoryUtil
				.getRepository(rootID);
		String tableName = menuRepository.getProperty("table");

		String sql = new StringBuffer(SELECT_).append(tableName).append(
				" WHERE NAME = ?").toString();

		DataSet dataSet = (DataSet) DrmDaoSupport.executeQuery(sql,
				new Object[] { resourceID });

		MenuComponent menuComponent = null;

		while (dataSet.next()) {
			menuComponent = new MenuComponent();
			menuComponent.setName(dataSet.getString("NAME"));
			menuComponent.setTitle(dataSet.getString("TITLE"));
			menuComponent.setDescription(dataSet.getString("DESCRIPTION"));
			menuComponent.setTarget(dataSet.getString("TARGET"));
			menuComponent.setLocation(dataSet.getString("LOCATION"));
			menuComponent.setChief(dataSet.getString("CHIEF"));
			menuComponent.setImage(dataSet.getString("IMAGE"));
			menuComponent.setAltImage(dataSet.getString("ALTIMAGE"));
			menuComponent.setOrder(dataSet.getInt("ORDERID"));
		}

		return menuComponent;
		
	}

	/**
	 * Lists the direct children of a parent, matched on the PARENT column, in ascending ORDERID
	 * order.
	 */
	public List getResourcesByParentID(String parentResourceID)
			throws ResourceException {
		
		String rootID = (String) ResourceManagerUtil.getResourceContext().get(
				"rootID");
		MenuRepository menuRepository = MenuRepositoryUtil
				.getRepository(rootID);
		String tableName = menuRepository.getProperty("table");

		/**
		 * 获得子菜单
		 */
		String sql = new StringBuffer(SELECT_).append(tableName).append(
				" WHERE PARENT = ? ORDER BY ORDERID").toString();

		DataSet dataSet = (DataSet) DrmDaoSupport.executeQuery(sql,
				new Object[] { parentResourceID });

		// list存放返回的菜单
		List list = new ArrayList();

		// Rows arrive sorted by ORDERID, so the list ends with the highest order; saveResource
		// relies on that to pick the next order value.
		while (dataSet.next()) {
			MenuComponent menuComponent = new MenuComponent();
			// The stored NAME is prefixed with the root ID and a colon, e.g. rootID "sys" and NAME
			// "file" give "sys:file".
			menuComponent.setName(new StringBuffer(rootID + ":").append(
					dataSet.getString("NAME")).toString());
			menuComponent.setTitle(dataSet.getString("TITLE"));
			menuComponent.setDescription(dataSet.getString("DESCRIPTION"));
			menuComponent.setTarget(dataSet.getString("TARGET"));
			menuComponent.setLocation(dataSet.getString("LOCATION"));
			menuComponent.setChief(dataSet.getString("CHIEF"));
			menuComponent.setImage(dataSet.getString("IMAGE"));
			menuComponent.setAltImage(dataSet.getString("ALTIMAGE"));
			menuComponent.setOrder(dataSet.getInt("ORDERID"));
			list.add(menuComponent);
		}

		return list;
		
	}

	/**
	 * The rootID argument is used only as the name prefix; the table still comes from the
	 * context's rootID, read here as rootID2.
	 */
	public List getResourcesByRootID(String rootID) throws ResourceException {
		
		String rootID2 = (String) ResourceManagerUtil.getResourceContext().get(
				"rootID");
		MenuRepository menuRepository = MenuRepositoryUtil.getRepository(rootID2);
		String tableName = menuRepository.getProperty("table");

		/**
		 * 获得主菜单
		 */
		String sql = new StringBuffer(SELECT_).append(tableName).append(
				" WHERE PARENT is null ORDER BY ORDERID").toString();

		// No parameters are bound, because top-level menus are the rows whose PARENT is null.
		DataSet dataSet = (DataSet) DrmDaoSupport.executeQuery(sql);

		// list存放返回的菜单
		List list = new ArrayList();

		while (dataSet.next()) {
			MenuComponent menuComponent = new MenuComponent();
			// 菜单名称必须添加文件夹名称作为前缀
			menuComponent.setName(new StringBuffer(rootID + ":").append(
					dataSet.getString("NAME")).toString());
			menuComponent.setTitle(dataSet.getString("TITLE"));
			// Top-level entries get an explicit null parent, matching the null PARENT column they
			// were selected by.
			menuComponent.setParent(null);
			menuComponent.setDescription(dataSet.getString("DESCRIPTION"));
			menuComponent.setTarget(dataSet.getString("TARGET"));
			menuComponent.setLocation(dataSet.getString("LOCATION"));
			menuComponent.setChief(dataSet.getString("CHIEF"));
			menuComponent.setImage(dataSet.getString("IMAGE"));
			menuComponent.setAltImage(dataSet.getString("ALTIMAGE"));
			menuComponent.setOrder(dataSet.getInt("ORDERID"));
			list.add(menuComponent);
		}

		return list;
		
	}

	public List init() throws ResourceException {
		return null;
	}

	public void moveDown(IResource resource) {

	}

	/**
	 * Only resourceIDs[0] is handled. Its direct children, as getResourcesByParentID returns them
	 * for its ID, are deleted one row at a time, and then the node itself is deleted.
	 */
	public void removeResource(String[] resourceIDs) {

		try {
			MenuComponent removeMenu = (MenuComponent) getResourceByID(resourceIDs[0]);
			List children = getResourcesByParentID(removeMenu.getID());

			for (int i = 0; i < children.size(); i++) {
				MenuComponent child = (MenuComponent) children.get(i);
				removeOneResource(child);
			}
			removeOneResource(removeMenu);
		} catch (ResourceException e) {

			// The failure is printed and passed on, so the caller sees that nothing was removed.
			e.printStackTrace();
			throw new RuntimeException(e);
		}

	}

	/**
	 * Deletes a single row whose name equals the component's getID(), re-reading the table name
	 * from the context on each call.
	 */
	private void removeOneResource(MenuComponent removeMenu) {
		String rootID = (String) ResourceManagerUtil.getResourceContext().get(
				"rootID");
		MenuRepository menuRepository = MenuRepositoryUtil
				.getRepository(rootID);
		String removeMenuID = removeMenu.getID();
		String tableName = menuRepository.getProperty("table");
		String sql = new StringBuffer("delete from ").append(tableName).append(
				" where name = ?").toString();
		DrmDaoSupport.executeUpdate(sql, new Object[] { removeMenuID });
		
	}

	public void saveResource(IResource resource) {
		MenuComponent menuComponent = (MenuComponent) resource;

		String rootID = (String) ResourceManagerUtil.getResourceContext().get(
				"rootID");
		MenuRepository menuRepository = MenuRepositoryUtil
				.getRepository(rootID);
		String tableName = menuRepository.getProperty("table");
		String name = menuComponent.getName();
		String title = menuComponent.getTitle();
		String parentName = menuComponent.getParentName();

		try {
			// parentName must not be null, since equals is called on it. A parentName equal to the
			// root ID marks a top-level node, which is inserted without a parent column so PARENT
			// stays null and getResourcesByRootID finds it.
			if (parentName.equals(rootID)) {
				List brothers = getResourcesByRootID(parentName);
				int maxOrderID;
				// Because the sibling list is sorted by ORDERID, its last element holds the
				// highest order. For example, siblings with orders 1, 2 and 5 give the new node
				// order 6, and no siblings give order 1.
				if (brothers.size() > 0) {
					maxOrderID = ((MenuComponent) brothers
							.get(brothers.size() - 1)).getOrder();
				} else
					maxOrderID = 0;
				Integer orderID = new Integer(maxOrderID + 1);
				String sql = new StringBuffer("insert into ").append(tableName)
						.append("(name, title, orderid) values(?,?,?)")
						.toString();
				DrmDaoSupport.executeUpdate(sql, new Object[] { name, title,
						orderID });
			} else {
				// Nested nodes take their order from the siblings under the same parent, and the
				// parent name is stored so that getResourcesByParentID returns the new row.
				List brothers = getResourcesByParentID(menuComponent
						.getParentName());
				int maxOrderID;
				if (brothers.size() > 0) {
					maxOrderID = ((MenuComponent) brothers
							.get(brothers.size() - 1)).getOrder();
				} else
					maxOrderID = 0;
				Integer orderID = new Integer(maxOrderID + 1);
				String sql = new StringBuffer("insert into ").append(tableName)
						.append("(name, title, parent, orderid) values(?,?,?,?)")
						.toString();
				DrmDaoSupport.executeUpdate(sql, new Object[] { name, title,
						parentName, orderID });
			}
		} catch (ResourceException e) {
			// The failure is printed and passed on, so the caller sees that nothing was saved.
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		
	}

	/**
	 * Swaps the ORDERID values of two menus, matched by their getID() names. The first statement
	 * gives downMenu upMenu's order and the second gives upMenu downMenu's order, e.g. orders 3
	 * and 2 become 2 and 3.
	 */
	public void moveUp(IResource downResource, IResource upResource) {
		String rootID = (String) ResourceManagerUtil.getResourceContext().get(
				"rootID");
		MenuRepository menuRepository = MenuRepositoryUtil
				.getRepository(rootID);
		String tableName = menuRepository.getProperty("table");

		MenuComponent downMenu = (MenuComponent) downResource;
		MenuComponent upMenu = (MenuComponent) upResource;

		String downMenuName = downMenu.getID();
		String upMenuName = upMenu.getID();

		int downMenuOrder = downMenu.getOrder();
		int upMenuOrder = upMenu.getOrder();

		String sql1 = new StringBuffer("update ").append(tableName).append(
				" set orderid = ").append(upMenuOrder).append(" where name = ?")
				.toString();

		String sql2 = new StringBuffer("update ").append(tableName).append(
				" set orderid = ").append(downMenuOrder).append(
				" where name = ?").toString();

		// The two updates are issued as separate calls, one per row.
		DrmDaoSupport.executeUpdate(sql1, new Object[] { downMenuName });
		DrmDaoSupport.executeUpdate(sql2, new Object[] { upMenuName });
	}

	/**
	 * Mirror of moveUp: upMenu takes downMenu's order and downMenu takes upMenu's order, so the
	 * two rows trade places in the ORDERID sort.
	 */
	public void moveDown(IResource upResource, IResource downResource) {
		String rootID = (String) ResourceManagerUtil.getResourceContext().get(
				"rootID");
		MenuRepository menuRepository = MenuRepositoryUtil
				.getRepository(rootID);
		String tableName = menuRepository.getProperty("table");

		MenuComponent upMenu = (MenuComponent) upResource;
		MenuComponent downMenu = (MenuComponent) downResource;

		String upMenuName = upMenu.getID();
		String downMenuName = downMenu.getID();

		int upMenuOrder = upMenu.getOrder();
		int downMenuOrder = downMenu.getOrder();

		String sql1 = new StringBuffer("update ").append(tableName).append(
				" set orderid = ").append(downMenuOrder).append(
				" where name = ?").toString();
		String sql2 = new StringBuffer("update ").append(tableName).append(
				" set orderid = ").append(upMenuOrder).append(
				" where name = ?").toString();

		DrmDaoSupport.executeUpdate(sql1, new Object[] { upMenuName });
		DrmDaoSupport.executeUpdate(sql2, new Object[] { downMenuName });
	}

	public void updateResource(IResource resource) {
		MenuComponent menuComponent = (MenuComponent) resource;
		String oldName = menuComponent.getOldName();
		String name = menuComponent.getName();
		String title = menuComponent.getTitle();
		String image = menuComponent.getImage();
		String description = menuComponent.getDescription();
		String target = menuComponent.getTarget();
		String location = menuComponent.getLocation();
		String altImage = menuComponent.getAltImage();
		String chief = menuComponent.getChief();

		String rootID = (String) ResourceManagerUtil.getResourceContext().get(
				"rootID");
		MenuRepository menuRepository = MenuRepositoryUtil
				.getRepository(rootID);
		String tableName = menuRepository.getProperty("table");

		// The row is found by oldName, so a single statement can rename the menu and update its
		// other columns.
		String sql1 = new StringBuffer("update ").append(tableName).append(
				" set name = ?, title=?, image=?, description=?, target=?,"
						+ " location=?, altImage=?, chief=? where name = ?")
				.toString();
		DrmDaoSupport.executeUpdate(sql1, new Object[] { name, title, image,
				description, target, location, altImage, chief, oldName });

		// Children point to their parent by name, so after a rename they are re-pointed. For
		// example, renaming "a" to "b" sets PARENT to "b" on every row that had "a".
		if (!oldName.equals(name)) {
			String sql2 = new StringBuffer("update ").append(tableName).append(
					" set parent = ? where parent = ?").toString();
			DrmDaoSupport.executeUpdate(sql2, new Object[] { name, oldName });
		}
	}
}
