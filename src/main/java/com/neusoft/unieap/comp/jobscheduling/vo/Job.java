/*
 * Holds one scheduled job's ID, name, class, optional condition, custom parameters and triggers.
 * The parameter map has no setter, so callers fill the map returned by getParameters.
 */
package com.neusoft.unieap.comp.jobscheduling.vo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 任务
 */
public class Job implements Serializable {

	private static final long serialVersionUID = 1L;

	private String jobID;

	private String jobName;

	private String jobClass;

	private JobCondition jobCondition;

	/** 定制参数 */
	private Map parameters = new HashMap();

	private Set triggers = new HashSet();

	public String getJobID() {
		return jobID;
	}

	public void setJobID(String jobID) {
		this.jobID = jobID;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public String getJobClass() {
		return jobClass;
	}

	public void setJobClass(String jobClass) {
		this.jobClass = jobClass;
	}

	public JobCondition getJobCondition() {
		return jobCondition;
	}

	public void setJobCondition(JobCondition jobCondition) {
		this.jobCondition = jobCondition;
	}

	public Map getParameters() {
		return parameters;
	}

	/**
	 * The set held by this job is returned, so callers can add or remove triggers on it directly.
	 */
	public Set getTriggers() {
		return triggers;
	}

	public void setTriggers(Set triggers) {
		this.triggers = triggers;
	}

	/** Identity is jobID alone, as for Trigger. */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// A null jobID makes a job equal only to itself, even to another job whose jobID is also
		// null.
		if (this.jobID != null && obj instanceof Job) {
			return this.jobID.equals(((Job) obj).getJobID());
		}
		return false;
	}

	public int hashCode() {
		// Matches equals: jobs with equal IDs hash alike, and a null ID hashes to 0.
		return jobID == null ? 0 : jobID.hashCode();
	}
}
