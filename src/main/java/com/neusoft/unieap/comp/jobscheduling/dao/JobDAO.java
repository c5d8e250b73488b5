/*
 * Declares storage of Job values addressed by String ID, with a map of all jobs and an existence
 * test; ZeusJobDAO implements it.
 */
package com.neusoft.unieap.comp.jobscheduling.dao;

import com.neusoft.unieap.comp.jobscheduling.vo.Job;

import java.util.Map;

public interface JobDAO {
	public Job get(String jobID);
	public void insert(Job job);
	public void update(Job job);
	public void delete(String jobID);
	public Map getJobs();
	public boolean exist(String jobID);
}
