/*
 * Supplies StatementDAO with sessions. Each lookup is keyed by a transaction data source name and
 * delegated to the PojoMgr given at construction.
 */
package com.neusoft.unieap.ria.dao.pojo;

import com.neusoft.unieap.ria.dao.ISession;
import com.neusoft.unieap.ria.dao.StatementDAO;
import com.neusoft.unieap.ria.pojo.PojoMgr;

public class PojoStatementDAO extends StatementDAO {
	private PojoMgr pojoMgr = null;

	public PojoStatementDAO(PojoMgr pojoMgr) {
		this.pojoMgr = pojoMgr;
	}

	public ISession getSession(String transactionDataSource) {
		return pojoMgr.getSession(transactionDataSource);
	}
}
