/*
 * Provides a Struts dispatch action that lists, adds, edits, deletes, starts and pauses
 * schedulers. Each handler reads request parameters and works on Scheduler records in the shared
 * cache under SCHEDULER_GROUP/SCHEDULER_REGION, which it combines with ZeusSchedulerDAO
 * persistence and live data from SchedulerService. Save and modify first read JOB_FILE into a
 * Beans snapshot, then change the DAO, then build a fresh XmlWebApplicationContext from
 * CONFIG_FILE. If refresh fails, the snapshot is written back to JOB_FILE and the cache stays
 * untouched. Start and pause also refresh a new context when the service call throws.
 */
package com.neusoft.unieap.example.jobscheduling;

import com.neusoft.unieap.comp.jobscheduling.dao.SchedulerDAO;
import com.neusoft.unieap.comp.jobscheduling.dao.zeus.ZeusBaseDAO;
import com.neusoft.unieap.comp.jobscheduling.dao.zeus.ZeusSchedulerDAO;
import com.neusoft.unieap.comp.jobscheduling.service.SchedulerService;
import com.neusoft.unieap.comp.jobscheduling.vo.Scheduler;
import com.neusoft.unieap.config.CacheConfig;
import com.neusoft.unieap.config.SchedulingConfig;
import com.neusoft.unieap.dtd.spring.Beans;
import com.neusoft.unieap.service.cache.ICacheManager;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.springframework.beans.BeansException;
import org.springframework.web.context.support.XmlWebApplicationContext;

public class SchedulerAdminAction extends DispatchAction {
	/**
	 * Shared cache that the admin and edit pages read. Save and modify write to it only after a
	 * successful refresh, and delete removes from it.
	 */
	private ICacheManager manager = CacheConfig.manager;
	private SchedulerService schedulerService = new SchedulerService();
	
	/**
	 * 管理定时服务
	 */
	public ActionForward admin(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// Walks every cached scheduler key and overlays runtime values from the service onto each
		// cached Scheduler before adding it to the list.
		Set schedulerKeys = manager.listCacheKeys(
				SchedulingConfig.SCHEDULER_GROUP,
				SchedulingConfig.SCHEDULER_REGION);
		Iterator iterator = schedulerKeys.iterator();
		List schedulers = new ArrayList();
		while (iterator.hasNext()) {
			Scheduler scheduler = new Scheduler();
			scheduler = (Scheduler) manager.peek(iterator.next(),
					SchedulingConfig.SCHEDULER_GROUP,
					SchedulingConfig.SCHEDULER_REGION);
			scheduler.setNumJobsExecuted(String.valueOf(schedulerService
					.numJobsExecuted(scheduler.getSchedulerName())));
			scheduler.setState(schedulerService.getSchedulerState(scheduler.getSchedulerName()));
			// A blank or null configured size is filled from the service. A configured "5" is kept
			// as is.
			if(scheduler.getThreadPoolSize()==null||scheduler.getThreadPoolSize().equalsIgnoreCase("")){
				scheduler.setThreadPoolSize(String.valueOf(schedulerService.threadPoolSize(scheduler.getSchedulerName())));
			}
			schedulers.add(scheduler);
		}

		// The view reads the list from the "schedulers" request attribute.
		request.setAttribute("schedulers", schedulers);

		return mapping.findForward("admin");
	}
	
	/**
	 * 增加定时服务页面
	 */
	public ActionForward addscheduler(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		return mapping.findForward("addscheduler");
	}
	
