/*
 * Implements the menu database interface by passing every call unchanged to the
 * CommonDataAccessApplogic instance from getAgent. Transaction handling, query results and any
 * EAPException all come from that class. Each method returns what the agent returns.
 */
package com.neusoft.unieap.example.menu.interaction;

import com.neusoft.unieap.bl.interaction.InteractionObjectBase;
import com.neusoft.unieap.service.exception.EAPException;
import com.neusoft.unieap.util.datastore.SQLQueryPara;
import com.neusoft.unieap.util.datastore.ValueDataSet;
import com.neusoft.unieap.util.datastore.applogic.CommonDataAccessApplogic;

public class DatabaseMenuInteractionObjectImpl extends InteractionObjectBase implements DatabaseMenuInteractionObject { 
 

	/**
	 * Calls getInstance on every use and never stores the result, so each method works with
	 * whatever instance getInstance hands back at that moment.
	 */
	public static CommonDataAccessApplogic getAgent() {
		return CommonDataAccessApplogic.getInstance();
	}
  
	public void rollbackTran(String sessionID) {
		 getAgent().rollbackTran(sessionID);
	}
	
	public String beginTran(String dsID) {
		return getAgent().beginTran(dsID);
	}
	
 	public void commitTran(String sessionID) {
 		 getAgent().commitTran(sessionID);
 	}
 	
 	public ValueDataSet executeQuery(SQLQueryPara queryPara) throws EAPException {
		return getAgent().executeQuery(queryPara);
	}
	
	public int executeUpdateInTran(String sessionID,  String sql,  Object[] paraValues) throws EAPException {
		return getAgent().executeUpdateInTran(sessionID,sql,paraValues);
	}
	
}
