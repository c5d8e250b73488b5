/*
 * Serves a client tool's requests for database metadata. Each handler takes a servlet request and
 * response, reads any argument through the inherited input reader and sends one serialized result
 * back through the inherited writer. Data source names come from the DRM data source operator, and
 * tables and columns come from a DbServer built for the named source on each call.
 */
package com.neusoft.unieap.service.security.data.toollistener.server;

import com.neusoft.drm.buildtime.DRMToolOperatorFactory;
import com.neusoft.drm.buildtime.DataSourceInfoBean;
import com.neusoft.drm.buildtime.DataSourceOperator;
import com.neusoft.unieap.service.security.data.DbServer;
import com.neusoft.unieap.service.toollistener.server.DispatchCommand;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 定义用来处理客户端与服务器端通信的接口函数类型
 * 
 */

public class DbtoolsCommand extends DispatchCommand {
	
	public void getAllDataSources(HttpServletRequest request,HttpServletResponse response) throws Exception{
	    
		Vector retVec = new Vector();
	    DRMToolOperatorFactory toolFactory = DRMToolOperatorFactory.getInstance();
	    DataSourceOperator dsOperator = (DataSourceOperator)
                toolFactory.getOperator("com.neusoft.drm.buildtime.DataSourceOperator");
	    List dsList = dsOperator.readAllDataSources();
	    DataSourceInfoBean dsib = null;	    
	    Vector vec = new Vector();
		// Only each source's name is sent, in the order the operator returns them. An empty list
		// yields an empty vector.
		for (int i=0; i<dsList.size(); i++)
		{
		    dsib = (DataSourceInfoBean)dsList.get(i);
		    vec.add(dsib.getDSName());      		    
		} 
	    super.writeOutputObject(response,vec);      	    
	}
	
	public void getTabView(HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		HashMap hm = new HashMap();		

		Object obj = super.readInputObject(request);

		// The client must send the data source name as a plain String, or the cast fails.
		String dsName= (String) obj;
		
		DbServer dbserver = new DbServer(dsName);
		hm = dbserver.getTables();	
		
		super.writeOutputObject(response, hm);
	}
	
	public void getColView(HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		HashMap retHm = new HashMap();
		
		//读取参数
		Object obj = super.readInputObject(request);
		// With no input, an empty map is still written, so the client always gets a reply.
		if (obj == null) {
			System.out.println("data from client not found");
			super.writeOutputObject(response, retHm);
			return;
		}

		// The map must carry both "dsName" and "tabName" entries.
		HashMap hm = (HashMap) obj;
		
		DbServer dbserver = new DbServer(hm.get("dsName").toString());
		// The table name is upper-cased before lookup, so "orders" is looked up as "ORDERS".
		retHm = dbserver.getColumns(hm.get("tabName").toString().toUpperCase());
		
		super.writeOutputObject(response, retHm);		
	}
}
