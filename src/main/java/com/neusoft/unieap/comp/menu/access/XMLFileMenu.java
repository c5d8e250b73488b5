package com.neusoft.unieap.comp.menu.access;

import com.neusoft.unieap.comp.menu.FavoriteCategory;
import com.neusoft.unieap.comp.menu.MenuComponent;
import com.neusoft.unieap.comp.menu.MenuOperationException;
import com.neusoft.unieap.comp.menu.MenuRepository;
import com.neusoft.unieap.comp.menu.PermissionComponent;
import com.neusoft.unieap.comp.menu.RoleComponent;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.misc.StrTool;
import com.neusoft.uniecs.ExcAct;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.commons.digester.Digester;
import org.apache.commons.lang.StringUtils;

/**
 * XML-file menu store. insert(), delete() and the menu-role members (deleteRole(), deleteAllRole(),
 * insertMenuRoles(), copyRole()) change only the in-memory repository, the role queries read it,
 * load() reads the file through the servlet context, and save() rewrites the file. The other
 * authorisation and favourite members do nothing or return null.
 */
public class XMLFileMenu implements MenuAcceptable, Serializable {
	
	protected String  config = null;
	private static final long serialVersionUID = 45324214L;
	
	private MenuRepository repository =null;
	
	/**
	 * Constructor.
	 * @param repository
	 */
	public XMLFileMenu(MenuRepository repository) {
		this.repository = repository;
		// This is a web-app resource path. load() resolves it through the servlet context, while
		// save() puts SystemConfig.webAppName in front of it to get a file path.
		this.config = "/WEB-INF/conf/example/menu/menu-config.xml";
	}

	/**
	 * @param config
	 */
	public void setConfig(String config) {
		this.config = config;
	}

	/**
	 * @return the configuration resource path
	 */
	public String getConfig() {
		return config;
	}
	

	/**
	 * Does nothing.
	 */
	public void update(MenuComponent menu) throws MenuOperationException {
	}

	/**
	 * This method does NOT insert the given menu in the database, but instead
	 * inserts the menu into the repository.
	 * Then store() or save() must be called to save the configuration.
	 */
	public void insert(MenuComponent menu) throws MenuOperationException {
		
		synchronized (repository)
		{
			if (menu.getParent() == null)
			{
				// The new top-level menu goes last: if the highest order is 5, it gets 6.
				menu.setOrder(repository.getMaxIndex() + 1);
				repository.addMenu(menu);
			}
			else
			{
				// A child is ordered after its parent's current highest child.
				menu.setOrder(menu.getParent().getMaxIndex() + 1);
				menu.getParent().addMenuComponent ( menu );
			}
				
			// Both branches also register the menu under its name in the repository's flat map.
			repository.getAllMenu ().put (menu.getName(), menu);
		}
	}

	/**
	 * This method does NOT delete the given menu from the database, but instead
	 * deletes the menu from the repository.
	 * Then store() or save() must be called to save the configuration.
	 */
	public void delete(MenuComponent menu) throws MenuOperationException {
		
		synchronized (repository)
		{
			// an item also leaves its parent menu, from which save() writes it
			if (menu.getParent() != null)
				menu.getParent().remove(menu);
			repository.delMenu(menu);
		}
	}
	
	public void load() throws MenuOperationException
	{
		synchronized (repository)
		{
			// The resource can only be read through the servlet context, so load() fails with code
			// 3 without one.
			if (repository.getServlet() == null)
				throw new MenuOperationException(null, 
										3, 
										"no reference to servlet found");
			
			// The repository is emptied before parsing, so the file's content replaces what was
			// held instead of adding to it.
			repository.clearAll();
			InputStream input = null;
			Digester digester = initDigester();
			
			try {

					input = repository.getServlet().getServletContext ().getResourceAsStream ( this.config );
					
					new InputStreamReader(input, "UTF-8");
					digester.parse(input);
					
					// store() is reached only after a complete parse. Any failure goes to
					// ExcAct.doHandle and is rethrown as code 3.
					repository.store();
				
			} catch (Exception e) {
				ExcAct.doHandle(e);
				repository.restore();
				throw new MenuOperationException(null,
						3,
						"Error parsing resource file: " + config + " nested exception is: " + e.getMessage());
				
			} finally {
				try {
					input.close();
				} catch (Exception closeException) {
					ExcAct.doHandle(closeException);
				}
			}
		}
	}
	
