/*
 * Extends Spring's LocalSessionFactoryBean so that, once the session factory is built, every class
 * mapping in the configuration is registered in a static map keyed by class name, where the static
 * lookup can find it by entity name.
 */
package com.neusoft.unieap.ria.pojo.impl;

import com.neusoft.unieap.config.SystemConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.LogFactory;
import org.hibernate.cfg.Configuration;
import org.hibernate.mapping.PersistentClass;
import org.springframework.orm.hibernate3.LocalSessionFactoryBean;

public class HibernateSessionFactoryBean extends LocalSessionFactoryBean {

	/**
	 * Static, so it is shared by all instances; registering the same class name again replaces the
	 * earlier entry.
	 */
	private static final Map hibernateOrmConfig = new HashMap();

	protected void afterSessionFactoryCreation() {
	
		try {
			// A failure here is logged and printed but not rethrown, so the mapping registration
			// below still runs.
			super.afterSessionFactoryCreation();
		} catch (Exception e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
			e.printStackTrace();
		}
		Configuration config = getConfiguration();
		for (Iterator items = config.getClassMappings(); items.hasNext();) {
			HibernateSessionFactoryBean
					.addPersistentClass((PersistentClass) items.next());
		}


	}

	/**
	 * Returns null for a name that was never registered.
	 */
	public static final PersistentClass getPersistentClass(String entityName) {
		return (PersistentClass) hibernateOrmConfig.get(entityName);
	}

	public static final void addPersistentClass(PersistentClass clazz) {
		hibernateOrmConfig.put(clazz.getClassName(), clazz);
	}
}
