/*
 * The client side of the tool listener, which sends one serialized object to the listener servlet
 * over HTTP and reads back a serialized reply. Host, port and path come from
 * toollistener.properties on the context class path or from constructor arguments; missing or
 * empty values keep the defaults. They are joined once into servletURL. request adds the type and
 * an optional command as query parameters, reads a String return code before the result, and on
 * the session-timeout code retries once after login.
 */
package com.neusoft.unieap.service.toollistener.client;

import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.uniecs.ExcAct;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ServerDelegate {
	protected Log log = LogFactory.getLog(SystemConfig.logCatagroy);
	public static final String PROP_FILE = "toollistener.properties";
	public static final String PROP_PORT = "port";
	public static final String PROP_HOST = "host";
	public static final String PROP_PATH = "path";
	public static String REQUEST_PARAM_TYPE = "type";
	public static String REQUEST_PARAM_COMMAND = "command";
	/**
	 * The return code the server sends when the session has timed out.
	 */
	private static String RTNCODE_SESSION_TIMEOUT = "10001";
	private String host = "localhost";
	private String port = "8080";
	private String path = "/eapdomain/toollistener";
	private static ServerDelegate delegate = null;
	
	String user = "";
	String pwd = "";
	private String servletURL = "";
	/**
	 * Set during the single retry after a timeout, so a second timeout inside it throws instead of
	 * recursing again.
	 */
	private boolean relogin = false;
	
	public ServerDelegate(){
		InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream(PROP_FILE);
		if(is==null)
			log.error("[toollistener]  toollistener.properties not found");
		else{
			try{
				Properties prop = new Properties();
				prop.load(is);
				String tempHost = prop.getProperty("host");
				String tempPort = prop.getProperty("port");
				String tempPath = prop.getProperty("path");
				if(tempHost!=null&&!tempHost.equals(""))
					host = tempHost;
				if(tempPort!=null&&!tempPort.equals(""))
					port = tempPort;
				if(tempPath!=null&&!tempPath.equals(""))
					path = tempPath;				
			}catch(IOException e){
				log.error("[toollistener]  load file toollistener.properties error");
				ExcAct.doHandle(e);
			}finally{
				try{
					is.close();
				}catch(IOException e){
					log.error("[toollistener]  close file toollistener.properties error");
				}
			}
		}
		this.constructURL();
	}
	public ServerDelegate(String tempHost,String tempPort,String tempPath){
		if(tempHost!=null&&!tempHost.equals(""))
			this.host = tempHost;
		if(tempPort!=null&&!tempPort.equals(""))
			this.port = tempPort;
		if(tempPath!=null&&!tempPath.equals(""))
			this.path = tempPath;
		this.constructURL();
	}
	
	private void constructURL(){
		servletURL = new StringBuffer("http://").append(host)
						.append(":").append(port)
						.append(path).toString();
	}
	public String getHost(){
		return host;
	}
	public String getPort(){
		return port;
	}
	public String getPath(){
		return path;
	}
	
	/**
	 * Always reports success, so request always attempts the timeout retry once.
	 */
	public boolean login(String userName, String pwd) {
		return true;
	}
	
	/**
	 * Returns null without contacting the server when type is null or empty. Values are appended
	 * unencoded, so type "res" with command "getResources" gives ?type=res&command=getResources.
	 */
	public Object request(String type, String command, Object param) throws Exception {
		if(type == null || type.equals("")) {
			this.log.error("[toollistener]  request param named type not found");
			return null;
		}
		String requestParam = new StringBuffer("?").append(REQUEST_PARAM_TYPE)
								.append("=").append(type).toString();
		if(command!=null&&!command.equals(""))
			requestParam = new StringBuffer(requestParam).append("&")
							.append(REQUEST_PARAM_COMMAND)
							.append("=").append(command).toString();
		String m_webServerStr = new StringBuffer(servletURL).append(requestParam).toString();
		String rtnCode = "";
		Object rtnObject = null;
		try {
			URL url = new URL(m_webServerStr);
			URLConnection con = url.openConnection();
			con.setDoOutput(true);
			con.setDoInput(true);
			con.setUseCaches(false);
			con.setRequestProperty("Content-Type", "application/octet-stream");
			ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(con.getOutputStream()));
			out.writeObject(param);
			out.flush();			
			out.close();
			ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(con.getInputStream()));
			try {
				// The first reply object must be a String code; any other type fails the cast.
				rtnCode = (String)in.readObject();
				if(rtnCode!=null&&rtnCode.equals(RTNCODE_SESSION_TIMEOUT)) {
					if(!relogin&&this.login(user, pwd)) {
						relogin = true;
						try {
							// The retry repeats the whole request with the same arguments, and
							// finally clears relogin however the retry ends.
							return this.request(type, command, param);
						} finally {
							relogin = false;
						}
					} else {
						this.log.error("[toollistener]  session timeout and reconnect failure");
						throw new Exception("[toollistener]  session timeout and reconnect failure");
					}
				}
				rtnObject = in.readObject();
			} finally {
				in.close();
			}
		}catch(Exception e) {
			this.log.error("[toollistener]  request handle failure");
			ExcAct.doHandle(e);
			throw e;
		}
		return rtnObject;
	}
	
	public Object request(String type, Object obj) throws Exception {
		return this.request(type, null, obj);
	}

}
