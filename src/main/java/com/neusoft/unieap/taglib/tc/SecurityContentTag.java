/*
 * Decides whether the body of a secured JSP region is rendered. doStartTag builds a resource ID
 * from the servlet path and securityid and asks the security service for the page's rights on it.
 * The body is skipped only when those rights resolve to disabled. UnieapButton reads securityid
 * from this tag when this tag is its direct parent.
 */
package com.neusoft.unieap.taglib.tc;

import com.neusoft.unieap.config.OrgnizationConfig;
import com.neusoft.unieap.service.security.SecurityFactory;
import com.neusoft.unieap.service.security.authorization.Permission;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * 控制安全区域内的组件权限。
 * 如果当前页面对该区域没有任何权限，则区域内的所有组件都不输出。
 * 
 */
public class SecurityContentTag extends BodyTagSupport {

	private String securityid;

	/**
	 * @see javax.servlet.jsp.tagext.Tag#doStartTag()
	 */
	public int doStartTag() throws JspException {

		// Get the information we required to make our decision
		HttpServletRequest hsr = (HttpServletRequest) pageContext.getRequest();
		// With a null or empty securityid no check is made and the body is always included.
		if(securityid!=null&&securityid.length()>0){
			// For example servlet path /main.jsp and securityid area1 give the resource ID
			// /main.jsp:area1.
			String resourceID= hsr.getServletPath()+":"+securityid;

			if(OrgnizationConfig.isEnabled){
				String authorities[] = SecurityFactory.getInstance().getAuthorityManager().getAuthorityType(resourceID,"page");
				
				String role="disabled";//默认无权限，此时区域内的组件都不输出
		    	// Resolves the strongest right: writely ends the loop, and readonly outranks
		    	// hidden whatever their order. An empty array, or one with no recognised entry,
		    	// leaves disabled. Here only disabled matters, so any of the three rights includes
		    	// the body.
		    	for(int i=0;i<authorities.length;i++){
		    		if (authorities[i].equalsIgnoreCase("writely")) {
		    			role="writely";
		        		break;
		        	}else if (authorities[i].equalsIgnoreCase("readonly")) {
		        		role="readonly";
		        	}else if (authorities[i].equalsIgnoreCase("hidden")){
		        		if(!role.equalsIgnoreCase("readonly")){
		        			role="hidden";
		        		}
		    		}
		    	}
				if (role.equals("disabled")) {
		            return (SKIP_BODY);
		        } 
			}else{
				Permission element = null;
				element=SecurityFactory.getInstance().getResourceAdapterFactory().getAdapter("page").getRoleUsingPermission(resourceID);
				if(element!=null&&element.getID().equals("disabled"))
					return (SKIP_BODY);
			}

		}
        // Continue processing this page
        return (EVAL_BODY_INCLUDE);

	}
	/**
	 * @see javax.servlet.jsp.tagext.Tag#doEndTag()
	 */
	public int doEndTag() throws JspException {
		return EVAL_PAGE;

	}

	/**
	 * @see javax.servlet.jsp.tagext.Tag#release()
	 */
	public void release() {
		super.release();
		// Cleared so a pooled handler does not reuse the previous tag's ID.
		securityid = null;
	}

	/**
	 * @return Returns the securityid.
	 */
	public String getSecurityid() {
		return securityid;
	}
	/**
	 * @param securityid The securityid to set.
	 */
	public void setSecurityid(String securityid) {
		this.securityid = securityid;
	}
}
