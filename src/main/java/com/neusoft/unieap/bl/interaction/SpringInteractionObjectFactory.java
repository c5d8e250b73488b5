/*
 * Spring-backed factory that resolves an interaction object as a bean, first in the context stored
 * in BLConfig.BLCtxs under "/" plus the application name, then in the root context under "/", and
 * injects the caller's AppContext into InteractionObjectBase results.
 */
package com.neusoft.unieap.bl.interaction;

import com.neusoft.unieap.bl.context.AppContext;
import com.neusoft.unieap.config.BLConfig;

import org.springframework.beans.BeansException;
import org.springframework.web.context.support.XmlWebApplicationContext;

public class SpringInteractionObjectFactory extends InteractionObjectFactory {

	public synchronized Object getInteractionObject(String name,
			AppContext context) {

		Object obj = null;
		try {
			XmlWebApplicationContext appCtx = (XmlWebApplicationContext) BLConfig.BLCtxs.get("/"
					+ context.getApplicationName());
			if (appCtx != null) {
				obj = appCtx.getBean(name);
			}
		} catch (BeansException e) {
			// 应用上下文中没有该bean时，改从根上下文查找
		}

		if (obj == null) {
			try {
				obj = ((XmlWebApplicationContext) BLConfig.BLCtxs.get("/"))
						.getBean(name);
			} catch (BeansException e) {
				// A bean missing from the root context as well yields null instead of an
				// exception.
				return null;
			}
		}
		
		if (obj instanceof InteractionObjectBase) {
			InteractionObjectBase interactionObj = (InteractionObjectBase) obj;
			interactionObj.setContext(context);
		}

		return obj;
	}
}
