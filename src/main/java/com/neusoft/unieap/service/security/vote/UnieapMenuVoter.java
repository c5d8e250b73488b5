/*
 * Acts as an Acegi voter that denies web requests whose URI matches a menu entry the user may not
 * open. vote finds the menu repository for the session's application, and isinclude checks each
 * matching menu location against the repository's permission object.
 */
package com.neusoft.unieap.service.security.vote;

import com.neusoft.unieap.comp.menu.MenuComponent;
import com.neusoft.unieap.comp.menu.MenuRepository;
import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.example.menu.MenuRepositoryUtil;

import java.util.Collection;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import net.sf.acegisecurity.Authentication;
import net.sf.acegisecurity.ConfigAttribute;
import net.sf.acegisecurity.ConfigAttributeDefinition;
import net.sf.acegisecurity.intercept.web.FilterInvocation;
import net.sf.acegisecurity.vote.AccessDecisionVoter;

public class UnieapMenuVoter implements AccessDecisionVoter {

	/**
	 * Only config attributes that start with this prefix are checked by vote; any other attribute
	 * is skipped.
	 */
	private String rolePrefix = "UNIEAP";

	public void setRolePrefix(String rolePrefix) {
		this.rolePrefix = rolePrefix;
	}

	public String getRolePrefix() {
		return rolePrefix;
	}

	public boolean supports(ConfigAttribute attribute) {
		if ((attribute.getAttribute() != null)
				&& attribute.getAttribute().startsWith(getRolePrefix())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Accepts any secured object type; vote itself grants anything that is not a FilterInvocation.
	 */
	public boolean supports(Class clazz) {
		return true;
	}

	/**
	 * This method never abstains: it returns only ACCESS_GRANTED or ACCESS_DENIED.
	 */
	public int vote(Authentication authentication, Object object,
			ConfigAttributeDefinition config) {
		Iterator iter = config.getConfigAttributes();

		if (object instanceof FilterInvocation) {

			FilterInvocation fi = (FilterInvocation) object;

			MenuRepository repos = MenuRepositoryUtil
					.getRepository(EAPConfigHelper
							.getApplicationName(fi.getHttpRequest()
									.getSession()));

			if (repos == null) {
				// With no repository for the application, a URI is granted only if "enterapp.do"
				// appears after its first character.
				if ((fi.getHttpRequest().getRequestURI())
						.indexOf("enterapp.do") > 0) {
					return ACCESS_GRANTED;
				} else {
					return ACCESS_DENIED;
				}
			}

			while (iter.hasNext()) {
				ConfigAttribute attribute = (ConfigAttribute) iter.next();

				if (this.supports(attribute)) {

					// The first supported attribute that finds a forbidden menu denies the
					// request; with no supported attribute, the request is granted.
					if (this.isinclude(fi.getHttpRequest(), repos)) {
						return ACCESS_DENIED;

					}
				}
			}
		} else {
			return ACCESS_GRANTED;

		}

		return ACCESS_GRANTED;
	}

	protected boolean isinclude(HttpServletRequest request,
			MenuRepository repository) {
		String requestURL = request.getRequestURI();
		// Drops the first path segment, normally the context path, so "/app/pages/a.jsp" becomes
		// "/pages/a.jsp"; a URI with no second slash is kept whole.
		if (requestURL.indexOf("/", 1) > 0) {
			requestURL = requestURL.substring(requestURL.indexOf("/", 1));
		}
		boolean isincluded = false;
		MenuComponent element = null;
		Collection collection = repository.getAllMenu().values();
		String tempLocation = "";
		for (Iterator iterator = collection.iterator(); iterator.hasNext();) {
			element = (MenuComponent) iterator.next();
			// Ignores the query string, so "/pages/a.jsp?x=1" is compared as "/pages/a.jsp"; a "?"
			// at index 0 is not cut.
			if ((element.getLocation() != null)
					&& (element.getLocation().indexOf("?") > 0)) {
				tempLocation = element.getLocation().substring(0,
						element.getLocation().indexOf("?"));
			} else {
				tempLocation = element.getLocation();
			}
			if (tempLocation != null && requestURL.endsWith(tempLocation)) {

				boolean permitFlag = repository.getPermission(null)
						.isAllowed(request, element);
				// Any one matching menu that is not allowed ends the scan with true, meaning
				// "forbidden"; allowed matches keep the scan going.
				if (!permitFlag) {
					return !permitFlag;
				}

			}
		}
		// Still false here, so a URI with no matching menu, or only allowed ones, yields true from
		// no path.
		return isincluded;
	}

}
