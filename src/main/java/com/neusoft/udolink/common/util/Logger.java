/*
 * Wraps a commons-logging Log and passes info and error text to it unchanged, made only through
 * getInstance.
 */
package com.neusoft.udolink.common.util;

import org.apache.commons.logging.Log;

/** The SQL log of a class (commons-logging). */
public class Logger {
    private Log _log;

    private Logger(Log log) {
        _log = log;
    }

    /**
     * Each call builds a new wrapper around the log LogFactory returns for that name.
     */
    public static Logger getInstance(String name) {
        return new Logger(org.apache.commons.logging.LogFactory.getLog(name));
    }

    public void info(String msg) {
        _log.info(msg);
    }

    public void error(String msg) {
        _log.error(msg);
    }
}
