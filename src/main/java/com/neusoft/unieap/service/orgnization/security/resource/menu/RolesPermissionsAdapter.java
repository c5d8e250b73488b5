/*
 * Decides which menu IDs the current user may open. The user's full list of menu IDs with
 * "available" authority is read once through the authority manager, cached per username in the
 * MenuAuthority region, and intersected with the IDs a caller asks about. isAllowed builds a
 * single app:menu ID from the menu repository prefix and the menu name, then reuses that
 * intersection.
 */
package com.neusoft.unieap.service.orgnization.security.resource.menu;

import com.neusoft.unieap.comp.menu.MenuComponent;
import com.neusoft.unieap.comp.menu.MenuRepository;
import com.neusoft.unieap.comp.menu.PermissionsAdapter;
import com.neusoft.unieap.config.CacheConfig;
import com.neusoft.unieap.service.cache.ICacheManager;
import com.neusoft.unieap.service.cache.exception.CachingException;
import com.neusoft.unieap.service.security.SecurityFactory;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

/**
 * 权限适配器用于检查用户在资源上是否拥有某种权限。在UniEAP框架中它用于判断用户的某个菜单是否允许访问。
 * 资源标示符是菜单ID，用户在角色上的权限是在菜单上的授权。
 * 
 * <p>
 * 获取可显示的菜单的思路是(为避免频繁读取数据库提高权限检查的性能，每次权限检查均不会读取OM中的authority对应表，而是在第一次权限检查时读取并将结果放入Cache中)
 * 
 * (1) 读取当前用户所有的允许访问的菜单ID；<br>
 * (2) (1)中的菜单ID与传入的菜单ID集合取交集，即得到当前用户所有允许访问的菜单<br>
 */
public class RolesPermissionsAdapter
    implements PermissionsAdapter, Serializable
{

    private static final long serialVersionUID = 5839841447897000391L;
    /**
     * Shared by all instances; read once from CacheConfig.manager when the class loads.
     */
    private static ICacheManager cacheManager=CacheConfig.manager;
    
    /**
     * Must be injected through setMenuRepository before isAllowed is called, because isAllowed
     * reads its prefix.
     */
    private MenuRepository menuRepository;//用于获取当前应用程序的PreFix

    public RolesPermissionsAdapter()
    {
        super();
    }

    /**
     * 当参数allMenuIDs中的菜单ID有对应的在当前用户及逻辑下允许执行的，就把它放入返回集合中并返回。 <br>
     * 
     * 在对返回的菜单集合并没有做最近执行过的菜单的过滤处理。 
     * 
     */
    public String[] getAllowedMenuIDs(HttpServletRequest request,
            String[] allMenuIDs)
    {
    	String userAcount=SecurityFactory.getInstance().getSecurityUser().getUsername();
    	Set allowedMenuIDsSet=new HashSet();
    	try {
			//从Cache中获取当前用户的所有菜单权限信息
			String[] allowedMenuIDsForAllApplication= (String[]) cacheManager.peek(userAcount, "MenuAuthority");
			// On a cache miss the list is loaded and stored under the username, so later calls
			// skip the authority lookup while that cache entry exists.
			if(allowedMenuIDsForAllApplication==null){
		    	allowedMenuIDsForAllApplication=SecurityFactory.getInstance().
		    	getAuthorityManager().getResourceIDs("menu", "available");
                cacheManager.putCacheObject(userAcount, allowedMenuIDsForAllApplication, "MenuAuthority");
			}
	      Set allowedMenuIDsForAllApplicationSet=new HashSet();
	      for(int i=0;i<allowedMenuIDsForAllApplication.length;i++){
	      	allowedMenuIDsForAllApplicationSet.add(allowedMenuIDsForAllApplication[i]);
	      }
	      // The result is a Set, so repeated input IDs collapse and input order is not kept; for
	      // example, allowed {crm:a, crm:b} and input [crm:a, crm:c, crm:a] yield [crm:a].
	      for(int i=0;i<allMenuIDs.length;i++){
	        if(allowedMenuIDsForAllApplicationSet.contains(allMenuIDs[i])){
	        	allowedMenuIDsSet.add(allMenuIDs[i]);
	        }
	      }
		} catch (CachingException e) {
			// A CachingException is only printed, and the method returns the IDs gathered so far,
			// which is none if the cache read itself failed.
			e.printStackTrace();
		}
		String[] allowedMenuIDs=new String[allowedMenuIDsSet.size()];
		Iterator itor=allowedMenuIDsSet.iterator();
		int i=0;
		while(itor.hasNext()){
			allowedMenuIDs[i++]=itor.next().toString();
		}
		return allowedMenuIDs;
    }

    /**
     * 判断当期用户对这个菜单是否有权限
     */
    public boolean isAllowed(HttpServletRequest request, MenuComponent menu)
    {
    	// substring(1) drops the prefix's first character, so prefix "/crm" and menu "orders" give
    	// the ID "crm:orders".
    	String appName=this.menuRepository.getConfig().getPrefix().substring(1);
        String [] allMenuIDs=new String[]{appName+":"+menu.getName()};
        // With a single requested ID the result length is 0 or 1, so 1 means the menu is allowed.
        if(getAllowedMenuIDs(request,allMenuIDs).length==1){
        	return true;
        }
        return false;
    }
	public boolean isAllowedByRole(String roleName, MenuComponent menu) {
		return false;
	}

	public MenuRepository getMenuRepository() {
		return menuRepository;
	}

	public void setMenuRepository(MenuRepository menuRepository) {
		this.menuRepository = menuRepository;
	}
}
