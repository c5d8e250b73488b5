/*
 * Query parameters for an SQL string and a data-source name, on top of the paging offset, count
 * and bound values kept by QueryParaBase.
 */
package com.neusoft.unieap.util.datastore;

/**
 * Title:         SQLQueryPara
 */
public class SQLQueryPara extends QueryParaBase{

	public SQLQueryPara(){
	}	
	
	public SQLQueryPara(String sql){
		_sql = sql;
	}
	
	public SQLQueryPara(String ds, String sql){
		_sql = sql;
		_ds = ds;
	}
	
	/**
	 * Only this constructor passes paging and bound values to the superclass; the others keep its
	 * defaults.
	 */
	public SQLQueryPara(String ds, String sql, Object[] paras,int begin,int counts) {
		super(paras,begin,counts);
		_sql = sql;
		_ds = ds;
	}
	
	public void setSQL(String sql){
		_sql = sql;
	}
	
	public String getSQL(){
		return _sql;
	}
	public String getDSName(){
		return _ds;
	}
	
	public void setDSName(String dsName){
		_ds = dsName;
	}
	
	protected String _sql;
	
	protected String _ds;


}
