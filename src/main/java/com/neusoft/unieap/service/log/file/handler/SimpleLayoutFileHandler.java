/*
 * Handler that Log4jConfigManager instantiates for SimpleLayout appenders; its getLogRecord reads
 * every file of the bound appender through the shared parser, as the base class does.
 */
package com.neusoft.unieap.service.log.file.handler;

import com.neusoft.unieap.service.log.file.logUtil.Log4jFileParser;

import java.util.List;
import java.util.Vector;

public class SimpleLayoutFileHandler extends Log4jFileHandler {
    protected String linePattern = "%p - %m";
    public SimpleLayoutFileHandler() {
    }
    public Vector getLogRecord(){
        List fileName = getAppender().getFiles();
        return Log4jFileParser.getInstance().readFileString(fileName);
    }
}