	/**
	 * 保存定时服务
	 */
	public ActionForward savescheduler(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String schedulerName = request.getParameter("schedulerName");
		String threadPoolSize = request.getParameter("threadPoolSize");
		Scheduler scheduler = new Scheduler();
		// ID and name are the same value, so modify can look the record up in the cache by the
		// name parameter.
		scheduler.setSchedulerID(schedulerName);
		scheduler.setSchedulerName(schedulerName);

		// When left unset, the admin page later shows the pool size reported by the service.
		if (threadPoolSize != null && threadPoolSize.equalsIgnoreCase("") == false)// 如果线程池的大小为空，则不设置线程池大小
			scheduler.setThreadPoolSize(threadPoolSize);

		SchedulerDAO schedulerDAO = new ZeusSchedulerDAO();//获得定时服务的DAO
		// The duplicate check runs before any file is read or written. On a clash it sets msg and
		// forwards to main.
		if (schedulerDAO.exist(scheduler.getSchedulerID())) {
			//主键已存在则增加失败
			request.setAttribute("msg", "\u589E\u52A0\u5931\u8D25\u002C\u4E3B\u952E\u91CD\u590D\u3002");
			return mapping.findForward("main");
		}

		// The job file is read before the insert, so the beans object holds the pre-insert content
		// that the failure path writes back.
		FileInputStream input = new FileInputStream(SchedulingConfig.JOB_FILE);
		ZeusBaseDAO zeusBaseDAO = new ZeusBaseDAO();
		Beans beans = zeusBaseDAO.getZeusBeans(input);
		schedulerDAO.insert(scheduler);
		// Builds a new context from CONFIG_FILE against the servlet context. On a BeansException
		// it writes the snapshot back to JOB_FILE, sets msg and returns before caching.
		XmlWebApplicationContext ctx = new XmlWebApplicationContext();
		ctx.setServletContext(servlet.getServletContext());
		ctx.setConfigLocations(new String[] { SchedulingConfig.CONFIG_FILE });
		try {
			ctx.refresh();
		} catch (BeansException e) {
			FileOutputStream output = new FileOutputStream(
					SchedulingConfig.JOB_FILE);
			zeusBaseDAO.writeZeusBeans(beans, output);
			e.printStackTrace();
			request.setAttribute("msg", "\u589E\u52A0\u5931\u8D25\u3002");
			return mapping.findForward("main");
		}
		// Caching happens only after refresh succeeds, so admin lists only schedulers whose
		// context loaded.
		manager.putCacheObject(scheduler.getSchedulerID(), scheduler,
				SchedulingConfig.SCHEDULER_GROUP,
				SchedulingConfig.SCHEDULER_REGION);
		request.setAttribute("msg", "\u589E\u52A0\u6210\u529F\u3002");
		return mapping.findForward("main");
	}
	
	/**
	 * 删除定时器
	 */
	public ActionForward deletescheduler(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Steps run in the order DAO delete, service shutdown, cache removal. Nothing is undone if
		// a later step throws.
		String schedulerID = request.getParameter("schedulerID");
		SchedulerDAO schedulerDAO = new ZeusSchedulerDAO();
		schedulerDAO.delete(schedulerID);
		schedulerService.shutdownScheduler(schedulerID);
		manager.removeCacheObject(schedulerID,
				SchedulingConfig.SCHEDULER_GROUP,
				SchedulingConfig.SCHEDULER_REGION);
		request.setAttribute("msg", "\u5220\u9664\u6210\u529F\u3002");
		return mapping.findForward("main");
	}
	
	/**
	 * 编辑定时器
	 */
	public ActionForward editscheduler(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String schedulerID = request.getParameter("schedulerID");
		new ZeusSchedulerDAO();
		// Reads only from the cache. An ID that is not cached puts null into the "scheduler"
		// attribute.
		Scheduler scheduler=(Scheduler)manager.peek(schedulerID,
				SchedulingConfig.SCHEDULER_GROUP,
				SchedulingConfig.SCHEDULER_REGION);
		request.setAttribute("scheduler", scheduler);
		return mapping.findForward("editscheduler");
	}
	
