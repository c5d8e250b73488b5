/*
 * Serializable description of one trigger. It holds the trigger's name and group, its type and
 * state, and its timing settings (start delay, repeat interval, cron expression), all as strings,
 * plus references to its job and its owning scheduler vo. Equality and hashing use triggerID
 * alone. As a result, the HashSet in the Scheduler vo removes duplicate triggers by ID, and an ID
 * must not change while the trigger is in such a set.
 */
package com.neusoft.unieap.comp.jobscheduling.vo;

import java.io.Serializable;

/**
 *触发器 
 * 
 */
public class Trigger implements Serializable {

	private static final long serialVersionUID = 1L;

	private String triggerID;

	private String triggerName;

	private String triggerGroup;  //用于给同一个scheduler下，区分不同的trigger

	private String triggerType;

	private String triggerState;

	private Job job;

	private Scheduler scheduler;

	/**
	 * The timing values are plain strings; nothing here parses them or checks that they agree with
	 * triggerType.
	 */
	private String startDelay;

	private String repeatInterval;

	private String cronExpression;

	private static final String TRIGGER_STATE_RUN = "RUN";

	private static final String TRIGGER_STATE_STOP = "STOP";

	public String getCronExpression() {
		return cronExpression;
	}

	public void setCronExpression(String cronExpression) {
		this.cronExpression = cronExpression;
	}

	public Job getJob() {
		return job;
	}

	public void setJob(Job job) {
		this.job = job;
	}

	public String getRepeatInterval() {
		return repeatInterval;
	}

	public void setRepeatInterval(String repeatInterval) {
		this.repeatInterval = repeatInterval;
	}

	public Scheduler getScheduler() {
		return scheduler;
	}

	public void setScheduler(Scheduler scheduler) {
		this.scheduler = scheduler;
	}

	public String getStartDelay() {
		return startDelay;
	}

	public void setStartDelay(String startDelay) {
		this.startDelay = startDelay;
	}

	public String getTriggerGroup() {
		return triggerGroup;
	}

	public void setTriggerGroup(String triggerGroup) {
		this.triggerGroup = triggerGroup;
	}

	public String getTriggerID() {
		return triggerID;
	}

	public void setTriggerID(String triggerID) {
		this.triggerID = triggerID;
	}

	public String getTriggerName() {
		return triggerName;
	}

	public void setTriggerName(String triggerName) {
		this.triggerName = triggerName;
	}

	public String getTriggerState() {
		return triggerState;
	}

	public void setTriggerState(String triggerState) {
		this.triggerState = triggerState;
	}

	public String getTriggerType() {
		return triggerType;
	}

	public void setTriggerType(String triggerType) {
		this.triggerType = triggerType;
	}

	public boolean equals(Object obj) {
		if (this == obj){
			return true;
		}
		// Two triggers with the same ID are equal even if their names, groups or schedulers
		// differ; a trigger with a null ID equals only itself.
		if (this.triggerID != null && obj instanceof Trigger) {
			Trigger trigger = (Trigger) obj;
			return this.triggerID.equals(trigger.getTriggerID());
		}else{
			return false;
		}
	}

	/**
	 * Returns 0 for a missing ID, matching equals, which treats ID-less triggers as distinct
	 * objects.
	 */
	public int hashCode() {
		if (this.triggerID == null)
			return 0;
		else {
			return this.triggerID.hashCode();
		}
	}
	

}