	/**
	 * Initializes the bean digester.
	 * @return
	 */
	protected Digester initDigester() {
		
		Digester digester = new Digester();
		digester.setUseContextClassLoader(true);
		
		// The repository sits at the bottom of the stack, so the top-level Menu rule's addMenu is
		// called on the repository itself.
		digester.push ( repository );
		
		// If a "type" attribute is present, its value is the class to instantiate in place of
		// MenuComponent.
		digester.addObjectCreate ( "MenuConfig/Menus/Menu", "com.neusoft.unieap.comp.menu.MenuComponent", "type" );
		digester.addSetProperties ( "MenuConfig/Menus/Menu" );
		digester.addSetNext ( "MenuConfig/Menus/Menu", "addMenu" );
		
		digester.addObjectCreate ( "MenuConfig/Menus/Menu/Item", "com.neusoft.unieap.comp.menu.MenuComponent", "type" );
		digester.addSetProperties( "MenuConfig/Menus/Menu/Item" );
		// Each Item is attached to the component directly enclosing it. Rules exist only down to
		// six Item levels below Menu.
		digester.addSetNext ( "MenuConfig/Menus/Menu/Item", "addMenuComponent", "com.neusoft.unieap.comp.menu.MenuComponent");
	
		digester.addObjectCreate ( "MenuConfig/Menus/Menu/Item/Item", "com.neusoft.unieap.comp.menu.MenuComponent", "type" );
		digester.addSetProperties( "MenuConfig/Menus/Menu/Item/Item" );
		digester.addSetNext ( "MenuConfig/Menus/Menu/Item/Item", "addMenuComponent", "com.neusoft.unieap.comp.menu.MenuComponent");
		digester.addObjectCreate ( "MenuConfig/Menus/Menu/Item/Item/Item", "com.neusoft.unieap.comp.menu.MenuComponent", "type" );
		
		digester.addSetProperties( "MenuConfig/Menus/Menu/Item/Item/Item" );
		digester.addSetNext ( "MenuConfig/Menus/Menu/Item/Item/Item", "addMenuComponent", "com.neusoft.unieap.comp.menu.MenuComponent");

		digester.addObjectCreate ( "MenuConfig/Menus/Menu/Item/Item/Item/Item", "com.neusoft.unieap.comp.menu.MenuComponent", "type" );
		digester.addSetProperties( "MenuConfig/Menus/Menu/Item/Item/Item/Item" );
		digester.addSetNext ( "MenuConfig/Menus/Menu/Item/Item/Item/Item", "addMenuComponent", "com.neusoft.unieap.comp.menu.MenuComponent");
		
		digester.addObjectCreate ( "MenuConfig/Menus/Menu/Item/Item/Item/Item/Item", "com.neusoft.unieap.comp.menu.MenuComponent", "type" );
		digester.addSetProperties( "MenuConfig/Menus/Menu/Item/Item/Item/Item/Item" );
		digester.addSetNext ( "MenuConfig/Menus/Menu/Item/Item/Item/Item/Item", "addMenuComponent", "com.neusoft.unieap.comp.menu.MenuComponent");
		
		digester.addObjectCreate ( "MenuConfig/Menus/Menu/Item/Item/Item/Item/Item/Item", "com.neusoft.unieap.comp.menu.MenuComponent", "type" );
		digester.addSetProperties( "MenuConfig/Menus/Menu/Item/Item/Item/Item/Item/Item" );
		digester.addSetNext ( "MenuConfig/Menus/Menu/Item/Item/Item/Item/Item/Item", "addMenuComponent", "com.neusoft.unieap.comp.menu.MenuComponent");
		
		// Permission elements pick their class from a "permission" attribute and are handed to the
		// repository's addPermission.
		digester.addObjectCreate ( "MenuConfig/Permissions/Permission", "com.neusoft.unieap.comp.menu.PermissionComponent", "permission" );
		digester.addSetProperties ( "MenuConfig/Permissions/Permission" );
		digester.addSetNext ( "MenuConfig/Permissions/Permission", "addPermission", "com.neusoft.unieap.comp.menu.PermissionComponent");

		return digester;
	}
	
	
	/**
	 * Writes the configuration to its home.
	 */
	public void save() throws MenuOperationException
	{
		synchronized (repository) {
		// The file is written as .new, the current file is moved to .old, and .new is then renamed
		// into place. This way the original survives any failure before the final rename.
		String pathname = SystemConfig.webAppName + config;
    	String pathnameOld = pathname + ".old";
    	String pathnameNew = pathname + ".new";
		// writes the new config to a temp file
    	File fileNew = new File(pathnameNew);
    	PrintWriter writer = null;
    	try {

  	  	  FileOutputStream fos=new FileOutputStream(fileNew);
  	  	  OutputStreamWriter out=new OutputStreamWriter(fos, "UTF-8"); 
  	      writer = new PrintWriter(out);
  	      
  	      writer.println("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
  	      writer.println("<MenuConfig>");
  	      writer.println("<Menus>");
  	      writeToXml(writer);
  	      writer.println("</Menus>");
  	      // the permissions that load() read from the file go back into it
  	      writer.println("<Permissions>");
  	      for (java.util.Iterator i = repository.getPermissions().values().iterator(); i.hasNext();) {
  	    	  PermissionComponent permission = (PermissionComponent) i.next();
  	    	  writer.println("<Permission name=\"" + permission.getName() + "\" type=\"" + permission.getType() + "\"/>");
  	      }
  	      writer.println("</Permissions>");
  	      writer.println("</MenuConfig>");
  	      
  	      // PrintWriter does not throw on I/O errors, and checkError() is where they show up. On
  	      // error the partial file is removed and the repository is restored.
  	      if (writer.checkError()) 
  	      {
  	      	writer.close();
  	      	fileNew.delete();
  	      	repository.restore();
  	      	throw new MenuOperationException(
  	      			null, 
					4, 
					"MenuRepository.writeException" + fileNew.getAbsolutePath());
  	      }
  	      writer.close();
    	}
    	catch (Exception e) 
    	{
    		// Same recovery as a write error: close, drop the partial file, restore, and fail with
    		// code 4.
    		if (writer != null) writer.close();
    		fileNew.delete();
    		repository.restore();
    		throw new MenuOperationException(
    				null,
					4, 
					"MenuRepository.writeException" + fileNew.getAbsolutePath());
    	}

    	// delete old config file
    	File fileOld = new File(pathnameOld);
    	fileOld.delete();
		
		// rename config file if there is already one
		File fileOrig = new File(pathname);
		// The original is kept as .old until the new file is in place, so a failed final rename
		// can put it back.
		if (fileOrig.exists()) 
		{
			fileOld.delete();
			if (!fileOrig.renameTo(fileOld)) 
			{
				repository.restore();
				throw new MenuOperationException(
						null,
						4, 
						"menuRepository.renameOld" + fileOld.getAbsolutePath());
			}
		}

		// rename new config file
		if (!fileNew.renameTo(fileOrig)) {
			// This puts the previous file back so the configuration path is not left empty.
			if (fileOld.exists())
				fileOld.renameTo(fileOrig);
			
			repository.restore();
			throw new MenuOperationException(
					null,
					4, 
					"menuRepository.renameNew" + fileOrig.getAbsolutePath());
		}

		// The backup is removed only after the new file has taken its place.
		fileOld.delete();
		
		// Every failure path above calls restore(), and store() runs only on success.
		repository.store();
		}
		
	}
	
	/**
	 * 递归地将菜单重新写入文件中,这样修改菜单时,不会
	 * 减少原来可能增加的其它属性
	 * @param writer
	 */
	private void writeToXml(PrintWriter writer) throws Exception
	{
		// Top-level menus become <Menu> elements. A menu with no children is written self-closed.
		MenuComponent[] menu = repository.getMenus();
		
		for(int i=0; i<repository.getMenus().length; i++)
		{
			writer.print("<Menu");
			print(writer, menu[i]);
	        MenuComponent[] ms = menu[i].getMenuComponents();
	        if (ms == null || ms.length == 0)
	        	writer.println("/>");
	        else
	        {
	        	writer.println(">");
	        	print(writer, ms);
	        	writer.println("</Menu>");
	        }
	        
	        writer.println();
		}
	}
    
    /**
     * Writes every entry in the menu's props as an attribute, in Hashtable enumeration order.
     * Attributes kept in props therefore survive a rewrite.
     */
    private void print(PrintWriter writer, MenuComponent menu)
    {
    	Hashtable hash = menu.getProps();
        Enumeration keys = hash.keys();
        String value =null;
        while (keys.hasMoreElements()) {
            writer.print(" ");
            value=(String)keys.nextElement();
            writer.print(value);
            writer.print("=\"");
            writer.print(StrTool.convertBrace((String)hash.get(value)));
            writer.print("\"");
        }
    }
    
    /**
     * Recurses down the tree, so nesting in the file follows the tree's depth. Leaves are written
     * as self-closed <Item/>.
     */
    private void print(PrintWriter writer, MenuComponent[] menus)
    {
    	if (menus == null || menus.length == 0)
    		return;
    	
    	for (int i=0, len = menus.length; i<len; i++)
    	{
    		if (menus[i].isLeaf())
    		{
    			writer.print("<Item");
    			print(writer, menus[i]);
    			writer.println("/>");
    		}
    		else
    		{
    			writer.print("<Item");
    			print(writer, menus[i]);
    			writer.println(">");
    			
    			print(writer, menus[i].getMenuComponents());
    			
    			writer.println("</Item>");
    		}
    	}
    }

	/**
	 * The roles are the menus' "roles" attributes in memory; save() writes them.
	 */
	public void deleteRole(String roleID) throws MenuOperationException  {
		// the role leaves every menu in memory; save() writes it (a policy import, MenuNotify)
		repository.delRole(roleID);
	}

	public void deleteAllRole() throws MenuOperationException  {
		// every menu in memory loses its roles; save() writes it (an org version import)
		repository.delAllRole();
	}
	public List queryMenuRoles( String roleID ) throws MenuOperationException  {
		return menuRoles(roleID);
	}
	public void insertMenuRoles( List queryLst ) throws MenuOperationException  {
		// each saved menu gets its role back in memory (addRole adds it once)
		for (int i = 0; i < queryLst.size(); i++) {
			RoleComponent menuRole = (RoleComponent) queryLst.get(i);
			repository.getMenuFromAll(menuRole.getMenuName()).addRole(menuRole.getRoleID());
		}
	}
	public List queryAllMenuRoles() throws MenuOperationException  {
		return menuRoles(null);
	}
	/**
	 * A RoleComponent (menu name, role) per role of each menu in memory, as DatabaseMenu reads its
	 * rows; a null roleID takes every role.
	 */
	private List menuRoles(String roleID) {
		List menuRoles = new ArrayList();
		for (java.util.Iterator i = repository.getAllMenu().values().iterator(); i.hasNext();) {
			MenuComponent menu = (MenuComponent) i.next();
			String[] roles = StringUtils.split(menu.getRoles());
			for (int j = 0; roles != null && j < roles.length; j++) {
				if (roleID == null || roles[j].equals(roleID)) {
					RoleComponent menuRole = new RoleComponent();
					menuRole.setMenuName(menu.getName());
					menuRole.setRoleID(roles[j]);
					menuRoles.add(menuRole);
				}
			}
		}
		return menuRoles;
	}
	public void copyRole( String roleID,String aimRoleID ) throws MenuOperationException{
		// the menus of the role, in memory, also get the target role (addRole adds it once)
		for (java.util.Iterator i = repository.getAllMenu().values().iterator(); i.hasNext();) {
			MenuComponent menu = (MenuComponent) i.next();
			if (menu.isContainRole(roleID))
				menu.addRole(aimRoleID);
		}
	}
	public void insertMenuAuth(String roleId,String[] addMenus){
		
	}
	public void deleteMenuAuth(String roleId,String[] deleteMenus){
		
	}
	public void addMenuRoleAuth(List addMenuIDList,String[] addRoleIDList){
		
	}
	public void deleteMenuRoleAuth(List deleteMenuIDList,String[] deleteRoleIDs){
		
	}
	public void addMenuRoleAuth(Map addResourceIDList){
		
	}

	public void updateMenusOfExchange(MenuComponent menu1, MenuComponent menu2)
	{
		
	}
	public void deleteFromFavorite(String menuID,String CategoryID,String userName)throws MenuOperationException{
		
	}
	
	public void deleteFromFavoriteCategory(String categoryID,String userName)throws MenuOperationException{
		
	}
		
	public List getFavoriteCategaryByUserName(String UserName){
		return null;
	}
		
	public List getFavoriteMenuNamesByUserName(String UserName){
		return null;
	}
		
	public void saveToFavorite(String menuId,String categoryID,String UserName)throws MenuOperationException{
		
	}
		
	public void saveToFavoriteCategory(FavoriteCategory category)throws MenuOperationException{
		
	}	
	
	public void updateFavoriteCategory(String categoryID,String categoryParentID,String categoryLabel)throws MenuOperationException{
		
	}
	public void updateToFavorite(String menuID,String newcategoryID,String oldCategoryID,String userName)throws MenuOperationException{
		
	}	
}
