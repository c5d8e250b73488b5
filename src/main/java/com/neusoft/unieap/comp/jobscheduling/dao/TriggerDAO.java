/*
 * Declares storage of Trigger values addressed by String ID, with a map of all triggers and an
 * existence check.
 */
package com.neusoft.unieap.comp.jobscheduling.dao;

import com.neusoft.unieap.comp.jobscheduling.vo.Trigger;

import java.util.Map;

public interface TriggerDAO {
	public Trigger get(String triggerID);
	public void insert(Trigger trigger);
	public void update(Trigger trigger);
	public void delete(String triggerID);
	public Map getTriggers();
	public boolean exist(String triggerID);
}
