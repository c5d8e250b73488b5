/*
 * Loads log4j.xml from the context class loader when the singleton is first built, then copies the
 * root logger, every current logger and each file-based appender attached to them into the
 * Log4JConfigeration registry. Appenders become Log4jFileAppender descriptions by testing the
 * custom RollingFileAppender first and then log4j's FileAppender, taking rolling size and backup
 * settings where present. getLogHandler later finds an appender by name, maps its layout class to
 * one of four handler classes through a static table, instantiates that handler reflectively and
 * binds it to the appender.
 */
package com.neusoft.unieap.service.log.file.logUtil;

import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.service.log.RollingFileAppender;
import com.neusoft.unieap.service.log.file.IFileAppender;
import com.neusoft.unieap.service.log.file.Log4JConfigeration;
import com.neusoft.unieap.service.log.file.Log4jFileAppender;
import com.neusoft.unieap.service.log.file.Log4jLogger;
import com.neusoft.unieap.service.log.file.handler.IFileHandler;

import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;

import org.apache.commons.logging.LogFactory;
import org.apache.log4j.FileAppender;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;

public class Log4jConfigManager {
    private static Log4jConfigManager instance =null;
    private Log4jConfigManager(){
        init();
    }
    /**
     * The first call builds the instance, and with it parses log4j.xml and fills the registry;
     * later calls return the same instance.
     */
    public static Log4jConfigManager getInstance(){
        if(instance == null){
            instance = new Log4jConfigManager();
        }
        return instance;
    }
    private void init(){
        // If log4j.xml is not on the class loader's resource path, url is null and is passed to
        // DOMConfigurator as is.
        URL url = Thread.currentThread().getContextClassLoader().getResource("log4j.xml");
        // Configuration has to run before config(), because the loggers and appenders read there
        // are the ones this call creates.
        DOMConfigurator.configure(url);
        config();
    }
    private void config(){
        // The root logger is registered on its own because LogManager.getCurrentLoggers does not
        // include it.
        Logger root = Logger.getRootLogger();
        initLogger(root);
        Enumeration loggers = LogManager.getCurrentLoggers();
        if(loggers == null){
            return;
        }
        while (loggers.hasMoreElements()) {
            Logger logger = (Logger) loggers.nextElement();
            initLogger(logger);
        }
    }
    /**
     * Registers the logger's description, then hands each convertible appender to addAppender
     * keyed by this logger's name; an appender attached to several loggers is handed over once per
     * logger, and non-file appenders yield null and are skipped.
     */
    private void initLogger(Logger logger){
        if(logger == null){
            return;
        }
        Log4jLogger log4jLogger = getLog4jLogger(logger);
        Log4JConfigeration.getInstance().addLogger(log4jLogger);
        Enumeration allAppenders = logger.getAllAppenders();
        while(allAppenders.hasMoreElements()){
            Object obj = allAppenders.nextElement();
            Log4jFileAppender fileAppender = getLog4jFileAppender(obj);
            if(fileAppender == null){
                continue;
            }
            Log4JConfigeration.getInstance().addAppender(logger.getName(), fileAppender);
        }
    }
    private Log4jLogger getLog4jLogger(Logger _logger){
        if(_logger == null){
            return null;
        }
        String loggerName = _logger.getName();
        boolean additivity = _logger.getAdditivity();
        // A logger without its own level returns null here, so null is kept rather than calling
        // toString on it.
        String level = _logger.getLevel() == null?null:_logger.getLevel().toString();
        Log4jLogger logger = new Log4jLogger(loggerName,additivity,level);
        return logger;
    }
    /**
     * The custom RollingFileAppender test comes first, so it wins if that class is also a
     * FileAppender; any other log4j FileAppender takes the second branch, and every other object
     * returns null.
     */
    public Log4jFileAppender getLog4jFileAppender(Object obj){
        Log4jFileAppender fileAppender = null;
        if(obj instanceof RollingFileAppender){
            RollingFileAppender appender = (RollingFileAppender)obj;
            fileAppender = new Log4jFileAppender();
            fileAppender.setName(appender.getName());
            fileAppender.setClassName(appender.getClass()==null?null:appender.getClass().getName());
            fileAppender.setLayout(appender.getLayout());
            fileAppender.setFile(appender.getFile());
            fileAppender.setAppend(appender.getAppend());
            fileAppender.setImmediateFlush(appender.getImmediateFlush());
            fileAppender.setMaxBackupIndex(appender.getMaxBackupIndex());
            fileAppender.setMaxFileSize(appender.getMaximumFileSize());
        }
        else if(obj instanceof FileAppender){
            FileAppender appender = (FileAppender)obj;
            fileAppender = new Log4jFileAppender();
            fileAppender.setName(appender.getName());
            fileAppender.setClassName(appender.getClass()==null?null:appender.getClass().getName());
            fileAppender.setLayout(appender.getLayout());
            fileAppender.setFile(appender.getFile());
            fileAppender.setAppend(appender.getAppend());
            fileAppender.setImmediateFlush(appender.getImmediateFlush());
            // Only log4j's RollingFileAppender carries rolling settings; for a plain FileAppender
            // the backup index and file size are left at Log4jFileAppender's own values.
            if(obj instanceof org.apache.log4j.RollingFileAppender){
                fileAppender.setMaxBackupIndex(((org.apache.log4j.RollingFileAppender)appender).getMaxBackupIndex());
                fileAppender.setMaxFileSize(((org.apache.log4j.RollingFileAppender)appender).getMaximumFileSize());
            }
        }
        return fileAppender;
    }
    /**
     * Throws when the registry holds no appender under that name; otherwise returns whatever the
     * overload below returns, which can still be null.
     */
    public IFileHandler getLogHandler(String appenderName) throws Exception{
        IFileAppender fa = Log4JConfigeration.getInstance().getFileAppender(appenderName);
        if(fa == null){
            throw new Exception("No File Appender was found for : "+appenderName);
        }
        IFileHandler handler = getLogHandler(fa);
        return handler;
    }
    /**
     * Returns null when the layout class is null or blank, has no entry in layoutClassMapping, or
     * its handler cannot be instantiated; for example, an appender whose layout class is
     * org.apache.log4j.PatternLayout gets a new PatternLayoutFileHandler bound to it.
     */
    public IFileHandler getLogHandler(IFileAppender fa){
        String layoutClass = fa.getLayoutClass();
        String fileHandlerClass = null;
        IFileHandler handler = null;
        if(layoutClass!=null&&layoutClass.trim().length()>0){
            fileHandlerClass = (String)layoutClassMapping.get(layoutClass);
            if(fileHandlerClass == null)
                return handler;
            handler = (IFileHandler)getObject(fileHandlerClass);
        }
        if(handler == null){
            return handler;
        }
        // Each call creates a new handler, so it holds no appender until these two setters run.
        handler.setAppenderName(fa.getName());
        handler.setAppender(fa);
        return handler;
    }
    /**
     * Maps a layout's fully qualified class name to the handler class instantiated for it; filled
     * once by the static block below.
     */
    private static HashMap layoutClassMapping = new HashMap();
    static Class patternLayoutClass;
    static Class htmlLayoutClass;
    static Class simpleLayoutClass;
    static Class ttccLayoutClass;