	/**
	 * 修改定时器
	 */
	public ActionForward modifyscheduler(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String schedulerName = request.getParameter("schedulerName");
		String threadPoolSize = request.getParameter("threadPoolSize");
		// The lookup uses schedulerName as the cache key, which matches the ID that savescheduler
		// stored.
		Scheduler scheduler = (Scheduler)manager.peek(schedulerName,
				SchedulingConfig.SCHEDULER_GROUP,
				SchedulingConfig.SCHEDULER_REGION);


		scheduler.setSchedulerID(schedulerName);
		scheduler.setSchedulerName(schedulerName);
		scheduler.setThreadPoolSize(threadPoolSize);
		// A blank size becomes "10" here, whereas savescheduler leaves it unset.
		if (threadPoolSize == null || threadPoolSize.equalsIgnoreCase("")) {
			scheduler.setThreadPoolSize("10");
		}

		// Same snapshot-before-change pattern as savescheduler.
		FileInputStream input = new FileInputStream(SchedulingConfig.JOB_FILE);
		ZeusBaseDAO zeusBaseDAO = new ZeusBaseDAO();
		Beans beans = zeusBaseDAO.getZeusBeans(input);
		SchedulerDAO schedulerDAO = new ZeusSchedulerDAO();
		schedulerDAO.update(scheduler);
		// The running scheduler is shut down before the refresh. On refresh failure the file is
		// restored, but the scheduler is not restarted here.
		schedulerService.shutdownScheduler(scheduler.getSchedulerID());
		XmlWebApplicationContext ctx = new XmlWebApplicationContext();
		ctx.setServletContext(servlet.getServletContext());
		ctx.setConfigLocations(new String[] { SchedulingConfig.CONFIG_FILE });
		try {
			ctx.refresh();
		} catch (BeansException e) {
			FileOutputStream output = new FileOutputStream(
					SchedulingConfig.JOB_FILE);
			zeusBaseDAO.writeZeusBeans(beans, output);
			e.printStackTrace();
			request.setAttribute("msg", "\u4FEE\u6539\u5931\u8D25\u3002");
			return mapping.findForward("main");
		}

		// The cache gets the modified record only after refresh succeeds.
		manager.putCacheObject(scheduler.getSchedulerID(), scheduler,
				SchedulingConfig.SCHEDULER_GROUP,
				SchedulingConfig.SCHEDULER_REGION);
		request.setAttribute("msg", "\u4FEE\u6539\u6210\u529F\u3002");
		return mapping.findForward("main");
	}
	
	/**
	 * 启动定时服务
	 */
	public ActionForward startscheduler(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String schedulerID = request.getParameter("schedulerID");
		try {
			// On failure it refreshes a new context from CONFIG_FILE but does not retry the start.
			// Exceptions are only printed, and the handler forwards to main either way.
			schedulerService.startScheduler(schedulerID);
		} catch (Exception e) {
			XmlWebApplicationContext ctx = new XmlWebApplicationContext();
			ctx.setServletContext(servlet.getServletContext());
			ctx.setConfigLocations(new String[] { SchedulingConfig.CONFIG_FILE });
			try {
				ctx.refresh();
			} catch (BeansException e1) {
				e.printStackTrace();
			}
			e.printStackTrace();
		}
		return mapping.findForward("main");
	}
	
	/**
	 * 关闭定时器
	 */
	public ActionForward shutdownscheduler(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String schedulerID = request.getParameter("schedulerID");
		try {
			// On failure it refreshes a new context and calls pause once more outside any try, so
			// a second failure propagates out of the handler.
			schedulerService.pauseScheduler(schedulerID);
		} catch (Exception e) {
			XmlWebApplicationContext ctx = new XmlWebApplicationContext();
			ctx.setServletContext(servlet.getServletContext());
			ctx.setConfigLocations(new String[] { SchedulingConfig.CONFIG_FILE });
			try {
				ctx.refresh();
			} catch (BeansException e1) {
				e.printStackTrace();
			}
			schedulerService.pauseScheduler(schedulerID);
			e.printStackTrace();
		}
		return mapping.findForward("main");
	}
}
