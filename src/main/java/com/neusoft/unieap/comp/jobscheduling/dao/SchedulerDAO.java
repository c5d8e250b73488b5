/*
 * Declares storage of Scheduler values addressed by String ID, with a map of all schedulers and an
 * existence test; ZeusSchedulerDAO implements it.
 */
package com.neusoft.unieap.comp.jobscheduling.dao;

import com.neusoft.unieap.comp.jobscheduling.vo.Scheduler;

import java.util.Map;

public interface SchedulerDAO {
	public Scheduler get(String schedulerID);
	public void insert(Scheduler scheduler);
	public void update(Scheduler scheduler);
	public void delete(String schedulerID);
	public Map getSchedulers();
	public boolean exist(String schedulerID);
}
