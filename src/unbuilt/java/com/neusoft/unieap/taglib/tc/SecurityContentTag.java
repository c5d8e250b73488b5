/*
 * Decides whether the tag body is rendered from the page permission resolved for the request's
 * servlet path and securityid. When the actDefID parameter is present, it collects the role-using
 * permission plus the permissions granted in SEC_ROLE_PERMISSION_RESOURCE to the uid role. It then
 * chooses by precedence: writely, readonly, hidden, disabled. Without actDefID, only the
 * role-using permission for path:securityid counts. The body is skipped only when the resolved ID
 * is "disabled".
 */
package com.neusoft.unieap.taglib.tc;

import com.neusoft.unieap.service.exception.EAPException;
import com.neusoft.unieap.service.security.SecurityFactory;
import com.neusoft.unieap.service.security.authorization.Permission;
import com.neusoft.unieap.service.security.resource.impl.PermissionImpl;
import com.neusoft.unieap.util.datastore.SQLQueryPara;
import com.neusoft.unieap.util.datastore.ValueDataSet;
import com.neusoft.unieap.util.datastore.applogic.CommonDataAccessApplogic;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Skips its body when the page permission resolved for the securityid is "disabled".
 */
public class SecurityContentTag extends BodyTagSupport {
	
	private String securityid;
	
    public int doStartTag() throws JspException {
    	
    	HttpServletRequest hsr = (HttpServletRequest)pageContext.getRequest();    	
    	String activityid = hsr.getParameter("actDefID");
    	String actor = hsr.getParameter("uid");  
    	
    	// A null or empty securityid includes the body without any permission lookup.
    	if(securityid != null && securityid.length()>0){
			
			Permission element = null;
			if(activityid != null){
				element = SecurityFactory.getInstance().getResourceAdapterFactory().
				getAdapter("page").getRoleUsingPermission(hsr.getServletPath()+":"+securityid+":"+activityid);

				Vector vec = new Vector();
				// uid只取当前登录用户所拥有的角色
				String role = SecurityFactory.getInstance().isGrantedRole(actor) ? actor : null;
				// The resource key is servletPath:securityid:activityid, for example
				// "/a.jsp:btn1:act7". The role is null when isGrantedRole rejects the uid.
				Object[] paraValues_09={hsr.getServletPath()+":"+securityid+":"+activityid, role, "page"};
				String sql_09 = "select PERMISSION_ID from SEC_ROLE_PERMISSION_RESOURCE where RESOURCE_ID=? and ROLE_ID = ? and RESOURCETYPE_ID = ?";
    			ValueDataSet ds_09 = null;
				try {
					// A failed query leaves ds_09 null, so only the role-using permission takes
					// part in the choice below.
					ds_09 = CommonDataAccessApplogic.getInstance().executeQuery(new SQLQueryPara(null,sql_09,paraValues_09,1,-1));
				} catch (EAPException e) {
					e.printStackTrace();
				}
            	if(ds_09 != null){
            	ds_09.moveFirst();
            	while(ds_09.next()){            		
            		
            		vec.add(SecurityFactory.getInstance().getResourceAdapterFactory().getAdapter("page").getPermissionByID(ds_09.getString("PERMISSION_ID")));
            	}            	
            	}
            	
    			
            	if(element != null){
            		vec.add(element);
            	}
        		
        		// Keying by permission ID collapses duplicates; only the key set is read
        		// afterwards.
        		Map hm = new HashMap();
            	Iterator iter = vec.iterator();
        		while(iter.hasNext()){
        			Permission element_temp = (Permission)iter.next();
        			hm.put(element_temp.getID(),element_temp.getID());
        		}
        		
        		// Each later pass runs only when no earlier ID matched. For example, IDs
        		// {readonly, disabled} resolve to readonly, and the body is shown.
        		boolean tag = false;
            	Iterator iter1 = hm.keySet().iterator();
        		while(iter1.hasNext()){
        			String permis = iter1.next().toString();
        			if(permis.equals("writely")){
        				element = new PermissionImpl("page","writely","可写");
        				tag = true;
        				break;
        			}
        		}
        		if(!tag){
        			iter1 = hm.keySet().iterator();
        			while(iter1.hasNext()){
    	    			String permis = iter1.next().toString();
    	    			if(permis.equals("readonly")){
    	    				element = new PermissionImpl("page","readonly","只读");
    	    				tag = true;
    	    				break;
    	    			}
    	    		}
    			}
        		if(!tag){
        			iter1 = hm.keySet().iterator();
        			while(iter1.hasNext()){
    	    			String permis = iter1.next().toString();
    	    			if(permis.equals("hidden")){
    	    				element = new PermissionImpl("page","hidden","隐藏");
    	    				tag = true;
    	    				break;
    	    			}
    	    		}
    			}
        		// If none of the four IDs is present, element keeps the role-using permission
        		// fetched above, which may be null.
        		if(!tag){
        			iter1 = hm.keySet().iterator();
        			while(iter1.hasNext()){
    	    			String permis = iter1.next().toString();
    	    			if(permis.equals("disabled")){
    	    				element = new PermissionImpl("page","disabled","不可见");        			
    	    			}        			
    	    		}    
        		}
			}else{
				element = SecurityFactory.getInstance().getResourceAdapterFactory().
				getAdapter("page").getRoleUsingPermission(hsr.getServletPath()+":"+securityid);
			}				
			// Readonly, hidden, other IDs and a null permission all fall through to including the
			// body.
			if(element != null && element.getID().equals("disabled"))		
    			return SKIP_BODY;
			
		}
        // EVAL_BODY_INCLUDE writes the body straight to the page without buffering it in a
        // BodyContent.
        return EVAL_BODY_INCLUDE;
    }

	public int doEndTag() throws JspException {
	    return (EVAL_PAGE);
	}
    
    public void release() {
		super.release();     
		// Clears securityid so a reused tag instance does not keep the previous value.
		securityid = null;
    }

	public String getSecurityid() {
		return securityid;
	}

	public void setSecurityid(String securityid) {
		this.securityid = securityid;
	}
}
