/*
 * Stores jobs as job detail beans in the file named by getJobFile, using the ZeusBaseDAO helpers
 * to parse it, find job beans by ID, convert them to Job objects and write the tree back. Reads
 * follow each job's condition ref. insert also writes the job's condition bean, update is delete
 * followed by insert, and exist looks at every bean, not just jobs.
 */
package com.neusoft.unieap.comp.jobscheduling.dao.zeus;

import com.neusoft.unieap.comp.jobscheduling.dao.JobDAO;
import com.neusoft.unieap.comp.jobscheduling.vo.Job;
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

/**
 * Every call parses the whole job file and, for writes, rewrites all of it. Nothing locks the file
 * between the read and the write. I/O errors while reading are printed and then swallowed; I/O
 * errors in delete and insert are rethrown unchecked.
 */
public class ZeusJobDAO extends ZeusBaseDAO implements JobDAO {

    /**
     * Removes only the job bean; its condition bean and any triggers that reference the job stay
     * in the file.
     */
    public void delete(String jobID) {
        try {
            FileInputStream inputStream = new FileInputStream(getJobFile());
            Beans beans = getZeusBeans(inputStream);
            // Opened only after getZeusBeans has closed the input, because FileOutputStream
            // truncates the file on opening.
            FileOutputStream outputStream = new FileOutputStream(getJobFile());
            Bean jobBean = (Bean) getJobBean(beans.getBeanList()).get(jobID);
            beans.removeBean(jobBean);
            writeZeusBeans(beans, outputStream);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * An I/O failure returns the blank Job created up front. An unknown ID is not caught here:
     * jobBean2Job fails on the null bean with a NullPointerException.
     */
    public Job get(String jobID) {
        Job job = new Job();
        try {
            FileInputStream intpuStream = new FileInputStream(getJobFile());
            List beans = getZeusBeans(intpuStream).getBeanList();
            Bean jobBean = (Bean) getJobBean(beans).get(jobID);
            job = jobBean2Job(beans, jobBean);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return job;
    }

    /**
     * No exist check is made, so inserting an ID already present adds a second bean, and
     * getJobBean later keeps whichever comes last in the list.
     */
    public void insert(Job job) {
        try {
            FileInputStream inputStream = new FileInputStream(getJobFile());
            Beans beans = getZeusBeans(inputStream);
            Bean jobBean = job2JobBean(job);
            beans.addBean(jobBean);

            // Runs only when the condition has both an ID and a class. Any bean of any class
            // already using that ID is removed, then a bare bean with just the ID and class is
            // added, so the condition bean is replaced rather than duplicated.
            if (!job.getJobCondition().getJobConditionID().equalsIgnoreCase("")
                    && !job.getJobCondition().getJobConditionClass().equalsIgnoreCase("")) {
                String jobConditionID = job.getJobCondition().getJobConditionID();
                Bean oldJobConditionBean = (Bean) getAllBean(beans.getBeanList())
                        .get(jobConditionID);
                beans.removeBean(oldJobConditionBean);

                Bean jobConditionBean = new BeanImpl();
                jobConditionBean.setId(job.getJobCondition().getJobConditionID());
                jobConditionBean.setXmlclass(job.getJobCondition().getJobConditionClass());
                beans.addBean(jobConditionBean);
            }

            FileOutputStream outputStream = new FileOutputStream(getJobFile());
            writeZeusBeans(beans, outputStream);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Two full read and rewrite cycles; if delete throws, insert does not run.
     */
    public void update(Job job) {
        delete(job.getJobID());
        insert(job);
    }

    public Map getJobs() {
        Map ret = new HashMap();
        try {
            FileInputStream inputStream = new FileInputStream(getJobFile());
            List beans = getZeusBeans(inputStream).getBeanList();
            Map jobs = getJobBean(beans);
            // I/O can fail only while parsing, before any put, so on that path the returned map is
            // empty; otherwise it maps each job ID to its Job.
            Object[] jobIDs = jobs.keySet().toArray();
            for (int i = 0; i < jobs.size(); i++) {
                Job job = new Job();
                Bean jobBean = (Bean) jobs.get(jobIDs[i]);
                job = jobBean2Job(beans, jobBean);
                ret.put(jobIDs[i], job);
            }
            return ret;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }
    
    /* (non-Javadoc)
     * @see com.neusoft.unieap.comp.jobscheduling.dao.JobDAO#exist(java.lang.String)
     */
    public boolean exist(String jobID) {
    	try{
    		FileInputStream intpuStream = new FileInputStream(getJobFile());
    		List beans = getZeusBeans(intpuStream).getBeanList();
    		// Matches any bean ID, so an ID held by a trigger, scheduler or condition bean also
    		// counts; an unreadable file reports false.
    		Map allBeans = getAllBean(beans);
    		Object obj = allBeans.get(jobID);
    		if(obj==null)
    			return false;
    		else
    			 return true;
    	} catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

}
