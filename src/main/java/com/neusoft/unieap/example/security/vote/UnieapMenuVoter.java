/*
 * Security voter that denies a web request when its path matches a menu entry whose permission
 * check rejects that request. It picks the menu repository by the application name stored in the
 * session. For URIs containing ".do" with a non-empty Struts module prefix, it uses that module's
 * repository instead. With no repository, only enterapp.do and index.jsp are granted. Otherwise
 * each supported config attribute triggers isinclude, which scans every menu entry.
 */
package com.neusoft.unieap.example.security.vote;

import com.neusoft.unieap.action.EAPRequestUtils;
import com.neusoft.unieap.comp.menu.MenuComponent;
import com.neusoft.unieap.comp.menu.MenuRepository;
import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.example.menu.MenuRepositoryUtil;
import com.neusoft.unieap.service.security.vote.UnieapVoter;

import java.util.Collection;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import net.sf.acegisecurity.Authentication;
import net.sf.acegisecurity.ConfigAttribute;
import net.sf.acegisecurity.ConfigAttributeDefinition;
import net.sf.acegisecurity.intercept.web.FilterInvocation;

/**
 * 根据菜单权限判断是否投票信任用户对某资源的请求
 */
public class UnieapMenuVoter extends UnieapVoter {
    public final int vote(Authentication authentication, Object object,
            ConfigAttributeDefinition config) {
        // Objects other than web filter invocations are granted, not abstained on.
        if (object instanceof FilterInvocation) {
            FilterInvocation fi = (FilterInvocation) object;
            MenuRepository repos = MenuRepositoryUtil.getRepository(
                    EAPConfigHelper.getApplicationName(
                    fi.getHttpRequest().getSession()));
            
            if(fi.getHttpRequest().getRequestURI().indexOf(".do")>0){
            	String prefix = EAPRequestUtils.getModuleName(fi.getHttpRequest(), fi.getHttpRequest().getSession().getServletContext());
            	// The module prefix carries a leading slash, so "/sales" looks up repository
            	// "sales". An empty prefix keeps the application repository.
            	if(!prefix.equalsIgnoreCase("")){
            		repos = MenuRepositoryUtil.getRepository(
            				prefix.substring(1));
            	}
            }
            if (repos == null) {
                if (fi.getHttpRequest().getRequestURI().indexOf("enterapp.do") > 0 ||
                        fi.getHttpRequest().getRequestURI().indexOf("index.jsp")
                        > 0) {
                    return ACCESS_GRANTED;
                }
                return ACCESS_DENIED;
            }
            Iterator iter = config.getConfigAttributes();

            while (iter.hasNext()) {
                ConfigAttribute attribute = (ConfigAttribute) iter.next();

                // The scan does not depend on the attribute, so the first supported attribute
                // decides. With no supported attribute the request is granted.
                if (this.supports(attribute)) {
                    boolean isinclude = isinclude(fi.getHttpRequest(), repos);
                    if (isinclude) {
                        return ACCESS_DENIED;
                    }
                }
            }
            return ACCESS_GRANTED;
        }
        return ACCESS_GRANTED;
    }

    private boolean isinclude(HttpServletRequest request,
            MenuRepository repository) {
        // The matched path is the servlet path plus any path info, e.g. "/role" + "/list.do" gives
        // "/role/list.do"; the query string is never included.
        String requestURL = request.getServletPath();
        if (request.getPathInfo() != null) {
            requestURL = requestURL + request.getPathInfo();
        }
        boolean isincluded = false;
        MenuComponent element = null;
        Collection collection = repository.getAllMenu().values();
        String tempLocation = "";
        Iterator iterator = collection.iterator();
        while (iterator.hasNext()) {
            element = (MenuComponent) iterator.next();
            // The query part of a menu location is dropped, so "role/list.do?act=1" becomes
            // "role/list.do". Because indexOf must be > 0, a location starting with "?" is kept
            // whole.
            if (element.getLocation() != null
                    && element.getLocation().indexOf("?") > 0) {
                tempLocation = element.getLocation().substring(0,
                        element.getLocation().indexOf("?"));
            }
            else {
                tempLocation = element.getLocation();
            }
            if (tempLocation != null) {
                // Matching is by suffix: "/app/role/list.do" matches the location "role/list.do",
                // and also a shorter location such as "list.do".
                if (requestURL.endsWith(tempLocation)) {
                    // The first matching entry whose permission denies the request ends the scan;
                    // a match that is allowed lets the scan continue.
                    if (!repository.getPermission(null).
                            isAllowed(request, element)) {
                        isincluded = true;
                        break;
                    }
                }
            }
        }
        return isincluded;
    }
}
