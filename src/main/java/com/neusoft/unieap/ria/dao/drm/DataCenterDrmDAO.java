/*
 * Runs DRM dataset queries, counts and saves on behalf of an IDataStore. Each public entry first
 * resolves a DBPersistenceManager through getPM, from the store's pool name or else its row set
 * name. doDrmQuery builds a Query with getQuery, executes it, derives column metadata with
 * getMetaData when the store has none and copies rows in with loadData. doDrmUpdate has
 * DrmStatusMgr turn the store's marked rows into a DataSet and persists it, while doDrmCount and
 * getSession wrap the manager in a DrmSession for the inherited StatementDAO logic. Failures are
 * rethrown as AppException with error code -1.
 */
package com.neusoft.unieap.ria.dao.drm;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.DrmSysManager;
import com.neusoft.drm.Query;
import com.neusoft.drm.common.impl.DataSetPersistenceManagerImpl;
import com.neusoft.drm.common.impl.QueryImpl;
import com.neusoft.drm.common.metadata.Attribute;
import com.neusoft.drm.common.metadata.DataSetMetaData;
import com.neusoft.drm.common.metadata.MetaDataImpl;
import com.neusoft.drm.common.metadata.MetaDataManager;
import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.udolink.common.expression.EAPFilterParser;
import com.neusoft.unieap.bl.context.AppContextContainer;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.ria.IDataStore;
import com.neusoft.unieap.ria.IMetaData;
import com.neusoft.unieap.ria.dao.ISession;
import com.neusoft.unieap.ria.dao.StatementDAO;
import com.neusoft.unieap.ria.exception.DataCenterException;
import com.neusoft.unieap.ria.impl.MetaData;
import com.neusoft.unieap.ria.util.ConvertionUtil;
import com.neusoft.unieap.service.exception.AppException;
import com.neusoft.unieap.util.DBAccessHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.LogFactory;

public class DataCenterDrmDAO extends StatementDAO {

	/**
	 * Refills and returns the same store it was given; the manager is closed in the finally block
	 * whether the query succeeds or fails.
	 */
	public IDataStore doDrmQuery(IDataStore store) throws AppException {

		DBPersistenceManager pm = this.getPM(store);
		if (pm == null) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("未取到连接");
			throw new AppException(-1,
					"查询出错", "取连接出错");
		}
		DataSet dataSet = null;

		try {
			Query query = getQuery(pm, store);
			// 查询数据
			dataSet = (DataSet) query.execute();
			// 设置metadata
			if (store.getMetaData() == null) {
				store.setMetaData(getMetaData(dataSet));
			}
			// Rows are cleared only after the query has executed, so a query that throws leaves
			// the previous rows in the store.
			store.clearRowSet();
			// 装入数据
			loadData(store, dataSet);
		} catch (Exception e) {
			AppException ex = new AppException(e);
			ex.setErrCode(-1);
			ex.setErrMsg("查询出错。");
			 LogFactory.getLog(SystemConfig.logCatagroy).error("查询出错", e);
			throw ex;
		} finally {
			pm.close();
		}

