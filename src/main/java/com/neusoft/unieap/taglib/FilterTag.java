/*
 * JSP tag version of the FilterServlet check, active only when EAPConfig's JSP filter flag is
 * "true" (any case). A session without "userinfo" gets the login redirect script and SKIP_PAGE.
 * Otherwise the request URI minus the context path is looked up in PlatStore.jspRoleMap, and only
 * the user's own roles are checked, never group roles. A refused user gets a message and
 * SKIP_PAGE; all other cases return EVAL_PAGE.
 */
package com.neusoft.unieap.taglib;

import com.neusoft.unieap.common.Util;
import com.neusoft.unieap.plugin.EAPConfig;
import com.neusoft.unieap.users.User;
import com.neusoft.unieap.users.UserDatabaseFactory;
import com.neusoft.unieap.util.PlatStore;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.util.ResponseUtils;

/**
 * 此类负责判断请求页面是否合法并且根据页面在配置文件中配置的角色判断是否拥有该页面的权限
 * 
 */

public class FilterTag extends TagSupport {

	private Log log = LogFactory.getLog(this.getClass().getName());
	
	
	
	/*
	 * 未登录时跳转到登录页面；页面配置了角色而用户不具备时输出无权限信息并停止页面输出
	 */
	public int doEndTag() throws JspException {
		StringBuffer stringbuffer = new StringBuffer();
		
		HttpServletRequest httpRequest = (HttpServletRequest) this.pageContext.getRequest();
		HttpServletResponse httpResponse = (HttpServletResponse) this.pageContext.getResponse();
		
		//如果过滤标志位false则直接请求页面
		if(EAPConfig.getJspFilterFlg().equalsIgnoreCase("true")){		
			HashMap roleMap = PlatStore.jspRoleMap;
			// Without "userinfo" in the session a redirect script is written and SKIP_PAGE stops
			// the rest of the page.
			if (httpRequest.getSession().getAttribute("userinfo") == null) {
				stringbuffer.append("<script language=\"JavaScript\">  top.location=\"" + httpRequest.getContextPath()
									+ "/html/login.html\"</script>"
									+ "<html><head><title>Login</title><body bgcolor=\"white\" ></body></html>"
				);
				ResponseUtils.write(this.pageContext, stringbuffer.toString());
				return SKIP_PAGE;
			}
			// The URI is used raw, with no decoding or slash collapsing. With context "/app",
			// "/app/p/a.jsp" gives "/p/a.jsp".
			String requestUri = httpRequest.getRequestURI().substring(httpRequest.getContextPath().length());
			String roles = (String) roleMap.get(requestUri);
			boolean allowed = false;
			String tempRoles[] = null;
			if(roles!=null){
				tempRoles = StringUtils.split(roles);				
				for(int i=0;i<tempRoles.length;i++){
					User user = Util.getUserInfo(httpRequest);
					try {
						// A failed lookup is logged, and allowed keeps its previous value while
						// the next role is tried.
						allowed = user.isInRole(UserDatabaseFactory.getUserDBFactory().getUserDatabase().findRole(tempRoles[i]));
					} catch (Exception e) {
						log.error(e.getMessage(), e);
					}
					if(allowed) break;
				}
			}
			// roles being null means the page has no requirement, so it falls through to
			// EVAL_PAGE.
			if (roles!=null && allowed == false) {
				stringbuffer.append("<html>\n");
				stringbuffer.append("<head><title>Filter</title></head>\n");
				stringbuffer.append("<body bgcolor=\"#ffffff\">\n");
				stringbuffer.append("<p>you are not authenticated.</p>\n");
				stringbuffer.append("</body></html>\n");
				ResponseUtils.write(this.pageContext, stringbuffer.toString());
				return SKIP_PAGE;
			}
		}
		return EVAL_PAGE;
	
	}

}
