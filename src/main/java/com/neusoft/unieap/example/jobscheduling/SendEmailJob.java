/*
 * Quartz job built on EAPJobBean that logs a line and sends one fixed mail through Mailer on each
 * run. The constructor assigns the final logger.
 */
package com.neusoft.unieap.example.jobscheduling;

import com.neusoft.unieap.comp.jobscheduling.bean.EAPJobBean;
import com.neusoft.unieap.comp.mail.Mailer;
import com.neusoft.unieap.comp.mail.SimpleMail;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class SendEmailJob extends EAPJobBean {
	private final Log	logger;

	/**
	 * Send failures are printed and rethrown, so Quartz sees this run as failed.
	 */
	protected void executeInternal(JobExecutionContext context) throws JobExecutionException {
		logger.info("发送邮件！！！");
		// Subject, body, SMTP host and credentials are fixed literals, so every run sends the same
		// message.
		SimpleMail mail = new SimpleMail("hello", "hello world", "smtp.mail.example", "demo_user",
				"YOUR_PASSWORD");
		mail.setFrom("sender@mail.example", "测试用户");
		mail.addTo("recipient@mail.example", "测试用户");
		Mailer mailer = new Mailer(mail);
		try {
			mailer.send();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("邮件发送失败，请重试");
			throw new JobExecutionException(e);
		}
	}

	/**
	 * The logger is assigned here because the field is final and has no initializer.
	 */
	public SendEmailJob() {
		logger = LogFactory.getLog(SendEmailJob.class);
	}
}
