/*
 * Example scheduled job built on EAPJobBean whose only work is to log the testCondition flag at
 * info level.
 */
package com.neusoft.unieap.example.jobscheduling;

import com.neusoft.unieap.comp.jobscheduling.bean.EAPJobBean;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class GenerateReportJob extends EAPJobBean {

	private final Log logger = LogFactory.getLog(GenerateReportJob.class);

	private boolean testCondition;

	public void setTestCondition(boolean testCondition) {
		this.testCondition = testCondition;
	}

	protected void executeInternal(JobExecutionContext context)
			throws JobExecutionException {
		// The flag keeps its default of false unless setTestCondition is called before the job
		// runs.
		logger.info("testCondition is :" + testCondition);

	}

}
