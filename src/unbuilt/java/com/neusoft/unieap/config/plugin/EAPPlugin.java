/*
 * Struts plug-in that starts the platform or a business application. init checks the license, logs
 * the start, builds an EAPConfig from the servlet and the configured file path, loads it into the
 * module configuration, and then logs completion. The config path defaults to the platform's
 * EAPConfig.xml; any other value, set through setConfig, marks a business-application start.
 */
package com.neusoft.unieap.config.plugin;

import com.neusoft.unieap.config.EAPApplicationConfig;
import com.neusoft.unieap.config.EAPConfig;
import com.neusoft.unieap.misc.license.Check;

import javax.servlet.ServletException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionServlet;
import org.apache.struts.action.PlugIn;
import org.apache.struts.config.ModuleConfig;

/**
 * 描述： 启动UniEAP及业务应用配置的Struts插件
 */
public class EAPPlugin implements PlugIn{
    private Log log = null;
    private final static String CONFIG_FILE_NAME = "/WEB-INF/conf/unieap/EAPConfig.xml";
    private String config;

    /**
     * <p>描述：默认的构造函数</p>
     */
    public EAPPlugin(){
        this.log = LogFactory.getLog(EAPConfig.class);
        config=CONFIG_FILE_NAME;
    }

    /**
    *描述：实现PlugIn的init方法
    * @param servlet ActionServlet
    * @param moduleConfig ModuleConfig
    */
    public void init(ActionServlet servlet,ModuleConfig moduleConfig) throws ServletException{
		// A failed license check ends the whole JVM with exit status 0 before any configuration is
		// read.
		if(!Check.check()){
			System.out.print("UniEAP license不可用");
			System.exit(0);
		}
		//通知用户
		if (config.equals(CONFIG_FILE_NAME))
			log.info("UniEAP2.0正在启动......");
		else if (moduleConfig instanceof EAPApplicationConfig)
			log.info("业务应用\"" + ((EAPApplicationConfig)moduleConfig).getTitle() + "\"正在启动......");		
        try {
            EAPConfig eapconfig = new EAPConfig(servlet,config);
            eapconfig.load(moduleConfig);
        } catch (Exception ex) {
			ex.printStackTrace();
            // Only the message travels in the ServletException, so the stack trace printed above
            // is the only record of where loading failed.
            throw new ServletException(ex.getMessage());
        }	    	
		//通知用户
		if (config.equals(CONFIG_FILE_NAME))
			log.info("UniEAP2.0启动完毕");
		else if (moduleConfig instanceof EAPApplicationConfig)
			log.info("业务应用\"" + ((EAPApplicationConfig)moduleConfig).getTitle() + "\"启动完毕");
	}

	public void destroy() {
	}

	/**
	 * Returns the config.
	 * @return String
	 */
	public String getConfig() {
		return config;
	}

	/**
	 * Sets the config.
	 * @param config The config to set
	 */
	public void setConfig(String config) {
		this.config = config;
	}

}