    static{
        // Each Class field is still null when the block runs, so classFor loads and caches it; an
        // error thrown here fails initialization of Log4jConfigManager itself, leaving the class
        // unusable.
        layoutClassMapping.put((patternLayoutClass==null ? (patternLayoutClass = classFor("org.apache.log4j.PatternLayout")):patternLayoutClass).getName(),"com.neusoft.unieap.service.log.file.handler.PatternLayoutFileHandler");
        layoutClassMapping.put((htmlLayoutClass==null?(htmlLayoutClass = classFor("org.apache.log4j.HTMLLayout")):htmlLayoutClass).getName(),"com.neusoft.unieap.service.log.file.handler.HTMLLayoutFileHandler");
        layoutClassMapping.put((simpleLayoutClass==null ?(simpleLayoutClass = classFor("org.apache.log4j.SimpleLayout")):simpleLayoutClass).getName(),"com.neusoft.unieap.service.log.file.handler.SimpleLayoutFileHandler");
        layoutClassMapping.put((ttccLayoutClass==null ?(ttccLayoutClass = classFor("org.apache.log4j.TTCCLayout")):ttccLayoutClass).getName(),"com.neusoft.unieap.service.log.file.handler.TTCCLayoutFileHandler");
    }
    // Loads a layout class by name; a missing class is reported as NoClassDefFoundError
    private static Class classFor(String className){
        try{
            return Class.forName(className);
        }
        catch(ClassNotFoundException e){
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    /**
     * The handler class needs an accessible no-argument constructor; class-not-found,
     * instantiation and access failures are logged and turned into null, which getLogHandler
     * passes on.
     */
    private Object getObject(String className){
        try{
            Class clazz = Class.forName(className);
            return clazz.newInstance();
        }
        catch(ClassNotFoundException e){
            LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
        }
        catch(InstantiationException e){
            LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
        }
        catch(IllegalAccessException e){
            LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
        }
        return null;
    }
}
