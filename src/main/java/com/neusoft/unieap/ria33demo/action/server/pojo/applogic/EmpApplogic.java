/*
 * Serves employee rows to the client through IDataStore objects. It fills in a store's row set
 * name, paging, condition and bound values, then has empPojoDao fetch column metadata and run the
 * query, pojoMgr fill the record count, and HibernateHelper copy the returned POJOs into the
 * store. save works the other way: it turns client stores into insert, update and delete lists for
 * the DAO. empPojoDao and pojoMgr start as null and must be set through their setters before any
 * query or save method runs.
 */
package com.neusoft.unieap.ria33demo.action.server.pojo.applogic;

import com.neusoft.unieap.ria.IDataCenter;
import com.neusoft.unieap.ria.IDataStore;
import com.neusoft.unieap.ria.IMetaData;
import com.neusoft.unieap.ria.impl.DataStore;
import com.neusoft.unieap.ria.impl.MetaDataColumn;
import com.neusoft.unieap.ria.pojo.PojoMgr;
import com.neusoft.unieap.ria.pojo.model.PojoList;
import com.neusoft.unieap.ria.pojo.util.HibernateHelper;
import com.neusoft.unieap.ria33demo.action.server.pojo.dao.DeptPojoDao;
import com.neusoft.unieap.ria33demo.action.server.pojo.dao.EmpPojoDao;
import com.neusoft.unieap.service.exception.AppException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;

public class EmpApplogic implements IEmpApplogic {

	private EmpPojoDao empPojoDao = null;
	
	private DeptPojoDao deptPojoDao = null;
	
	private PojoMgr pojoMgr = null;
	
	/**
	 * Whitelist used by isComparisonOperator; entries are lower case with single inner spaces so
	 * they can match the normalized input.
	 */
	private static final String[] COMPARISON_OPERATORS = {"=", "<>", "!=", "<", ">", "<=", ">=", "like", "not like"};
	
	private static boolean isComparisonOperator(String op) {
		// Trims, lower-cases and collapses inner whitespace, so " NOT   Like " becomes "not like"
		// and matches; a null op throws NullPointerException.
		String normalized = op.trim().toLowerCase().replaceAll("\\s+", " ");
		for (int i = 0; i < COMPARISON_OPERATORS.length; i++) {
			if (COMPARISON_OPERATORS[i].equals(normalized)) {
				return true;
			}
		}
		return false;
	}
	
	/* (non-Javadoc)
	 * @see com.neusoft.unieap.ria33demo.action.server.pojo.applogic.IEmpApplogic#query()
	 */
	public IDataStore query() throws AppException {

		IDataStore store = new DataStore("empDataStore");
		store.setRowSetName("com.neusoft.unieap.ria33demo.pojo.entities.Emp");
		store.setPageNo(1);
		store.setPageSize(10);
		
		IMetaData metaData = empPojoDao.getMetaData(store.getRowSetName());
		store.setMetaData(metaData);
		
		List list = empPojoDao.query(store);
		
		// Runs after the query on the same store to fill in its total record count for paging.
		pojoMgr.doCount(store);
		
		// Copies the queried POJOs into the store as rows.
		HibernateHelper.transformPojo(store, list);
		return store;
	}

	/* (non-Javadoc)
	 * @see com.neusoft.unieap.ria33demo.action.server.pojo.applogic.IEmpApplogic#save(com.neusoft.unieap.ria.IDataCenter)
	 */
	public void save(IDataCenter paramDC) throws AppException {
		List stores = paramDC.getDataStores();
		IDataStore store = null;
		try {
			for (int i = 0, l = stores.size(); i < l; i++) {
				store = (IDataStore) stores.get(i);
				// Stores without a row set name are skipped.
				if (store.getRowSetName() != null) {
					PojoList list = HibernateHelper.createPojoList(store);
					// For each store, in list order, inserts are written first, then updates, then
					// deletes.
					empPojoDao.saveInsert(list.getInsertedPojo());
					empPojoDao.saveUpdate(list.getModifiedPojo());
					empPojoDao.saveDelete(list.getDeletedPojo());
				}
			}
		}catch(Exception e){
			// Any failure, including a cast of an element that is not an IDataStore, is wrapped in
			// AppException; stores handled before the failure are not undone here.
			throw new AppException(e);
		}
	}
	
