/*
 * Servlet command that runs policy import and export for a handler class chosen by tag name. Both
 * public methods read a parameter Map from the request, turn tagName into a class name through the
 * handler attribute in WEB-INF/conf/unieap/policy/property.xml, create that class by reflection as
 * a PurviewPolicyInterface and write the outcome back. Errors are logged only while DEGUG is true.
 * Import reports them as a message, and export reports them as null output.
 */
package com.neusoft.unieap.service.policy.toollistener;

import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.service.policy.PurviewPolicyInterface;
import com.neusoft.unieap.service.toollistener.server.DispatchCommand;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 
 * <code>PolicyServiceCommand</code>是访问授权策略导入、导出操作的统一接口。
 * 根据不同的业务过程，调用相应的业务处理插件。
 *
 */
public class PolicyServiceCommand extends DispatchCommand {

	/**
	 * Public and mutable; it only switches error logging on or off and never changes what is
	 * written to the response.
	 */
	public static boolean DEGUG = true;
		
	public void importpolicy(HttpServletRequest request, HttpServletResponse response) throws Exception {
		Map params = (Map) super.readInputObject(request);
		String appName = (String) params.get("com.neusoft.unieap.service.policy.PurviewPolicyInterface.appName");
		String roleID = (String) params.get("com.neusoft.unieap.service.policy.PurviewPolicyInterface.roleID");
		String content = (String) params.get("com.neusoft.unieap.service.policy.PurviewPolicyInterface.content");
		String tagName = (String) params.get("com.neusoft.unieap.service.policy.PurviewPolicyInterface.tagName");
		
		try {
			// If no configure entry matches, parse returns null and Class.forName throws, so the
			// request ends in the error message below.
			PurviewPolicyInterface policyInterface = (PurviewPolicyInterface) Class.forName(this.parse(request, tagName)).newInstance();
			if (policyInterface.impPurviewPolicy(content, roleID, appName)) {
				// Null output means success; every other path, including a handler that returns
				// false, falls through to the error message.
				super.writeOutputObject(response, null);
				return;
			}
		}
		catch(Exception e) {
			if (DEGUG) {
				LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
			}
		}

		super.writeOutputObject(response, "导入 " + tagName + " 策略文件出错。");
	}
	
	public void exportpolicy(HttpServletRequest request, HttpServletResponse response) throws Exception {
		Map params = (Map) super.readInputObject(request);
		String appName = (String) params.get("com.neusoft.unieap.service.policy.PurviewPolicyInterface.appName");
		String roleID = (String) params.get("com.neusoft.unieap.service.policy.PurviewPolicyInterface.roleID");
		String tagName = (String) params.get("com.neusoft.unieap.service.policy.PurviewPolicyInterface.tagName");
		
		String result = null;
		try {
			PurviewPolicyInterface policyInterface = (PurviewPolicyInterface) Class.forName(this.parse(request, tagName)).newInstance();
			result = policyInterface.expPurviewPolicy(roleID, appName);
			// A null result from the handler and a failure both write null, so the caller cannot
			// tell them apart.
			if (result == null) {
				super.writeOutputObject(response, null);
				return;
			}
		}
		catch(Exception e) {
			if (DEGUG) {
				LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
			}
			super.writeOutputObject(response, null);
			return;
		}
		
		super.writeOutputObject(response, result);
	}
	
	/**
	 * Reads the configuration file again on every call and returns the handler attribute of the
	 * first configure element whose tagName matches; it returns null when nothing matches or the
	 * file is not found.
	 */
	private String parse(HttpServletRequest request, String tagName) {
		String path = request.getRealPath("/WEB-INF/conf/unieap/policy/property.xml");
		File file = new File(path);
		FileInputStream in = null;
		
		try {
			in = new FileInputStream(file);
			Document doc = DOMTool.loadDocumentFromInputStream(in);
			Node configures = DOMTool.getSingleNode(doc, "configures");
			NodeList list = DOMTool.getMultiNodes(configures, "configure");
			
			for (int i = 0; i < list.getLength(); i++) {
				Element element = (Element) list.item(i);
				// A configure element with no handler attribute yields an empty string under DOM
				// rules, and the class lookup then fails.
				if (tagName.equals(element.getAttribute("tagName"))) {
					return element.getAttribute("handler");
				}
			}
			return null;
		}
		catch (FileNotFoundException e) {
			if (DEGUG) {
				LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
			}
		}
		finally {
			// The stream is closed in finally on every path, including the early return of a
			// match.
			if (in != null) {
				try {
					in.close();
				}
				catch (IOException e) {
					if (DEGUG) {
						LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
					}
				}
			}
		}
		
		return null;
	}
	
	

}
