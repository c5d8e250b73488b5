/*
 * Declares the menu data-access calls: transaction begin, commit and rollback, a query returning a
 * ValueDataSet, and an update run inside a transaction identified by a session id.
 */
package com.neusoft.unieap.example.menu.interaction;

import com.neusoft.unieap.service.exception.EAPException;
import com.neusoft.unieap.util.datastore.SQLQueryPara;
import com.neusoft.unieap.util.datastore.ValueDataSet;

public interface DatabaseMenuInteractionObject { 
	public void rollbackTran(String sessionID);
	public String beginTran(String dsID);
 	public void commitTran(String sessionID);
 	public ValueDataSet executeQuery(SQLQueryPara queryPara) throws EAPException;
	public int executeUpdateInTran(String sessionID,  String sql,  Object[] paraValues) throws EAPException;
}
