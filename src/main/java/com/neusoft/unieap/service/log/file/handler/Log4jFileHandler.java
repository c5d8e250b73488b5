/*
 * Serves log records for one appender by passing each request to the shared Log4jFileParser.
 * setAppender must come before the no-argument or filter form of getLogRecord, since those read
 * the appender's file list and conversion pattern, while the String form reads any path directly.
 * The filtered form returns a page of field Vectors followed by the match count.
 */
package com.neusoft.unieap.service.log.file.handler;

import com.neusoft.unieap.service.log.file.FileLogFilter;
import com.neusoft.unieap.service.log.file.IFileAppender;
import com.neusoft.unieap.service.log.file.logUtil.Log4jFileParser;

import java.util.List;
import java.util.Vector;

public class Log4jFileHandler implements IFileHandler{
    private String appenderName = null;
    private IFileAppender appender = null;
    private int pageSize = 0;
    public Log4jFileHandler(){
    }
    public void setAppenderName(String name){
        appenderName = name;
    }
    public void setAppender(IFileAppender fa){
        appender = fa;
    }
    public IFileAppender getAppender(){
        return appender;
    }
    public String getAppenderName(){
        return appenderName;
    }
    public Vector getLogRecord(){
        List fileName = appender.getFiles();
        return Log4jFileParser.getInstance().readFileString(fileName);
    }
    public Vector getLogRecord(String fileName){
        return Log4jFileParser.getInstance().readFileString(fileName);
    }
    public Vector getLogRecord(FileLogFilter flf){
        return Log4jFileParser.getInstance().readFileString(appender,flf);
    }
    public int getPageSize() {
        return pageSize;
    }
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
    public void setEncoding(String encoding){
        // The encoding is stored on the parser singleton, so it applies to every later read by any
        // handler, not only this one.
        Log4jFileParser.getInstance().setEncoding(encoding);
    }
    /*
     * Do not support, return 0
    */
    public long getTotalRowCount(FileLogFilter flf){
        return 0l;
    }
    /*
     * Do not support, return 0
    */
    public long getTotalRowCount(){
        return 0l;
    }
}
