/*
 * Quartz job that runs every enabled backup configuration registered in the BackupManager
 * singleton each time the scheduler fires it.
 */
package com.neusoft.unieap.service.backup;

import com.neusoft.unieap.comp.jobscheduling.bean.EAPJobBean;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class BackupJob extends EAPJobBean{

	protected void executeInternal(JobExecutionContext context)
			throws JobExecutionException {
		BackupManager.getInstance().executeBuckups();
		
	}
	
}
