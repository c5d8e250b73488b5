/*
 * Stores schedulers as scheduler factory beans in the same beans file as jobs, since it takes its
 * path from getJobFile. Each method parses the whole file through ZeusBaseDAO. Reads print I/O
 * errors and return a blank Scheduler, an empty map or false, while writes rethrow them unchecked.
 * update is delete followed by insert, each a separate read and rewrite.
 */
package com.neusoft.unieap.comp.jobscheduling.dao.zeus;

import com.neusoft.unieap.comp.jobscheduling.dao.SchedulerDAO;
import com.neusoft.unieap.comp.jobscheduling.vo.Scheduler;
import com.neusoft.unieap.dtd.spring.Bean;
import com.neusoft.unieap.dtd.spring.Beans;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZeusSchedulerDAO extends ZeusBaseDAO implements SchedulerDAO {
    /**
     * Removes the scheduler bean only; the trigger beans it references stay. The output stream
     * opens after the input is closed, as FileOutputStream truncates the file.
     */
    public void delete(String schedulerID) {
        try {
            FileInputStream intpuStream = new FileInputStream(getJobFile());
            Beans beans = getZeusBeans(intpuStream);
            FileOutputStream outputStream = new FileOutputStream(getJobFile());
            Bean schedulerBean = (Bean) getSchedulerBean(beans.getBeanList()).get(schedulerID);
            beans.removeBean(schedulerBean);
            writeZeusBeans(beans, outputStream);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * An unknown ID reaches schedulerBean2Scheduler as null and fails with a NullPointerException,
     * which is not caught here.
     */
    public Scheduler get(String schedulerID) {
        Scheduler scheduler = new Scheduler();
        try {
            FileInputStream inputStream = new FileInputStream(getJobFile());
            List beans = getZeusBeans(inputStream).getBeanList();
            Bean schedulerBean = (Bean) getSchedulerBean(beans).get(schedulerID);
            scheduler = schedulerBean2Scheduler(beans, schedulerBean);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return scheduler;
    }

    /**
     * Only the scheduler bean is added, with its triggers as refs, so the trigger beans and their
     * jobs must already be in the file for a later get to resolve them. No existence check is made
     * before adding.
     */
    public void insert(Scheduler scheduler) {
        try {
            FileInputStream inputStream = new FileInputStream(getJobFile());
            Beans beans = getZeusBeans(inputStream);
            Bean schedulerBean = scheduler2SchedulerBean(scheduler);
            beans.addBean(schedulerBean);
            FileOutputStream outputStream = new FileOutputStream(getJobFile());
            writeZeusBeans(beans, outputStream);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * If delete throws, insert is skipped.
     */
    public void update(Scheduler scheduler) {
        delete(scheduler.getSchedulerID());
        insert(scheduler);
    }

    public Map getSchedulers() {
        Map ret = new HashMap();
        try {
            FileInputStream inputStream = new FileInputStream(getJobFile());
            List beans = getZeusBeans(inputStream).getBeanList();
            Map schedulers = getSchedulerBean(beans);
            // Each scheduler is converted with all its triggers, so the map values carry the full
            // trigger, job and condition graph from this one parse.
            Object[] schedulerIDs = schedulers.keySet().toArray();
            for (int i = 0; i < schedulers.size(); i++) {
                Scheduler scheduler = new Scheduler();
                Bean schedulerBean = (Bean) schedulers.get(schedulerIDs[i]);
                scheduler = schedulerBean2Scheduler(beans, schedulerBean);
                ret.put(schedulerIDs[i], scheduler);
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
     * @see com.neusoft.unieap.comp.jobscheduling.dao.SchedulerDAO#exist(java.lang.String)
     */
    public boolean exist(String schedulerID) {
    	try{
    		FileInputStream intpuStream = new FileInputStream(getJobFile());
    		List beans = getZeusBeans(intpuStream).getBeanList();
    		// Checks every bean ID, not only schedulers, so a job or trigger ID also returns true.
    		Map allBeans = getAllBean(beans);
    		Object obj = allBeans.get(schedulerID);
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
