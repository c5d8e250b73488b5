/*
 * A large query result kept as a live JDBC cursor (stream mode 0). It is built either around an
 * existing connection and result set, or with only the query's data source ID and SQL recorded.
 * readResult checks the query and then uses the inherited reader. preLoadInternal re-runs the
 * query as a new cursor result and copies that result's fields into this object.
 */
package com.neusoft.udolink.common.impl;

import com.neusoft.udolink.LargeResult;
import com.neusoft.udolink.OPException;
import com.neusoft.udolink.Query;

import java.sql.Connection;
import java.sql.ResultSet;

public class LargeResultCursorImpl extends LargeResultImpl implements LargeResult {
	
	public LargeResultCursorImpl(  Query query,Connection con,ResultSet rs ){
		_query = (QueryImpl) query;
		_stream = 0;		
		_con = con;
		_rs = rs;
	}

	//本地存结果集模式
	public LargeResultCursorImpl(  Query query ){
		_query = (QueryImpl) query;
		_stream = 0;
		DBPersistenceManagerImpl pm = (DBPersistenceManagerImpl) _query.getPersistenceManager();	
		_dsID= pm.getDataSourceID();  //前一个不为空
		_querySQL = _query.getSQL();		
		_rs =null;
	}
	

	/**
	 * Method getQuery.
	 * @return Query
	 */
	public Query getQuery() {
		return _query;
	}
	
	public int getCounts() {
		return _counts;
	}

	/***
	 *  读数据			 
	 * @param start	int 	 
	 * @param connect	int 	 
	 * @return Object 	 
	 * @exception 	OPException  	 
	 */
	public Object readResult(int start,int connect) throws OPException{
		this.assertQuery();
		return super.readResult( start,connect );

	}

	//按查询类型重新执行查询，用新结果集的状态更新当前对象
	protected Object preLoadInternal( int queryOpt ) throws OPException {
		
		
        this.assertQuery();

		// The old cursor is closed before its fields are overwritten below, which would otherwise
		// drop the only reference to it.
		this.closeInternal(); //先关闭原有状态		

		QueryImpl query = (QueryImpl) getQuery();				
		DBPersistenceManagerImpl pm = (DBPersistenceManagerImpl) query.getPersistenceManager();
		LargeResultCursorImpl lr = null;
		
		// Queries that pass isBOLargeResult re-run themselves; others send their raw SQL and
		// parameter values to the persistence manager. Both casts need the result to be a
		// LargeResultCursorImpl.
		if ( isBOLargeResult(query)){
			lr = (LargeResultCursorImpl) query.executeWithLargeResult(queryOpt);
		}else{
			lr = (LargeResultCursorImpl) pm.executeWithLargeResult( query.getSQL() ,query.getParaValues(), queryOpt);
		}		
		if(lr==null) throw new OPException(" can not reload large result ");
		//更新当前结果集参数
		
		_con = lr._con;
		// With the connection copied above, these fields make this object read from the new
		// cursor; the returned lr shares the same connection and result set objects.
		_counts = lr._counts;
		_dsID = lr._dsID;
		_isClosed = lr.isClosed();
		_query = lr._query;
		_querySQL = lr._querySQL;
		_rs = lr._rs;
		_stream = lr._stream;
		_totalCounts = lr._totalCounts;

		return lr;
	}
	public void reLoad() throws OPException {
		super.reLoad();
	}
}
