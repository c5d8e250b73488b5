/*
 * Serves database-metadata requests from a client tool: the names of all configured data sources,
 * the tables of one data source, and the columns of one table. Each handler reads the request
 * payload with the inherited readInputObject, queries either the data source operator or a
 * DbServer built for the named source, and sends the result back with writeOutputObject.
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

public class DbtoolsCommand extends DispatchCommand{	
	 public void getAllDataSources(HttpServletRequest request,
	         HttpServletResponse response) throws Exception {
	     new Vector();
	     DRMToolOperatorFactory toolFactory = DRMToolOperatorFactory.getInstance();
	     // The operator is looked up from the factory singleton by its fully qualified class name
	     // and cast.
	     DataSourceOperator dsOperator = (DataSourceOperator) toolFactory
	             .getOperator("com.neusoft.drm.buildtime.DataSourceOperator");
	     List dsList = dsOperator.readAllDataSources();
	     DataSourceInfoBean dsib = null;
	     Vector vec = new Vector();
	     // Only the names are sent, in the order readAllDataSources returned the beans.
	     for (int i = 0;i<dsList.size();i++) {
	         dsib = (DataSourceInfoBean) dsList.get(i);
             vec.add(dsib.getDSName());
	     }
	     super.writeOutputObject(response,vec);
	 }
	/**
	  * 连接数据库得到所有的表
	  * 
	  * @param request
	  * @param response
	  * @throws Exception
	  */
	 public void getTabView(HttpServletRequest request, 
			 HttpServletResponse response) throws Exception 
     {
		
		HashMap hm = new HashMap();
		Object     obj = super.readInputObject(request);
		// The payload must be a String naming the data source, or the cast throws
		// ClassCastException.
		String dsName = (String)obj;
		DbServer dbserver = new DbServer(dsName);
        hm=dbserver.getTables();
        super.writeOutputObject(response,hm);
    }
	
	/**
	  * 连接数据库根据所选的表名，得到该表的所有字段
	  * @param request
	  * @param response
	  * @throws Exception
	  */
	 public void getColView(HttpServletRequest request,
	         HttpServletResponse response) throws Exception
	 {
		HashMap retHm = new HashMap();
	    Object	obj	= super.readInputObject(request);
	    // A missing payload gets an empty map in reply instead of an error.
	    if ( obj == null )
	    {
	        log.warn("data from client not found");
	        super.writeOutputObject(response, retHm);
	        return;
	    } 
	     
	    //hm中包含dsName、tabName字段
	    HashMap hm = (HashMap)obj;
	    //连接数据库，查询出该表的所有字段
	    DbServer dbserver = new DbServer(hm.get("dsName").toString());
	    // The table name is upper-cased before lookup, so "orders" is queried as "ORDERS"; a
	    // missing dsName or tabName key throws NullPointerException.
	    retHm = dbserver.getColumns(hm.get("tabName").toString().toUpperCase());
	    super.writeOutputObject(response, retHm);
	 } 
}
