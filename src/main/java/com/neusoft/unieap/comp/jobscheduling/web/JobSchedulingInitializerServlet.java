/*
 * Starts a Quartz scheduler when the container initializes this servlet, stops it when the
 * container destroys it, and answers every GET or POST with 403. The init parameter config-file
 * names a properties file under the web app's /WEB-INF/classes directory for StdSchedulerFactory,
 * and shutdown-on-unload decides whether destroy stops the scheduler. The scheduler field is the
 * only state shared between init and destroy; destroy does nothing to it if init never assigned
 * it.
 */
package com.neusoft.unieap.comp.jobscheduling.web;

import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.util.I18nUtil;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.Scheduler;
import org.quartz.impl.StdSchedulerFactory;

/**
 * <p>
 * Description:JobSchedulingInitializerServlet 任务调度初始化Servlet
 * </p>
 */

public class JobSchedulingInitializerServlet extends HttpServlet {

	/**
	 * 打印日志
	 */
	private final Log logger = LogFactory.getLog(SystemConfig.logCatagroy);

	/**
	 * 能够关闭
	 */
	private boolean performShutdown = true;

	/**
	 * 属性路径
	 */
	private String propPath = "";

	/**
	 * 启动的定时器
	 */
	private Scheduler scheduler;

	/**
	 * 初始化定时器
	 * 
	 * @param cfg
	 *            the cfg
	 * 
	 * @throws ServletException
	 *             the servlet exception
	 * 
	 * @see javax.servlet.GenericServlet#init()
	 */
	public void init(ServletConfig cfg) throws ServletException {
		// Runs first so GenericServlet keeps the config, which later getServletConfig and
		// getServletContext calls depend on.
		super.init(cfg);

		logger.info(I18nUtil
						.getExceptionMessage("platform.info.com.neusoft.unieap.comp.jobschedulizer.JobSchedulingInitializerServlet.init1")
						+ "Servlet"
						+ I18nUtil
								.getExceptionMessage("platform.info.com.neusoft.unieap.comp.jobschedulizer.JobSchedulingInitializerServlet.init2")
						+ "Scheduler..."); 
		try {

			String configFile = cfg.getInitParameter("config-file"); // 获得配置文件中config-file参数配置

			String shutdownPref = cfg.getInitParameter("shutdown-on-unload"); // 获得关闭选项

			// Boolean.valueOf is true only for "true" in any letter case, so a value such as "yes"
			// turns shutdown off; an absent parameter keeps the default true.
			if (shutdownPref != null)
				performShutdown = Boolean.valueOf(shutdownPref).booleanValue();

			StdSchedulerFactory factory = null;

			// Without config-file the no-argument factory falls back to Quartz's own default
			// property lookup.
			if (configFile != null) {
				// The file name is joined to the real path with the platform's separator.
				propPath = cfg.getServletContext().getRealPath("/WEB-INF/classes");
				// For example, config-file "quartz.properties" with a real path of
				// /app/WEB-INF/classes gives /app/WEB-INF/classes/quartz.properties.
				String propFile = new File(propPath, configFile).getPath();
				factory = new StdSchedulerFactory(propFile);
				logger.info(I18nUtil
								.getExceptionMessage("platform.info.com.neusoft.unieap.comp.jobschedulizer.JobSchedulingInitializerServlet.init3") + propFile); 
			} else
				factory = new StdSchedulerFactory();

			// The scheduler is built from the factory's properties here; it fires no triggers
			// until start is called.
			scheduler = factory.getScheduler();

			scheduler.start();
			logger.info(I18nUtil
							.getExceptionMessage("platform.info.com.neusoft.unieap.comp.jobschedulizer.JobSchedulingInitializerServlet.init4") + scheduler.getMetaData().getJobStoreClass());
		} catch (Exception e) {
			logger.info(I18nUtil
							.getExceptionMessage("platform.info.com.neusoft.unieap.comp.jobschedulizer.JobSchedulingInitializerServlet.init5") + I18nUtil
							.getExceptionMessage("platform.info.com.neusoft.unieap.comp.jobschedulizer.JobSchedulingInitializerServlet.init6")
							+ e.toString());
			// Wrapping the cause in ServletException tells the container that initialization
			// failed, so the servlet is not put into service.
			throw new ServletException(e);
		}
	}

	/**
	 * 定时器关闭
	 * 
	 * @see javax.servlet.GenericServlet#destroy()
	 */
	public void destroy() {

		// With shutdown-on-unload false, the scheduler keeps running after the servlet is
		// unloaded.
		if (!performShutdown)
			return;

		try {

			Scheduler sched = scheduler;
			if (sched != null) {
				// The no-argument shutdown does not wait for running jobs to finish.
				sched.shutdown();
			}
		} catch (Exception e) {
			// The failure is logged and not rethrown, so destroy still finishes and the closing
			// message below is logged anyway.
			logger.info("Scheduler shutdown "
							+ I18nUtil
									.getExceptionMessage("platform.info.com.neusoft.unieap.comp.jobschedulizer.JobSchedulingInitializerServlet.destroy1")
							+ e.toString());
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
		}

		logger.info("Scheduler "
				+ I18nUtil
						.getExceptionMessage("platform.info.com.neusoft.unieap.comp.jobschedulizer.JobSchedulingInitializerServlet.destroy2")
				+ " shutdown.");

	}

	/**
	 * 阻止客户端访问
	 * 
	 * @param request :
	 *            客户端请求
	 * @param response :
	 *            服务器响应
	 * 
	 * @see javax.servlet.http.HttpServlet#doPost(HttpServletRequest, HttpServletResponse)
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {

		// The servlet exists only for its lifecycle hooks, so direct requests are refused.
		response.sendError(HttpServletResponse.SC_FORBIDDEN);
	}

	/**
	 * 阻止客户端访问
	 * 
	 * @param request :
	 *            客户端请求
	 * @param response :
	 *            服务器响应
	 * 
	 * @see javax.servlet.http.HttpServlet#doGet(HttpServletRequest, HttpServletResponse)
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {

		response.sendError(HttpServletResponse.SC_FORBIDDEN);

	}

}
