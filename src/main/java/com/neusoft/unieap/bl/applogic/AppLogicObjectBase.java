/*
 * Base for application-logic objects: it reads and replaces the per-thread AppContext held by
 * AppContextContainer, and hands out a DBPersistenceManager for a named data source through
 * DBAccessHelper.
 */
package com.neusoft.unieap.bl.applogic;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.unieap.bl.context.AppContext;
import com.neusoft.unieap.bl.context.AppContextContainer;
import com.neusoft.unieap.util.DBAccessHelper;

import java.io.Serializable;

import javax.naming.NamingException;

/**  
 * 类描述：应用逻辑层工厂的抽象,包含XX的抽象
 */
public class AppLogicObjectBase implements Serializable {
	
	/**
	 * 获取线程保存的应用上下文对象
	 * 
	 * @return
	 */
	protected AppContext getContext() {
		return AppContextContainer.getAppContext();
	}

	/**
	 * 设置线程保存的应用上下文对象
	 */
	protected void setContext(AppContext context) {
		// Replacing the context changes what every later getContext call on this same thread
		// returns, from any object.
		AppContextContainer.setAppContext(context);
	}

	/**
	 * 返回持久层中ds相关的DBPersistenceManager对象
	 */
	public DBPersistenceManager getPersitenceManager(String ds)
			throws NamingException {
		return DBAccessHelper.getPMByName(ds);
	}
}
