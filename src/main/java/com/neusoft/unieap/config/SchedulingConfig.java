package com.neusoft.unieap.config;

/**
 * <p>
 * 类的中文名： 调度管理配置文件类
 * </p>
 * <p>
 * 该类的主要功能描述：　调度管理配置文件类
 * </p>
 * <p>
 * 扩展及使用说明：
 * </p>
 * 
 */
public class SchedulingConfig {
	
	/**
	 * 配置文件路径<br>
	 * 默认路径：/WEB-INF/conf/unieap/scheduling/applicationContext-job.xml
	 */
	public static String CONFIG_FILE = "/WEB-INF/conf/unieap/scheduling/applicationContext-job.xml"; 
	
	/**
	 * 调度的状态更改后的回调接口
	 * 默认为空
	 */
	public static String CALL_BACK_IMPL  = ""; 
	
	/**
	 * 调度是否全局起作用(在集群环境中)<br>
	 * true-调度全局起作用,即作用于集群中所有节点<br>
	 * false-调度作用于当前节点
	 */
	public static String EFFECTIVE_IN_CLUSTER  = "true";
	
	/**
	 * 任务配置文件路径
	 */
	public static String JOB_FILE = "test/com/neusoft/unieap/comp/jobscheduling/applicationContext-job.xml";
	
	/**
	 * 任务组名<br>
	 * 默认为EAPJobGroup
	 */
	public static String JOB_GROUP = "EAPJobGroup";
	
	/**
	 * 触发器组名<br>
	 * 默认为EAPTriggerGroup
	 */
	public static String TRIGGER_GROUP = "EAPTriggerGroup";
	
	/**
	 * 调度器组名<br>
	 * 默认为EAPSchedulerGroup
	 */
	public static String SCHEDULER_GROUP = "EAPSchedulerGroup";
	
	/**
	 * 任务所在的逻辑区<br>
	 * 默认为Scheduling
	 */
	public static String JOB_REGION = "Scheduling";
	
	/**
	 * 触发器所在的逻辑区<br>
	 * 默认为Scheduling
	 */
    public static String TRIGGER_REGION = "Scheduling";
    
    /**
     * 调度器所在的逻辑区<br>
	 * 默认为Scheduling
     */
    public static String SCHEDULER_REGION = "Scheduling";
}
