/*
 * Startup handler that logs a start message, calls HibernateUtil.getSessionFactory once, and logs
 * a completion message. The call is made for its effect, and the returned factory is not kept. No
 * dependencies are declared.
 */
package com.neusoft.unieap.config.handler;

import com.neusoft.unieap.config.AbstractComponent;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.service.hibernate.persistence.HibernateUtil;
import com.neusoft.unieap.util.I18nUtil;

import javax.servlet.http.HttpServlet;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;
import org.w3c.dom.Node;

/**
 * Hibernate的handler,主要工作是初始化SessionFactory
 */
public class HibernateHandler extends AbstractComponent {
	/**
	 * The logger comes from Axis's LogFactory but is typed as commons-logging Log, and it uses the
	 * system log category.
	 */
	private Log log = LogFactory.getLog(SystemConfig.logCatagroy);

	public void dealNode(Node node, HttpServlet servlet, String prefix)
			throws Exception {
		log.info(I18nUtil
				.getLogMessage("platform.info.com.neusoft.unieap.config.handler.HibernateHandler.dealNode1")
				+ "Hibernate"
				+ I18nUtil
						.getLogMessage("platform.info.com.neusoft.unieap.config.handler.HibernateHandler.dealNode2"));
		// Any exception thrown while getting the factory passes out of dealNode, and the
		// completion message is not logged.
		HibernateUtil.getSessionFactory();
		log.info("Hibernate"
				+ I18nUtil
						.getLogMessage("platform.info.com.neusoft.unieap.config.handler.HibernateHandler.dealNode3"));

	}

	/**
	 * Null means no dependencies are declared.
	 */
	public String[] getDependComponents() {
		return null;
	}
}
