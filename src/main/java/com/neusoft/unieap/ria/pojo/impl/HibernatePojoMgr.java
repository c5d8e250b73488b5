/*
 * Maps IDataStore requests onto Hibernate through Spring's HibernateTemplate, running each
 * operation inside one callback. query builds a Query with HibernateHelper and, when rows come
 * back, loads them into a cleared clone of the request store. update runs the store's inserted
 * rows first, then its modified rows, then its deleted rows. doCount builds a count and aggregate
 * query from the store's statistics map and writes the results back into the same store. In query,
 * update and doCount, a DataAccessException is logged and rethrown as an AppException with code
 * -1.
 */
package com.neusoft.unieap.ria.pojo.impl;

import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.ria.IDataStore;
import com.neusoft.unieap.ria.IMetaData;
import com.neusoft.unieap.ria.dao.ISession;
import com.neusoft.unieap.ria.pojo.PojoMgr;
import com.neusoft.unieap.ria.pojo.model.PojoEntity;
import com.neusoft.unieap.ria.pojo.model.PojoList;
import com.neusoft.unieap.ria.pojo.util.HibernateHelper;
import com.neusoft.unieap.ria.util.ConvertionUtil;
import com.neusoft.unieap.service.exception.AppException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.LogFactory;
import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class HibernatePojoMgr extends HibernateDaoSupport implements PojoMgr {

	/**
	 * 根据相关规则，获取元数据信息。
	 * 
	 * @param store
	 * @return
	 */
	public IMetaData getMetaData(IDataStore store) {
		// Reuses metadata already on the store; only when it is absent is it derived from the row
		// set name and cached on the store, so later calls skip the lookup.
		IMetaData metaData = store.getMetaData();
		if (store.getMetaData() == null) {
			metaData = HibernateHelper.createMetaData(store.getRowSetName());
			store.setMetaData(metaData);
		}
		return metaData;
	}

	/**
	 * 执行查询操作。
	 * 
	 * @param store
	 * @return
	 * @throws AppException
	 */
	public IDataStore[] query(final IDataStore store) throws AppException {
		List entityList = null;
		List iDataStore = new ArrayList();
		try {
			entityList = (List) getHibernateTemplate().execute(
					new HibernateCallback() {						
						public Object doInHibernate(Session session) {
							Query query = HibernateHelper.createQuery(store,
									session);
							return query.list();
						}
					});
		} catch (DataAccessException e) {
			// Spring's DataAccessException is wrapped so callers only deal with AppException, with
			// error code -1 and a fixed message.
			AppException ex = new AppException(e);
			ex.setErrCode(-1);
			ex.setErrMsg("查询失败。");
			LogFactory.getLog(SystemConfig.logCatagroy).error("查询失败", e);
			throw ex;
		}

		// An empty result yields a zero-length array; otherwise the array holds exactly one store.
		if (entityList.isEmpty() == false) {

			// The rows go into a copy whose existing rows are cleared, and metadata is resolved on
			// that copy before the entities are converted.
			IDataStore ds = (IDataStore) store.clone();
			ds.clearRowSet();
			getMetaData(ds);
			HibernateHelper.transformPojo(ds, entityList);
			iDataStore.add(ds);
		}
		return (IDataStore[]) iDataStore.toArray(new IDataStore[0]);
	}

	/**
	 * 更新数据。
	 * 
	 * @param store
	 * @throws AppException
	 */
	public void update(final IDataStore store) throws AppException {
		try {
			// Metadata is resolved before the callback because the modified-row loop checks each
			// changed column for the primary-key flag.
			final IMetaData meta = getMetaData(store);

			getHibernateTemplate().execute(new HibernateCallback() {
				public Object doInHibernate(Session session) {
					HibernateTemplate htp = getHibernateTemplate();
					PojoList list = HibernateHelper.createPojoList(store);

					// Inserts, then modifications, then deletes, all within the same execute call.
					for (int i = 0; i < list.getInsertedPojo().size(); i++) {
						PojoEntity entity = (PojoEntity) list.getInsertedPojo()
								.get(i);
						htp.save(entity.getPojoObj());
					}

					for (int i = 0; i < list.getModifiedPojo().size(); i++) {
						PojoEntity entity = (PojoEntity) list.getModifiedPojo()
								.get(i);
						List colNameList = entity.getModifyColName();
						boolean isP = false;
						// A change to any primary-key column cannot be applied as an in-place
						// update: the original object is deleted and flushed before the new one is
						// saved, so the delete reaches the database ahead of the insert. Example:
						// changed columns [NAME, ID] with ID as key gives NAME false, then ID
						// true, so delete, flush, save, and the plain update is skipped.
						for (int j = 0; j < colNameList.size(); j++) {
							String colName = (String) colNameList.get(j);
							isP = meta.getColumn(colName).isPrimaryKey();
							if (isP) {
								htp.delete(entity.getOrignPojoObj());
								htp.flush();
								htp.save(entity.getPojoObj());
								break;
							}
						}
						// isP is true only when the loop broke on a key column; an empty list of
						// changed columns leaves it false and leads to a plain update.
						if (!isP) {
							htp.update(entity.getPojoObj());
						}
					}

					for (int i = 0; i < list.getDeletedPojo().size(); i++) {
						PojoEntity entity = (PojoEntity) list.getDeletedPojo()
								.get(i);
						// Deletes use the original object and fall back to the current object when
						// no original is recorded.
						Object obj = entity.getOrignPojoObj();
						if (obj == null) {
							obj = entity.getPojoObj();
						}

						htp.delete(obj);
					}

					return null;
				}
			});
		} catch (DataAccessException e) {
			AppException ex = new AppException(e);
			ex.setErrCode(-1);
			ex.setErrMsg("保存失败。");
			LogFactory.getLog(SystemConfig.logCatagroy).error("保存失败", e);
			throw ex;
		}
	}

	/**
	 * 数据统计类计算。
	 * 
	 * @param store
	 * @return
	 * @throws AppException
	 */
	public IDataStore doCount(final IDataStore store) throws AppException {
		try {
			return (IDataStore) getHibernateTemplate().execute(
					new HibernateCallback() {
						public Object doInHibernate(Session session) {
							// Positional parameters are bound in the order of getConditionValues;
							// each entry is a pair of value and type code, and the value is
							// converted according to the parsed code.
							Query query = session.createQuery(getCountSql(
									store, session));
							if (store.getConditionValues() != null) {
								int sqlType = 0;
								for (int i = 0; i < store.getConditionValues()
										.size(); i++) {
									Object[] obj = (Object[]) store
											.getConditionValues().get(i);
									Object paraValue = obj[0];
									String dataType = obj[1].toString();
									// The type code is parsed as an int, so a non-numeric string
									// throws NumberFormatException.
									sqlType = Integer.parseInt(dataType);
									query.setParameter(i, ConvertionUtil
											.constructObject(paraValue, sqlType));
								}
							}
							List list = query.list();
              // With aggregates the select returns several columns, so the row arrives as
              // Object[]; a bare count arrives as a single value.
              if(list.get(0) instanceof Object[]) {
                return loadData(store, (Object[])list.get(0));
              }
              else {
                return loadData(store, list.get(0));
              }
						}
					});
		} catch (DataAccessException e) {
			AppException ex = new AppException(e);
			ex.setErrCode(-1);
			ex.setErrMsg("统计查询失败。");
			LogFactory.getLog(SystemConfig.logCatagroy).error("统计查询失败", e);
			throw ex;
		}
	}

	private IDataStore loadData(IDataStore store, Object obj) {		
		store.setRecordCount(Integer.parseInt(obj.toString()));
		return store;
	}

	/**
	 * obj[0] is the count, and the later columns follow the same walk over statistics and their
	 * operators that getCountSql uses, so i must advance in step with it. Example: statistics
	 * {salary: {sum, avg}} selects count(*), sum(salary), avg(salary), giving obj[1] as the sum
	 * and obj[2] as the avg.
	 */
	private IDataStore loadData(IDataStore store, Object[] obj) {
		Map statistics = store.getStatistics();
		store.setRecordCount(Integer.parseInt(obj[0].toString()));
		if (statistics != null) {
			Iterator items = statistics.entrySet().iterator();
			// column index in the count result, continued across all aliases
			int i = 0;
			while (items.hasNext()) {
				Map.Entry entry = (Map.Entry) items.next();
				String aliasName = (String) entry.getKey();
				Iterator operators = ((Map) entry.getValue()).keySet().iterator();
				Map result = new HashMap();
				while (operators.hasNext()) {
					String operator = (String) operators.next();
					i++;
					Object value = obj[i];
					// A null aggregate result is stored as an empty string.
					result.put(operator, value == null?"":value);
				}
				store.addStatistics(aliasName, result);
			}
			return store;
		} else {
			return store;
		}
	}

	private String getCountSql(IDataStore ds, Session session) { // 能不能优化，将session的东西都去掉
		Map statistics = ds.getStatistics();
		// Example: row set Emp with statistics {salary: {max}} and condition "dept = ?" builds
		// "select count(*) as recordCount ,max(salary)  as salary_max from Emp where dept = ?".
		StringBuffer buf = new StringBuffer("select count(*) as recordCount ");
		if (statistics != null) {
			Iterator items = statistics.entrySet().iterator();
			while (items.hasNext()) {
				Map.Entry entry = (Map.Entry) items.next();
				String aliasName = (String) entry.getKey();
				Iterator operators = ((Map) entry.getValue()).keySet().iterator();
				while (operators.hasNext()) {
					String operator = (String) operators.next();
					buf.append(",").append(operator).append("(").append(aliasName).append(") ").append(" as ").append(aliasName).append("_").append(operator);
				}
			}
		}
		buf.append(" from ");
		buf.append(ds.getRowSetName());

		// A blank condition adds no where clause; otherwise the text is appended unchanged, and
		// its placeholders are bound in doCount.
		if(ds.getCondition() != null && !"".equals(ds.getCondition().trim())) {
			buf.append(" where ").append(ds.getCondition());
		}
		return buf.toString();
	}

	public ISession getSession(String poolName) {
		// Wraps the session obtained from HibernateDaoSupport.
		return new HibernateSession(getSession());
	}

}