	/**
	 * 根据条件查询
	 */
	public IDataStore queryWithCondition(String empNo, String empName, String deptNo) throws AppException{
		IDataStore store = new DataStore("emp");
		store.setRowSetName("com.neusoft.unieap.ria33demo.pojo.entities.Emp");
		store.setPageSize(10);
		
		StringBuffer sb = new StringBuffer();
		List params = new ArrayList();
		// Each non-empty argument adds one "... ? and " clause and one value pair, in the same
		// order, so clause positions and bound value positions line up.
		if(empNo != null && !empNo.equals("")){
			sb.append("empno= ? and ");
			// Each pair holds the value and the type code later passed to insertConditionValue.
			params.add(new String[]{empNo,"4"});
		}
		if(empName != null && !empName.equals("")){
			sb.append("ename like ? and ");
			params.add(new String[]{empName,"12"});
		}
		if(deptNo !=  null && !deptNo.equals("")){
			sb.append("deptno = ? and ");
			params.add(new String[]{deptNo,"4"});
		}
		
		// Drops the final "and ": "empno= ? and " becomes "empno= ? ". When every argument is
		// empty, no condition is set and all rows are queried.
		if(sb.length() > 0){
			String condition = sb.toString().substring(0, sb.length() - 4);
			store.setCondition(condition);
		}
		
		String[] param = null;
		for(int i = 0; i < params.size(); i++){
			param = (String[])params.get(i);
			// Binds the i-th value to the i-th "?": with empNo "7369" and deptNo "20", index 0
			// gets "7369" and index 1 gets "20".
			store.insertConditionValue(i, param[0], param[1]);
		}

		List list = empPojoDao.query(store);
		
		// An empty result ends the call with an AppException carrying the message shown; metadata
		// and count are fetched only once rows are found.
		if(list.isEmpty()){
			throw new AppException("该查询人员不存在，请确认！");
		}
		
		IMetaData metaData = empPojoDao.getMetaData(store.getRowSetName());
		store.setMetaData(metaData);
		
		pojoMgr.doCount(store);
		
		HibernateHelper.transformPojo(store, list);
		return store;
		
	}
	
	/**
	 * 检查主键是否重复
	 */
	public boolean checkExist(String empNo) throws AppException{
		// Same store setup as query, narrowed by a single empno condition.
		IDataStore store = new DataStore("empDataStore");
		store.setRowSetName("com.neusoft.unieap.ria33demo.pojo.entities.Emp");
		store.setPageNo(1);
		store.setPageSize(10);
		
		store.setCondition("empno = ?");
		store.insertConditionValue(0, empNo, "4");
		
		IMetaData metaData = empPojoDao.getMetaData(store.getRowSetName());
		store.setMetaData(metaData);
		
		List list = empPojoDao.query(store);
		
		// Returns true when no row has this empNo and false when at least one does.
		return list.isEmpty();
	}

	
	public EmpPojoDao getEmpPojoDao() {
		return empPojoDao;
	}

	public void setEmpPojoDao(EmpPojoDao empPojoDao) {
		this.empPojoDao = empPojoDao;
	}

	public DeptPojoDao getDeptPojoDao() {
		return deptPojoDao;
	}

	public void setDeptPojoDao(DeptPojoDao deptPojoDao) {
		this.deptPojoDao = deptPojoDao;
	}

	public PojoMgr getPojoMgr() {
		return pojoMgr;
	}

	public void setPojoMgr(PojoMgr pojoMgr) {
		this.pojoMgr = pojoMgr;
	}

	public void empQuery(DataStore ds) throws AppException {
		Map map = ds.getParameters();
		IMetaData metaData = empPojoDao.getMetaData(ds.getRowSetName());
		ds.setMetaData(metaData);
		
		StringBuffer sb = new StringBuffer("");
		// Builds a condition from the request parameters only when the store has none; a preset
		// condition is used as is and the parameters are ignored.
		if((ds.getCondition()==null||"".equals(ds.getCondition())) && map!=null){
			int i = 0;
			for (Iterator iter = map.entrySet().iterator(); iter.hasNext();) {

				Map.Entry entry = (Map.Entry) iter.next();
				String key = entry.getKey().toString();
				MetaDataColumn col = metaData.getColumn(key);
				JSONArray value = (JSONArray) entry.getValue();
				// Each parameter value is a JSON array of operator then value, for example key sal
				// with [">", "1000"].
				String operator = value.get(0).toString();
				// The key is written straight into the condition text, so it must name a metadata
				// column and be a plain identifier; anything else stops the query.
				if(col == null || !key.matches("[A-Za-z_][A-Za-z0-9_]*")){
					throw new AppException("Unknown query column: " + key);
				}
				if(!isComparisonOperator(operator)){
					throw new AppException("Unsupported query operator: " + operator);
				}
				// Clauses are joined with " and ": sal [">", "1000"] then ename ["like", "S%"]
				// give "sal > ? and ename like ? ".
				if(i != 0)
					sb.append(" and ");
				sb.append(key + " ");
				sb.append(operator.trim() + " ? ");
				// The value's type comes from the column's metadata data type and is bound at the
				// index of the "?" just added.
				ds.insertConditionValue(i, value.get(1).toString(), String.valueOf(col.getDataType()));
				i++;
			}
		}
		if(!"".equals(sb.toString())){
			ds.setCondition(sb.toString());
		}
		List list = empPojoDao.query(ds);
		// A null list skips the row copy, but the count still runs.
		if(list != null)
			HibernateHelper.transformPojo(ds, list);
		pojoMgr.doCount(ds);
	}

}
