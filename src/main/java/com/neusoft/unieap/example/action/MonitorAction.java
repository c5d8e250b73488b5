/*
 * Serves monitoring data for one resource. On the first monitor request the monitoring center is
 * initialized from an XML definition in the web application. Each request then searches the store
 * manager with the "resid" parameter. Each returned record map gets its property ids replaced by
 * property titles. The new list goes into the request under the name given by "signal", and the
 * request forwards to the name in "forwardJSP".
 */
package com.neusoft.unieap.example.action;

import com.neusoft.unieap.action.EAPDispatchAction;
import com.neusoft.unieap.service.monitor.MonitorManager;
import com.neusoft.unieap.service.monitor.util.XMLConfiguration;
import com.neusoft.unieap.util.RequestUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MonitorAction extends EAPDispatchAction{
	boolean flag = false;

	/**
	 * 查询XXX资源池的数据
	 */
	public ActionForward monitor(ActionMapping actionMapping,ActionForm actionForm,HttpServletRequest request,
			HttpServletResponse response){
		// Locking the instance makes the check and the initialization run once across concurrent
		// requests. If inittemp throws, flag stays false and the next request tries again.
		synchronized(this){
			if(flag == false){
				inittemp();
			}
			flag = true;
		}
		RequestUtil ru = new RequestUtil(request);
		String resid = ru.getParameter("resid");
		String signal = ru.getParameter("signal");
		//监控中心的资源池,以及接口见帮助文档
		List list = MonitorManager.getInstance().getStoreManager().search(resid, null);
		request.setAttribute(signal, doData(resid, list));
		String returnString = ru.getParameter("forwardJSP");
		return actionMapping.findForward(returnString);
	}
	/**
	 * The finally block closes the stream whether or not initialize succeeds; a failure to close
	 * is only printed.
	 */
	private void inittemp(){
		InputStream fis = servlet.getServletContext().getResourceAsStream(
				"/WEB-INF/conf/unieap/monitor/example/MonitorDefinition.xml");
		//初始化监控中心
		try {
			MonitorManager.getInstance().initialize(new XMLConfiguration(fis));
		} finally {
			if(fis != null){
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * 在前台获得的数据不满意，要修改 （例如：key值特别长并且难以遍历接口），可以在服务器端修改数据。
	 * 比如：排序，改变keyValue之类的。
	 * @param resid
	 * @param list
	 * @return
	 */
	private List doData(String resid, List list){
		Iterator it = list.iterator();
		List newList = new ArrayList();
		while(it.hasNext()){
			Map result = (Map)it.next();
			Iterator resultIt = result.keySet().iterator();
			Map newMap = new HashMap();
			// If two property ids share a title, the later put overwrites the earlier value, in
			// the key order of the HashMap.
			while(resultIt.hasNext()){
				String propId = (String)resultIt.next();
				//获得该资源的属性配置，实际上只有静态方法，为了和根据id获得资源层次一致，采用下面api方法获得属性配置
				String newkey = MonitorManager.getInstance().getResource(resid).getPropertyConfig(propId).getTitle();
				newMap.put(newkey, result.get(propId));
			}
			newList.add(newMap);
		}
		return newList;
	}
	
}
