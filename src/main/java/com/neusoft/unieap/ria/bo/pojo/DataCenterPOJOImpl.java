/*
 * Serves data center requests through a PojoMgr. A store with a statement name goes to a
 * PojoStatementDAO built around that manager, and other stores go to the manager itself. The
 * manager must be set through setPojoMgr before any of the three operations is called.
 */
package com.neusoft.unieap.ria.bo.pojo;

import com.neusoft.unieap.ria.IDataCenter;
import com.neusoft.unieap.ria.IDataStore;
import com.neusoft.unieap.ria.bo.BusinessMgr;
import com.neusoft.unieap.ria.dao.pojo.PojoStatementDAO;
import com.neusoft.unieap.ria.impl.DataCenter;
import com.neusoft.unieap.ria.pojo.PojoMgr;
import com.neusoft.unieap.service.exception.AppException;

import java.util.List;

public class DataCenterPOJOImpl implements BusinessMgr {

	private PojoMgr pojoMgr;

	/**
	 * @return Returns the pojoMgr.
	 */
	public PojoMgr getPojoMgr() {
		return pojoMgr;
	}

	/**
	 * @param pojoMgr
	 *            The pojoMgr to set.
	 */
	public void setPojoMgr(PojoMgr pojoMgr) {
		this.pojoMgr = pojoMgr;
	}

	/* （非 Javadoc）
	 * @see com.neusoft.unieap.ria.bo.BusinessMgr#count(com.neusoft.unieap.ria.IDataCenter)
	 */
	public IDataCenter count(IDataCenter dc) throws AppException {
		if (dc != null) {
			List stores = dc.getDataStores();
			int l = stores.size();
			for (int i = 0; i < l; i++) {
				IDataStore store = (IDataStore) stores.get(i);
				// Stores that already report a positive record count keep it, and a null data
				// center is returned unchanged.
				if (store.getRecordCount() <= 0) {
					// Only null is tested here, so an empty statement name still goes to the
					// statement DAO.
					if (store.getStatementName() != null) {
						(new PojoStatementDAO(pojoMgr))
								.doStatementCount(store);
					} else {
						pojoMgr.doCount(store);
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
				// The manager may return several stores, all appended to dc. The loop bound l is
				// read before the loop, so appended stores are not queried again in this pass.
				if (store.getStatementName() == null) {
					IDataStore[] ds = pojoMgr.query(store);
					for(int j = 0; j < ds.length; j++) {
						dc.addDataStore(ds[j]);
					}
				} else {
					(new PojoStatementDAO(pojoMgr)).doStatementQuery(store);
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
		// No transaction is opened here. Stores with a null rowset name are skipped, and the
		// result is a fresh data center with code 1 and a success title.
		IDataCenter result = new DataCenter();
		List stores = dc.getDataStores();
		int l = stores.size();
		for (int i = 0; i < l; i++) {
			IDataStore store = (IDataStore) stores.get(i);
			if (store.getRowSetName() != null) {
				pojoMgr.update(store);
			}
		}
		result.setCode(1L);
		result.setTitle("保存成功。");
		return result;
	}
}
