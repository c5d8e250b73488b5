/*
 * Handles organization admin form posts, where the "obj" parameter picks user, role or group and
 * "act" picks delete, insert or update. execute loads the user database into a field that the
 * delete and handle helpers then use, so none of them may run before that assignment. Deletes take
 * the selected names from a checkbox parameter. Inserts and updates read the "org_" fields through
 * getParameters, take out the core fields and keep the rest as extension info. Each helper that
 * changes data ends with database.save, and every request forwards to "org_result".
 */
package com.neusoft.unieap.users.action;

import com.neusoft.unieap.common.Decoder;
import com.neusoft.unieap.users.Group;
import com.neusoft.unieap.users.Role;
import com.neusoft.unieap.users.User;
import com.neusoft.unieap.users.UserDatabase;
import com.neusoft.unieap.users.UserDatabaseFactory;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OrgAction extends Action {
	   
	public static final String OBJ_USER       = "user";
	public static final String OBJ_ROLE       = "role";
	public static final String OBJ_GROUP      = "group";
	
	public static final String ACT_DELETE    = "delete";
	public static final String ACT_INSERT    = "insert";
	public static final String ACT_UPDATE    = "update";
	
	public static final String FIELD_ROLES     = "field_roles";
	public static final String FIELD_GROUPS    = "field_groups";
	
	/**
	 * Assigned at the start of each execute call and read by every delete and handle helper.
	 */
	private  UserDatabase database = null;
	
     
    public ActionForward execute(
         ActionMapping map,
		 ActionForm form,
         HttpServletRequest request,
	     HttpServletResponse response)  throws Exception{
	      
		database = UserDatabaseFactory.getUserDBFactory().getUserDatabase();
		
		String objFlag = Decoder.getParameter(request, "obj");
		String actFlag = Decoder.getParameter(request, "act");

		// Flags match ignoring case. An obj value other than the three constants changes nothing
		// and still forwards to org_result. Any act other than delete goes to the handle method,
		// which acts only on insert or update but saves in every case.
		if (objFlag.equalsIgnoreCase(OBJ_USER)) {
			if (actFlag.equalsIgnoreCase(ACT_DELETE)) {
				// The chk parameter holds the name of another parameter whose values are the
				// selected names: chk=sel with sel=a and sel=b removes a and b.
				this.deleteUser(request, Decoder.getParameter(request, "chk"));
			} else {
				this.handleUser(request, actFlag);
			}
		} else if (objFlag.equalsIgnoreCase(OBJ_ROLE)) {
			if (actFlag.equalsIgnoreCase(ACT_DELETE)) {
				this.deleteRole(request, Decoder.getParameter(request, "chk"));
			} else {
				this.handleRole(request, actFlag);
			}
		} else if (objFlag.equalsIgnoreCase(OBJ_GROUP)) {
			if (actFlag.equalsIgnoreCase(ACT_DELETE)) {
				this.deleteGroup(request, Decoder.getParameter(request, "chk"));
			} else {
				this.handleGroup(request,actFlag);
			}
		} 
				
		return  map.findForward("org_result");
	 
   }
   
   private void deleteUser(HttpServletRequest request,String chkName)throws Exception
   {
        String[] names = Decoder.getParameterValues(request,chkName);
		// With nothing selected it returns before save, so nothing is written.
		if(names ==null || names.length ==0)
           return;
       for(int i=0;i<names.length;i++){
           User user = database.findUser(names[i]);
           database.removeUser(user); 
       }
       // Saved once after all removals, not once per item.
       database.save();
    }
	
	private void deleteRole(HttpServletRequest request,String chkName)throws Exception
	{
		 String[] names = Decoder.getParameterValues(request,chkName);
		 if(names ==null || names.length ==0)
		 return;
		 for(int i=0;i<names.length;i++)
		 {
		  Role role = database.findRole(names[i]);
		  database.removeRole(role);	 }
		  database.save();
	}
	private void deleteGroup(HttpServletRequest request,String chkName)throws Exception
	{
		 String[] names = Decoder.getParameterValues(request,chkName);
		 if(names ==null || names.length ==0)
		 return;
		 for(int i=0;i<names.length;i++)
		 {
		  Group group = database.findGroup(names[i]);
		  database.removeGroup(group);	 }
		  database.save();
	}	
	private Hashtable getParameters(HttpServletRequest request)
	{
	   Enumeration parameterNames = request.getParameterNames();
	   String name = null;
	   // Gathers only parameters whose names begin with "org_"; all other request parameters are
	   // left out.
	   Hashtable hash = new Hashtable();
	   while(parameterNames.hasMoreElements())
	   {
		   name =(String)parameterNames.nextElement();
		   if(name.startsWith("org_"))
		   {
               // The four-character prefix is stripped, so org_account is stored as account and
               // org_s_memo as s_memo.
               hash.put(name.substring(4), Decoder.getParameter(request,name));  
		   }
	   }
	   return hash;
	}
	private void handleUser(HttpServletRequest request,String actFlag) throws Exception
    {
		Hashtable exts = getParameters(request);
		String account = (String)exts.get("account");
		String name = (String)exts.get("name");
		String password = (String)exts.get("password");
		Enumeration parameterNames = request.getParameterNames();
		String key= null;
		String[] roles = null;
		String[] groups = null;
		// Role and group selections come from field_roles and field_groups, matched ignoring case;
		// each stays null if its parameter is absent.
		while(parameterNames.hasMoreElements())
		{
           key = (String)parameterNames.nextElement();
		   if(key.equalsIgnoreCase(FIELD_ROLES))
                roles = Decoder.getParameterValues(request, key);
		   if(key.equalsIgnoreCase(FIELD_GROUPS))
			    groups = Decoder.getParameterValues(request, key);
		} 
		
		//clean the fields which are not OrgItem
		exts.remove("account");
		exts.remove("password");
        exts.remove("name");

		if(actFlag.equalsIgnoreCase(ACT_UPDATE)){
			  User user = database.findUser(account);
			  // An unknown account returns before save, leaving the store unchanged.
			  if(user == null)
			      return;
              user.setFullName(name);
              user.setPassword(password);
			  user.setExtInfo(exts);
			  // Existing roles and groups are cleared first, so the submitted lists replace them;
			  // a user submitted with none ends up with no roles or groups.
			  user.removeRoles(); 
              user.removeGroups();
			  Role role = null;
		      Group group = null;
			  if(roles !=null && roles.length>0)
			  {
				for(int i=0;i<roles.length;i++)
				{
                   role = database.findRole(roles[i]);
				   user.addRole(role);
				}	
		      }
			  if(groups !=null && groups.length>0)
			  {
				for(int i=0;i<groups.length;i++)
				    {
					group = database.findGroup(groups[i]);
					user.addGroup(group);
				    }	
			 
			  }
			  database.updateUser(user);
		   }
		   else  if(actFlag.equalsIgnoreCase(ACT_INSERT)){
  			  // The submitted roles and groups are added to the new user directly, with no
  			  // updateUser call as the update path makes.
  			  User user = database.createUser(account,password,name,exts);	   
              Role role = null;
              Group group = null;
              if(roles !=null && roles.length>0)
			  {
			     for(int i=0;i<roles.length;i++)
			     {
                    role = database.findRole(roles[i]);
					user.addRole(role);
			     }	
		      }
			  if(groups !=null && groups.length>0)
			  {
				 for(int i=0;i<groups.length;i++)
				 {
					 group = database.findGroup(groups[i]);
					 user.addGroup(group);
				 }	
			  }
		  }
		// Reached by both insert and update, and by any other act value, which saves with nothing
		// changed.
		database.save();
     }

	private void handleRole(HttpServletRequest request,String actFlag) throws Exception
	{
  
     Hashtable exts = getParameters(request);
     // Roles have only name and s_memo as core fields; every other org_ field becomes extension
     // info.
     String name = (String)exts.get("name");
	 String memo = (String)exts.get("s_memo");
	 Enumeration parameterNames = request.getParameterNames();
	 exts.remove("name");
	 exts.remove("s_memo");
    
     if(actFlag.equalsIgnoreCase(ACT_UPDATE))
	 {
		Role role = database.findRole(name);
		// An unknown role name returns before save.
		if(role == null)
		    return;
		role.setDescription(memo);
		role.setExtInfo(exts);
		database.updateRole(role);
	 }else if(actFlag.equalsIgnoreCase(ACT_INSERT))
	 {
		// Insert passes the same memo and extension info that update would set.
		database.createRole(name,memo,exts);
	 }
	 database.save();
  }

 
	private void handleGroup(HttpServletRequest request,String actFlag) throws Exception
	{
		Hashtable exts = getParameters(request);
		String name = (String)exts.get("name");
		String memo = (String)exts.get("s_memo");
		Enumeration parameterNames = request.getParameterNames();
		exts.remove("name");
	    exts.remove("s_memo");
	  
		String key= null;
		String[] roles = null;
	
		while(parameterNames.hasMoreElements())
		{
           key = (String)parameterNames.nextElement();
		   // Only role selections are gathered for groups; field_groups is not read here.
		   if(key.equalsIgnoreCase(FIELD_ROLES))
                roles = Decoder.getParameterValues(request, key);
		}	
	   if(actFlag.equalsIgnoreCase(ACT_UPDATE))
	   {
         Group group = database.findGroup(name);
		 // An unknown group name returns before save.
		 if(group == null)
		     return;
		 group.setDescription(memo);
		 group.setExtInfo(exts);
		 // As with users, the group's roles are replaced by the submitted list, so submitting none
		 // clears them.
		 group.removeRoles();
		  if(roles !=null && roles.length>0)
		  {
           Role role = null;
           for(int i=0;i<roles.length;i++)
		   {
              role = database.findRole(roles[i]);
			  group.addRole(role);
			 }	
		 }
		 database.updateGroup(group);
	  }
	  else if(actFlag.equalsIgnoreCase(ACT_INSERT))
	  {
		  Group group = database.createGroup(name,memo,exts);
           if(roles !=null && roles.length>0)
		   {
		  	  Role role = null;
              for(int i=0;i<roles.length;i++)
			  {
                role = database.findRole(roles[i]);
                group.addRole(role);
			  }	
		   }
	  }
	  database.save();
   }
}  //end of action
