/*
 * A log4j appender that turns each audit log event into one row of the UP_SECURITY_AUDIT table.
 * append formats the event with the configured layout and splits off the time and message. It then
 * stamps the row with a new UID and the logging thread's account and IP from AuditLogger, and
 * hands it to makePersistence. That method parses the time into a Timestamp and runs a
 * parameterised insert. Parse and database errors are logged rather than thrown, so a failed row
 * is not stored.
 */
package com.neusoft.unieap.service.security.audit.log;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.DrmException;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.util.DBAccessHelper;

import java.rmi.server.UID;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.logging.LogFactory;
import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.spi.LoggingEvent;

public class AuditAppender extends AppenderSkeleton {
	
	private static final String TABLE_SECURITY_AUDIT = "UP_SECURITY_AUDIT";

	protected void append(LoggingEvent event) {
		
		// the layout yields "time>>message"
		if (getLayout() == null) {
			// Without a layout the event is reported to the error handler and dropped.
			errorHandler.error("No layout set for the appender named [" + name + "].");
			return;
		}
		String text = getLayout().format(event);
		// The formatted text must contain ">>"; only parts 0 and 1 are stored, so anything after a
		// second ">>" is not kept.
		String[] message = text.split(">>");
		AuditVO auditLog = new AuditVO();
		auditLog.setId(new UID().toString());
		// Account and IP are what the logging thread set in AuditLogger before it logged.
		auditLog.setAccount(AuditLogger.account.get());
		auditLog.setIp(AuditLogger.ip.get());
		auditLog.setTime(message[0].trim());
		auditLog.setMessage(message[1].trim());
		makePersistence(auditLog);
	}

	public void close() {
		// Only marks the appender closed; no connection is held between events, because each
		// insert opens and closes its own.
		if (this.closed)
			return;
		this.closed = true;
	}

	/**
	 * Returning true makes log4j require a layout, which append needs to produce the
	 * "time>>message" text.
	 */
	public boolean requiresLayout() {
		return true;
	}

	protected void makePersistence(AuditVO auditVO) {
		DBPersistenceManager pm = DBAccessHelper.getPM();
		String auditSql = "insert into " + TABLE_SECURITY_AUDIT + 
		"(AUDIT_ID,AUDIT_ACCOUNT,AUDIT_TIME,AUDIT_MESSAGE,AUDIT_IP) values (?,?,?,?,?)";
		// The pattern must match the layout's time text: year/month/day, a literal dash, then
		// 24-hour time with seconds.
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd'-'HH:mm:ss");
		Date date = null;
		try {
			date =format.parse(auditVO.getTime());
			Timestamp time = new Timestamp(date.getTime());
			Object[] para = new Object[5];
			para[0] = auditVO.getId();
			para[1] = auditVO.getAccount();
			para[2] = time;
			para[3] = auditVO.getMessage();
			para[4] = auditVO.getIp();
			pm.executeUpdate(auditSql, para);
		} catch (DrmException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
		} catch (ParseException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
		}
		finally
		{
			// The persistence manager is closed whether the insert succeeded or failed, and a
			// failure to close is only logged.
			try {
				if (pm != null && !pm.isClosed()) {
					pm.close();
				}
			} catch (Exception e) {
				LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
			}
		}
	}
}
