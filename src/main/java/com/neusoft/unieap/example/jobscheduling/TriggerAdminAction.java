/*
 * Backs the trigger admin pages of a Struts dispatch action: listing triggers, adding simple and
 * cron triggers, editing or deleting them, and attaching them to or detaching them from
 * schedulers. Each request method reads its parameters and looks up Job, Trigger and Scheduler
 * objects in the shared cache manager by group and region. It persists changes through the Zeus
 * DAO classes, then puts the changed objects back into the cache so later pages see them. Add and
 * scheduler-change methods first snapshot the job file's beans, then rebuild a Spring web context
 * from the config file, and write the snapshot back if that refresh throws BeansException.
 */
package com.neusoft.unieap.example.jobscheduling;

import com.neusoft.unieap.comp.jobscheduling.bean.EAPCronTriggerBean;
import com.neusoft.unieap.comp.jobscheduling.dao.SchedulerDAO;
import com.neusoft.unieap.comp.jobscheduling.dao.TriggerDAO;
import com.neusoft.unieap.comp.jobscheduling.dao.zeus.ZeusBaseDAO;
import com.neusoft.unieap.comp.jobscheduling.dao.zeus.ZeusSchedulerDAO;
import com.neusoft.unieap.comp.jobscheduling.dao.zeus.ZeusTriggerDAO;
import com.neusoft.unieap.comp.jobscheduling.service.SchedulerService;
import com.neusoft.unieap.comp.jobscheduling.vo.Job;
import com.neusoft.unieap.comp.jobscheduling.vo.Scheduler;
import com.neusoft.unieap.comp.jobscheduling.vo.Trigger;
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
import org.quartz.SchedulerException;
import org.springframework.beans.BeansException;
import org.springframework.web.context.support.XmlWebApplicationContext;

/**
 * 触发器后台管理页面操作类
 */
public class TriggerAdminAction extends DispatchAction
{

	//	缓存管理器
	private ICacheManager manager;

	//	调度器服务实例
	private SchedulerService schedulerService;

	/**
	 * 构造方法
	 */
	public TriggerAdminAction()
	{
		super();
		// The cache manager comes from a static field on CacheConfig when the action is built, so
		// every lookup in this class uses the same cache as the rest of the scheduling code.
		manager = CacheConfig.manager;
		// This service is used only by removescheduler and addscheduler, which shut a scheduler
		// down before reloading the configuration.
		schedulerService = new SchedulerService();
	}

