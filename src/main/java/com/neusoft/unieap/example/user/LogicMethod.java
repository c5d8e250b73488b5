/*
 * Creates, updates and deletes people in the organization model, each inside its own transaction
 * on the "UNIEAP" data access. Every method gets the Org from OrgFactory and opens a transaction.
 * It passes that session ID to each org app-logic call and calls org.save() before commitTran. If
 * any step throws, it calls org.restore(), rolls back the session and throws a new Exception with
 * a fixed message; the caught exception is not attached.
 */
package com.neusoft.unieap.example.user;

import com.neusoft.unieap.service.org.Org;
import com.neusoft.unieap.service.org.OrgFactory;
import com.neusoft.unieap.service.org.Person;
import com.neusoft.unieap.service.org.Role;
import com.neusoft.unieap.util.datastore.applogic.CommonDataAccessApplogic;

import java.rmi.server.UID;
import java.util.HashMap;
import java.util.Vector;

public class LogicMethod {

	/**
	 * Creates the person with a UID string generated fresh for each call, then adds them to each
	 * role whose ID is in roles. A null or empty array leaves the new person with no roles. Any
	 * role ID that fails in getRoleByID or addPsn makes the whole insert roll back.
	 */
	protected static void Insert(String account,String password,String fullname,String description,
			HashMap mp,String[] roles) throws Exception {
		
		Org org =null;
		String sessionID=null;
		try {
			org=OrgFactory.getOrgFactory().getOrg();
			
			sessionID=CommonDataAccessApplogic.getInstance().beginTran("UNIEAP");
			
			Person person=org.getOrgAppLogic().createPsn(sessionID,new UID().toString()
					,account,password,fullname,description,mp);
			

			
			if(roles !=null && roles.length>0){
				
				Role role=null;
				
				for(int i=0;i<roles.length;i++){
					role=org.getRoleByID(roles[i]);
					org.getRoleAppLogic().addPsn(role.getID(),sessionID,person.getID());
				}
			}
			
			// Saving inside the try, before the commit, means a failing save still reaches restore
			// and rollback.
			org.save();
			
			CommonDataAccessApplogic.getInstance().commitTran(sessionID);
		} catch (Exception e) {
			org.restore();
			CommonDataAccessApplogic.getInstance().rollbackTran(sessionID);
			throw new Exception("add person operator is wrong!");
		}
	}


	/**
	 * Overwrites every basic field and the extension map of the person found by id. The id is
	 * first put into the caller's map under the key "id".
	 */
	protected static void update(String id,String account,String password,String fullname,String description,HashMap mp,String[] roles) throws Exception {

		String sessionID=null;
		Org org=null;
		try {

			org=OrgFactory.getOrgFactory().getOrg();
			
			sessionID=CommonDataAccessApplogic.getInstance().beginTran("UNIEAP");
			
			Person person=org.getPsnByID(id);
			
			person.setAccount(account);
			person.setPassword(password);
			person.setFullName(fullname);
			person.setDescription(description);
			mp.put("id",id);
			person.setExtInfo(mp);
			
			org.getOrgAppLogic().updatePsn(sessionID,person);
			
			// All current roles are removed first, so roles replaces the old set instead of adding
			// to it; a null or empty array leaves the person with none.
			Vector v=org.getRolesByPsnID(person.getID());
			
			for(int i=0;i<v.size();i++){

				org.getRoleAppLogic().removePsn(((Role)v.get(i)).getID(),sessionID,person.getID());
			}
			
			if(roles !=null && roles.length>0){
				
				Role role=null;
				
				for(int i=0;i<roles.length;i++){
					role=org.getRoleByID(roles[i]);
					org.getRoleAppLogic().addPsn(role.getID(),sessionID,person.getID());
				}
			}
			
			org.save();
			
			CommonDataAccessApplogic.getInstance().commitTran(sessionID);
		} catch (Exception e) {
			org.restore();
			CommonDataAccessApplogic.getInstance().rollbackTran(sessionID);
			throw new Exception("update person operator is wrong!");
		}
		
	}

	/**
	 * The argument is looked up with getPsnByID, and the found person's ID is what removePsn
	 * receives.
	 */
	protected static void delete(String account) throws Exception {

		String sessionID=null;
		Org org=null;
		try {

			org=OrgFactory.getOrgFactory().getOrg();
			
			sessionID=CommonDataAccessApplogic.getInstance().beginTran("UNIEAP");
			
			Person person=org.getPsnByID(account);
			
			org.getOrgAppLogic().removePsn(sessionID,person.getID());
			
			org.save();
			
			CommonDataAccessApplogic.getInstance().commitTran(sessionID);
		} catch (Exception e) {
			org.restore();
			CommonDataAccessApplogic.getInstance().rollbackTran(sessionID);
			throw new Exception("delete person operator is wrong!");
		}
	}
}
