/*
 * Changes a person's stored password inside one data-access transaction. Begin, update and commit
 * run in order under a single session ID, and any failure rolls that session back before the
 * exception is rethrown. A second method looks up a transaction object by JNDI name through the
 * DRM service's initial context.
 */
package com.neusoft.unieap.example.org.password;

import com.neusoft.drm.DrmService;
import com.neusoft.drm.DrmSysManager;
import com.neusoft.udolink.UDOLinkTransaction;
import com.neusoft.unieap.service.org.Org;
import com.neusoft.unieap.service.org.OrgAppLogic;
import com.neusoft.unieap.service.org.OrgFactory;
import com.neusoft.unieap.service.org.Person;
import com.neusoft.unieap.service.org.PersonObj;
import com.neusoft.unieap.util.datastore.applogic.CommonDataAccessApplogic;

import javax.naming.Context;
import javax.naming.NamingException;

public class PersonPassword {
	public void modifyPsnPassword(String psnID, String oldPassword,
			String newPassword) throws Exception {
		String sessionID = null;
		try {

			sessionID = CommonDataAccessApplogic.getInstance().beginTran("");
			// The person object carries only the ID and the new password; the old password
			// argument is not used in the update.
			Person psnObj = new PersonObj(psnID, null, newPassword);
			Org org = OrgFactory.getOrgFactory().getOrg();
			OrgAppLogic orgAppLogic = org.getOrgAppLogic();
			// 修改个人的密码
			orgAppLogic.updatePsn(sessionID, psnObj);
			CommonDataAccessApplogic.getInstance().commitTran(sessionID);

		} catch (Exception e) {
			// Rolls back the same session ID used for begin and commit; if beginTran itself threw,
			// sessionID is still null here.
			CommonDataAccessApplogic.getInstance().rollbackTran(sessionID);
			e.printStackTrace();
			// Rethrown after the rollback so that the caller can report the failure.
			throw e;
		}
	}
	
	public UDOLinkTransaction getTransaction() throws NamingException {
		DrmService uls = DrmSysManager.getService();
		Context ctx = uls.getInitialContext();
		// The cast assumes the object bound under this name is a UDOLinkTransaction; any other
		// type throws ClassCastException.
		UDOLinkTransaction tx = (UDOLinkTransaction)ctx.lookup("java:comb/UDOLinkTransaction");
		return tx;
	}
	
}
