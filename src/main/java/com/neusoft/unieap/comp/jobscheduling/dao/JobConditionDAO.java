/*
 * Declares how JobCondition values are read and deleted by their String ID, and inserted or
 * updated from a whole object.
 */
package com.neusoft.unieap.comp.jobscheduling.dao;

import com.neusoft.unieap.comp.jobscheduling.vo.JobCondition;

public interface JobConditionDAO {
	public JobCondition getJobCondition(String jobConditionID);
	public void insertJobCondition(JobCondition jobCondition);
	public void updateJobCondition(JobCondition jobCondition);
	public void deleteJobCondition(String jobConditionID);
}
