/*
 * A node in the menu tree. Each entry keeps an ordered list of children and a link to its parent,
 * and addMenuComponent keeps both links and the child's layer consistent. remove and deltree only
 * detach children from node lists; the repository's flat name index is not touched here.
 */
package com.neusoft.unieap.plugin.menu;

import java.io.Serializable;
import java.util.ArrayList;

public class MenuComponent extends MenuBase implements Serializable {

    protected ArrayList menuComponents = new ArrayList();
    
    /**
     * A shared empty array handed to toArray so the result is typed MenuComponent[]. Being empty,
     * it is never filled and can be shared.
     */
    protected static MenuComponent[] children = new MenuComponent[0];

    protected MenuComponent parentMenu = null;
    
    public void addMenuComponent(MenuComponent menuComponent) {
        menuComponents.add(menuComponent);
        menuComponent.setParent(this);
        menuComponent.setLayer(menuComponent.getParent().getLayer()+1);
        // An unnamed child is named after this parent plus its 1-based position; the third child
        // of "tools" becomes "tools3".
        if(menuComponent.getName() == null || menuComponent.getName().equals("")){
        	menuComponent.setName(name + menuComponents.size());
        	menuComponent.setOldName(name + menuComponents.size());
        }
    }

    public MenuComponent[] getMenuComponents() {
        // toArray builds a new array on each call, so callers can walk it while the list changes.
        MenuComponent[] menus = (MenuComponent[])menuComponents.toArray(children);
        return menus;
    }
  
    public void setParent(MenuComponent parentMenu) {
        this.parentMenu = parentMenu;
    }

    public MenuComponent getParent() {
        return parentMenu;
    }
    
    public boolean isLeaf(){
        if(getMenuComponents() != null && getMenuComponents().length >0)
            return false;
        else
            return true;
    }
    
    public boolean isRoot(){
        if(getParent() == null)
            return true;
        else
            return false;
    }
    
    public void del(MenuComponent menu){
        menuComponents.remove(menu);
    }
    
    
    /**
     * First empties the given child's own list, then drops the child from this list. The
     * grandchildren removed that way keep their own subtrees and parent links.
     */
    public void remove(MenuComponent menu){
        if(menu == null){
            return;
        }
        
        if(!menu.isLeaf()){
            MenuComponent[] menus = menu.getMenuComponents();
            for (int i = 0; i < menus.length; i++) {
                menu.del(menus[i]);
            }
        }
        menuComponents.remove(menu);
   }
   
    /**
     * Recurses so that each non-leaf child empties its own list before this node drops it; a leaf
     * is simply dropped from this list.
     */
    public void deltree(MenuComponent menu){
        if(menu == null){
            return;
        }
        
        if(menu.isLeaf()){
        	menuComponents.remove(menu);
        }else{
            MenuComponent[] menus = menu.getMenuComponents();
            for (int i = 0; i < menus.length; i++) {
            	menu.deltree(menus[i]);
            }
            menuComponents.remove(menu);
        }
   }
   
}
