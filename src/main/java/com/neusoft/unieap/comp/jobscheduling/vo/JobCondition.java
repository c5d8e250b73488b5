/*
 * Serializable holder that pairs a condition identifier with a class name kept as a plain string.
 * Only getters and setters read or change the two fields, and nothing here loads or checks that
 * class.
 */
package com.neusoft.unieap.comp.jobscheduling.vo;

import java.io.Serializable;

/**
 * 表示的是Job需要注册的条件
 * 
 * 
 */
public class JobCondition implements Serializable {

	private static final long serialVersionUID = 1L;

	private String jobConditionID;

	private String jobConditionClass;

	public String getJobConditionClass() {
		return jobConditionClass;
	}

	public void setJobConditionClass(String jobConditionClass) {
		this.jobConditionClass = jobConditionClass;
	}

	public String getJobConditionID() {
		return jobConditionID;
	}

	public void setJobConditionID(String jobConditionID) {
		this.jobConditionID = jobConditionID;
	}

}
