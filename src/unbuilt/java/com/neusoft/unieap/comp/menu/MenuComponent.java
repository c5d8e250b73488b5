/*
 * A menu tree node that keeps a list of child nodes and a link to its parent. addMenuComponent
 * sets each child's parent, layer and, when missing, a default name. getMenuComponents returns a
 * fresh array sorted by compareTo, so callers see children in ascending order with unordered (-1)
 * ones last. Role toggling and property copying go through the MenuBase setters, which also keep
 * the props table current.
 */
package com.neusoft.unieap.comp.menu;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 实现用于生成菜单的组件类 该类是所有具有菜单功能的组件的父类。菜单组件是一个典型的“组合”软件结构模式。
 * 
 */
public class MenuComponent extends MenuBase implements Serializable,
		Comparable {

	protected ArrayList menuComponents = new ArrayList();

	/**
	 * Zero-length shared array used as the type argument to toArray. When the list is non-empty a
	 * new array is returned, so this one is never filled.
	 */
	protected static MenuComponent[] children = new MenuComponent[0];

	protected MenuComponent parentMenu = null;

	public MenuComponent() {
		super();
	}

	public MenuComponent(String name) {
		super();
		setName(name);
	}

	/**
	 * 添加子菜单项。
	 * 
	 * @param menuComponent
	 *            MenuComponent
	 */
	public void addMenuComponent(MenuComponent menuComponent) {
		menuComponents.add(menuComponent);
		menuComponent.setParent(this);
		// The layer is the parent's plus one, so a child of a node at the default layer 1 gets
		// layer 2.
		menuComponent.setLayer(menuComponent.getParent().getLayer() + 1);

		if (menuComponent.getName() == null
				|| menuComponent.getName().equals("")) {
			// A nameless child is named after the parent plus the new list size. For example, the
			// third child of "sys" becomes "sys3", and a null parent name gives "null3".
			menuComponent.setName(new StringBuffer(String.valueOf(name)).append(
					menuComponents.size()).toString());
			menuComponent.setOldName(new StringBuffer(String.valueOf(name))
					.append(menuComponents.size()).toString());
		}
	}

	/**
	 * 获取子菜单项。如果没有返回空的对象数组。
	 * 
	 * @return MenuComponent[] 子菜单项
	 */
	public MenuComponent[] getMenuComponents() {
		MenuComponent menus[] = (MenuComponent[]) menuComponents
				.toArray(children);
		// Arrays.sort on objects is stable, so children with equal order keep the order in which
		// they were added.
		Arrays.sort(menus);
		return menus;
	}

	/**
	 * 设定上级菜单項
	 * 
	 * @param parentMenu
	 *            MenuComponent
	 */
	public void setParent(MenuComponent parentMenu) {
		this.parentMenu = parentMenu;
	}

	/**
	 * getParentMenu
	 * 
	 * @return MenuComponent
	 */
	public MenuComponent getParent() {
		return parentMenu;
	}

	/**
	 * 判断是否是叶结点，即没有Menu的结点
	 * 
	 * @return
	 */
	public boolean isLeaf() {
		if (getMenuComponents() != null && getMenuComponents().length > 0)
			return false;
		else
			return true;
	}

	/**
	 * 判断是否是根结点，即没有父结点
	 * 
	 * @return
	 */
	public boolean isRoot() {
		if (getParent() == null)
			return true;
		else
			return false;
	}

	/**
	 * 删除菜单（去除choose）
	 * 
	 * @param menu
	 *            MenuComponent
	 */
	public void del(MenuComponent menu) {
		menuComponents.remove(menu);
	}

	/**
	 * 删除菜单（只删一个）
	 * 
	 * @param menu
	 *            MenuComponent
	 */
	public void remove(MenuComponent menu) {
		if (menu == null)
			return;
		menuComponents.remove(menu);
	}

	/**
	 * 删除树
	 * 
	 * @param menu
	 *            MenuComponent
	 */
	public void deltree(MenuComponent menu) {
		if (menu == null)
			return;

		// 如果不是叶结点
		if (!menu.isLeaf()) {
			// The recursive call runs on menu, so each grandchild is removed from menu's own list
			// before menu itself is removed from this node's list.
			MenuComponent[] menus = menu.getMenuComponents();
			for (int i = 0; i < menus.length; i++)
				menu.deltree(menus[i]);
			menuComponents.remove(menu);
		} else
			menuComponents.remove(menu);
	}

	/**
	 * -1 means unordered and sorts after any set order. For example, orders 3, -1, 1 sort to 1, 3,
	 * -1.
	 */
	public int compareTo(Object obj) {
		MenuComponent menu = (MenuComponent) obj;
		if (this.getOrder() == menu.getOrder()) {
			return 0;
		} else if (this.getOrder() == -1) {
			return 1;
		} else if (menu.getOrder() == -1) {
			return -1;
		} else if (this.getOrder() > menu.getOrder()) {
			return 1;
		} else {
			return -1;
		}
	}

	public int getMaxIndex() {
		MenuComponent menus[] = this.getMenuComponents();
		if (menus == null || menus.length == 0)
			return 0;
		// This is the order of the last sorted child, so it is -1 whenever any child is unordered.
		return (menus[menus.length - 1]).getOrder();
	}

	public void changePurview(String id) {

		if (this.isContainRole(id)) {
			this.removeRole(id);
		} else {
			this.addRole(id);
		}
	}

	/**
	 * copy菜单的基本属性
	 * 
	 * @param menu
	 *            MenuComponent
	 */
	public void copyPrimaryProperties(MenuComponent menu) {
		// Only display fields are copied; roles, order, page, tool tip and event handlers are left
		// as they were.
		setName(menu.getName());
		setTitle(menu.getTitle());
		setAltImage(menu.getAltImage());
		setChief(menu.getChief());
		setDescription(menu.getDescription());
		setImage(menu.getImage());
		setLocation(menu.getLocation());
		setTarget(menu.getTarget());
	}
}
