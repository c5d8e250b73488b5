/*
 * Keeps a per-user visit history in an HTTP cookie and finds cookies by name. setCookie builds the
 * cookie name from the user's ID, the context path and the lowercased type, then calls getCookie
 * to look for an existing cookie. It either creates a new value or rewrites the existing one, and
 * adds the cookie to the response. The value holds one segment per application, in the form
 * appName[entry@entry@], and each segment ends with ']'.
 */
package com.neusoft.unieap.taglib.visitList;

import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.service.org.Person;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;
import java.util.regex.Pattern;

public class EAPCookie {
	public EAPCookie() {

	}

	/**
	 * If expiredays is zero the cookie lasts one day; otherwise it lasts expiredays times 86400
	 * seconds, so 3 gives 259200.
	 */
	public void setCookie(String cookieContent, String type, PageContext pageContext, int expiredays) {

		HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
		HttpServletResponse response = (HttpServletResponse) pageContext.getResponse();
		String webPath = request.getContextPath();
		Person psn = EAPConfigHelper.getUserInfo(request);
		type = type.toLowerCase();
		// The name joins ID, context path and type with no separators; VisitListTag cuts it apart
		// again using those lengths.
		String strName = new StringBuffer(String.valueOf(psn.getID())).append(webPath).append(type).toString();
		Cookie cookie = this.getCookie(strName, pageContext);
		String appName = EAPConfigHelper.getCurrentApplicationName(pageContext.getSession());
		String cookieStr = null;
		if (cookie == null) {
			cookieStr = new StringBuffer(String.valueOf(appName)).append("[").append(cookieContent).append("@]").toString();
			Cookie createcookie = new Cookie(strName, cookieStr);
			createcookie.setMaxAge((60 * 60 * 24) * (expiredays != 0 ? expiredays : 1));
			createcookie.setPath("/");
			response.addCookie(createcookie);
		} else {
			cookieStr = cookie.getValue();
			// The value changes only when it already mentions this application and cookieContent
			// is non-null; a value without the application gets a new appName[cookieContent@]
			// segment added at the end.
			if (cookieStr.indexOf(appName) > -1) {
				if (cookieContent != null) {
					if (cookieStr.indexOf(cookieContent) > -1) {
						String strs[] = cookieStr.split("]");
						String temp[] = null;
						for (int i = 0; i < strs.length; i++) {
							if (strs[i].indexOf(cookieContent) > -1) {
								// Splitting on the quoted entry plus '@' removes the entry so it
								// can be appended last, which marks it as newest. For example,
								// sys[m1@m2@] with m1 splits into sys[ and m2@ and is rebuilt as
								// sys[m2@m1@.
								temp = strs[i].split(Pattern.quote(new StringBuffer(String.valueOf(cookieContent)).append("@").toString()));
								if (temp.length == 2) {
									temp[1] = new StringBuffer(String.valueOf(temp[1])).append(cookieContent).append("@").toString();
									strs[i] = new StringBuffer(String.valueOf(temp[0])).append(temp[1]).toString();
								} else {
									// If the entry was already last, split drops the empty
									// trailing part, leaves one part, and the entry is put back at
									// the end.
									strs[i] = new StringBuffer(String.valueOf(temp[0])).append(cookieContent).append("@").toString();
								}
							}
						}
						cookieStr = "";
						for (int i = 0; i < strs.length; i++) {
							cookieStr = new StringBuffer(String.valueOf(cookieStr)).append(strs[i]).append("]").toString();
						}
					} else {
						String strs[] = cookieStr.split("]");
						for (int i = 0; i < strs.length; i++) {
							if (strs[i].startsWith(appName)) {
								strs[i] = new StringBuffer(String.valueOf(strs[i])).append(cookieContent).append("@").toString();
							}
						}
						cookieStr = "";
						for (int i = 0; i < strs.length; i++) {
							cookieStr = new StringBuffer(String.valueOf(cookieStr)).append(strs[i]).append("]").toString();
						}
					}

				}
			} else {
				cookieStr = new StringBuffer(String.valueOf(cookieStr)).append(appName).append("[").append(cookieContent).append("@]")
						.toString();
			}
			cookie.setValue(cookieStr);
			// Path '/' is the same path the delCookie script in VisitListTag uses when it expires
			// this cookie.
			cookie.setPath("/");
			if (expiredays != 0) {
				cookie.setMaxAge((60 * 60 * 24) * expiredays);
			} else {
				cookie.setMaxAge((60 * 60 * 24));
			}
			response.addCookie(cookie);
		}
	}

	/**
	 * Returns the first request cookie whose name equals strName exactly, or null when nothing
	 * matches.
	 */
	public Cookie getCookie(String strName, PageContext pageContext) {
		HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
		Cookie[] cookies = request.getCookies();
		// the request may carry no cookies at all
		if (cookies == null) {
			return null;
		}
		for (int i = 0; i < cookies.length; i++) {
			if (cookies[i].getName().equals(strName)) {
				return cookies[i];
			}
		}
		return null;
	}

}
