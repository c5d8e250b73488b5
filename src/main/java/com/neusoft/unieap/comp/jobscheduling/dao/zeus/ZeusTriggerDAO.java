/*
 * Manages Trigger records as beans in the file from getJobFile(), which is shared with the job and
 * scheduler DAOs. Each method loads the full bean set, converts or edits beans through ZeusBaseDAO
 * helpers, and writers save the whole set again. Unlike the other DAOs, update here does its
 * removal and addition in one pass. Read failures are logged and give empty results, and write
 * failures become RuntimeException.
 */
package com.neusoft.unieap.comp.jobscheduling.dao.zeus;

import com.neusoft.unieap.comp.jobscheduling.dao.TriggerDAO;
import com.neusoft.unieap.comp.jobscheduling.vo.Trigger;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.dtd.spring.Bean;
import com.neusoft.unieap.dtd.spring.Beans;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.LogFactory;

public class ZeusTriggerDAO extends ZeusBaseDAO implements TriggerDAO {

	public void delete(String triggerID) {
		try {
			FileInputStream fis = new FileInputStream(getJobFile());
			Beans zeusBeans = getZeusBeans(fis);
			// This stream is opened only after the read above, since creating a FileOutputStream
			// truncates the file.
			FileOutputStream fos = new FileOutputStream(getJobFile());
			Bean oldTriggerBean = (Bean) getTriggerBean(zeusBeans.getBeanList())
					.get(triggerID);
			zeusBeans.removeBean(oldTriggerBean);
			writeZeusBeans(zeusBeans, fos);
		} catch (FileNotFoundException e) {
			// Must precede the IOException catch, since it is a subclass. Errors are rethrown.
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public Trigger get(String triggerID) {
		// This empty Trigger is returned if reading the file fails.
		Trigger trigger = new Trigger();
		try {
			FileInputStream fis = new FileInputStream(getJobFile());
			List beanList = getZeusBeans(fis).getBeanList();
			Bean triggerBean = (Bean) getTriggerBean(beanList).get(triggerID);
			trigger = triggerBean2Trigger(beanList, triggerBean);
		} catch (FileNotFoundException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
		} catch (IOException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
		}
		return trigger;
	}

	public void insert(Trigger trigger) {
		try {
			FileInputStream fis = new FileInputStream(getJobFile());
			Beans zeusBeans = getZeusBeans(fis);

			// The new bean is added without removing any old one with the same ID, so replacing a
			// trigger should go through update.
			Bean triggerBean = trigger2TriggerBean(trigger);
			zeusBeans.addBean(triggerBean);
			// The file is truncated and rewritten only after the bean set is complete in memory.
			FileOutputStream fos = new FileOutputStream(getJobFile());
			writeZeusBeans(zeusBeans, fos);
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public void update(Trigger trigger) {
		// Removes the old trigger and adds the new one in a single file rewrite. Failures are thrown.
		try {
			FileInputStream fis = new FileInputStream(getJobFile());
			Beans zeusBeans = getZeusBeans(fis);
			// The old bean is looked up among triggers only, by the ID of the incoming trigger.
			Bean oldTriggerBean = (Bean) getTriggerBean(zeusBeans.getBeanList())
					.get(trigger.getTriggerID());
			zeusBeans.removeBean(oldTriggerBean);
			zeusBeans.addBean(trigger2TriggerBean(trigger));
			FileOutputStream fos = new FileOutputStream(getJobFile());
			writeZeusBeans(zeusBeans, fos);
		} catch (IOException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
			throw new RuntimeException(e);
		}
	}

	public Map getTriggers() {
		Map ret = new HashMap();
		try {
			FileInputStream fis = new FileInputStream(getJobFile());
			List beanList = getZeusBeans(fis).getBeanList();
			Map triggers = getTriggerBean(beanList);
			// The keys are copied to an array so they can be walked by index up to
			// triggers.size().
			Object[] triggerIDs = triggers.keySet().toArray();
			for (int i = 0; i < triggers.size(); i++) {
				Trigger trigger = new Trigger();
				Bean triggerBean = (Bean) triggers.get(triggerIDs[i]);
				trigger = triggerBean2Trigger(beanList, triggerBean);
				ret.put(triggerIDs[i], trigger);
			}
			// If an IOException occurs, the map is returned empty from the line below.
			return ret;
		} catch (FileNotFoundException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
		} catch (IOException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
		}
		return ret;
	}

	public boolean exist(String triggerID) {
		try {
			FileInputStream fis = new FileInputStream(getJobFile());
			List beanList = getZeusBeans(fis).getBeanList();
			// getAllBean is used rather than getTriggerBean, so this returns true for any bean
			// with the ID, whatever its kind.
			Map bean = getAllBean(beanList);
			Object jobBean = bean.get(triggerID);
			if(jobBean!=null){
				return true;
			}else{
				return false;
			}
		} catch (FileNotFoundException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
			return false;
		} catch (IOException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
			return false;
		}	
	}

}
