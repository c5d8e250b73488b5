/*
 * Starts the Hibernate persistence layer by requesting the session factory from HibernateUtil,
 * logging before and after; the config node and application name are not read.
 */
package com.neusoft.unieap.config.handler;

import com.neusoft.unieap.config.Component;
import com.neusoft.unieap.service.hibernate.persistence.HibernateUtil;

import javax.servlet.http.HttpServlet;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;
import org.w3c.dom.Node;

/**
 * Hibernate初始化项
 */
public class HibernateHandler implements Component {
	/**
	 * The logger comes from the Axis LogFactory but is typed as a commons-logging Log.
	 */
	private Log log = LogFactory.getLog("HibernateHandler");

	public void dealNode(Node node, HttpServlet servlet, String appName) throws Exception {
		log.info("开始启动Hibernate持久层服务...");
		HibernateUtil.getSessionFactory();
		log.info("Hibernate持久层服务启动完毕");
	}
}
