package com.neusoft.unieap.comp.jobscheduling.bean;

import org.springframework.scheduling.quartz.JobDetailBean;

/**
 * Job detail of the job file, configured exactly like JobDetailBean.
 */
public class EAPJobDetailBean extends JobDetailBean {
}
