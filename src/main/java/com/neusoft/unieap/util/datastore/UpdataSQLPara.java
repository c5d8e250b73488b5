/*
 * Holds an SQL string and a data-source name through plain accessors, with no paging or bound
 * values.
 */
package com.neusoft.unieap.util.datastore;

/**
 * Title:         UpdataSQLPara
 */
public class UpdataSQLPara {

	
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
