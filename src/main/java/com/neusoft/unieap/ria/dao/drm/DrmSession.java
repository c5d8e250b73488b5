/*
 * Exposes a DBPersistenceManager as an ISession and renders the SQL text a store's query would
 * run. getSql applies the same ordering rules as DataCenterDrmDAO.getQuery, including the
 * parseOrder merge with a fixed ordering, plus the store's filter, but sets no paging or parameter
 * values.
 */
package com.neusoft.unieap.ria.dao.drm;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.Query;
import com.neusoft.drm.common.impl.QueryImpl;
import com.neusoft.drm.common.metadata.MetaDataManager;
import com.neusoft.udolink.common.expression.EAPFilterParser;
import com.neusoft.unieap.ria.IDataStore;
import com.neusoft.unieap.ria.dao.ISession;

import java.sql.Connection;

public class DrmSession implements ISession {

	private DBPersistenceManager pm = null;

	public DrmSession(DBPersistenceManager pm) {
		this.pm = pm;
	}

	public Object getSession() {
		return pm;
	}

	public void close() throws Exception {
		pm.close();
	}

	public Connection getConnection() {
		return pm.getConnection();
	}

	/**
	 * Condition values are not applied here, only the filter text, so the returned SQL reflects
	 * filter and ordering alone.
	 */
	public String getSql(IDataStore store) {

		Query query = pm.newQuery(store.getRowSetName());
		if (store.getOrder() != null) {
			String ordering = MetaDataManager.getInstance().getDataSetMetaData(
					store.getRowSetName()).getFixedOrdering();
			if (ordering != null && !"".equals(ordering.trim())) {// 有固定的排序
				query.setOrdering(parseOrder(store.getRowSetName(), store
						.getOrder().trim(), ordering.trim()));
			} else {
				query.setOrdering(store.getOrder());
			}
		}
		String condition = store.getCondition();
		if (condition != null && !"".equals(condition)) {
			query.setFilter(condition);
		}

		return ((QueryImpl) query).getSQL();
	}

	/**
	 * Same rule as DataCenterDrmDAO.parseOrder: fixed items whose parsed column differs from aim's
	 * first word are appended after aim.
	 */
	private String parseOrder(String datasetName, String aim, String orgin) {

		String[] t = orgin.split(",");
		String r = aim;
		for (int i = 0; i < t.length; i++) {
			if (!new EAPFilterParser(datasetName, aim.split(" ")[0]).parse()
					.equalsIgnoreCase(
							new EAPFilterParser(datasetName, t[i]
									.split(" ")[0]).parse())) {
				r = r + "," + t[i];
			}
		}
		return r;
	}
}
