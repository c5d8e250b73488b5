/*
 * Serializable record of one scheduler: its identifier, its name, its state and counters held as
 * strings, and a raw set of related triggers. Identity rests on schedulerID alone, through equals
 * and hashCode, which lets instances live in hash-based sets and maps.
 */
package com.neusoft.unieap.comp.jobscheduling.vo;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * 调度器
 * 
 * 
 */
public class Scheduler implements Serializable {
	private static final long serialVersionUID = 1L;

	private String schedulerID;

	private String schedulerName;

	private String state;

	private String numJobsExecuted;

	private String threadPoolSize;
  
	/**
	 * Starts as an empty HashSet, so getTriggers never returns null unless setTriggers is given
	 * null.
	 */
	private Set triggers = new HashSet();
	

	public String getNumJobsExecuted() {
		return numJobsExecuted;
	}

	public void setNumJobsExecuted(String numJobsExecuted) {
		this.numJobsExecuted = numJobsExecuted;
	}

	public String getSchedulerID() {
		return schedulerID;
	}

	public void setSchedulerID(String schedulerID) {
		this.schedulerID = schedulerID;
	}

	

	public String getSchedulerName() {
		return schedulerName;
	}

	public void setSchedulerName(String schedulerName) {
		this.schedulerName = schedulerName;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getThreadPoolSize() {
		return threadPoolSize;
	}

	public void setThreadPoolSize(String threadPoolSize) {
		this.threadPoolSize = threadPoolSize;
	}

	public Set getTriggers() {
		return triggers;
	}

	public void setTriggers(Set triggers) {
		this.triggers = triggers;
	}

	public boolean equals(Object obj) {
		if (this == obj){
			return true;
		}
		// A null schedulerID makes the object equal only to itself, even if another instance also
		// has a null ID.
		if (this.schedulerID != null && obj instanceof Scheduler) {
			Scheduler scheduler = (Scheduler) obj;
			return this.schedulerID.equals(scheduler.getSchedulerID());
		}else{
			return false;
		}

	}

	/**
	 * Consistent with equals: every ID-less instance hashes to 0. Changing schedulerID while the
	 * object sits in a hash set breaks later lookups.
	 */
	public int hashCode() {
		if (this.schedulerID == null)
			return 0;
		else {
			return this.schedulerID.hashCode();
		}
	}	

}
