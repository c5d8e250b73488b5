/*
 * Base for interaction-layer objects: it shares the per-thread AppContext through
 * AppContextContainer, and fetches a UDOLinkTransaction from the naming context that the
 * DrmService supplies.
 */
package com.neusoft.unieap.bl.interaction;

import com.neusoft.drm.DrmService;
import com.neusoft.drm.DrmSysManager;
import com.neusoft.udolink.UDOLinkTransaction;
import com.neusoft.unieap.bl.context.AppContext;
import com.neusoft.unieap.bl.context.AppContextContainer;

import java.io.Serializable;

import javax.naming.Context;
import javax.naming.NamingException;

/**  
 * 类描述：InterfaceDefinition:定义要对外进行服务的接口; InteractionObjectFactory：交互层对象工厂
 * InteractionObjectBase--->各个服务的具体功能的实现 函数名称和类名最好一致，以便有效与appLogic层通信
 */
public class InteractionObjectBase implements Serializable {

	protected AppContext getContext() {
		return AppContextContainer.getAppContext();
	}

	protected void setContext(AppContext context) {
		AppContextContainer.setAppContext(context);
	}

	public UDOLinkTransaction getTransaction() throws NamingException {
		DrmService drmService = DrmSysManager.getService();
		Context ctx = drmService.getInitialContext();
		// Each call does a fresh lookup under a fixed JNDI name and caches nothing; a missing
		// binding surfaces as NamingException.
		UDOLinkTransaction tx = (UDOLinkTransaction) ctx
				.lookup("java:comb/UDOLinkTransaction");
		return tx;
	}
}
