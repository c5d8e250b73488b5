package com.neusoft.unieap.comp.jobscheduling.bean;

import org.springframework.scheduling.quartz.SimpleTriggerBean;

/**
 * Simple trigger of the job file, configured exactly like SimpleTriggerBean.
 */
public class EAPSimpleTriggerBean extends SimpleTriggerBean {
}
