/*
 * A log4j appender that writes logging events as rows of a database table and reads them back with
 * paged select queries. append buffers events, and flushBuffer turns each one into "insert into"
 * plus the table name plus the layout output built from logParas. Each statement runs through a
 * DBPersistenceManager from getPM. read and getTotalRowCount query the same table through the
 * shared _pm and close it afterwards. logStatus decides whether append accepts events at all, and
 * storeStatus together with UDOLinkConfig.DBLog decides whether append triggers a flush.
 */
package com.neusoft.unieap.service.log;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.DrmException;
import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.unieap.config.UDOLinkConfig;
import com.neusoft.unieap.util.DBAccessHelper;
import com.neusoft.unieap.util.datastore.debug.DataStoreDebug;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Appender;
import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.spi.ErrorCode;
import org.apache.log4j.spi.LoggingEvent;
import org.apache.log4j.spi.ThrowableInformation;

public class DBAppender extends AppenderSkeleton implements Appender {
	/**
	 * Cached manager. getPM replaces it when it is null or closed, and execute, read,
	 * getTotalRowCount and close each close it after use.
	 */
	DBPersistenceManager _pm = null;
	protected ArrayList buffer;

	/**
	 * Buffered event count that triggers a flush from append. With the default of 1, each event is
	 * written as soon as flushing is enabled.
	 */
	protected int bufferSize = 1;

	String DBSourceName = null;

	/*******************************
	 *  Constructor.
	 */
	public DBAppender() {
		buffer = new ArrayList(bufferSize);
		removes = new ArrayList(bufferSize);
	}

	public void append(LoggingEvent event) {
		// flushBuffer sets logStatus false while it runs, so an event appended during a flush is
		// discarded rather than buffered.
		if (logStatus == false)
			return;
		buffer.add(event);
		// When storeStatus is true and DBLog is false, events only accumulate here. A later
		// flushBuffer or close writes them.
		if ((storeStatus == false) || (UDOLinkConfig.DBLog == true)) {
			if (buffer.size() >= bufferSize) flushBuffer();
		}
	}

