/*
 * A Struts plug-in that builds the menu system at start-up. It creates a JSPRolesMap as the shared
 * repository in PlatStore.menuRepository and builds the class named by menuConfig through its
 * one-argument MenuRepository constructor. It then attaches that object to the repository and
 * loads the menu tree. A failure to build the class or to load stops the plug-in with a
 * ServletException. Struts passes menuConfig through setMenuConfig before init.
 */
package com.neusoft.unieap.plugin.menu;

import com.neusoft.unieap.common.PlatStore;

import java.lang.reflect.Constructor;

import javax.servlet.ServletException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionServlet;
import org.apache.struts.action.PlugIn;
import org.apache.struts.config.ModuleConfig;

public class MenuPlugIn implements PlugIn {
	
	private Log log =
        LogFactory.getLog(this.getClass().getName());

	private MenuRepository repository;
	private String menuConfig;
	private ActionServlet servlet;

	public MenuPlugIn() {
	}

	public String getMenuConfig() {
		return menuConfig;
	}

	public void setMenuConfig(String menuConfig) {
		this.menuConfig = menuConfig;
	}

	public void init(ActionServlet servlet, ModuleConfig config) 
    throws ServletException {
		if (log.isDebugEnabled()) {
            log.debug("Starting struts-menu initialization");
		}
		this.servlet = servlet;
		// A new repository replaces any earlier one in the static field, so a second init drops
		// the previous tree.
		PlatStore.menuRepository = new JSPRolesMap();
		repository = PlatStore.menuRepository;
		repository.setServlet(servlet);
        
		MenuAcceptable acceptable = 
        	getMenuAcceptable(menuConfig, repository);
        if (acceptable == null) {
            throw new ServletException("Failure initializing struts-menu: cannot create menuConfig class " +
                menuConfig);
        }
        repository.setAcceptable(acceptable);
        
        try {
            // Loading comes after setAcceptable, so the storage object is in place before the tree
            // is read.
            repository.load();
            if (log.isDebugEnabled()) {
                log.debug("struts-menu initialization successfull");
            }
        }catch (MenuOperationException lre) {
            // Only the message is kept. MenuOperationException passes none to its superclass, so
            // for those failures this text ends in "null".
            throw new ServletException("Failure initializing struts-menu: " +
                lre.getMessage());            
        }

	}

	public void destroy() {
		repository = null;
        // Removes the context attribute stored under the repository key; the repository held in
        // PlatStore is left as it is.
        servlet.getServletContext().removeAttribute("com.neusoft.unieap.plugin.menu.MENU_REPOSITORY");
		menuConfig = null;
		servlet = null;
	}
    
    /**
     * A menuConfig of "com.neusoft.unieap.plugin.menu.DatabaseMenu" works because that class has a
     * public constructor taking a MenuRepository. getConstructor finds only public constructors,
     * so a class without one fails here.
     */
    private MenuAcceptable getMenuAcceptable(
        String menuConfig, MenuRepository repository){
        
        MenuAcceptable acceptable = null;
        try{
            Class cls = Class.forName(menuConfig);
            Constructor cons = cls.getConstructor(new Class[] {MenuRepository.class});
            acceptable = (MenuAcceptable)cons.newInstance(new Object[]{repository});
        } catch(Exception ex){
            // Any reflection failure is printed and null is returned, so init rejects the
            // configuration.
            ex.printStackTrace();
        }
        
        return acceptable;
    }
}
