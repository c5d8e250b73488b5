/*
 * Receives tool requests and dispatches them by the "type" parameter to command classes listed in
 * mapping.xml. Digester parses the file into a ConfigDefinition, which is reparsed only when the
 * file's modification time changes. Each request creates a fresh instance of its mapping's
 * response class and runs it as a DispatchCommand or a Command. Failures are logged and handed to
 * ExcAct.doHandle instead of reaching the container.
 */
package com.neusoft.unieap.service.toollistener.server;

import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.uniecs.ExcAct;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.digester.Digester;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ToolListenerServlet extends HttpServlet {
	protected Log log = LogFactory.getLog(SystemConfig.logCatagroy);
	private static final String RELATIVE_FILE_PATH = "/WEB-INF/conf/unieap/toollistener/mapping.xml";
	private String filePath = null;
	/**
	 * -1 means not loaded yet. Otherwise this holds the timestamp of the file that produced the
	 * current definition.
	 */
	private long lastModify = -1;
	/**
	 * Replaced as a whole on each successful reload.
	 */
	private ConfigDefinition definition = null;
	/**
	 * The status codes a command writes first in its response, through
	 * DefaultCommand.writeOutputObject.
	 */
	public static final String RTNCODE_SUCCESSFUL = "10000";
	public static final String RTNCODE_SESSION_TIMEOUT = "10001";
	public static final String REQUEST_PARAM_TYPE = "type";
	
	public void init(ServletConfig sc) throws ServletException {
		super.init(sc);
	}
	
	/**
	 * GET is handled exactly like POST.
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		this.doPost(request, response);
	}
	
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String type = request.getParameter(REQUEST_PARAM_TYPE);
		// Without a type, nothing is written to the response body.
		if(type == null) {
			this.log.info("[toollistener]  request param named type not found");
			return;
		}
		this.log.debug("[toollistener]  request begin");
		this.log.debug(new StringBuffer("[toollistener]  type=").append(type).toString());
		// The file is checked before the mapping lookup, so an edited mapping.xml takes effect on
		// the next request without a restart.
		this.loadConfigFile(request);
		EAPConfigHelper.loadConstants(request);
		MappingDefinition mapping = this.definition.getMapping(type);
		String responseClassName = mapping.getResponse();
		if(responseClassName==null||responseClassName.equals("")) {
			this.log.info(new StringBuffer("[toollistener]  class named ")
						.append(responseClassName).append(" not found").toString());
			return;
		}
		try {
			// A new instance is made per request through the no-arg constructor, so per-request
			// state such as rtnCode is not shared between requests. DispatchCommand is tested
			// first. An object that is neither type is created but never run.
			Class responseClass = Class.forName(responseClassName);
			Object obj = responseClass.newInstance();
			if(obj instanceof DispatchCommand)
				((DispatchCommand)obj).execute(request, response,obj,mapping);
			else if(obj instanceof Command)
				((Command)obj).execute(request, response);
		}catch(Exception e) {
			this.log.error(new StringBuffer("[toollistener]  handle request named ").append(type).append(" error").toString());
			ExcAct.doHandle(e);
		}
		this.log.debug("[toollistener]  request end");
	}
	
	/**
	 * Synchronized so that concurrent requests don't parse at the same time or read lastModify
	 * half-updated. An unchanged timestamp returns at once.
	 */
	private synchronized void loadConfigFile(HttpServletRequest request) {
		File file = new File(getFilePath(request));
		if(!file.exists())
			throw new RuntimeException(new StringBuffer("cannot find config file : ").append(filePath).toString());
		long modified = file.lastModified();
		if(modified==lastModify)
			return;
		this.log.info(new StringBuffer("[toollistener]  loading file: ")
						.append(filePath).toString());
		Digester digester = new Digester();
		digester.setUseContextClassLoader(true);
		// Rules: the config root becomes the ConfigDefinition, and each mapping becomes a
		// MappingDefinition. The texts of type and response-class go to setType and setResponse.
		// Each command element's attributes are set as properties on a CommandDefinition, which is
		// attached with addCommand. The mapping itself joins the root through addMapping.
		digester.addObjectCreate("config", ConfigDefinition.class);
		digester.addObjectCreate("config/mapping", MappingDefinition.class);
		digester.addCallMethod("config/mapping/type", "setType",1);
		digester.addCallParam("config/mapping/type",0);
		digester.addCallMethod("config/mapping/response-class", "setResponse",1);
		digester.addCallParam("config/mapping/response-class",0);
		digester.addObjectCreate("config/mapping/command", CommandDefinition.class);
		digester.addSetProperties("config/mapping/command");
		digester.addSetNext("config/mapping/command","addCommand");
		digester.addSetNext("config/mapping","addMapping");
		try {
			this.definition =(ConfigDefinition) digester.parse(file);
			// The timestamp is stored only after a successful parse, so a broken file is parsed
			// again on every request until it is fixed.
			lastModify = modified;
			this.log.debug("[toollistener]  load file success");
		}catch(Exception ex) {
			this.log.error("[toollistener]  load file error");
			ExcAct.doHandle(ex);
			throw new RuntimeException(ex.toString());
		}
	}
	
	/**
	 * Built from the first request's web root plus the relative path, then cached for the
	 * servlet's lifetime.
	 */
	public String getFilePath(HttpServletRequest request){
		if(this.filePath == null)
			this.filePath = request.getRealPath("").concat(RELATIVE_FILE_PATH);
		return this.filePath;
	}

}
