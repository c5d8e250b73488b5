/*
 * Struts plug-in that loads EAP configuration from an XML file for a module at startup and unloads
 * it at shutdown. The file path can be set through setConfig and defaults to the platform file.
 * With the default path, init and destroy log platform start and stop messages prefixed with the
 * version read from unieap-version.properties; with any other path and an EAPApplicationConfig
 * module, the module is treated as an application. getConfig keeps one EAPConfig per path in this
 * instance's Hashtable, so destroy unloads the same object that init loaded. For an application
 * module, a successful load also appends its name to ApplicationNameConfig.applicationName and
 * sets its Struts config file and welcome page. Example: prefix "/crm" appends ":crm", reads init
 * parameter "config/crm" and looks up cache key "multiApp_crm".
 */
package com.neusoft.unieap.config.plugin;

import com.neusoft.unieap.config.ApplicationNameConfig;
import com.neusoft.unieap.config.EAPApplicationConfig;
import com.neusoft.unieap.config.EAPConfig;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.service.cache.exception.CachingException;
import com.neusoft.unieap.sl.multiApp.MultiAppCacheServletLoader;
import com.neusoft.unieap.sl.multiApp.MultiAppVO;
import com.neusoft.unieap.util.I18nUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionServlet;
import org.apache.struts.action.PlugIn;
import org.apache.struts.config.ModuleConfig;

/**
 * 
 * <p><strong>Title:</strong> EAP插件<br></p>
 * <p><strong>Description:</strong> EAP初始化插件<br>
 * 加载EAP配置，即EAPConfig.xml中的配置信息
 * </p>
 *   
 */
public class EAPPlugin implements PlugIn {

    /**
     * Logger under the shared SystemConfig category, used for the start and stop messages; errors
     * are logged through a fresh lookup of the same category.
     */
    private Log log = LogFactory.getLog(SystemConfig.logCatagroy);

    /**
     * 默认的配置文件
     */
    private final static String CONFIG_FILE_NAME = "/WEB-INF/conf/unieap/EAPConfig.xml";

    /** <code>config</code>的默认值 */
    private String config = CONFIG_FILE_NAME;

    /** <code>EAPPlugin</code>共享配置信息的缓存<code>Hashtable</code> */
    private Hashtable configs = new Hashtable();

    /**
     * Kept from init because destroy gets no servlet argument and must pass one to getConfig.
     */
    private ActionServlet servlet = null;

