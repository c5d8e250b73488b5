/*
 * Keeps Job records as beans in the file returned by the inherited getJobFile(), which the
 * scheduler and trigger DAOs here also edit. Each call reads the whole bean set, finds or changes
 * beans in memory through ZeusBaseDAO helpers, and writes the full set back. Reads log IO errors
 * and return an empty result, while writes throw them as RuntimeException.
 */
package com.neusoft.unieap.comp.jobscheduling.dao.zeus;

import com.neusoft.unieap.comp.jobscheduling.dao.JobDAO;
import com.neusoft.unieap.comp.jobscheduling.vo.Job;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.dtd.spring.Bean;
import com.neusoft.unieap.dtd.spring.BeanImpl;
import com.neusoft.unieap.dtd.spring.Beans;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.LogFactory;

public class ZeusJobDAO extends ZeusBaseDAO implements JobDAO {

	public void delete(String jobID) {
		try {
			FileInputStream fis = new FileInputStream(getJobFile());
			Beans zeusBeans = getZeusBeans(fis);
			// Opening a FileOutputStream truncates the file, which is why the beans are read
			// through fis first.
			FileOutputStream fos = new FileOutputStream(getJobFile());
			Bean oldJobBean = (Bean) getJobBean(zeusBeans.getBeanList()).get(
					jobID);
			zeusBeans.removeBean(oldJobBean);
			writeZeusBeans(zeusBeans, fos);
		} catch (FileNotFoundException e) {
			// FileNotFoundException has to be caught before its superclass IOException. Failures
			// are rethrown unchecked to the caller.
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public Job get(String jobID) {
		// If the file cannot be read, this empty Job is what gets returned.
		Job job = new Job();
		try {
			FileInputStream fis = new FileInputStream(getJobFile());
			List beanList = getZeusBeans(fis).getBeanList();
			Bean jobBean = (Bean) getJobBean(beanList).get(jobID);
			job = jobBean2Job(beanList, jobBean);
		} catch (FileNotFoundException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
		} catch (IOException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
		}
		return job;
	}

	public void insert(Job job) {
		try {
			FileInputStream fis = new FileInputStream(getJobFile());
			Beans zeusBeans = getZeusBeans(fis);
			Bean jobBean = job2JobBean(job);
			zeusBeans.addBean(jobBean);
			// Both condition ID and class must be non-empty. The equalsIgnoreCase("") test is only
			// an emptiness check, and the condition and both strings must be non-null.
			if (!job.getJobCondition().getJobConditionID().equalsIgnoreCase("")&&!job.getJobCondition().getJobConditionClass().equalsIgnoreCase("")) {
				String targetJobConditionID = job.getJobCondition()
						.getJobConditionID();
				// The search covers all beans, not only jobs. For example, ID "c1" with class
				// "a.B" removes whatever bean has ID "c1" and adds one that holds only that ID and
				// class.
				Bean oldJobConditionBean = (Bean) getAllBean(zeusBeans.getBeanList()).get(targetJobConditionID);
				zeusBeans.removeBean(oldJobConditionBean);
				
				Bean jobConditionBean = new BeanImpl();
				jobConditionBean.setId(job.getJobCondition().getJobConditionID());
				jobConditionBean.setXmlclass(job.getJobCondition().getJobConditionClass());
				zeusBeans.addBean(jobConditionBean);				
			}
			// The output stream is opened only after all in-memory edits, right before the full
			// set is written back.
			FileOutputStream fos = new FileOutputStream(getJobFile());
			writeZeusBeans(zeusBeans, fos);
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public void update(Job job) {
		// The old bean is deleted first so the insert does not add a second bean with the same ID.
		// The file is read and rewritten twice.
		delete(job.getJobID());
		insert(job);
	}

	public Map getJobs() {
		Map ret = new HashMap();
		try {
			FileInputStream fis = new FileInputStream(getJobFile());
			List beanList = getZeusBeans(fis).getBeanList();
			Map jobs = getJobBean(beanList);
			// The keys are copied to an array so the loop can index them. The array's length
			// equals jobs.size().
			Object[] jobIDs = jobs.keySet().toArray();
			for (int i = 0; i < jobs.size(); i++) {
				Job job = new Job();
				Bean jobBean = (Bean) jobs.get(jobIDs[i]);
				job = jobBean2Job(beanList, jobBean);
				ret.put(jobIDs[i], job);
			}
			return ret;
		} catch (FileNotFoundException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
		} catch (IOException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
		}
		return ret;
	}

	public boolean exist(String jobID) {
		try {
			FileInputStream fis = new FileInputStream(getJobFile());
			List beanList = getZeusBeans(fis).getBeanList();
			// getAllBean is searched rather than getJobBean, so this returns true for any bean
			// with that ID, including schedulers and triggers.
			Map bean = getAllBean(beanList);
			Object jobBean = bean.get(jobID);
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
