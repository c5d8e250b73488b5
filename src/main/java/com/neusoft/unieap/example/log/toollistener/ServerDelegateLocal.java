/*
 * Routes log-tool requests by a type string, and for configuration requests also by a command
 * string, to one of two local command objects created with each delegate. Both strings are matched
 * ignoring case, and results come straight from the chosen command object.
 */
package com.neusoft.unieap.example.log.toollistener;

import com.neusoft.unieap.service.log.listener.config.LogConfigCommandLocal;
import com.neusoft.unieap.service.log.listener.view.LogViewCommandLocal;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ServerDelegateLocal{

	protected Log log = LogFactory.getLog("com.neusoft.unieap.service.toollistener.Command");
	
	protected LogConfigCommandLocal lccl=new LogConfigCommandLocal();
	protected LogViewCommandLocal lvcl=new LogViewCommandLocal();

	public ServerDelegateLocal() {
	}

	public Object request(String type,String command, Object param) throws Exception {
		// A null or empty type is logged and answered with null rather than an exception.
		if(type==null || type.equals("")){
			log.error("[toollistenerlocal]  request param named type not found");
			return null;
		}
		// Never reassigned, so an unknown type or an unknown logconfig command yields null.
		Object rtnObject = null;
		//日志工具方法
		if(type.equalsIgnoreCase("logconfig")){
			if (command.equalsIgnoreCase("AddCategory")) {
				return lccl.AddCategory(param);
			} else if (command.equalsIgnoreCase("UpdateCategory")) {
				return lccl.UpdateCategory(param);
			} else if (command.equalsIgnoreCase("RemoveCategory")) {
				return lccl.RemoveCategory(param);
			}
			//appender
			else if (command.equalsIgnoreCase("AddAppender")) {
				return lccl.AddAppender(param);
			} else if (command.equalsIgnoreCase("UpdateAppender")) {
				return lccl.UpdateAppender(param);
				
			} else if (command.equalsIgnoreCase("RemoveAppender")) {
				return lccl.RemoveAppender(param);
			} else if (command.equalsIgnoreCase("getAppenders")) {
				return lccl.getAppenders(param);
			} else if (command.equalsIgnoreCase("getCategorys")) {
				return lccl.getCategorys(param);
			}else if(command.equalsIgnoreCase("getColsMap")){
				return lccl.getColsMap(param);
			}else if(command.equalsIgnoreCase("getProperty")){
				return lccl.getProperty(param);
			}else if(command.equalsIgnoreCase("setProperty")){
				return lccl.setProperty(param);
			}
		}
		else if(type.equalsIgnoreCase("logview")){
			// The logview branch never reads the command, so the two-argument form, which passes
			// null, works for logview requests.
			return lvcl.execute(param);
		}
		return rtnObject;
	}

	public Object request(String type, Object obj) throws Exception {
		return request(type,null,obj);
	}	
}