    public void init(ActionServlet servlet, ModuleConfig moduleConfig)
            throws javax.servlet.ServletException {
        // Read again on every call; its "version" entry starts each platform-level log line.
        Properties property = this.getVersion();
        this.servlet = servlet;
        // The default path marks the platform-wide plug-in, and any other path with an
        // EAPApplicationConfig module marks an application; other modules get no start message.
        if (this.config.equals(CONFIG_FILE_NAME)) {
            this.log.info(property.getProperty("version").concat(I18nUtil.getLogMessage("platform.info.com.neusoft.unieap.config.plugin.EAPPlugin.init1")));
        } else if (moduleConfig instanceof EAPApplicationConfig) {
            this.log
                    .info(new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.info.com.neusoft.unieap.config.plugin.EAPPlugin.init2")))
                            .append(((EAPApplicationConfig) moduleConfig).getTitle(Locale.getDefault()))
                            .append(I18nUtil.getLogMessage("platform.info.com.neusoft.unieap.config.plugin.EAPPlugin.init1")).toString());
        }
        try {
            // Looked up in or added to the per-path cache, so destroy later finds this same
            // instance.
            EAPConfig config = this.getConfig(servlet, this.config);
            config.load(moduleConfig);
        } catch (Exception e) {
            LogFactory.getLog(
                    SystemConfig.logCatagroy).error("", e);
            // Only the message is passed on, so a failed load stops the module from starting; the
            // stack trace is already in the log.
            throw new ServletException(e.getMessage());
        }
        if (this.config.equals(CONFIG_FILE_NAME)) {
            this.log.info(property.getProperty("version").concat(I18nUtil.getLogMessage("platform.info.com.neusoft.unieap.config.plugin.EAPPlugin.init4")));
        } else if (moduleConfig instanceof EAPApplicationConfig) {
            // 已启动的应用名以":"连接，如":crm:hr"
            ApplicationNameConfig.applicationName = ApplicationNameConfig.applicationName.concat(":")
                    .concat(moduleConfig.getPrefix().substring(1));
            // the application's struts-config file (web.xml's config/<application>)
            ((EAPApplicationConfig) moduleConfig).setConfig(servlet.getInitParameter("config" + moduleConfig.getPrefix()));
            // the application's welcome page (applications.xml's <welcome>)
            try {
                ((EAPApplicationConfig) moduleConfig).setWelcome(((MultiAppVO) ((Map) new MultiAppCacheServletLoader()
                        .loadCacheObject(servlet, null)).get("multiApp_" + moduleConfig.getPrefix().substring(1))).getWelcomeJSP());
            } catch (CachingException e) {
                // A caching failure while reading the application list aborts startup, even though
                // the configuration is already loaded and the application name already appended.
                throw new ServletException(e.getMessage());
            }
            // Logged only after the name, Struts config file and welcome page are all set.
            this.log
                    .info(new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.info.com.neusoft.unieap.config.plugin.EAPPlugin.init5")))
                            .append(((EAPApplicationConfig) moduleConfig).getTitle(Locale.getDefault()))
                            .append(I18nUtil.getLogMessage("platform.info.com.neusoft.unieap.config.plugin.EAPPlugin.init4")).toString());
        }
    }

    public void destroy() {
        Properties property = this.getVersion();
        // Only the platform-wide plug-in logs stop messages; application modules unload without
        // logging.
        if (this.config.equals(CONFIG_FILE_NAME)) {
            this.log.info(property.getProperty("version").concat(I18nUtil.getLogMessage("platform.info.com.neusoft.unieap.config.plugin.EAPPlugin.init7")));
        }
        try {
            // Returns the instance cached by init; if the cache has no entry for the path, a new
            // EAPConfig is built here and then unloaded.
            EAPConfig config = this.getConfig(this.servlet, this.config);
            config.unload();
        } catch (Exception e) {
            // Failures are logged but not rethrown, so shutdown goes on.
            LogFactory.getLog(
                    SystemConfig.logCatagroy).error("", e);
        }
        if (this.config.equals(CONFIG_FILE_NAME)) {
            this.log.info(property.getProperty("version").concat(I18nUtil.getLogMessage("platform.info.com.neusoft.unieap.config.plugin.EAPPlugin.init8")));
        }
    }

    public String getConfig() {
        return config;
    }

    /**
     * Creates an EAPConfig the first time a path is asked for and caches it. The cache belongs to
     * this plug-in instance, so separate instances never share entries.
     */
    private EAPConfig getConfig(ActionServlet servlet, String config) throws Exception {
        Object obj = this.configs.get(config);
        if (obj == null) {
            obj = new EAPConfig(servlet, config);
            this.configs.put(config, obj);
        }
        return (EAPConfig) obj;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    private Properties getVersion() {
        Properties propery = new Properties();
        // Loaded through the class loader, so the file is found on the classpath and not under the
        // web application directory.
        InputStream is = this.getClass().getClassLoader().getResourceAsStream("unieap-version.properties");
        try {
            // A read failure is logged, and the Properties object is returned as far as it was
            // filled, which may be empty.
            propery.load(is);
        } catch (IOException e) {
            LogFactory.getLog(
                    SystemConfig.logCatagroy).error("", e);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                LogFactory.getLog(
                        SystemConfig.logCatagroy).error("", e);
            }
        }
        return propery;
    }
}
