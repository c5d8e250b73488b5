/*
 * Client side of the tool listener. It builds an http URL from host, port and path, serializes one
 * request object to it, and reads back a return code followed by a result object. The address
 * comes from toollistener.properties on the context class loader or from the three-argument
 * constructor; blank values keep the localhost:8080 defaults. When the server answers with the
 * session-timeout code, request logs in again and resends once, guarded by the relogin flag.
 */
package com.neusoft.unieap.service.toollistener.client;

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
	protected Log log = LogFactory
			.getLog("com.neusoft.unieap.service.toollistener.Command");

	/**
	 * 存放服务侦听地址配置的属性文件名
	 */
	public final static String PROP_FILE = "toollistener.properties";

	/**
	 * 端口属性名
	 */
	public final static String PROP_PORT = "port";

	/**
	 * 主机属性名
	 */
	public final static String PROP_HOST = "host";

	/**
	 * 路径属性名
	 */
	public final static String PROP_PATH = "path";

	/**
	 * 请求类型参数名
	 */
	public static String REQUEST_PARAM_TYPE = "type";

	/**
	 * 请求命令参数名
	 */
	public static String REQUEST_PARAM_COMMAND = "command";

	/**
	 * 返回代码 会话超时
	 */
	private static String RTNCODE_SESSION_TIMEOUT = "10001";

	/**
	 * 主机地址
	 */
	private String host = "localhost";

	/**
	 * 端口地址
	 */
	private String port = "8080";

	/**
	 * 侦听路径
	 */
	private String path = "/eapdomain/toollistener";

	private static ServerDelegate delegate = null;

	String user = "";

	String pwd = "";

	/**
	 * 服务器侦听地址
	 */
	private String servletURL = "";

	/**
	 * 会话超时后正在重新登录并重发请求
	 */
	private boolean relogin = false;

	public ServerDelegate() {
		InputStream is = Thread.currentThread().getContextClassLoader()
				.getResourceAsStream(PROP_FILE);
		// A missing file is only logged; the defaults stay in place and the URL is still built.
		if (is == null) {
			log.error("[toollistener]  " + PROP_FILE + " not found");
		} else {
			try {
				Properties prop = new Properties();
				prop.load(is);
				String tempHost = prop.getProperty(PROP_HOST);
				String tempPort = prop.getProperty(PROP_PORT);
				String tempPath = prop.getProperty(PROP_PATH);

				if (tempHost != null && !tempHost.equals("")) {
					host = tempHost;
				}

				if (tempPort != null && !tempPort.equals("")) {
					port = tempPort;
				}

				if (tempPath != null && !tempPath.equals("")) {
					path = tempPath;
				}
			} catch (IOException e) {
				log.error("[toollistener]  load file " + PROP_FILE + " error");
				ExcAct.doHandle(e);
			} finally {
				// The stream is closed whether or not loading succeeded.
				try {
					is.close();
				} catch (IOException e) {
					log.error("[toollistener]  close file " + PROP_FILE + " error");
				}
			}
		}
		// Must run after host, port and path are settled. servletURL is built only here and in the
		// other constructor, and nothing changes those fields later.
		constructURL();
	}

	public ServerDelegate(String tempHost, String tempPort, String tempPath) {
		if (tempHost != null && !tempHost.equals("")) {
			host = tempHost;
		}

		if (tempPort != null && !tempPort.equals("")) {
			port = tempPort;
		}

		if (tempPath != null && !tempPath.equals("")) {
			path = tempPath;
		}
		constructURL();
	}

	/**
	 * 构造URL
	 */
	private void constructURL() {
		servletURL = new StringBuffer("http://").append(host).append(":")
				.append(port).append(path).toString();
	}

	/**
	 * 获取host
	 * 
	 * @return host
	 */
	public String getHost() {
		return host;
	}

	/**
	 * 获取port
	 * 
	 * @return port
	 */
	public String getPort() {
		return port;
	}

	/**
	 * 获取path
	 * 
	 * @return path
	 */
	public String getPath() {
		return path;
	}

	/**
	 * 登录，当前总是返回成功
	 * 
	 * @param userName
	 * @param pwd
	 * @return
	 */
	public boolean login(String userName, String pwd) {
		// Returns true for every input, so after a timeout the resend happens whenever relogin is
		// false.
		return true;
	}

	/**
	 * 发送请求
	 * 
	 * @param type
	 * @param command
	 * @param param
	 *            请求参数
	 * @return 返回对象
	 * @throws Exception
	 */
	public Object request(String type, String command, Object param)
			throws Exception {
		// A blank type returns null without contacting the server, because the servlet routes
		// requests by this parameter.
		if (type == null || type.equals("")) {
			log.error("[toollistener]  request param named type not found");
			return null;
		}
		// E.g. type "res" and command "getResources" give "?type=res&command=getResources";
		// without a command only the type parameter is sent.
		String requestParam = new StringBuffer("?").append(REQUEST_PARAM_TYPE)
				.append("=").append(type).toString();

		if (command != null && !command.equals("")) {
			requestParam = new StringBuffer(requestParam).append("&").append(
					REQUEST_PARAM_COMMAND).append("=").append(command)
					.toString();
		}
		String m_webServerStr = new StringBuffer(servletURL).append(
				requestParam).toString();
		String rtnCode = "";
		Object rtnObject = null;
		try {
			URL url = new URL(m_webServerStr);
			URLConnection con = url.openConnection();
			con.setDoOutput(true);
			con.setDoInput(true);
			con.setUseCaches((false));
			con.setRequestProperty("Content-Type", "application/octet-stream");
			// The request body is written and closed before getInputStream is called, and that
			// call is what fetches the reply.
			ObjectOutputStream out = new ObjectOutputStream(
					new BufferedOutputStream(con.getOutputStream()));
			out.writeObject(param);

			out.flush();
			out.close();

			ObjectInputStream in = new ObjectInputStream(
					new BufferedInputStream(con.getInputStream()));
			try {
				// The server writes the return code as its first object and the result second, so
				// these two reads must stay in this order.
				rtnCode = (String) in.readObject();
				if (rtnCode != null && rtnCode.equals(RTNCODE_SESSION_TIMEOUT)) {
					// relogin is true only during the resend, so a second timeout reply throws
					// instead of recursing again. The finally block resets the flag whether the
					// resend returns or throws.
					if (!relogin && login(user, pwd)) {
						relogin = true;
						try {
							return request(type, command, param);
						} finally {
							relogin = false;
						}
					} else {
						log.error("[toollistener]  session timeout and reconnect failure");
						throw new Exception(
								"[toollistener]  session timeout and reconnect failure");
					}
				}
				rtnObject = in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			log.error("[toollistener]  request handle failure");
			ExcAct.doHandle(e);
			throw e;
		}
		return rtnObject;
	}

	/**
	 * 发送请求
	 * 
	 * @param type
	 * @param obj
	 *            请求参数
	 * @return 返回对象
	 * @throws Exception
	 */
	public Object request(String type, Object obj) throws Exception {
		// Same as the three-argument form without a command parameter.
		return request(type, null, obj);
	}
}
