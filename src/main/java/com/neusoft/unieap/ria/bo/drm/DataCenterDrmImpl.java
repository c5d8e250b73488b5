/*
 * Serves data center requests through one DAO, choosing per store between a named statement and a
 * named rowset. Query and count change the stores in place and return the same data center. Update
 * writes every rowset store inside one transaction and returns a new status data center.
 */
package com.neusoft.unieap.ria.bo.drm;

import com.neusoft.udolink.UDOLinkTransaction;
import com.neusoft.unieap.bl.interaction.InteractionObjectBase;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.ria.IDataCenter;
import com.neusoft.unieap.ria.IDataStore;
import com.neusoft.unieap.ria.bo.BusinessMgr;
import com.neusoft.unieap.ria.dao.drm.DataCenterDrmDAO;
import com.neusoft.unieap.ria.impl.DataCenter;
import com.neusoft.unieap.service.exception.AppException;

import java.util.List;

import org.apache.commons.logging.LogFactory;

public class DataCenterDrmImpl extends InteractionObjectBase implements BusinessMgr {
	
	private static final long serialVersionUID = 1L;
	private DataCenterDrmDAO dao = new DataCenterDrmDAO();
	/* （非 Javadoc）
	 * @see com.neusoft.unieap.ria.bo.BusinessMgr#count(com.neusoft.unieap.ria.IDataCenter)
	 */
	public IDataCenter count(IDataCenter dc) throws AppException {
		// A null data center is returned as is, and stores that already hold a positive record
		// count are not counted again.
		if (dc != null) {
			List stores = dc.getDataStores();
			int l = stores.size();
			for (int i = 0; i < l; i++) {
				IDataStore store = (IDataStore) stores.get(i);
				if (store.getRecordCount() <= 0) {
					// A non-empty statement name wins over the rowset name, and a store with
					// neither is skipped.
					if (store.getStatementName() != null && !"".equals(store.getStatementName())) {
						dao.doStatementCount(store);
					} else if (store.getRowSetName() != null && !"".equals(store.getRowSetName())) {
						dao.doDrmCount(store);
					}
				}
			}
			return dc;
		} else {
			return dc;
		}
	}

	/* （非 Javadoc）
	 * @see com.neusoft.unieap.ria.bo.BusinessMgr#query(com.neusoft.unieap.ria.IDataCenter)
	 */
	public IDataCenter query(IDataCenter dc) throws AppException {
		if (dc != null) {
			List stores = dc.getDataStores();
			int l = stores.size();
			for (int i = 0; i < l; i++) {
				IDataStore store = (IDataStore) stores.get(i);
				if (store.getStatementName() != null && !"".equals(store.getStatementName())) {
					dao.doStatementQuery(store);
				} else if (store.getRowSetName() != null && !"".equals(store.getRowSetName())) {
					dao.doDrmQuery(store);
				}
			}
			return dc;
		} else {
			return dc;
		}

	}

	/* （非 Javadoc）
	 * @see com.neusoft.unieap.ria.bo.BusinessMgr#update(com.neusoft.unieap.ria.IDataCenter)
	 */
	public IDataCenter update(IDataCenter dc) throws AppException {
		// All stores are written in one transaction. A store takes part when its rowset name is
		// non-null, even if empty, unlike the non-empty test in query and count.
		UDOLinkTransaction trans = null;
		try {
			trans = getTransaction();
			trans.beginTran();
			List stores = dc.getDataStores();
			int l = stores.size();
			for (int i = 0; i < l; i++) {
				IDataStore store = (IDataStore) stores.get(i);
				if (store.getRowSetName() != null) {
					dao.doDrmUpdate(store);
				}
			}
			trans.commitTran();
			// The caller gets a fresh data center with code 1 and a success title, not the input.
			IDataCenter result = new DataCenter();
			result.setCode(1L);
			result.setTitle("保存成功。");
			return result;
		} catch (Exception e) {
			if (trans != null) {
				trans.rollbackTran();
			}
			LogFactory.getLog(SystemConfig.logCatagroy).error("drm保存出错", e);
			AppException ex = new AppException(e);
			ex.setErrCode(-1);
			ex.setErrMsg("保存失败。");
			throw ex;			
		}
	}
}
