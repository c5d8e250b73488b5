/*
 * Struts dispatch action that administers scheduled jobs and keeps two stores in step: the
 * database, through a JobDAO, and the cache under SchedulingConfig's job group and region. admin
 * lists jobs from the cache only, while save, modify and delete write the database first and then
 * the cache. Before storing anything, saveeapjob and modifyeapjob use reflection to check the job
 * class and any condition class. On a failed check they set the "msg" request attribute and
 * forward away without writing.
 */
package com.neusoft.unieap.example.jobscheduling;

import com.neusoft.unieap.comp.jobscheduling.dao.JobDAO;
import com.neusoft.unieap.comp.jobscheduling.dao.zeus.ZeusJobDAO;
import com.neusoft.unieap.comp.jobscheduling.vo.Job;
import com.neusoft.unieap.comp.jobscheduling.vo.JobCondition;
import com.neusoft.unieap.config.CacheConfig;
import com.neusoft.unieap.config.SchedulingConfig;
import com.neusoft.unieap.service.cache.ICacheManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class JobAdminAction extends DispatchAction {

	/**
	 * Taken from CacheConfig.manager, and every method reads or writes jobs in it under the same
	 * JOB_GROUP and JOB_REGION keys.
	 */
	private ICacheManager manager = CacheConfig.manager;

	public ActionForward admin(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// The list comes from cache keys rather than the database, so a job appears only if it has
		// been put into the cache.
		Set jobKeys = manager.listCacheKeys(SchedulingConfig.JOB_GROUP,
				SchedulingConfig.JOB_REGION);
		Iterator iterator = jobKeys.iterator();
		List jobs = new ArrayList();
		while (iterator.hasNext()) {
			Job job = new Job();
			job = (Job) manager.peek(iterator.next(),
					SchedulingConfig.JOB_GROUP, SchedulingConfig.JOB_REGION);
			jobs.add(job);
		}

		request.setAttribute("jobs", jobs);
		return (mapping.findForward("admin"));
	}
	
	public ActionForward addeapjob(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		return mapping.findForward("addeapjob");
	}
	
	public ActionForward saveeapjob(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// The job class name given here also becomes the job's ID and name further down.
		String jobClass=request.getParameter("jobClass");
		String jobConditionClass=request.getParameter("jobConditionClass");
		try
		{
			// Only the direct superclass is compared, by case-insensitive name, so a class two
			// levels below EAPJobBean is rejected.
			Class jobClazz=loadClass(jobClass);
			Class superClazz=jobClazz.getSuperclass();
			if (!superClazz.getName().equalsIgnoreCase("com.neusoft.unieap.comp.jobscheduling.bean.EAPJobBean"))
			{
				request.setAttribute("msg","增加失败。不是正确的EAPJob类。");
	    		return mapping.findForward("addeapjob");			
			}
		}
		catch(ClassNotFoundException e)
		{
			
    			request.setAttribute("msg","增加失败。jobClass不存在。");
			e.printStackTrace();
    			return mapping.findForward("addeapjob");			
    		}
		
		// An empty condition class skips this check, and the job is still saved with a
		// JobCondition whose ID and class are empty.
		if (!jobConditionClass.equalsIgnoreCase(""))
		{
			try
			{
				Class jobConditionClazz=loadClass(jobConditionClass);
				// getInterfaces returns only the interfaces the class declares itself, so a class
				// that gets IEAPJobCondition through a superclass is rejected.
				Class[] interfaces=jobConditionClazz.getInterfaces();
				boolean isJobCondition=false;
				for (int i=0;i<interfaces.length;i++)
				{
					Class interf=interfaces[i];
					if (interf.getName().equalsIgnoreCase("com.neusoft.unieap.comp.jobscheduling.IEAPJobCondition"))
					{
						isJobCondition=true;
						break;
					}
				}
				if (!isJobCondition)
				{
					request.setAttribute("msg","增加失败。不是正确的JobCondition类。");
			    	 		return mapping.findForward("addeapjob");			
				}
			}
			catch(ClassNotFoundException e)
			{
		    
	    			request.setAttribute("msg","增加失败。jobConditionClass不存在。");
				e.printStackTrace();
	    			return mapping.findForward("addeapjob");			
	    		}
		}
		// ID, name and class all take the job class name, so each class can be registered once;
		// adding the same class a second time hits the exist check below and nothing is written.
		Job job=new Job();
		job.setJobID(jobClass);
		job.setJobName(jobClass);
		job.setJobClass(jobClass);
		JobCondition jobCondition=new JobCondition();
		jobCondition.setJobConditionID(jobConditionClass);
		jobCondition.setJobConditionClass(jobConditionClass);
		job.setJobCondition(jobCondition);
		JobDAO jobDAO=new ZeusJobDAO();
		if(jobDAO.exist(job.getJobID())){
    			request.setAttribute("msg","增加失败,主键重复。");
			return mapping.findForward("main");
		}
    		// The database insert runs before the cache put, so if the insert throws, the cache
    		// never receives a job the database lacks.
    		jobDAO.insert(job);
		manager.putCacheObject(job.getJobID(),job,SchedulingConfig.JOB_GROUP,SchedulingConfig.JOB_REGION);
    		request.setAttribute("msg","增加成功。");
		return mapping.findForward("main");
	}
	
	public ActionForward deleteeapjob(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String jobID=request.getParameter("jobID");
		JobDAO jobDAO=new ZeusJobDAO();
    		// Removes the row and then the cache entry under the same jobID key that saveeapjob
    		// used.
    		jobDAO.delete(jobID);
		manager.removeCacheObject(jobID,SchedulingConfig.JOB_GROUP,SchedulingConfig.JOB_REGION);
    		request.setAttribute("msg","删除成功。");
		return mapping.findForward("main");
	}
	
	public ActionForward editeapjob(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String jobID=request.getParameter("jobID");
		JobDAO jobDAO=new ZeusJobDAO();
    		// The edit page is filled from the database, not the cache.
    		Job job=jobDAO.get(jobID);
		request.setAttribute("job",job);
		return mapping.findForward("editeapjob");
	}
	
	private static Class loadClass(String className) throws ClassNotFoundException {
		// Passing false loads the class without running its static initializers, so checking a
		// name from the request does not execute that class's setup code.
		return Class.forName(className, false, JobAdminAction.class.getClassLoader());
	}

	public ActionForward modifyeapjob(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String jobClass=request.getParameter("jobClass");
		String jobConditionClass=request.getParameter("jobConditionClass");
		try
		{
			Class jobClazz=loadClass(jobClass);
			Class superClazz=jobClazz.getSuperclass();
			if (!superClazz.getName().equalsIgnoreCase("com.neusoft.unieap.comp.jobscheduling.bean.EAPJobBean"))
			{
				request.setAttribute("msg","增加失败。不是正确的EAPJob类。");
	    		// Unlike saveeapjob, failed checks here forward to main rather than back to the
	    		// entry page.
	    		return mapping.findForward("main");			
			}
		}
		catch(ClassNotFoundException e)
		{
			
    			request.setAttribute("msg","增加失败。jobClass不存在。");
			e.printStackTrace();
    			return mapping.findForward("main");			
    		}
		
		if (!jobConditionClass.equalsIgnoreCase(""))
		{
			try
			{
				Class jobConditionClazz=loadClass(jobConditionClass);
				Class[] interfaces=jobConditionClazz.getInterfaces();
				boolean isJobCondition=false;
				for (int i=0;i<interfaces.length;i++)
				{
					Class interf=interfaces[i];
					if (interf.getName().equalsIgnoreCase("com.neusoft.unieap.comp.jobscheduling.IEAPJobCondition"))
					{
						isJobCondition=true;
						break;
					}
				}
				if (!isJobCondition)
				{
					request.setAttribute("msg","增加失败。不是正确的JobCondition类。");
			    	 		return mapping.findForward("main");			
				}
			}
			catch(ClassNotFoundException e)
			{
		    
	    			request.setAttribute("msg","增加失败。jobConditionClass不存在。");
				e.printStackTrace();
	    			return mapping.findForward("main");			
	    		}
		}
		// Looks up the cached Job by its class name, matching the key saveeapjob stores. The
		// cached object is changed in place, written to the database and then put back into the
		// cache.
		Job job=(Job)manager.peek(jobClass,SchedulingConfig.JOB_GROUP,SchedulingConfig.JOB_REGION);
		job.setJobID(jobClass);
		job.setJobName(jobClass);
		job.setJobClass(jobClass);
		JobCondition jobCondition=new JobCondition();
		jobCondition.setJobConditionID(jobConditionClass);
		jobCondition.setJobConditionClass(jobConditionClass);
		job.setJobCondition(jobCondition);
		JobDAO jobDAO=new ZeusJobDAO();
    		jobDAO.update(job);
		manager.putCacheObject(job.getJobID(),job,SchedulingConfig.JOB_GROUP,SchedulingConfig.JOB_REGION);
    		request.setAttribute("msg","修改成功。");
		return mapping.findForward("main");
	}
}
