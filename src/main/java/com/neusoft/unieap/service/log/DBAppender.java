/*
 * Log4j appender that buffers logging events and writes them to a database table as a batch of
 * insert statements through a DRM persistence manager, and can read that table back. append queues
 * events and calls flushBuffer once the buffer reaches the batch size. flushBuffer turns each
 * event into SQL via getLogStatement and the layout, then hands the batch to execute. read and
 * getTotalRowCount flush first, then query the log table together with its backup as BackupManager
 * supplies it. Each database call obtains its own isolated manager from getPM and closes it
 * afterwards.
 */
package com.neusoft.unieap.service.log;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.DrmException;
import com.neusoft.drm.DrmSysManager;
import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.config.UDOLinkConfig;
import com.neusoft.unieap.service.backup.BackupManager;
import com.neusoft.unieap.util.DBAccessHelper;
import com.neusoft.unieap.util.datastore.debug.DataStoreDebug;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

import org.apache.commons.logging.LogFactory;
import org.apache.log4j.Appender;
import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.spi.ErrorCode;
import org.apache.log4j.spi.LoggingEvent;
import org.apache.log4j.spi.ThrowableInformation;

public class DBAppender extends AppenderSkeleton implements Appender {

  /**
   * ArrayList holding the buffer of Logging Events.
   */
  protected ArrayList buffer;

  /**
   * The size of the buffer to be used.
   */
  protected int bufferSize = 1;

  /**
   * Data source passed to getPM; null selects DBAccessHelper.EAPSourceName.
   */
  String DBSourceName = null;

  /**
   *  Creates a new DBAppender.
   */
  
  public DBAppender() {
    buffer = new ArrayList();
  }

  /**
   * Add this event to the log buffer.  If the buffer is full, it is
   * flushed.
   */
  public void append(LoggingEvent event) {
    // Locked because flushBuffer reads and clears the list under the same monitor.
    synchronized (buffer) {
      buffer.add(event);
    }

    // The threshold is the layout's bufferSize when the layout is a DBPatternLayout, and the
    // appender's own bufferSize otherwise. For example, with a DBPatternLayout bufferSize of 10,
    // the tenth queued event triggers the flush. While storeStatus is true and DBLog is false,
    // events only accumulate until read, getTotalRowCount or close flushes them.
    if (logStatus && (!storeStatus || UDOLinkConfig.DBLog)
        && buffer.size() >= (getLayout() instanceof DBPatternLayout
            ? ((DBPatternLayout) getLayout()).getBufferSize() : bufferSize)) {
      flushBuffer();
    }
  }

  /** 
   * Flushes pending events and marks the appender closed.
   */
  public void close() {
    // Flushing first means events still in the buffer are written before the appender is marked
    // closed.
    flushBuffer();
    this.closed = true;
  }

  protected void closeConnection(Connection con) {
  }

  protected void execute(String sql[]) throws SQLException {
    // An empty batch, such as a flush of an idle buffer, returns before any manager is opened.
    if (sql.length == 0)
      return;
    DBPersistenceManager pm = getPM();
    try {
      pm.executeUpdateBatch(sql);
    } catch (DrmException dme) {
      // Only the message is carried over; flushBuffer reports the failure through errorHandler.
      throw new SQLException(dme.getMessage());
    } finally {
      try {
        // The manager is closed whether or not the batch succeeded.
        if (pm != null && !pm.isClosed()) {
          pm.close();
        }
      } catch (Exception e) {
        LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
      }
    }
  }

  public void finalize() {
    close();
  }

  public void flushBuffer() {
    // While this is false, append does not start another flush. It is set back to true at the end
    // unconditionally, which also re-enables flushing after setLogStatus(false).
    logStatus = false;
    synchronized (buffer) {
      String[] sql = new String[buffer.size()];
      for (int i = 0; i < buffer.size(); i++) {
        LoggingEvent logEvent = (LoggingEvent) buffer.get(i);
        sql[i] = getLogStatement(logEvent);
      }
      // The buffer is cleared before execute runs, so a failed batch is reported and its events
      // are not retried.
      buffer.clear();
      try {
        execute(sql);
      } catch (SQLException e) {
        errorHandler.error("Failed to excute sql", e, ErrorCode.FLUSH_FAILURE);
      }
    }
    logStatus = true;
  }

  /**
   * Returns the value of the <b>BufferSize</b> option.
   */
  public int getBufferSize() {
    return this.bufferSize;
  }

