/*
 * Changes a person's password by one of two routes chosen by OrgnizationConfig.isEnabled. With the
 * flag set, the userService bean from OrgnizationConfig.ctx updates it directly. Otherwise a
 * PersonObj carrying the ID and new password is saved through OrgAppLogic.updatePsn inside a
 * session that CommonDataAccessApplogic opens, then commits or rolls back. getTransaction
 * separately looks up a UDOLinkTransaction in the DRM service's JNDI context.
 */
package com.neusoft.unieap.example.org.password;

import com.neusoft.drm.DrmService;
import com.neusoft.drm.DrmSysManager;
import com.neusoft.udolink.UDOLinkTransaction;
import com.neusoft.unieap.config.OrgnizationConfig;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.service.org.Org;
import com.neusoft.unieap.service.org.OrgAppLogic;
import com.neusoft.unieap.service.org.OrgFactory;
import com.neusoft.unieap.service.org.Person;
import com.neusoft.unieap.service.org.PersonObj;
import com.neusoft.unieap.service.orgnization.service.IUserService;
import com.neusoft.unieap.util.datastore.applogic.CommonDataAccessApplogic;

import javax.naming.Context;
import javax.naming.NamingException;

import org.apache.commons.logging.LogFactory;

public class PersonPassword{

	/**
	 * oldPassword is not read here; PersonPasswordAction checks it before calling. On the session
	 * route a failure is rolled back, logged and rethrown to the caller.
	 */
	public void modifyPsnPassword(String psnID,String oldPassword,String newPassword)
	throws Exception{
		if (OrgnizationConfig.isEnabled) { // sign-in reads the organisation's users (UP_ORG_USER)
			((IUserService) OrgnizationConfig.ctx.getBean("userService")).updatePassword(psnID, newPassword);
			return;
		}
		// Declared outside the try so the catch can hand it to rollbackTran. It is still null
		// there if beginTran itself throws.
		String sessionID = null;
		try{
			// 获取服务会话
			sessionID = CommonDataAccessApplogic.getInstance().beginTran("");
				
			// 根据ID取的相应的机构/机构用户对象
			Person psnObj = new PersonObj(psnID,null,newPassword);
			// 获取数据服务工厂
			Org org = OrgFactory.getOrgFactory().getOrg();
			// 获取机构用户操作对象
			OrgAppLogic orgAppLogic = org.getOrgAppLogic();
				
			// 更新机构用户对象
			orgAppLogic.updatePsn(sessionID,psnObj);
				
			//提交服务会话
			CommonDataAccessApplogic.getInstance().commitTran(sessionID);
		
		}catch(Exception e){
			// 服务会话回滚
			CommonDataAccessApplogic.getInstance().rollbackTran(sessionID);
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
			throw e;
		}					
	}
	
    /**
     * 得到Transaction，这是使用TX/UDOLink方式时必须的于柄。
     */
    public UDOLinkTransaction getTransaction() throws NamingException {
        
        DrmService uls = DrmSysManager.getService();
        
		// 得到全局JNDI容器
        Context ctx = uls.getInitialContext();
        
		// 在JNDI容器中查找交给框架的Transaction(Tx)
        UDOLinkTransaction tx = (UDOLinkTransaction)ctx.lookup("java:comb/UDOLinkTransaction"); 
        
		return tx;
	}
}