	public void close() {
		// attempt to flush and close connections.
		flushBuffer();
		try {
			if (_pm != null && !_pm.isClosed()) _pm.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.closed = true;
	}

	protected void closeConnection(Connection con) {
	}

	/**
	 * Closes the manager in finally, so every statement gets a fresh one from getPM. DrmException
	 * is rethrown as SQLException so flushBuffer can report it.
	 */
	protected void execute(String sql) throws SQLException {
		DBPersistenceManager pm = getPM();
		try {
			pm.executeUpdate(sql);
		} catch (DrmException e) {
			throw new SQLException(e.getMessage());
		} finally {
			try {
				if (pm != null && !pm.isClosed()) pm.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void finalize() {
		close();
	}

	/**
	 * Events whose insert fails stay in buffer and are retried on the next flush. Written events
	 * are collected in removes and dropped after the loop, which avoids removing from the list
	 * while iterating over it.
	 */
	public void flushBuffer() {
		logStatus = false;
		removes.ensureCapacity(buffer.size());
		for (Iterator i = buffer.iterator(); i.hasNext();) {
			try {
				LoggingEvent logEvent = (LoggingEvent) i.next();
				String sql = getLogStatement(logEvent);
				execute(sql);
				removes.add(logEvent);
			} catch (SQLException e) {
				errorHandler.error("Failed to excute sql", e, ErrorCode.FLUSH_FAILURE);
			}
		}
		// remove from the buffer any events that were reported
		buffer.removeAll(removes);

		removes.clear();
		logStatus = true;
	}

	public int getBufferSize() {
		return bufferSize;
	}

	protected String getLogStatement(LoggingEvent event) {
		if (getLayout() == null) setLayout(new PatternLayout(logParas));
		// The layout output is appended directly after the table name. Example: with the defaults,
		// the statement starts "insert into
		// logTable(log_date,log_category,log_priority,log_message) values (to_date(", with %c, %p
		// and %m filled in from the event.
		return (new StringBuffer("insert into ").append(TableName).append(getLayout().format(quoteMessage(event))).toString());
	}

	/**
	 * Doubles single quotes so the message fits inside the '%m' literal: it's becomes it''s. An
	 * event without quotes is returned unchanged. Otherwise a copy is built that keeps the
	 * original logger, time, level and throwable.
	 */
	private LoggingEvent quoteMessage(LoggingEvent event) {
		String message = event.getRenderedMessage();
		if (message == null || message.indexOf('\'') < 0) return event;
		ThrowableInformation ti = event.getThrowableInformation();
		return new LoggingEvent(event.fqnOfCategoryClass, event.getLogger(), event.timeStamp, event.getLevel(),
				message.replaceAll("'", "''"), ti == null ? null : ti.getThrowable());
	}

	/**
	 * Uses the data source named by setDBSourceName if one was set, otherwise the default from
	 * DBAccessHelper.
	 */
	public DBPersistenceManager getPM() {
		if (_pm == null || _pm.isClosed()) {
			if (this.DBSourceName == null) {
				_pm = DBAccessHelper.getPM();
			} else {
				_pm = DBAccessHelper.getPMByName(DBSourceName);
			}
		} 
		return _pm;
	}

	public String getReadParas() {
		return ReadParas;
	}

	public String getLogParas() {
		return logParas;
	}

	public String getTableName() {
		return TableName;
	}

	/**
	 * A non-null selects value also replaces ReadParas for later calls. The condition follows
	 * "where" with objs as its parameters, and a null or empty condition reads every row. begin
	 * and counts are passed on for paging. A DrmException makes the result null.
	 */
	public Vector read(String selects, String condition, Object[] objs, int begin, int counts) {
		if (selects != null) ReadParas = selects;
		DataStoreDebug.outString(new StringBuffer("log conditions=").append(condition).toString());
		DataStoreDebug.outStrings("objs=",objs);
		DataSet dset;
		try {
			if (condition != null && condition.length() > 0)
				dset = ((DataSet) getPM().executeQuery(new StringBuffer("select ").append(ReadParas).append(" from ").append(TableName).append(" where ").append(condition).toString(), objs, begin, counts));
			else
				dset = ((DataSet) getPM().executeQuery(new StringBuffer("select ").append(ReadParas).append(" from ").append(TableName).append(" ").toString(), null,begin,counts));
		} catch (DrmException e) {
			dset = null;
		} finally {
			try {
				if (_pm != null && !_pm.isClosed()) _pm.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return DataSettoVector(dset);
	}

	/**
	 * Returns -1 if the query fails, otherwise the value in the first column of the first row.
	 */
	public int getTotalRowCount(String condition, Object[] objs) {
		DataSet dset;
		try {
			if (condition != null && condition.length() > 0)
				dset = ((DataSet) getPM().executeQuery(new StringBuffer("select count(*) from ").append(TableName).append(" where ").append(condition).toString(), objs));
			else
				dset = ((DataSet) getPM().executeQuery(new StringBuffer("select count(*) from ").append(TableName).append(" ").toString(), null));
		} catch (DrmException e) {
			dset = null;
		} finally {
			try {
				if (_pm != null && !_pm.isClosed()) _pm.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (dset == null) return -1;
		dset.moveTo(1);
		return dset.getInt(1);
	}

	public boolean requiresLayout() {
		return false;
	}

	/**
	 * ensureCapacity only grows the lists. The new threshold takes effect on the next append.
	 */
	public void setBufferSize(int newBufferSize) {
		bufferSize = newBufferSize;
		buffer.ensureCapacity(bufferSize);
		removes.ensureCapacity(bufferSize);
	}

	public void setDBSourceName(String dbSourceName) {
		DBSourceName = dbSourceName;
	}

	public void setReadParas(String readParas) {
		ReadParas = readParas;
	}

	/**
	 * An existing layout is changed in place and must be a PatternLayout, or the cast throws
	 * ClassCastException.
	 */
	public void setLogParas(String logParas) {
		this.logParas = logParas;
		if (getLayout() == null) {
			setLayout(new PatternLayout(logParas));
		} else {
			((PatternLayout) getLayout()).setConversionPattern(logParas);
		}
	}

	public void setTableName(String tableName) {
		TableName = tableName;
	}

	String Condition = "";
	Object[] Paras = null;

	/**
	 * @param condition The condition to set.
	 */
	public void setCondition(String condition) {
		Condition = condition;
	}

	/**
	 * @param paras The paras to set.
	 */
	public void setParas(Object[] paras) {
		Paras = paras;
	}

	public String getReadNames() {
		return ReadNames;
	}

	public void setReadNames(String readNames) {
		ReadNames = readNames;
	}

	public void setLogStatus(boolean enabled) {
		logStatus = enabled;
	}

	public void setStoreStatus(boolean enabled) {
		storeStatus = enabled;
	}

	/**
	 * Each row becomes a Vector of column values in column order, with SQL nulls replaced by the
	 * string "null". A null DataSet gives null.
	 */
	private Vector DataSettoVector(DataSet dset) {
		if (dset == null) return null;
		Vector vt = new Vector();
		dset.moveFirst();
		while (dset.next()) {
			Vector temp = new Vector();
			for (int i = 1; i <= dset.getColumnCount(); i++) {
				Object value = dset.getObject(i);
				if (value == null) {
					value = new String("null");
				}
				temp.add(value);
			}
			vt.add(temp);
		}
		return vt;

	}

	private boolean logStatus = true;
	private boolean storeStatus = true;
	private String ReadParas = "log_date,log_category,log_priority,log_message";
	private String ReadNames = "'日志时间','日志类别','日志级别','日志信息'";
	protected ArrayList removes;
	protected String logParas = "(log_date,log_category,log_priority,log_message) values (to_date('%d{yyyy/MM/dd-hh:mm:ss}','YYYY/MM/DD-HH:MI:SS'),'%c','%p','%m'";
	String TableName = "logTable";
}
