/*
 * Copies or deletes a role's permissions by running every handler class listed in the policy
 * configuration against the role IDs and types sent in the request. Each handler is created fresh
 * by reflection. If any step throws, the handlers that already finished are asked to undo. The
 * client gets a plain-text success or failure message instead of a forwarded page.
 */
package com.neusoft.unieap.example.policy;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.example.policy.impl.AuthorizeProperty;
import com.neusoft.unieap.example.policy.impl.Property;
import com.neusoft.unieap.service.policy.AuthcopyInterface;
import com.neusoft.unieap.util.RequestUtil;
import com.neusoft.unieap.util.ResponseUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CopyAllPurview extends EAPDispatchAction {
	
	   public ActionForward copy(ActionMapping map, 
		   ActionForm 			   form, 
		   HttpServletRequest  request,
		   HttpServletResponse response) throws Exception {
		RequestUtil reqUtil = new RequestUtil(request);
		ResponseUtil responseUtil = new ResponseUtil(response);
		String originRoleID = reqUtil.getParameter("origin");
	    String originRoleType=reqUtil.getParameter("originType");
		String targetRoleID  = reqUtil.getParameter("target");
		String targetRoleType = reqUtil.getParameter("targetType");
		
	    String result="权限拷贝操作成功。";		
	    int executedCount = 0;
	    List results = new ArrayList();
	    try{
		   AuthorizeProperty instance = new AuthorizeProperty(servlet);
		   // Handlers run in the iteration order of the configuration map, so no order between
		   // them is guaranteed.
		   Iterator items = instance.getProperties().values().iterator();
		   while(items.hasNext()) {
		   	AuthcopyInterface authCopy = (AuthcopyInterface)Class.forName(((Property)items.next()).getHandler()).newInstance();
		   	// The handler is recorded before its copy runs, but executedCount rises only after
		   	// copyauth returns, so a handler that throws is not undone; e.g. with three handlers
		   	// where the second fails, executedCount is 1 and only the first gets undo.
		   	results.add(authCopy);
			authCopy.copyauth(originRoleID, originRoleType, targetRoleID, targetRoleType);
			executedCount++;
		   }
	    }catch (Exception e){
	      result = "权限拷贝操作失败。";
		  for(int k=0;k<executedCount;k++){
		  	((AuthcopyInterface)results.get(k)).undo();
		  }
		  
	      e.printStackTrace();		
	    }
	    
		response.getWriter().write(result);
		// Returning null tells Struts the response is already written and no forward follows.
		return null;		   	
	}

	   public ActionForward del(ActionMapping map, 
		   ActionForm 			  form, 
		   HttpServletRequest request,
		   HttpServletResponse response) throws Exception {
		RequestUtil reqUtil = new RequestUtil(request);
		ResponseUtil responseUtil = new ResponseUtil(response);
		String originRoleID = reqUtil.getParameter("origin");
	    String originRoleType=reqUtil.getParameter("originType");
	    
	    String result="权限删除操作成功。";		
	    int executedCount = 0;
	    List results = new ArrayList();
	    try{
		   AuthorizeProperty instance = new AuthorizeProperty(servlet);
		   Iterator items = instance.getProperties().values().iterator();
		   while(items.hasNext()) {
		   	AuthcopyInterface authCopy = (AuthcopyInterface)Class.forName(((Property)items.next()).getHandler()).newInstance();
		   	results.add(authCopy);
			// The same rollback rule as copy applies here: only handlers whose deleteauth returned
			// are undone.
			authCopy.deleteauth(originRoleID, originRoleType);
			executedCount++;
		   }
		   
	    }catch (Exception e){
	      result = "权限删除操作失败。";
		  for(int k=0;k<executedCount;k++){
		  	((AuthcopyInterface)results.get(k)).undo();
		  }
	      e.printStackTrace();		
	    }
	    
	    
		response.getWriter().write(result);
		return null;		   	
	}
	
	
}
