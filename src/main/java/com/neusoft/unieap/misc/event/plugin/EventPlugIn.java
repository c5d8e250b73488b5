/*
 * Struts plug-in that parses the configured event mapping resource from the servlet context when
 * the module starts. It stores the result in the static PlatStore.eventConfig for the rest of the
 * program. A parse failure stops initialization with a ServletException.
 */
package com.neusoft.unieap.misc.event.plugin;

import com.neusoft.unieap.misc.event.EventConfigParser;
import com.neusoft.unieap.util.PlatStore;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionServlet;
import org.apache.struts.action.PlugIn;
import org.apache.struts.config.ModuleConfig;

/**
 * 
 * 描述：事件映射xml配置文件处理
 * 
 */
public class EventPlugIn implements PlugIn {

	private Log log = LogFactory.getLog(this.getClass().getName());

	// 事件映射xml配置文件
	private String eventConfig;

	private ActionServlet servlet;

	public String getEventConfig() {
		return eventConfig;
	}

	/**
	 * Set from the plug-in configuration; it must name a context resource path before init runs.
	 */
	public void setEventConfig(String eventConfig) {
		this.eventConfig = eventConfig;
	}

	public void init(ActionServlet servlet, ModuleConfig config)
			throws ServletException {

		if (log.isDebugEnabled()) {
			log.debug("Starting event-config initialization");
		}

		if (servlet == null) {
			throw new ServletException("no reference to servlet");
		}

		this.servlet = servlet;
   
		InputStream input = null;
		try {
			input = servlet.getServletContext()
					.getResourceAsStream(eventConfig);
			// A missing resource yields a null stream and the parse throws. The catch below logs
			// the cause and fails plug-in initialization.
			PlatStore.eventConfig = EventConfigParser.process(input);
		} catch (Exception ex) {
			log.error("Parse event-config.xml error", ex);
			throw new ServletException("Parse event-config.xml error", ex);
		} finally {
			// The stream is closed whether parsing succeeded or not; a close error is only logged,
			// so it cannot replace the parse outcome.
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					log.error("Close event-config.xml error");
				}
			}
		}
	}

	/**
	 * Clears only this plug-in's fields; PlatStore.eventConfig keeps the parsed configuration.
	 */
	public void destroy() {

		this.eventConfig = null;
		this.servlet = null;
		
	}

}