  protected String getLogStatement(LoggingEvent event) {
    // With the default table, a layout output of "(log_date,...) values (...)" gives "insert into
    // UP_LOG_LOGTABLE(log_date,...) values (...)".
    return (new StringBuffer("insert into ").append(TableName)
        .append(getLayout().format(quoteMessage(event)))).toString();
  }

  private static LoggingEvent quoteMessage(LoggingEvent event) {
    String message = event.getRenderedMessage();
    // Messages without a single quote pass through as the same event object.
    if (message == null || message.indexOf('\'') < 0) {
      return event;
    }
    ThrowableInformation ti = event.getThrowableInformation();
    // Quotes are doubled so that a message placed inside a quoted SQL literal stays one literal;
    // for example, it's becomes it''s. The logger, timestamp, level and throwable are kept.
    return new LoggingEvent(event.getFQNOfLoggerClass(), event.getLogger(), event.timeStamp,
        event.getLevel(), message.replaceAll("'", "''"), ti == null ? null : ti.getThrowable());
  }

  public DBPersistenceManager getPM() {
    DBPersistenceManager _pm = null;
    if (DBSourceName == null) {
      _pm = DrmSysManager.getInstance().getIsolateDBPersistenceManager(
          DBAccessHelper.EAPSourceName);
    } else
      _pm = DrmSysManager.getInstance().getIsolateDBPersistenceManager(DBSourceName);

    return _pm;
  }

  /**
   * Select list used by read; a non-null selects argument replaces it for later reads as well.
   */
  private String ReadParas = "log_date,log_category,log_priority,log_message";
  private String ReadNames = "'日志时间','日志类别','日志级别','日志信息'";
  /**
   * Column and value part appended after the table name; it only becomes the layout's pattern
   * through setLogParas.
   */
  protected String logParas = "(log_date,log_category,log_priority,log_message) values "+
  "(to_date('%d{yyyy/MM/dd-hh:mm:ss}','YYYY/MM/DD-HH:MI:SS'),'%c','%p','%m'";
  String TableName = "UP_LOG_LOGTABLE";

  public String getReadParas() {
    return this.ReadParas;
  }

  public String getLogParas() {
    return this.logParas;
  }

  public String getTableName() {
    return TableName;
  }

  public Vector read(String selects, String condition, Object objs[], int begin, int counts) {
    // Flushing first puts buffered events in the table before it is queried.
    flushBuffer();
    if (selects != null)
      ReadParas = selects;
    DataStoreDebug.outString(new StringBuffer("log conditions=").append(condition).toString());
    DataStoreDebug.outStrings("objs=", objs);
    DBPersistenceManager _pm = getPM();
    DataSet dset = getDataSet(_pm, condition, objs, begin, counts);
    return DataSettoVector(dset);
  }

  private DataSet getDataSet(DBPersistenceManager _pm, String condition, Object objs[], int begin, int counts) {
    DataSet dset = null;
    String sql = null;
    String tables[] = {
      TableName
    };
    try {
      if (condition != null && condition.length() > 0) {
        sql = (new StringBuffer("select ")).append(ReadParas).append(" from ").append(TableName)
            .append(" where ").append(condition).toString();
      } else {
        sql = (new StringBuffer("select ")).append(ReadParas).append(" from ").append(TableName)
            .append(" ").toString();
        // Without a where clause there are no placeholders, so the parameters are dropped.
        objs = null;
      }
      // Returns sql unchanged, or a query that also covers the backup table.
      String union = BackupManager.getInstance().getQuerySQL("DBLog", sql, tables);
      // the union with the backup table repeats the condition, and so its parameters
      if (objs != null && !union.equals(sql)) {
        // For example, parameters {a, b} become {a, b, a, b}.
        Object[] twice = new Object[objs.length * 2];
        System.arraycopy(objs, 0, twice, 0, objs.length);
        System.arraycopy(objs, 0, twice, objs.length, objs.length);
        objs = twice;
      }
      // begin and counts are passed through for paging.
      dset = (DataSet) _pm.executeQuery(union, objs, begin, counts);
    } catch (DrmException e) {
      // A failed query yields null, and read then returns null.
      dset = null;
      LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
    } finally {
      try {
        if (_pm != null)
          _pm.close();
      } catch (Exception ee) {
        LogFactory.getLog(SystemConfig.logCatagroy).error("", ee);
      }
    }

    return dset;
  }

