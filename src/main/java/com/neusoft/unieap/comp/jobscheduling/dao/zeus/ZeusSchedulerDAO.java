/*
 * Stores Scheduler records as beans in the file given by getJobFile(), which the job and trigger
 * DAOs share. Every call re-reads the complete bean set, and every write saves it back whole.
 * Lookups and writes use the inherited ZeusBaseDAO helpers. Read methods log IO errors and return
 * empty results, while write methods rethrow them unchecked.
 */
package com.neusoft.unieap.comp.jobscheduling.dao.zeus;

import com.neusoft.unieap.comp.jobscheduling.dao.SchedulerDAO;
import com.neusoft.unieap.comp.jobscheduling.vo.Scheduler;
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

public class ZeusSchedulerDAO extends ZeusBaseDAO implements SchedulerDAO {

	public void delete(String schedulerID) {
		try {
			FileInputStream fis = new FileInputStream(getJobFile());
			Beans zeusBeans = getZeusBeans(fis);
			// The file is read through fis before this stream opens, because opening it empties
			// the file.
			FileOutputStream fos = new FileOutputStream(getJobFile());
			Bean oldSchedulerBean = (Bean) getSchedulerBean(
					zeusBeans.getBeanList()).get(schedulerID);
			zeusBeans.removeBean(oldSchedulerBean);
			writeZeusBeans(zeusBeans, fos);
		} catch (FileNotFoundException e) {
			// The subclass must be caught before IOException. Errors are rethrown unchecked to the
			// caller.
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public Scheduler get(String schedulerID) {
		// This blank Scheduler is returned when the file cannot be read.
		Scheduler scheduler = new Scheduler();
		try {
			FileInputStream fis = new FileInputStream(getJobFile());
			List beanList = getZeusBeans(fis).getBeanList();
			Bean schedulerBean = (Bean) getSchedulerBean(beanList).get(
					schedulerID);
			scheduler = schedulerBean2Scheduler(beanList, schedulerBean);
		} catch (FileNotFoundException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
		} catch (IOException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
		}
		return scheduler;
	}

	public void insert(Scheduler scheduler) {
		try {
			FileInputStream fis = new FileInputStream(getJobFile());
			Beans zeusBeans = getZeusBeans(fis);

			// No existing bean is removed here, so update calls delete before this method to avoid
			// two beans sharing one ID.
			Bean schedulerBean = scheduler2SchedulerBean(scheduler);
			zeusBeans.addBean(schedulerBean);
			// The output stream is opened only after the in-memory change, so the file is
			// truncated just before it is written.
			FileOutputStream fos = new FileOutputStream(getJobFile());
			writeZeusBeans(zeusBeans, fos);
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public void update(Scheduler scheduler) {
		// Each of the two steps reads and rewrites the file, and each throws RuntimeException on
		// IO errors.
		delete(scheduler.getSchedulerID());
		insert(scheduler);

	}

	public Map getSchedulers() {
		Map ret = new HashMap();
		try {
			FileInputStream fis = new FileInputStream(getJobFile());
			List beanList = getZeusBeans(fis).getBeanList();
			Map schedulers = getSchedulerBean(beanList);
			// The keys are copied into an array for indexed access. The array's length equals
			// schedulers.size().
			Object[] schedulerIDs = schedulers.keySet().toArray();
			for (int i = 0; i < schedulers.size(); i++) {
				Scheduler scheduler = new Scheduler();
				Bean schedulerBean = (Bean) schedulers.get(schedulerIDs[i]);
				scheduler = schedulerBean2Scheduler(beanList, schedulerBean);
				ret.put(schedulerIDs[i], scheduler);
			}
			// If reading fails, the catch blocks fall through and return the map empty.
			return ret;
		} catch (FileNotFoundException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
		} catch (IOException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
		}
		return ret;
	}

	public boolean exist(String schedulerID) {
		try {
			FileInputStream fis = new FileInputStream(getJobFile());
			List beanList = getZeusBeans(fis).getBeanList();
			// This checks all beans rather than only schedulers, so an ID used by a job or trigger
			// also counts as existing.
			Map bean = getAllBean(beanList);
			Object jobBean = bean.get(schedulerID);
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
