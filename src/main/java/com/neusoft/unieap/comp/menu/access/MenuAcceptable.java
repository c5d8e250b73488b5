package com.neusoft.unieap.comp.menu.access;

import com.neusoft.unieap.comp.menu.FavoriteCategory;
import com.neusoft.unieap.comp.menu.MenuComponent;
import com.neusoft.unieap.comp.menu.MenuOperationException;

import java.util.List;
import java.util.Map;

/**
 * Storage contract for the menu tree, menu-role links and per-user favourites. Implementations may
 * keep only some of these; XMLFileMenu, for example, leaves the role and favourite members empty.
 */
public interface MenuAcceptable {
	
	/**
	 * Updates the menu and (optionally) writes it to a data source.
	 * @param menu
	 * @throws MenuOperationException
	 */
	public void update(MenuComponent menu) throws MenuOperationException;
	
	/**
	 * Creates a new menu and writes it to a data source.
	 * @param menu
	 * @throws MenuOperationException
	 */
	public void insert(MenuComponent menu) throws MenuOperationException;
	
	/**
	 * Deletes the menu from data source.
	 * @param menu
	 * @throws MenuOperationException
	 */
	public void delete(MenuComponent menu) throws MenuOperationException;
	
	/**
	 * Loads the configuration from the data source.
	 * @throws MenuOperationException
	 */
	public void load() throws MenuOperationException;
	
	/**
	 * Persists the menu information.
	 * @throws MenuOperationException
	 */
	public void save() throws MenuOperationException;
	
	/**
	 * Deletes menu for specific role.
	 * @param roleID 
	 * @throws MenuOperationException
	 */
	public void deleteRole( String roleID) throws MenuOperationException ;
	
	/**
	 * Deletes all menu for all role.
	 * @throws MenuOperationException
	 */
	public void deleteAllRole() throws MenuOperationException ;
	/**
	 * Query menu for specific role.
	 * @param roleID 
	 * @throws MenuOperationException
	 */
	public List queryMenuRoles( String roleID ) throws MenuOperationException ;
	/**
	 * Query menu for all role.
	 * @throws MenuOperationException
	 */
	public List queryAllMenuRoles() throws MenuOperationException ;
	/**
	 * Inserts the given menu-role entries.
	 * @throws MenuOperationException
	 */
	public void insertMenuRoles( List queryLst ) throws MenuOperationException ;
	/**
	 * copy menu from one role to another.
	 * @param roleID 
	 * @param aimRoleID 
	 * @throws MenuOperationException
	 */
	public void copyRole( String roleID,String aimRoleID ) throws MenuOperationException ;
	
	/**
	 * Unlike the members above, these authorisation methods declare no MenuOperationException, so
	 * an implementation cannot report a failure through a checked exception here.
	 */
	public void insertMenuAuth(String roleId,String[] addMenus);
	public void deleteMenuAuth(String roleId,String[] deleteMenus);
	public void addMenuRoleAuth(Map Rolelist);
	public void deleteMenuRoleAuth(List resList,String[] roleIds);
   /**
    * The first argument is named as the parent menu and the second as the menu being exchanged.
    */
   public void updateMenusOfExchange(MenuComponent parentmenu, MenuComponent menu) throws MenuOperationException;

	public List getFavoriteMenuNamesByUserName(String UserName);
	
	public List getFavoriteCategaryByUserName(String UserName);
	
	public void saveToFavorite(String menuID,String categoryID,String UserName)throws MenuOperationException;
	
	public void saveToFavoriteCategory(FavoriteCategory favcg) throws MenuOperationException;
	
	/**
	 * The user's favourite is identified by menuID and its old category, then placed under
	 * newcategoryID.
	 */
	public void updateToFavorite(String menuID,String newcategoryID,String oldCategoryID,String userName)throws MenuOperationException;
	public void updateFavoriteCategory(String categoryID,String categoryParentID,String categoryLabel)throws MenuOperationException;
	
	/**
	 * Favourite members take the user name, so each user's categories and entries are kept apart.
	 */
	public void deleteFromFavoriteCategory(String categoryID,String userName)throws MenuOperationException;
		
	public void deleteFromFavorite(String menuID,String CategoryID,String userName)throws MenuOperationException;
	
}