  public int getTotalRowCount(String condition, Object objs[]) {
    flushBuffer();
    DataSet dset = null;
    DataSet dsetbak = null;
    String sql = null;
    String[] sqls = null;
    String tables[] = {
      TableName
    };
    int count = 0;
    DBPersistenceManager _pm = getPM();

    if (condition != null && condition.length() > 0) {
      sql = (new StringBuffer("select count(*) from ")).append(TableName).append(" where ")
          .append(condition).toString();
    } else {
      sql = (new StringBuffer("select count(*) from ")).append(TableName).toString();
      condition = null;
      objs = null;
    }
    // sqls[0] queries the live table; sqls[1], when present, queries the backup table with the
    // same parameters.
    sqls = BackupManager.getInstance().getQuerySQLs("DBLog", sql, tables);
    try {
      dset = (DataSet) _pm.executeQuery(sqls[0], objs);
    } catch (Exception e) {
      LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
      dset = null;
    }
    if (sqls.length == 2) {
      try {
        dsetbak = (DataSet) _pm.executeQuery(sqls[1], objs);
      } catch (DrmException e) {
        LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
      }
    }
    try {
      if (_pm != null)
        _pm.close();
    } catch (Exception ee) {
      LogFactory.getLog(SystemConfig.logCatagroy).error("", ee);
    }
    // Counts from both tables are summed; for example, 120 live rows and 30 backup rows give 150.
    // A failed query adds nothing.
    if (null != dset) {
      // The count is read from the first column of the first row.
      dset.moveTo(1);
      count += dset.getInt(1);
    }
    if (null != dsetbak) {
      dsetbak.moveTo(1);
      count += dsetbak.getInt(1);
    }
    return count;
  }

  /**
   * getLogStatement still formats through getLayout, so a layout must be set, by configuration or
   * setLogParas, before the first flush.
   */
  public boolean requiresLayout() {
    return false;
  }

  /**
   * Sets the <b>BufferSize</b> option and reserves capacity for that many
   * buffered logging events.
   */
  public void setBufferSize(int newBufferSize) {
    // This value is the threshold only when the layout is not a DBPatternLayout.
    bufferSize = newBufferSize;
    buffer.ensureCapacity(bufferSize);
  }

  public void setDBSourceName(String dbSourceName) {
    DBSourceName = dbSourceName;
  }

  /**
   * The <b>ReadParas</b> option takes a string of all the entries
   * needed query a logEvent to the database.
   */
  public void setReadParas(String ReadParas) {
    this.ReadParas = ReadParas;
  }

  public void setLogParas(String paras) {
    this.logParas = paras;
    if (getLayout() == null) {
      setLayout(new PatternLayout(paras));
    } else {
      ((PatternLayout) getLayout()).setConversionPattern(paras);
    }
  }

  /**
   * The <b>TableName</b> option takes a string representing the name of
   * the table  to which log entries will be added.
   */
  public void setTableName(String tableName) {
    this.TableName = tableName;
  }

  String Condition = "";
  Object Paras[] = null;

  public void setCondition(String con) {
    this.Condition = con;
  }

  public void setParas(Object paras[]) {
    this.Paras = paras;
  }

  public String getReadNames() {
    return this.ReadNames;
  }

  public void setReadNames(String name) {
    this.ReadNames = name;
  }

  /**
   * Setting false stops append from flushing; events then wait for flushBuffer, read,
   * getTotalRowCount or close.
   */
  public void setLogStatus(boolean status) {
    this.logStatus = status;
  }

  public void setStoreStatus(boolean status) {
    this.storeStatus = status;
  }

  /**
   * Each row becomes a Vector of columns 1 to getColumnCount.
   */
  private Vector DataSettoVector(DataSet dset) {
    if (dset == null) {
      return null;
    }
    Vector vt = new Vector();
    Vector temp;
    dset.moveFirst();

    while (dset.next()) {
      temp = new Vector();
      for (int i = 1; i <= dset.getColumnCount(); i++) {
        Object value = dset.getObject(i);
        // Null column values are returned as the string "null".
        if (value == null)
          value = new String("null");
        temp.add(value);
      }
      vt.add(temp);
    }
    return vt;
  }

  /**
   * True except while flushBuffer runs or after setLogStatus(false); append flushes only while it
   * is true.
   */
  private boolean logStatus;
  /**
   * When false, buffered events are flushed regardless of UDOLinkConfig.DBLog. Defaults to true.
   */
  private boolean storeStatus;

  {
    // Both flags start true, so by default append flushes only when UDOLinkConfig.DBLog is set.
    logStatus = true;
      storeStatus = true;
  }
}
