/*
 * Hands out LoggerImpl instances cached by category name in a static Hashtable. Every public
 * getter goes through getAPP, which returns the cached instance or creates and stores a new one,
 * so callers asking for the same name share one logger.
 */
package com.neusoft.unieap.service.log;

import com.neusoft.unieap.config.SystemConfig;

import java.util.Hashtable;

public class LoggerManager {
    // 存放构造好的LoggerImpl对象
    private static Hashtable instances = new Hashtable();

    protected static LoggerImpl getAPP(String logCatagroyName) {
        LoggerImpl logger = (LoggerImpl) instances.get(logCatagroyName);
        if (logger != null)
            return logger;

        logger = new LoggerImpl(logCatagroyName);
        instances.put(logCatagroyName, logger);
        return logger;
    }

    public static APPLogger getAPPLogger(String logCatagroyName) {
        return getAPP(logCatagroyName);
    }

    public static EAPLogger getEAPLogger(String logCatagroyName) {
        // Prefixes the name, so "order" becomes "UNIEAP.order", a child of the UNIEAP category
        // that inherits its level and appenders unless configured separately.
        return getAPP(new StringBuffer("UNIEAP.").append(logCatagroyName)
                .toString());
    }

    public static EAPLogger getEAPLogger() {
        return getAPP(SystemConfig.logCatagroy);
    }

    /**
     * 得到对日志key值翻译后的信息.
     * 
     * @return 翻译后的日志文字信息.
     */
    public static String getLogMessage(String message) {
        return LogMessage.getMessage(message);
    }
}
