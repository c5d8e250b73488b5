/*
 * Base class for tool-listener commands, which run per request and answer with Java serialization.
 * A subclass implements execute. Inside it, it can call isSessionTimeout to set rtnCode, read the
 * request body with readInputObject, and end with writeOutputObject. The session check has to run
 * before writeOutputObject, because the status sent to the client is whatever rtnCode holds at
 * write time.
 */
package com.neusoft.unieap.service.toollistener.server;

import com.neusoft.unieap.config.SystemConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class DefaultCommand implements Command{
	protected Log log = LogFactory.getLog(SystemConfig.logCatagroy);
	/**
	 * Starts as the success code. In this class only isSessionTimeout changes it, so a command
	 * that never checks the session always reports success.
	 */
	protected String rtnCode = ToolListenerServlet.RTNCODE_SUCCESSFUL;
	/** The classes the tool clients send (commands' arguments and what they hold); readInputObject refuses others. */
	private static final List INPUT_CLASSES = Arrays.asList(new String[] {
			"java.lang.Boolean", "java.lang.Number", "java.lang.Integer",
			"java.util.ArrayList", "java.util.Arrays$ArrayList", "java.util.HashMap", "java.util.Hashtable", "java.util.Vector", "java.util.Date", "java.sql.Timestamp",
			"[Ljava.lang.Object;", "[Ljava.lang.String;", "[I", "[B",
			"com.neusoft.unieap.example.toollistener.CustomData",
			"com.neusoft.unieap.comp.menu.MenuBase", "com.neusoft.unieap.comp.menu.MenuComponent",
			"com.neusoft.unieap.service.log.listener.AppenderProxy", "com.neusoft.unieap.service.log.listener.CategoryProxy",
			"com.neusoft.unieap.service.log.listener.QueryParas",
			"com.neusoft.unieap.service.security.data.newdata.DataFilter",
			"com.neusoft.unieap.service.security.data.newdata.RowDataFilter",
			"com.neusoft.unieap.service.security.data.newdata.ExpRowDataFilter",
			"com.neusoft.unieap.service.security.data.newdata.ColDataFilter",
			"com.neusoft.unieap.service.security.data.newdata.OperTypeValue" });
	
	public abstract void execute(HttpServletRequest request, HttpServletResponse response) throws Exception;
	
	/**
	 * getSession(false) looks up an existing session and never creates one. No session sets the
	 * timeout code and returns true; otherwise the code is reset to success.
	 */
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
	
	/**
	 * The ObjectInputStream constructor reads the stream header at once, so an empty or
	 * non-serialized body fails here with an IOException.
	 */
	protected Object readInputObject(HttpServletRequest request) throws IOException {
		ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(request.getInputStream())) {
			protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				// Only exact names in INPUT_CLASSES pass, so an unlisted subclass of a listed
				// class is refused before it is loaded. For example, java.util.LinkedList is
				// refused though java.util.ArrayList passes. Arrays are matched by descriptor
				// name, such as "[I".
				if(!INPUT_CLASSES.contains(desc.getName()))
					throw new InvalidClassException(desc.getName(), "not a class the tool clients send");
				return super.resolveClass(desc);
			}
		};
		Object object = null;
		try {
			object = in.readObject();
		} catch (ClassNotFoundException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
			// Wrapping the ClassNotFoundException in an IOException with the original cause lets
			// callers handle a single exception type.
			throw (IOException) new IOException(e.getMessage()).initCause(e);
		}
		return object;
	}
	
	/**
	 * The response holds two objects: the rtnCode string first, then the result. A client must
	 * read them in that order. Closing the stream also closes the response's output stream.
	 */
	protected void writeOutputObject(HttpServletResponse response, Object object) throws IOException {
		ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(response.getOutputStream()));
		out.writeObject(this.rtnCode);
		out.writeObject(object);
		out.flush();
		out.close();
	}

}
