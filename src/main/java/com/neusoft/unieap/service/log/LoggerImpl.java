/*
 * Forwards every logging call, whether from the application, platform or commons-logging
 * interfaces, to one log4j Category, choosing the priority per method. Coded calls first go
 * through constructLogMessage, which wraps the numeric code in two localized fragments before
 * appending the text. Trace maps to DEBUG, and the enabled checks query the same category, so they
 * match the priorities the log methods use.
 */
package com.neusoft.unieap.service.log;

import com.neusoft.unieap.util.I18nUtil;

import org.apache.commons.logging.Log;
import org.apache.log4j.Category;
import org.apache.log4j.Priority;

public class LoggerImpl implements APPLogger, EAPLogger, Log {
    /**
     * Passed as the fully qualified caller class on each log call so log4j skips this wrapper when
     * working out the calling class and line for layouts that print location.
     */
    private static final String FQCN = LoggerImpl.class.getName();
    private Category category = null;
    private Object context = null;

    /**
     * The category is looked up by name, so loggers built with the same name write to the same
     * log4j category.
     */
    LoggerImpl(Object ctx, String name) {
        category = Category.getInstance(name);
        context = ctx;
    }

    LoggerImpl(String name) {
        category = Category.getInstance(name);
    }

    /**
     * Falls back to the "UNIEAP" category, which in log4j's dotted hierarchy is the parent of
     * "UNIEAP."-prefixed names such as those LoggerManager builds for platform loggers.
     */
    LoggerImpl() {
        category = Category.getInstance("UNIEAP");
    }

    public void info(int code, String message) {
        category.log(FQCN, Priority.INFO, constructLogMessage(code, message),
                null);
    }

    /**
     * The result is the first fragment, then the code, then the second fragment, then the message;
     * for code 42 and message "disk full" the text is the first localized fragment, "42", the
     * second fragment, then "disk full". Both fragments are looked up again on every call.
     */
    private Object constructLogMessage(int code, String message) {
        return new StringBuffer(
                String
                        .valueOf(I18nUtil
                                .getLogMessage("platform.warn.com.neusoft.unieap.service.log.LoggerImpl.constructLogMessage1")))
                .append(String.valueOf(code))
                .append(
                        I18nUtil
                                .getLogMessage("platform.warn.com.neusoft.unieap.service.log.LoggerImpl.constructLogMessage2"))
                .append(message).toString();
    }

    public void warn(int code, String message) {
        category.log(FQCN, Priority.WARN, constructLogMessage(code, message),
                null);
    }

    public void error(int code, String message) {
        category.log(FQCN, Priority.ERROR, constructLogMessage(code, message),
                null);
    }

    public void info(String message) {
        category.log(FQCN, Priority.INFO, message, null);
    }

    public void debug(String message) {
        category.log(FQCN, Priority.DEBUG, message, null);
    }

    public void warn(String message) {
        category.log(FQCN, Priority.WARN, message, null);
    }

    /**
     * Logs coded messages at INFO, the same as info(int, String).
     */
    public void log(int code, String message) {
        category.log(FQCN, Priority.INFO, constructLogMessage(code, message),
                null);
    }

    public void log(Object obj) {
        category.log(FQCN, Priority.INFO, obj, null);
    }

    public boolean isDebugEnabled() {
        return category.isDebugEnabled();
    }

    public boolean isErrorEnabled() {
        return category.isEnabledFor(Priority.ERROR);
    }

    public boolean isFatalEnabled() {
        return category.isEnabledFor(Priority.FATAL);
    }

    public boolean isInfoEnabled() {
        return category.isInfoEnabled();
    }

    /**
     * There is no separate trace level here, so trace is on exactly when DEBUG is on.
     */
    public boolean isTraceEnabled() {
        return category.isDebugEnabled();
    }

    public boolean isWarnEnabled() {
        return category.isEnabledFor(Priority.WARN);
    }

    public void trace(Object message) {
        category.log(FQCN, Priority.DEBUG, message, null);
    }

    public void trace(Object message, Throwable t) {
        category.log(FQCN, Priority.DEBUG, message, t);
    }

    public void debug(Object message) {
        category.log(FQCN, Priority.DEBUG, message, null);
    }

    public void debug(Object message, Throwable t) {
        category.log(FQCN, Priority.DEBUG, message, t);
    }

    public void info(Object message) {
        category.log(FQCN, Priority.INFO, message, null);
    }

    public void info(Object message, Throwable t) {
        category.log(FQCN, Priority.INFO, message, t);
    }

    public void warn(Object message) {
        category.log(FQCN, Priority.WARN, message, null);
    }

    public void warn(Object message, Throwable t) {
        category.log(FQCN, Priority.WARN, message, t);
    }

    public void error(Object message) {
        category.log(FQCN, Priority.ERROR, message, null);
    }

    public void error(Object message, Throwable t) {
        category.log(FQCN, Priority.ERROR, message, t);
    }

    public void fatal(Object message) {
        category.log(FQCN, Priority.FATAL, message, null);
    }

    public void fatal(Object message, Throwable t) {
        category.log(FQCN, Priority.FATAL, message, t);
    }
}