	/**
	 * 增加简单触发器
	 * 
	 * @param mapping
	 *            ActionMapping
	 * @param form
	 *            ActionForm
	 * @param request
	 *            HttpServletRequest
	 * @param response
	 *            HttpServletResponse
	 * @return ActionForward
	 * @throws Exception
	 */
	public ActionForward addsimpletrigger(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception
	{

		// Collects every cached job so the add form can offer them as choices; each key from the
		// job group and region is looked up with peek and appended in iteration order.
		Set keys = manager.listCacheKeys(SchedulingConfig.JOB_GROUP,
				SchedulingConfig.JOB_REGION);
		Iterator iterator = keys.iterator();
		List jobs = new ArrayList();
		while (iterator.hasNext())
		{
			Job job = new Job();
			job = (Job) manager.peek(iterator.next(), SchedulingConfig.JOB_GROUP,
					SchedulingConfig.JOB_REGION);
			jobs.add(job);
		}
		request.setAttribute("jobs", jobs);
		// The "jobs" request attribute set above is what the forwarded form reads.
		return mapping.findForward("addsimpletrigger");
	}

	/**
	 * 增加cron触发器
	 * 
	 * @param mapping
	 *            ActionMapping
	 * @param form
	 *            ActionForm
	 * @param request
	 *            HttpServletRequest
	 * @param response
	 *            HttpServletResponse
	 * @return ActionForward
	 * @throws Exception Exception
	 */
	public ActionForward addcrontrigger(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception
	{
		// Builds the same job list as addsimpletrigger but forwards to the cron trigger form.
		Set keys = manager.listCacheKeys(SchedulingConfig.JOB_GROUP,
				SchedulingConfig.JOB_REGION);
		Iterator iterator = keys.iterator();
		List jobs = new ArrayList();
		while (iterator.hasNext())
		{
			Job job = new Job();
			job = (Job) manager.peek(iterator.next(), SchedulingConfig.JOB_GROUP,
					SchedulingConfig.JOB_REGION);
			jobs.add(job);
		}
		request.setAttribute("jobs", jobs);
		return mapping.findForward("addcrontrigger");
	}

	/**
	 * 保存简单触发器
	 * 
	 * @param mapping
	 *            ActionMapping
	 * @param form
	 *            ActionForm
	 * @param request
	 *            HttpServletRequest
	 * @param response
	 *            HttpServletResponse
	 * @return ActionForward
	 * @throws Exception Exception
	 */
	public ActionForward savesimpletrigger(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception
	{

		// The submitted trigger name becomes both the trigger ID and its name, so names must be
		// unique; the exist check below rejects a repeat.
		String triggerName = request.getParameter("triggerName");
		String triggerClass = "com.neusoft.unieap.comp.jobscheduling.bean.EAPSimpleTriggerBean";
		String jobID = request.getParameter("jobID");
		String startDelay = request.getParameter("startDelay");
		String repeatInterval = request.getParameter("repeatInterval");

		// The job is read from the cache, not the DAO, because its cached trigger set is updated
		// and put back once the add succeeds.
		Job job = (Job) manager.peek(jobID, SchedulingConfig.JOB_GROUP,
				SchedulingConfig.JOB_REGION);

		Trigger trigger = new Trigger();
		// edittrigger compares this type string, ignoring case, to decide which edit page to show.
		trigger.setTriggerType("SimpleTrigger");
		trigger.setTriggerID(triggerName);
		trigger.setTriggerName(triggerName);
		trigger.setStartDelay(startDelay);
		trigger.setRepeatInterval(repeatInterval);
		trigger.setJob(job);

		//	获取数据访问类
		TriggerDAO triggerDAO = new ZeusTriggerDAO();

		//	判断主键是否重复
		if (triggerDAO.exist(trigger.getTriggerID()))
		{
			// A duplicate ID returns before anything is read, written or cached.
			request.setAttribute("msg", "增加失败,主键重复。");
			return mapping.findForward("main");
		}
		// The job file's beans are read before the insert so they can be written back if the new
		// configuration fails to load.
		FileInputStream input = new FileInputStream(
				SchedulingConfig.JOB_FILE);
		ZeusBaseDAO zeusBaseDAO = new ZeusBaseDAO();
		Beans beans = zeusBaseDAO.getZeusBeans(input);
		// The trigger is persisted first so that the context refresh below loads a configuration
		// that includes it.
		triggerDAO.insert(trigger);
		// A fresh context built from the config file and refreshed makes Spring load the updated
		// definitions; a BeansException from refresh is treated as a failed add.
		XmlWebApplicationContext ctx = new XmlWebApplicationContext();
		ctx.setServletContext(servlet.getServletContext());
		ctx.setConfigLocations(new String[] { SchedulingConfig.CONFIG_FILE });
		try
		{
			ctx.refresh();
		}
		catch (org.springframework.beans.BeansException e)
		{
			// Writes back the beans read before the insert, returning the job file to its earlier
			// state; the cache has not been changed yet, so nothing else is undone.
			FileOutputStream output = new FileOutputStream(
					SchedulingConfig.JOB_FILE);
			zeusBaseDAO.writeZeusBeans(beans, output);
			e.printStackTrace();
			request.setAttribute("msg", "增加失败。");
			return mapping.findForward("main");
		}

		// Cache updates run only after the refresh succeeded. For example, adding trigger "t1" to
		// job "j1" puts the trigger in j1's trigger set, re-puts j1 under the job group, and puts
		// t1 under the trigger group with key "t1".
		Set triggers = job.getTriggers();
		triggers.add(trigger);
		manager.putCacheObject(jobID, job, SchedulingConfig.JOB_GROUP, SchedulingConfig.JOB_REGION);

		manager.putCacheObject(trigger.getTriggerID(), trigger,
				SchedulingConfig.TRIGGER_GROUP, SchedulingConfig.TRIGGER_REGION);

		request.setAttribute("msg", "增加成功。");
		return mapping.findForward("main");
	}

	/**
	 * 保存cron触发器
	 * 
	 * @param mapping
	 *            ActionMapping
	 * @param form
	 *            ActionForm
	 * @param request
	 *            HttpServletRequest
	 * @param response
	 *            HttpServletResponse
	 * @return ActionForward
	 * @throws Exception Exception
	 */
	public ActionForward savecrontrigger(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception
	{

		// Same flow as savesimpletrigger, but the trigger carries a cron expression in place of a
		// start delay and repeat interval.
		String triggerName = request.getParameter("triggerName");
		String triggerClass = "com.neusoft.unieap.comp.jobscheduling.bean.EAPCronTriggerBean";
		String jobID = request.getParameter("jobID");
		String cronExpression = request.getParameter("cronExpression");

		Job job = (Job) manager.peek(jobID, SchedulingConfig.JOB_GROUP,
				SchedulingConfig.JOB_REGION);

		Trigger trigger = new Trigger();
		// Any type other than "SimpleTrigger" sends edittrigger to the cron edit page.
		trigger.setTriggerType("CronTrigger");
		trigger.setTriggerID(triggerName);
		trigger.setTriggerName(triggerName);
		trigger.setCronExpression(cronExpression);
		trigger.setJob(job);
		//	获取数据访问类
		TriggerDAO triggerDAO = new ZeusTriggerDAO();

		//	判断主键是否重复
		if (triggerDAO.exist(trigger.getTriggerID()))
		{
			request.setAttribute("msg", "增加失败,主键重复。");
			return mapping.findForward("main");
		}

		// The snapshot is read before the expression is checked; a rejected expression returns
		// without writing the file, the DAO or the cache.
		FileInputStream input = new FileInputStream(
				SchedulingConfig.JOB_FILE);
		ZeusBaseDAO zeusBaseDAO = new ZeusBaseDAO();
		Beans beans = zeusBaseDAO.getZeusBeans(input);

		EAPCronTriggerBean cronTriggerBean = new EAPCronTriggerBean();
		// Validation runs before the insert, so an expression that fails it never reaches the DAO
		// or the job file.
		if (!cronTriggerBean.validateExpressxion(cronExpression))
		{
			request.setAttribute("msg", "表达式不正确，请重新增加。");
			return mapping.findForward("main");
		}

		// The insert, refresh and rollback below follow the same order as savesimpletrigger.
		triggerDAO.insert(trigger);
		XmlWebApplicationContext ctx = new XmlWebApplicationContext();
		ctx.setServletContext(servlet.getServletContext());
		ctx.setConfigLocations(new String[] { SchedulingConfig.CONFIG_FILE });
		try
		{
			ctx.refresh();
		}
		catch (org.springframework.beans.BeansException e)
		{
			// On a failed refresh the pre-insert beans are written back and no cache entry is
			// changed.
			FileOutputStream output = new FileOutputStream(
					SchedulingConfig.JOB_FILE);
			zeusBaseDAO.writeZeusBeans(beans, output);
			e.printStackTrace();
			request.setAttribute("msg", "增加失败。");
			return mapping.findForward("main");
		}

		Set triggers = job.getTriggers();
		triggers.add(trigger);
		manager.putCacheObject(jobID, job, SchedulingConfig.JOB_GROUP, SchedulingConfig.JOB_REGION);

		manager.putCacheObject(trigger.getTriggerID(), trigger,
				SchedulingConfig.TRIGGER_GROUP, SchedulingConfig.TRIGGER_REGION);

		request.setAttribute("msg", "增加成功。");
		return mapping.findForward("main");
	}

	/**
	 * 删除触发器
	 * 
	 * @param mapping
	 *            ActionMapping
	 * @param form
	 *            ActionForm
	 * @param request
	 *            HttpServletRequest
	 * @param response
	 *            HttpServletResponse
	 * @return ActionForward
	 * @throws Exception Exception
	 */
	public ActionForward deletetrigger(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception
	{

		// The trigger ID doubles as its cache key, because triggers are stored under the ID they
		// were created with.
		String triggerID = request.getParameter("triggerID");

		// The cached trigger is read first because its scheduler and job links are needed to clean
		// up those objects before the trigger entry is removed.
		Trigger trigger = (Trigger) manager.peek(triggerID,
				SchedulingConfig.TRIGGER_GROUP, SchedulingConfig.TRIGGER_REGION);
		//	获取数据访问类
		TriggerDAO triggerDAO = new ZeusTriggerDAO();
		// Deletion here needs no file snapshot or context refresh, unlike the add and scheduler
		// actions.
		triggerDAO.delete(triggerID);

		// When the trigger is attached to a scheduler, that scheduler's cached copy loses the
		// trigger, is persisted through the scheduler DAO, and is put back into the cache.
		if (trigger.getScheduler() != null)
		{
			String schedulerID = trigger.getScheduler().getSchedulerID();
			Scheduler scheduler = (Scheduler) manager.peek(schedulerID,
					SchedulingConfig.SCHEDULER_GROUP,
					SchedulingConfig.SCHEDULER_REGION);
			Set triggers = scheduler.getTriggers();
			triggers.remove(trigger);
			scheduler.setTriggers(triggers);
			SchedulerDAO schedulerDAO = new ZeusSchedulerDAO();
			schedulerDAO.update(scheduler);
			manager.putCacheObject(schedulerID, scheduler, SchedulingConfig.SCHEDULER_GROUP,
					SchedulingConfig.SCHEDULER_REGION);
		}
		// When the trigger belongs to a job, the cached job loses the trigger and is put back;
		// jobs are only re-cached, not written through a DAO.
		if (trigger.getJob() != null)
		{
			String jobID = trigger.getJob().getJobID();
			Job job = (Job) manager.peek(jobID, SchedulingConfig.JOB_GROUP,
					SchedulingConfig.JOB_REGION);
			Set triggers = job.getTriggers();
			triggers.remove(trigger);
			manager.putCacheObject(jobID, job, SchedulingConfig.JOB_GROUP, SchedulingConfig.JOB_REGION);
		}

		// The trigger's own cache entry is removed last, after both links have been cleared.
		manager.removeCacheObject(triggerID, SchedulingConfig.TRIGGER_GROUP,
				SchedulingConfig.TRIGGER_REGION);

		request.setAttribute("msg", "删除成功。");
		return mapping.findForward("main");
	}

	/**
	 * 编辑触发器
	 * 
	 * @param mapping
	 *            ActionMapping
	 * @param form
	 *            ActionForm
	 * @param request
	 *            HttpServletRequest
	 * @param response
	 *            HttpServletResponse
	 * @return ActionForward
	 * @throws Exception Exception
	 */
	public ActionForward edittrigger(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception
	{

		String triggerID = request.getParameter("triggerID");
		TriggerDAO triggerDAO = new ZeusTriggerDAO();
		// The edit page gets the trigger from the DAO, while the modify actions later read it from
		// the cache by the same ID.
		Trigger trigger = triggerDAO.get(triggerID);
		request.setAttribute("trigger", trigger);
		// The job list lets the edit form offer a different job for the trigger.
		Set keys = manager.listCacheKeys(SchedulingConfig.JOB_GROUP,
				SchedulingConfig.JOB_REGION);
		Iterator iterator = keys.iterator();
		List jobs = new ArrayList();
		while (iterator.hasNext())
		{
			Job job = new Job();
			job = (Job) manager.peek(iterator.next(), SchedulingConfig.JOB_GROUP,
					SchedulingConfig.JOB_REGION);
			jobs.add(job);
		}
		request.setAttribute("jobs", jobs);
		// The case-insensitive type match picks the edit page; any other type, including
		// "CronTrigger", goes to the cron page.
		if (trigger.getTriggerType().equalsIgnoreCase("SimpleTrigger"))
		{
			return mapping.findForward("editsimpletrigger");
		}
		else
		{
			return mapping.findForward("editcrontrigger");
		}
	}

	/**
	 * 修改简单触发器
	 * 
	 * @param mapping
	 *            ActionMapping
	 * @param form
	 *            ActionForm
	 * @param request
	 *            HttpServletRequest
	 * @param response
	 *            HttpServletResponse
	 * @return ActionForward
	 * @throws Exception Exception
	 */
	public ActionForward modifysimpletrigger(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception
	{
		// The triggerName parameter is used as the cache key, which works because the ID equals
		// the name; the name itself is never changed here.
		String triggerName = request.getParameter("triggerName");
		String triggerClass = "com.neusoft.unieap.comp.jobscheduling.bean.EAPSimpleTriggerBean";
		String jobID = request.getParameter("jobID");
		String startDelay = request.getParameter("startDelay");
		String repeatInterval = request.getParameter("repeatInterval");
		Trigger trigger = (Trigger) manager.peek(triggerName,
				SchedulingConfig.TRIGGER_GROUP, SchedulingConfig.TRIGGER_REGION);
		// The old job ID is captured before setJob can replace the trigger's job, so the old job
		// can still be found afterwards.
		String oldJobID = trigger.getJob().getJobID();

		trigger.setStartDelay(startDelay);
		trigger.setRepeatInterval(repeatInterval);
		// The trigger moves only when the IDs differ ignoring case; an old "j1" and a new "J1"
		// count as the same job and nothing is moved. Otherwise the trigger joins the new job's
		// set, leaves the old job's set, and both jobs are put back into the cache.
		if (!oldJobID.equalsIgnoreCase(jobID))
		{
			Job job = (Job) manager.peek(jobID, SchedulingConfig.JOB_GROUP,
					SchedulingConfig.JOB_REGION);
			trigger.setJob(job);
			job.getTriggers().add(trigger);
			Job oldJob = (Job) manager.peek(oldJobID,
					SchedulingConfig.JOB_GROUP, SchedulingConfig.JOB_REGION);
			oldJob.getTriggers().remove(trigger);
			manager.putCacheObject(job.getJobID(), job, SchedulingConfig.JOB_GROUP, SchedulingConfig.JOB_REGION);
			manager.putCacheObject(oldJob.getJobID(), oldJob,
					SchedulingConfig.JOB_GROUP, SchedulingConfig.JOB_REGION);
		}

		// Modifications are persisted without a file snapshot or a context refresh.
		TriggerDAO triggerDAO = new ZeusTriggerDAO();
		triggerDAO.update(trigger);

		manager.putCacheObject(trigger.getTriggerID(), trigger,
				SchedulingConfig.TRIGGER_GROUP, SchedulingConfig.TRIGGER_REGION);
		request.setAttribute("msg", "修改成功。");

		return mapping.findForward("main");
	}

	/**
	 * 修改cron触发器
	 * 
	 * @param mapping
	 *            ActionMapping
	 * @param form
	 *            ActionForm
	 * @param request
	 *            HttpServletRequest
	 * @param response
	 *            HttpServletResponse
	 * @return ActionForward
	 * @throws Exception Exception
	 */
	public ActionForward modifycrontrigger(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception
	{
		String triggerName = request.getParameter("triggerName");
		String triggerClass = "com.neusoft.unieap.comp.jobscheduling.bean.EAPCronTriggerBean";
		String jobID = request.getParameter("jobID");
		String cronExpression = request.getParameter("cronExpression");
		TriggerDAO triggerDAO = new ZeusTriggerDAO();
		EAPCronTriggerBean cronTriggerBean = new EAPCronTriggerBean();
		// The expression is checked before the trigger is even fetched, so a rejected value leaves
		// the cache and the DAO untouched.
		if (!cronTriggerBean.validateExpressxion(cronExpression))
		{
			request.setAttribute("msg", "表达式不正确，请重新修改。");
			return mapping.findForward("main");
		}
		Trigger trigger = (Trigger) manager.peek(triggerName,
				SchedulingConfig.TRIGGER_GROUP, SchedulingConfig.TRIGGER_REGION);
		// As in modifysimpletrigger, the old job ID is read before the job link can change.
		String oldJobID = trigger.getJob().getJobID();
		trigger.setCronExpression(cronExpression);
		// Moves the trigger between jobs under the same case-insensitive rule as
		// modifysimpletrigger.
		if (!oldJobID.equalsIgnoreCase(jobID))
		{
			Job job = (Job) manager.peek(jobID, SchedulingConfig.JOB_GROUP,
					SchedulingConfig.JOB_REGION);
			trigger.setJob(job);
			job.getTriggers().add(trigger);
			Job oldJob = (Job) manager.peek(oldJobID,
					SchedulingConfig.JOB_GROUP, SchedulingConfig.JOB_REGION);
			oldJob.getTriggers().remove(trigger);
			manager.putCacheObject(job.getJobID(), job, SchedulingConfig.JOB_GROUP, SchedulingConfig.JOB_REGION);
			manager.putCacheObject(oldJob.getJobID(), oldJob,
					SchedulingConfig.JOB_GROUP, SchedulingConfig.JOB_REGION);
		}
		triggerDAO.update(trigger);

		manager.putCacheObject(trigger.getTriggerID(), trigger,
				SchedulingConfig.TRIGGER_GROUP, SchedulingConfig.TRIGGER_REGION);

		request.setAttribute("msg", "修改成功。");
		return mapping.findForward("main");
	}

	/**
	 * 移除指定调度器
	 * 
	 * @param mapping
	 *            ActionMapping
	 * @param form
	 *            ActionForm
	 * @param request
	 *            HttpServletRequest
	 * @param response
	 *            HttpServletResponse
	 * @return ActionForward
	 * @throws Exception Exception
	 */
	public ActionForward removescheduler(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception
	{
		String triggerID = request.getParameter("triggerID");
		Trigger trigger = (Trigger) manager.peek(triggerID,
				SchedulingConfig.TRIGGER_GROUP, SchedulingConfig.TRIGGER_REGION);
		// Expects the trigger to be attached to a scheduler, since its scheduler ID is read
		// directly.
		String schedulerID = trigger.getScheduler().getSchedulerID();
		Scheduler scheduler = (Scheduler) manager.peek(schedulerID,
				SchedulingConfig.SCHEDULER_GROUP,
				SchedulingConfig.SCHEDULER_REGION);
		// Both sides of the link are cleared in memory before the scheduler is persisted.
		Set triggers = scheduler.getTriggers();
		triggers.remove(trigger);
		scheduler.setTriggers(triggers);
		trigger.setScheduler(null);
		// The job file is read before the scheduler update so it can be written back if the reload
		// fails.
		FileInputStream input = new FileInputStream(
				SchedulingConfig.JOB_FILE);
		ZeusBaseDAO zeusBaseDAO = new ZeusBaseDAO();
		Beans beans = zeusBaseDAO.getZeusBeans(input);
		SchedulerDAO schedulerDAO = new ZeusSchedulerDAO();
		schedulerDAO.update(scheduler);
		// 关闭调度器
		try
		{
			// The scheduler is shut down before the context reload; a SchedulerException is
			// ignored, so the reload still runs.
			this.schedulerService.shutdownScheduler(schedulerID);
		}
		catch (SchedulerException e1)
		{
		}

		// Refreshing a new context from the config file brings the scheduler back up without the
		// removed trigger.
		XmlWebApplicationContext ctx = new XmlWebApplicationContext();
		ctx.setServletContext(servlet.getServletContext());
		ctx.setConfigLocations(new String[] { SchedulingConfig.CONFIG_FILE });
		try
		{
			ctx.refresh();
		}
		catch (BeansException e)
		{
			// On a failed refresh only the job file is written back; the cache puts below are
			// skipped.
			FileOutputStream output = new FileOutputStream(
					SchedulingConfig.JOB_FILE);
			zeusBaseDAO.writeZeusBeans(beans, output);
			request.setAttribute("msg", "触发器启动失败，请检查是否有某个触发器的属性配置不正确。");
			e.printStackTrace();
			return mapping.findForward("main");
		}
		// Both changed objects are re-cached only after a successful refresh; no msg attribute is
		// set on this path.
		manager.putCacheObject(triggerID, trigger, SchedulingConfig.TRIGGER_GROUP,
				SchedulingConfig.TRIGGER_REGION);
		manager.putCacheObject(schedulerID, scheduler,
				SchedulingConfig.SCHEDULER_GROUP,
				SchedulingConfig.SCHEDULER_REGION);

		return mapping.findForward("main");
	}

	/**
	 * 选择调度器
	 * 
	 * @param mapping
	 *            ActionMapping
	 * @param form
	 *            ActionForm
	 * @param request
	 *            HttpServletRequest
	 * @param response
	 *            HttpServletResponse
	 * @return ActionForward
	 * @throws Exception Exception
	 */
	public ActionForward selectscheduler(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception
	{
		// Lists every cached scheduler so the user can pick one to attach the trigger to; the
		// choice reaches addscheduler as schedulerID.
		Set keys = manager.listCacheKeys(SchedulingConfig.SCHEDULER_GROUP,
				SchedulingConfig.SCHEDULER_REGION);
		Iterator iterator = keys.iterator();
		List schedulers = new ArrayList();
		while (iterator.hasNext())
		{
			Scheduler scheduler = new Scheduler();
			scheduler = (Scheduler) manager.peek(iterator.next(),
					SchedulingConfig.SCHEDULER_GROUP,
					SchedulingConfig.SCHEDULER_REGION);
			schedulers.add(scheduler);
		}
		request.setAttribute("schedulers", schedulers);
		return mapping.findForward("selectscheduler");
	}

	/**
	 * 添加指定调度器
	 * 
	 * @param mapping
	 *            ActionMapping
	 * @param form
	 *            ActionForm
	 * @param request
	 *            HttpServletRequest
	 * @param response
	 *            HttpServletResponse
	 * @return ActionForward
	 * @throws Exception Exception
	 */
	public ActionForward addscheduler(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception
	{
		String triggerID = request.getParameter("triggerID");
		Trigger trigger = (Trigger) manager.peek(triggerID,
				SchedulingConfig.TRIGGER_GROUP, SchedulingConfig.TRIGGER_REGION);
		String schedulerID = request.getParameter("schedulerID");
		Scheduler scheduler = (Scheduler) manager.peek(schedulerID,
				SchedulingConfig.SCHEDULER_GROUP,
				SchedulingConfig.SCHEDULER_REGION);
		// Links trigger and scheduler in both directions before persisting, mirroring how
		// removescheduler unlinks them.
		trigger.setScheduler(scheduler);
		Set triggers = scheduler.getTriggers();
		triggers.add(trigger);
		scheduler.setTriggers(triggers);

		// Snapshot of the job file, written back if the reload below fails.
		FileInputStream input = new FileInputStream(SchedulingConfig.JOB_FILE);
		ZeusBaseDAO zeusBaseDAO = new ZeusBaseDAO();
		Beans beans = zeusBaseDAO.getZeusBeans(input);
		SchedulerDAO schedulerDAO = new ZeusSchedulerDAO();
		schedulerDAO.update(scheduler);
		// 关闭调度器
		try
		{
			// As in removescheduler, shutdown failures are ignored so the reload still runs.
			this.schedulerService.shutdownScheduler(schedulerID);
		}
		catch (SchedulerException e1)
		{
		}
		// The refresh loads the scheduler configuration that now includes the trigger.
		XmlWebApplicationContext ctx = new XmlWebApplicationContext();
		ctx.setServletContext(servlet.getServletContext());
		ctx.setConfigLocations(new String[] { SchedulingConfig.CONFIG_FILE });
		try
		{
			ctx.refresh();
		}
		catch (BeansException e)
		{
			// Besides writing back the file, the in-memory link is undone: the trigger leaves the
			// scheduler's set and its scheduler is cleared.
			FileOutputStream output = new FileOutputStream(
					SchedulingConfig.JOB_FILE);
			zeusBaseDAO.writeZeusBeans(beans, output);
			request.setAttribute("msg", "触发器启动失败，请检查是否有某个触发器的属性配置不正确。");
			triggers.remove(trigger);
			scheduler.setTriggers(triggers);
			trigger.setScheduler(null);
			e.printStackTrace();
			return mapping.findForward("main");
		}
		// Cache entries are replaced only when the refresh succeeded.
		manager.putCacheObject(triggerID, trigger, SchedulingConfig.TRIGGER_GROUP,
				SchedulingConfig.TRIGGER_REGION);
		manager.putCacheObject(schedulerID, scheduler,
				SchedulingConfig.SCHEDULER_GROUP,
				SchedulingConfig.SCHEDULER_REGION);

		return mapping.findForward("main");
	}

	/**
	 * 触发器列表
	 * 
	 * @param mapping
	 *            ActionMapping
	 * @param form
	 *            ActionForm
	 * @param request
	 *            HttpServletRequest
	 * @param response
	 *            HttpServletResponse
	 * @return ActionForward
	 * @throws Exception Exception
	 */
	public ActionForward admin(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception
	{
		// Builds the main listing from every cached trigger; it reads the cache only, not the DAO.
		Set keys = manager.listCacheKeys(SchedulingConfig.TRIGGER_GROUP,
				SchedulingConfig.TRIGGER_REGION);
		Iterator iterator = keys.iterator();
		List triggers = new ArrayList();
		while (iterator.hasNext())
		{
			Trigger trigger = new Trigger();
			trigger = (Trigger) manager.peek(iterator.next(),
					SchedulingConfig.TRIGGER_GROUP, SchedulingConfig.TRIGGER_REGION);
			triggers.add(trigger);
		}
		request.setAttribute("triggers", triggers);
		return mapping.findForward("admin");
	}
}