		return store;
	}

	/**
	 * Column names are read once from the dataset metadata. Each row is then put into one map
	 * keyed by those names, with values passed through ConvertionUtil.toBaseType, handed to
	 * addRowData, and the map is cleared before the next row.
	 */
	private void loadData(IDataStore store, DataSet dataSet) {
		String[] columns = new String[dataSet.getColumnCount()];
		for (int i = 0; i < dataSet.getColumnCount(); i++) {
			columns[i] = dataSet.getDataSetMetaData().getAttribute(i)
					.getAttrName();
		}
		Map obj = new HashMap();
		while (dataSet.next()) {
			int l = columns.length;
			for (int i = 0; i < l; i++) {
				obj.put(columns[i], ConvertionUtil.toBaseType(dataSet.getObject(columns[i])));
			}
			store.addRowData(obj);
			obj.clear();
		}
	}

	/**
	 * Records only the non-default properties of each column. For example, a column with no alias,
	 * data type 0, max length -1, nullable and no default yields just a label equal to its
	 * attribute name.
	 */
	private IMetaData getMetaData(DataSet dataSet) {
		int columnCount = dataSet.getColumnCount();
		DataSetMetaData dsMd = dataSet.getDataSetMetaData();
		Attribute attr = null;
		String attrName, label, defaultValue;
		int dataType, precision;
		boolean primaryKey, nullable = true;
		IMetaData meta = new MetaData();
		for (int i = 0; i < columnCount; i++) {
			attr = dsMd.getAttribute(i);
			attrName = attr.getAttrName();
			label = attr.getAliasName();
			dataType = attr.getDataType();
			primaryKey = attr.isPrimaryKey();
			precision = attr.getMaxlength();
			nullable = attr.isNullable();
			defaultValue = attr.getDefaultValue();
			Map map = new HashMap();
			map.put("label", (label != null && !"".equals(label)) ? label
					: attrName);
			if (dataType != 0)
				map.put("dataType", new Integer(dataType));
			if (primaryKey)
				map.put("primaryKey", primaryKey);
			if (precision != -1)
				map.put("precision", new Integer(precision));
			if (!nullable)
				map.put("nullable", nullable);// 默认nullable的情况不存（不影响）
			if (defaultValue != null && !"".equals(defaultValue))
				map.put("defaultValue", defaultValue);
			meta.addColumn(attrName, map);
		}
		return meta;
	}

	/**
	 * Merges callback parameters, paging, ordering and the filter into a new Query for the store's
	 * row set.
	 */
	protected Query getQuery(DBPersistenceManager pm, IDataStore store) {
		Query query = pm.newQuery(store.getRowSetName());
		MetaDataImpl md = (MetaDataImpl)MetaDataManager.getInstance().getDataSetMetaData(store.getRowSetName());
		// Store parameters are added after the metadata's callback defaults, so a key present in
		// both takes the store's value.
		if (md!=null&&md.getEAPCallBackName()!=null){
			Map newMap = new HashMap();
			Map map = md.getEAPCallbackParas();
			if (map!=null){
				newMap.putAll(map);
			}
			if (store.getParameters()!=null){
				newMap.putAll(store.getParameters());
			}
			((DataSetPersistenceManagerImpl) pm).setCallbackParas(store.getRowSetName(),md.getEAPCallBackName(),(HashMap)newMap);
		}
		// A page size of 0 means the query keeps its own size and that size is written back to the
		// store; any other size overrides the query's.
		if (store.getPageSize() == 0) { // 使用元数据中定义的PageSize
			store.setPageSize(((QueryImpl) query).getPageSize());
		} else {
			((QueryImpl) query).setPageSize(store.getPageSize());
		}
		((QueryImpl) query).setPageNo(store.getPageNo());
		if (store.getOrder() != null) {
			String ordering = MetaDataManager.getInstance().getDataSetMetaData(
					store.getRowSetName()).getFixedOrdering();
			// With a fixed ordering defined, the store's order comes first and parseOrder appends
			// the fixed columns after it.
			if (ordering != null && !"".equals(ordering.trim())) {// 有固定的排序
				query.setOrdering(parseOrder(store.getRowSetName(), store
						.getOrder().trim(), ordering.trim()));
			} else {
				query.setOrdering(store.getOrder());
			}
		}
		String condition = store.getCondition();
		if (condition != null && !"".equals(condition)) {
			List paras = new ArrayList();
			Object paraValue;
			Object[] obj;
			String dataType;
			// Each condition value is an array whose first element is the value and whose second
			// is a numeric type code in string form, converted with
			// ConvertionUtil.constructObject; a non-numeric code throws NumberFormatException.
			if (store.getConditionValues() != null) {
				for (int i = 0; i < store.getConditionValues().size(); i++) {
					obj = (Object[]) store.getConditionValues().get(i);
					paraValue = obj[0];
					dataType = obj[1].toString();
					paras.add(ConvertionUtil.constructObject(paraValue, Integer
							.parseInt(dataType)));
				}
			}

			query.setFilter(condition);
			// Parameter values are set only when at least one was supplied, so a filter with no
			// condition values gets no parameter array.
			if (paras.size() != 0) {
				query.setParaValues(paras.toArray());
			}
		}

		return query;
	}

	/**
	 * Appends each fixed-ordering item whose parsed column differs from the parsed first word of
	 * aim. For example, aim "NAME desc" and fixed "ID,NAME" give "NAME desc,ID" when both NAME
	 * forms parse alike. Only aim's first word is compared, so further columns in aim do not
	 * suppress fixed items.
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

	/**
	 * Hands a DrmSession over the resolved manager to the inherited excuteCount; only
	 * DataCenterException is converted to AppException here.
	 */
	public IDataStore doDrmCount(IDataStore store) throws AppException {
		DBPersistenceManager pm = this.getPM(store);
		if (pm == null) {
			throw new AppException(-1,
					"统计查询出错", "取连接出错");
		}
		ISession context = new DrmSession(pm);
		try {
			return excuteCount(store, context);
		} catch (DataCenterException e) {
			AppException ex = new AppException(e);
			ex.setErrCode(-1);
			ex.setErrMsg("统计查询出错。");
			 LogFactory.getLog(SystemConfig.logCatagroy).error("统计查询出错", e);
			throw ex;
		}
	}

	public void doDrmUpdate(IDataStore store) throws AppException {

		// A store without a row set name is skipped without error.
		if (store.getRowSetName() == null) {
			return;
		}
		DrmStatusMgr statusMgr = new DrmStatusMgr();
		DBPersistenceManager pm = this.getPM(store);
		if (pm == null) {
			throw new AppException(-1,
					"查询出错", "取连接出错");
		}

		DataSet dataSet = statusMgr.getDataSet(store);
		// The manager is closed here because this path throws before the try block whose finally
		// would close it.
		if (dataSet == null) {
			 LogFactory.getLog(SystemConfig.logCatagroy).error("dataset为空");
			pm.close();
			throw new AppException(-1,
					"持久化出错", "dataSet为空");
		}
		try {
			MetaDataImpl md = (MetaDataImpl) MetaDataManager.getInstance()
					.getDataSetMetaData(dataSet.getDataSetName());
			// Same merge as in getQuery, keyed by the dataset's own name, with store parameters
			// winning on shared keys.
			if (md != null && md.getEAPCallBackName() != null) {
				Map newMap = new HashMap();
				Map map = md.getEAPCallbackParas();
				if (map != null) {
					newMap.putAll(map);
				}
				if (store.getParameters() != null) {
					newMap.putAll(store.getParameters());
				}
				((DataSetPersistenceManagerImpl) pm).setCallbackParas(dataSet
						.getDataSetName(), md.getEAPCallBackName(), (HashMap) newMap);

			}
			// 放置操作标识用户对象
				DrmSysManager.setUserObject(AppContextContainer.getAppContext());
			// The user object is set just before this call so it is in place while makePersistent
			// runs.
			pm.makePersistent(dataSet);
		} catch (Exception e) {
			AppException ex = new AppException(e);
			ex.setErrCode(-1);
			ex.setErrMsg("保存出错。");
			 LogFactory.getLog(SystemConfig.logCatagroy).error("保存出错", e);
			throw ex;
		} finally {
			pm.close();
		}
	}

	private DBPersistenceManager getPM(IDataStore store) {
		DBPersistenceManager pm = null;
		// A non-empty pool name wins; otherwise the manager is looked up by dataset name. Either
		// lookup may give null, which each caller checks.
		if (store.getPool() != null && !"".equals(store.getPool())) {
			pm = DBAccessHelper.getPMByName(store.getPool());
		} else {
			pm = DBAccessHelper.getPMByDataSetName(store.getRowSetName());
		}
		return pm;
	}

	/**
	 * Wraps the named pool's manager without opening a query; the session's close closes that
	 * manager.
	 */
	@Override
	public ISession getSession(String pool) {
		DBPersistenceManager pm = DBAccessHelper.getPMByName(pool);
		return new DrmSession(pm);
	}
}
