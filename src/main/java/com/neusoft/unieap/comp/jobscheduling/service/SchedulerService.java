/*
 * Looks up Quartz schedulers by name and reports on or controls them. Every method starts with the
 * same factory lookup. The read methods turn a failed lookup into a neutral value ("Stopped",
 * null, 0 or an empty string) and otherwise read the scheduler's metadata. The start, pause and
 * shutdown methods call the scheduler directly, and standby links the two groups: after
 * pauseScheduler the state reads "Stopped", and startScheduler brings it back to "Started".
 */
package com.neusoft.unieap.comp.jobscheduling.service;

import java.util.Date;

import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.impl.StdSchedulerFactory;

/**
 * 获得任务调度的状态信息
 * 
 */
public class SchedulerService {

	/**
	 * Each method passes its name to getScheduler(String) on this factory; the null checks cover a
	 * name with no scheduler behind it.
	 */
	private StdSchedulerFactory stdScheduler = new StdSchedulerFactory();

	public SchedulerService() {
	}
	/**
	 * 获得Scheduler状态
	 * @param schedulerName
	 * @return
	 * @throws SchedulerException 
	 */
	public String getSchedulerState(String schedulerName) throws SchedulerException {
		String state = "";
		Scheduler sched = stdScheduler.getScheduler(schedulerName);
		// Three cases give "Stopped": no scheduler under the name, a shut-down scheduler and one
		// in standby; only a scheduler that is neither gives "Started".
		if (sched == null) {
			state = "Stopped";
			return state;
		}
		if (sched.isShutdown()) {
			state = "Stopped";
			return state;
		}
		if (sched.isInStandbyMode()) {
			state = "Stopped";
			return state;
		}
		state = "Started";
		return state;
	}
	/**
	 * 获得scheduler开始运行的时间
	 * @param schedulerName
	 * @return
	 * @throws SchedulerException 
	 */
	public Date getRunningSince(String schedulerName)
			throws SchedulerException {
		Scheduler schedular = stdScheduler.getScheduler(schedulerName);
		if(schedular==null){
			return null;
		}
		return schedular.getMetaData().getRunningSince();
	}
	/**
	 * 获得调度任务的执行次数
	 * @param schedulerName
	 * @return
	 * @throws SchedulerException 
	 */
	public int numJobsExecuted(String schedulerName) throws SchedulerException {
		int count = 0;
		Scheduler schedular = stdScheduler.getScheduler(schedulerName);
		if(schedular==null){
			return count;
		}
		// An unregistered name and a scheduler that has run no jobs both give 0, so callers cannot
		// tell them apart.
		count = schedular.getMetaData().getNumberOfJobsExecuted();
		return count;
	}
	/**
	 * 获得调度任务的持久化类型
	 * @param schedulerName
	 * @return
	 * @throws SchedulerException 
	 */
	public String getPersistenceType(String schedulerName)
			throws SchedulerException {
		Scheduler schedular = stdScheduler.getScheduler(schedulerName);
		// An unregistered name gives an empty label and does not throw.
		if(schedular==null){
			return "";
		}
		// The label depends only on whether the job store persists jobs, not on which store class
		// is configured.
		if (schedular.getMetaData().jobStoreSupportsPersistence()) {
			return "数据库";
		} else {
			return "内存";
		}
	}
	/**
	 * 获得线程池最大的线程数
	 * @param schedulerName
	 * @return
	 * @throws SchedulerException 
	 */
	public int threadPoolSize(String schedulerName) throws SchedulerException {
		int count = 0;
		Scheduler sche = stdScheduler.getScheduler(schedulerName);
		if(sche==null){
			return count;
		}
		count = sche.getMetaData().getThreadPoolSize();
		return count;
	}
	/**
	 * 启动Scheduler
	 * @param schedulerName
	 * @throws SchedulerException 
	 */
	public void startScheduler(String schedulerName) throws SchedulerException {
		Scheduler schedular;

		schedular = stdScheduler.getScheduler(schedulerName);
		// The control methods use the lookup result without a null check, so the name must belong
		// to a scheduler.
		schedular.start();

	}
	/**
	 * 暂停Scheduler
	 * @param schedulerName
	 * @throws SchedulerException 
	 */
	public void pauseScheduler(String schedulerName) throws SchedulerException {
		Scheduler schedular = stdScheduler.getScheduler(schedulerName);
		schedular.standby();
	}
	/**
	 * 关闭Scheduler
	 * @param schedulerName
	 * @throws SchedulerException 
	 */
	public void shutdownScheduler(String schedulerName)
			throws SchedulerException {
		Scheduler schedular = stdScheduler.getScheduler(schedulerName);
		schedular.shutdown();
	}
	

}
