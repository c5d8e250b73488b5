/*
 * Contract for handlers that read an appender's log lines: bind an appender, then fetch all
 * records, one file's records or filtered records, with a settable encoding and a row count.
 */
package com.neusoft.unieap.service.log.file.handler;

import com.neusoft.unieap.service.log.file.FileLogFilter;
import com.neusoft.unieap.service.log.file.IFileAppender;

import java.util.Vector;

public interface IFileHandler {
    public void setAppenderName(String name);
    public void setAppender(IFileAppender fa);
    public Vector getLogRecord();
    public Vector getLogRecord(String filename);
    public Vector getLogRecord(FileLogFilter flf);
    public void setEncoding(String encoding);
    public long getTotalRowCount();
}
