/*
 * A Struts plug-in that reads, at module start-up, the resource named by its eventConfig property
 * from the servlet context. It parses that resource with EventConfigParser and publishes the
 * result in the static PlatStore.eventConfig field for the rest of the application. Struts passes
 * the property through setEventConfig before calling init.
 */
package com.neusoft.unieap.plugin.event;

import com.neusoft.unieap.common.PlatStore;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionServlet;
import org.apache.struts.action.PlugIn;
import org.apache.struts.config.ModuleConfig;

public class EventPlugIn implements PlugIn {

	private Log log = LogFactory.getLog(getClass().getName());

	private String eventConfig;

	private ActionServlet servlet;

	public EventPlugIn() {
	}

	public String getEventConfig() {
		return eventConfig;
	}

	public void setEventConfig(String eventConfig) {
		this.eventConfig = eventConfig;
	}

	public void init(ActionServlet servlet, ModuleConfig config) throws ServletException {
		if (log.isDebugEnabled()) {
			log.debug("Starting event-config initialization");
		}
		if (servlet == null) {
			throw new ServletException("no reference to servlet");
		}
		this.servlet = servlet;
		InputStream input = null;
		try {
			// The path is resolved inside the web application. A missing resource gives a null
			// stream, which SAXParser.parse rejects, so init ends with a ServletException.
			input = servlet.getServletContext().getResourceAsStream(eventConfig);
			PlatStore.eventConfig = EventConfigParser.process(input);
		} catch (Exception ex) {
			// The cause is logged and plug-in initialization fails.
			log.error("Parse event-config.xml error", ex);
			throw new ServletException("Parse event-config.xml error", ex);
		} finally {
			// Closing runs whether or not parsing worked. A close failure is only logged, so it
			// cannot replace the parse outcome.
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					log.error("Close event-config.xml error");
				}
			}
		}
	}

	public void destroy() {
		eventConfig = null;
		servlet = null;
	}
}
