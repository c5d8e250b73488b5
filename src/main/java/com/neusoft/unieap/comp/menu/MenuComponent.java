/*
 * A menu tree node that keeps its children in a list, links each child back to its parent, and
 * sorts children by order when they are read. Adding a child sets the child's parent and its layer
 * (parent layer plus one), and names an unnamed child after the parent's name plus the child
 * count. compareTo puts nodes with order -1 after all ordered ones. The node also acts as a
 * resource of type "menu" whose ID is its name.
 */
package com.neusoft.unieap.comp.menu;

import com.neusoft.unieap.service.resourcemanager.model.IResource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MenuComponent extends MenuBase implements Serializable, Comparable,IResource{

	protected ArrayList menuComponents = new ArrayList();

    /**
     * Empty array used only to give toArray its element type; all instances share it.
     */
    protected static MenuComponent[] children = new MenuComponent[0]; 

    protected MenuComponent parentMenu = null;

    public MenuComponent() {
        super();
    }

    public MenuComponent(String name) {
    	setName(name);
    }

    /**
     * name: addMenuComponent
     * 
     * @param menuComponent
     */
    public void addMenuComponent(MenuComponent menuComponent) {
        menuComponents.add(menuComponent);
        menuComponent.setParent(this);
        // The layer is copied from the parent when the child is added and is not recomputed later.
        menuComponent.setLayer(menuComponent.getParent().getLayer()+1);
        if (menuComponent.getName() == null||menuComponent.getName().equals("")) {
            // Example: parent "sys" adding its third child with no name produces the name "sys3".
            menuComponent.setName(new StringBuffer().append(name).append(menuComponents.size()).toString());
            menuComponent.setOldName(new StringBuffer().append(name).append(menuComponents.size()).toString());
        }
    }

    /**
     * name: getMenuComponents
     * 
     * @return MenuComponent[]
     */
    public MenuComponent[] getMenuComponents() {
        // Builds a new sorted array on each call; the list itself keeps insertion order.
        MenuComponent[] menus = (MenuComponent[]) menuComponents.toArray(children);
        Arrays.sort(menus);
        return menus;
    }

    /**
     * name: setParent
     * 
     * @param parentMenu
     */
    public void setParent(MenuComponent parentMenu) {
        this.parentMenu = parentMenu;
    }

    /**
     * name: getParent
     * 
     * @return MenuComponent
     */
    public MenuComponent getParent() {
        return parentMenu;
    }

    /**
     * name: isLeaf
     * 
     * @return boolean
     */
    public boolean isLeaf() {
        // Builds and sorts the child array just to test whether any children exist.
        if (getMenuComponents() != null && getMenuComponents().length > 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * name: isRoot
     * 
     * @return boolean
     */
    public boolean isRoot() {
        if (getParent() == null) {
            return true;
        } else {
            return false;
        }
    }

    public void del(MenuComponent menu) {
        menuComponents.remove(menu);
    }
    
    /**
     * delete the indicated MenuComponent
     * 
     * @param menu
     */
    public void remove(MenuComponent menu) {
    	if (menu == null) {
    		return;
		}
        menuComponents.remove(menu);
    }

    /**
     * Calls deltree on the given node for each of its children, which empties that node's subtree,
     * then drops the node from this node's list. Removed nodes keep their parent links.
     */
    public void deltree(MenuComponent menu) {
        if (menu == null) {
            return;
        }
        if (!menu.isLeaf()) {
            MenuComponent[] menus = menu.getMenuComponents();
            for (int i = 0; i < menus.length; i++) {
                menu.deltree(menus[i]);
            }
            menuComponents.remove(menu);
        } else {
            menuComponents.remove(menu);
        }
    }

    /**
     * Equal orders compare as 0, -1 ranks after any other value, and other values sort ascending.
     * Example: orders 3, -1, 1 sort to 1, 3, -1.
     */
    public int compareTo(Object obj) {
        MenuComponent mc = (MenuComponent) obj;
        if (this.getOrder() == mc.getOrder()) {
            return 0;
        }
        if (this.getOrder() == -1) {
            return 1;
        }
        if (mc.getOrder() == -1) {
            return -1;
        }
        if (this.getOrder() > mc.getOrder()) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * Unordered children sort last, so this returns -1 whenever any child has no order.
     */
    public int getMaxIndex() {
        MenuComponent[] menus = this.getMenuComponents();
        if (menus == null || menus.length == 0) {
            return 0;
        }
        return menus[menus.length - 1].getOrder();
    }

    /**
     * Toggles the role: it is removed if present and added otherwise.
     */
    public void changePurview(String id) {
        if (isContainRole(id)) {
            removeRole(id);
        }else{
            addRole(id);
        }
    }
    
    /**
     * copy the primary properties from another MenuComponent to current one
     * 
     * @param menu
     */
    public void copyPrimaryProperties(MenuComponent menu) {
    	// setName also sets oldName, so no separate old-name copy is needed.
    	setName(menu.getName());//代替设置old name
    	setTitle(menu.getTitle());
    	setAltImage(menu.getAltImage());
    	setChief(menu.getChief());
    	setDescription(menu.getDescription());
    	setImage(menu.getImage());
    	setLocation(menu.getLocation());
    	setTarget(menu.getTarget());
    }

	/**
	 * Returns a new list in insertion order, unsorted, unlike getMenuComponents.
	 */
	public List getChildren() {
		List list = new ArrayList();
		for (int i = 0; i < menuComponents.size(); i++) {
			list.add(menuComponents.get(i));
		}
		return list;
	}

	public String getID() {
		return name;
	}

	public String getType() {
		return "menu";
	}

	

}
