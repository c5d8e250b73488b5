/*
 * Mutable static defaults for job scheduling: two configuration file paths and the group and
 * region names for Quartz jobs, triggers and schedulers.
 */
package com.neusoft.unieap.config;

/**
 * All three region defaults share the value Scheduling, while each group name is distinct.
 */
public class SchedulingConfig {
	 
	/**
	 * 配置文件路径
	 */
	public static String CONFIG_FILE = "/WEB-INF/conf/unieap/scheduling/applicationContext-job.xml";
	/**
	 *  自动加载配置文件容器 
	 */
	public static String JOB_FILE = "test/com/neusoft/unieap/comp/jobscheduling/applicationContext-job.xml";
	/**
	 * Quartz相关的默认Job所属组
	 */
	public static String JOB_GROUP= "EAPJobGroup";
	/**
	 * Quartz相关的默认Trigger所属组
	 */	
	public static String TRIGGER_GROUP = "EAPTriggerGroup";
	/**
	 * Quartz相关的默认计划所属组
	 */		
	public static String SCHEDULER_GROUP = "EAPSchedulerGroup";
	/**
	 * Quartz相关的默认JobRegion
	 */	
	public static String JOB_REGION = "Scheduling";
	/**
	 * Quartz相关的默认TriggerRegion
	 */	
	public static String TRIGGER_REGION = "Scheduling";
	/**
	 * Quartz相关的默认SchedulerRegion
	 */	
	public static String SCHEDULER_REGION = "Scheduling";
}
