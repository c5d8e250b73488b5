package com.neusoft.unieap.service.toollistener.server;

import com.neusoft.unieap.config.SystemConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class DefaultCommand implements Command{
	protected Log log = LogFactory.getLog(SystemConfig.logCatagroy);
	protected String rtnCode = ToolListenerServlet.RTNCODE_SUCCESSFUL;
	
	public abstract void execute(HttpServletRequest request, HttpServletResponse response) throws Exception;
	
	protected boolean isSessionTimeout(HttpServletRequest request, HttpServletResponse response) throws Exception {
		HttpSession session = request.getSession(false);
		if(session==null) {
			this.rtnCode = ToolListenerServlet.RTNCODE_SESSION_TIMEOUT;
			return true;
		}else {
			this.rtnCode = ToolListenerServlet.RTNCODE_SUCCESSFUL;
			return false;
		}
	}
	
	protected Object readInputObject(HttpServletRequest request) throws IOException {
		ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(request.getInputStream()));
		Object object = null;
		try {
			object = in.readObject();
		} catch (ClassNotFoundException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
			throw (IOException) new IOException(e.getMessage()).initCause(e);
		}
		return object;
	}
	
	protected void writeOutputObject(HttpServletResponse response, Object object) throws IOException {
		ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(response.getOutputStream()));
		out.writeObject(this.rtnCode);
		out.writeObject(object);
		out.flush();
		out.close();
	}

}
