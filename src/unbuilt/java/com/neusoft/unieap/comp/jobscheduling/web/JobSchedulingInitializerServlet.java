/*
 * Servlet that creates and starts a Quartz scheduler when the container initialises it, and may
 * shut the scheduler down when the servlet is destroyed. init reads two init parameters.
 * "config-file" names a properties file under /WEB-INF/classes; without it the factory uses its
 * default configuration. "shutdown-on-unload" decides whether destroy stops the scheduler. Any
 * failure while starting is logged and rethrown as a ServletException, so the container sees the
 * initialisation as failed. Both GET and POST answer 403.
 */
package com.neusoft.unieap.comp.jobscheduling.web;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.Scheduler;
import org.quartz.impl.StdSchedulerFactory;

/**
 * 调度器初使化
 * 
 * 
 */
public class JobSchedulingInitializerServlet extends HttpServlet {

	private final Log logger;

	/**
	 * Defaults to true, so destroy stops the scheduler unless the init parameter turns this off.
	 */
	private boolean performShutdown;

	private String propPath;

	private Scheduler scheduler;

	public JobSchedulingInitializerServlet() {
		logger = LogFactory.getLog(JobSchedulingInitializerServlet.class);
		performShutdown = true;
		propPath = "";
	}

	public void init(ServletConfig cfg) throws ServletException {
		super.init(cfg);
		logger
				.info("\u4EFB\u52A1\u8BA1\u5212 Servlet \u521D\u59CB\u5316\u4E2D......, \u521D\u59CB\u5316 Scheduler...");
		try {
			String configFile = cfg.getInitParameter("config-file");
			String shutdownPref = cfg.getInitParameter("shutdown-on-unload");
			// Boolean.valueOf is true only for "true" in any letter case; for example "TRUE" gives
			// true, while "yes" or "1" gives false.
			if (shutdownPref != null)
				performShutdown = Boolean.valueOf(shutdownPref).booleanValue();
			StdSchedulerFactory factory;
			if (configFile != null) {
				// If the container cannot map this path to a directory and returns null, the File
				// constructor below uses configFile on its own as the path.
				propPath = cfg.getServletContext().getRealPath(
						"/WEB-INF/classes");
				// Joins the directory and the file name with the platform's separator.
				String propFile = new File(propPath, configFile).getPath();
				factory = new StdSchedulerFactory(propFile);
				logger
						.info("\u8BFB\u53D6\u5C5E\u6027\u6587\u4EF6: "
								+ propFile);
			} else {
				factory = new StdSchedulerFactory();
			}
			scheduler = factory.getScheduler();
			// The job store class is read only after start succeeds, so a failure in either step
			// ends in the catch below.
			scheduler.start();
			logger
					.info("\u6301\u4E45\u5316\u7C7B\u578B: "
							+ scheduler.getMetaData().getJobStoreClass());
		} catch (Exception e) {
			logger
					.info("\u4EFB\u52A1\u8BA1\u5212 Servlet \u521D\u59CB\u5316\u5931\u8D25: "
							+ e.toString());
			throw new ServletException(e);
		}
	}

	public void destroy() {
		// When shutdown is turned off, the scheduler keeps running after this servlet is unloaded.
		if (!performShutdown)
			return;
		try {
			// Uses the scheduler obtained from the factory built in init.
			Scheduler sched = scheduler;
			if (sched != null)
				sched.shutdown();
		} catch (Exception e) {
			logger.info("Scheduler shutdown \u5931\u8D25: " + e.toString());
			e.printStackTrace();
		}
		logger.info("Scheduler \u6210\u529F shutdown.");
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		// Requests to this servlet are refused; it exists only for its init and destroy callbacks.
		response.sendError(403);
	}

	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		response.sendError(403);
	}
}
