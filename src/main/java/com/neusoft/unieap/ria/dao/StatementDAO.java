/*
 * Counts and pages query results for a data store whose SQL comes from a named statement built
 * from the store's statement name and attributes. A query call only installs a writer that runs
 * the statement later. A count call picks the pool (the store's own, else the statement's data
 * source), wraps the subclass session so its SQL comes from the statement, then runs one count
 * query that also fills the requested column statistics. Subclasses supply a session for each pool
 * through getSession.
 */
package com.neusoft.unieap.ria.dao;

import com.neusoft.unieap.bl.context.AppContextContainer;
import com.neusoft.unieap.comp.statement.Statement;
import com.neusoft.unieap.comp.statement.impl.StatementImpl;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.ria.IDataStore;
import com.neusoft.unieap.ria.exception.DataCenterException;
import com.neusoft.unieap.ria.util.ConvertionUtil;
import com.neusoft.unieap.service.exception.AppException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.LogFactory;

/**
 * 数据访问类。
 */
public abstract class StatementDAO {

	/**
	 * 查询
	 * @param store IDataStore
	 * @return IDataStore
	 */
	public IDataStore doStatementQuery(IDataStore store) {
		// No SQL runs here; rows are produced only when the installed writer's writeRowSet is
		// called, and it opens its own session.
		store.clearRowSet();
		StatementRowSetWriter rw = new StatementRowSetWriter(store,this);
		store.setRowSetWriter(rw);
		return store;
	}
	
	public IDataStore doStatementCount(IDataStore store) throws AppException{
		String pool = "";
		// A null or empty pool falls back to the data source ID of the statement built from the
		// store.
		if(store.getPool() == null || "".equals(store.getPool()))
		{
			Statement stmt = getStatement(store);
			pool = stmt.getDataSourceID();
		}else
		{
			pool = store.getPool();
		}
		// Wrapping makes getSql return the statement's SQL rather than the subclass session's own.
		ISession session = new StatementSession(getSession(pool));
		try {
			store = excuteCount(store, session);
		} catch (DataCenterException e) {
			// DataCenterException is unchecked here and is converted to a checked AppException
			// with code -1; other runtime exceptions pass through unwrapped.
			AppException ae = new AppException(e);
			ae.setErrCode(-1);
			ae.setErrMsg("统计查询出错。");
			
			LogFactory.getLog(SystemConfig.logCatagroy).error("统计查询出错",e);
			throw ae;
		}
		return store;
	}
	
	/**
	 * 给定的SQL语句的头部加上count语句，从而求得所有符合条件的纪录的条数。
	 * @param sql 例如select c1,c2... from tbl where c3=?
	 * @param store DataStore
	 * @param session 数据库访问的Session
	 * @return 例如select count(1) as recordCount from (select c1,c2... from tbl where c3=?) count_tmp
	 */
	protected static String getCountSql(String sql,IDataStore store,ISession session) {
		// Each column name maps to a map whose keys are aggregate function names; e.g.
		// {SAL={sum,max}} adds ",sum(SAL)  as SAL_sum,max(SAL)  as SAL_max" after the count
		// column.
		Map statistics = store.getStatistics();
		StringBuffer countSql = new StringBuffer("select count(1) as recordCount ");//如果有统计，组织相关的sql语句片断
		if (statistics != null) {
			for (Iterator it = statistics.entrySet().iterator();it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				String colName = (String) entry.getKey();
				Map stat = (Map) entry.getValue();
				for (Iterator statIt = stat.keySet().iterator();statIt.hasNext();) {
					String statOperation = (String) statIt.next();
					// Both names are pasted into the SQL text, so each must pass isIdentifier or
					// the whole count fails.
					if (!isIdentifier(colName) || !isIdentifier(statOperation)) {
						throw new DataCenterException("统计查询出错。");
					}
					countSql.append(",").append(statOperation).append("(").append(colName).append(") ").append(" as ").append(colName).append("_").append(statOperation);
				}
			}
		}
		countSql.append(" from ");
		countSql.append("(");
		int lastOrderByIndex = -1;
		// Strips each ORDER clause, last first; if a ')' follows it, text from that ')' on is
		// kept, so "select * from (select a from t order by a) x" becomes "select * from (select a
		// from t) x".
		while ((lastOrderByIndex = sql.toUpperCase().lastIndexOf(" ORDER ")) > 0) {//去掉排序部分的语句。
			//如果order后面有")"则说明order不是最后的语句。
			int rightIndex = sql.indexOf(")",lastOrderByIndex);
			String otherPart=rightIndex<0?"":sql.substring(rightIndex);//不是最后的语句则连带右边的括号一起拼在后面
			sql=sql.substring(0,lastOrderByIndex)+otherPart;
		}
		countSql.append(sql);
		countSql.append(")");
		countSql.append(" count_tmp");
		return countSql.toString();
	}
	
	/**
	 * Accepts only non-empty names of letters, digits, '_', '$' or '#'; null, spaces, parentheses
	 * or quotes give false.
	 */
	public static boolean isIdentifier(String name) {
		if (name == null || name.length() == 0) {
			return false;
		}
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (!Character.isLetterOrDigit(c) && c != '_' && c != '$' && c != '#') {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 获取统计记录
	 * @param rs 计数的数据装载到结果集中
	 * @param store
	 * @param session
	 * @throws SQLException
	 */
	protected static void loadCountData(ResultSet rs,IDataStore store,ISession session) throws SQLException{
		Map statistics = store.getStatistics();
		int recordCount = 0;
		// Reads the alias written by getCountSql; the caller must already have moved rs onto its
		// row.
		recordCount = rs.getInt("recordCount");
		store.setRecordCount(recordCount);
		if (statistics != null) {
			for (Iterator it = statistics.entrySet().iterator();it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				String colName = (String) entry.getKey();
				Map stat = (Map) entry.getValue();
				Map result = new HashMap();
				for (Iterator statIt = stat.keySet().iterator();statIt.hasNext();) {
					String statOperation = (String) statIt.next();
					// Follows the COL_op alias from getCountSql; a SQL null is stored as an empty
					// string.
					Object obj = rs.getObject(colName.concat("_").concat(statOperation));//sql语句中的别名的写法
					obj = obj==null?"":obj;
					result.put(statOperation, obj);
				}
				store.addStatistics(colName,result);
			}
		}
	}
	
	/**
	 * 执行统计查询
	 * @param store 查询条件及统计设置
	 * @param session 数据连接
	 * @return 返回dstore本身
	 */
	public static IDataStore excuteCount(IDataStore store,ISession session) {
		String sql;
		String countSql;
		try {
			// Building the SQL can fail, including the identifier check; the session is closed
			// here because the later finally block is not yet reached.
			sql = session.getSql(store);
			countSql = getCountSql(sql, store, session);
		} catch (RuntimeException re) {
			try{
				session.close();
			}catch(Exception e){
				LogFactory.getLog(SystemConfig.logCatagroy).error("关闭session出错。",e);
				e.printStackTrace();
			}
			throw re;
		}
		Connection conn = session.getConnection();
		
		Object[] obj = null;
		Object value=null;
		PreparedStatement stm = null;
		ResultSet rs = null;
		try {
			LogFactory.getLog(SystemConfig.logCatagroy).info(countSql);
			stm = conn.prepareStatement(countSql);
			// Each condition value is an Object[] of {value, type code}; the converted value is
			// bound in list order from parameter 1.
			if(store.getConditionValues()!=null){
				for(int i=0;i<store.getConditionValues().size();i++){
					obj = (Object[]) store.getConditionValues().get(i);
					value = ConvertionUtil.constructObject(obj[0],Integer.parseInt(obj[1].toString()));
					stm.setObject(i+1, value);
				}
			}
			rs = stm.executeQuery();
			rs.next();
			loadCountData(rs, store, session);
			
		} catch (SQLException e) {
			// doStatementCount turns this DataCenterException into an AppException.
			LogFactory.getLog(SystemConfig.logCatagroy).error("统计查询出错。",e);
			DataCenterException de = new DataCenterException("统计查询出错。");
			throw de;
		}finally {
			// Closes result set, statement, connection, then session; each close failure is only
			// logged so the rest still run.
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					LogFactory.getLog(SystemConfig.logCatagroy).error("关闭ResultSet对象出错。",e);
					e.printStackTrace();
				}
			}
			if (stm != null) {
				try {
					stm.close();
				} catch (SQLException e) {
					LogFactory.getLog(SystemConfig.logCatagroy).error("关闭Statement对象出错。",e);
					e.printStackTrace();
				}
			}
			try {
				conn.close();
			}catch(SQLException e) {
				LogFactory.getLog(SystemConfig.logCatagroy).error("关闭连接出错。",e);
				e.printStackTrace();
			}
			
			try{
				session.close();
			}catch(Exception e){
				LogFactory.getLog(SystemConfig.logCatagroy).error("关闭session出错。",e);
				e.printStackTrace();
			}
		}
		return store;
	}
		
	/**
	 * 把dstore中的statementName、attributes转换成statement对象
	 * @param store
	 * @return
	 */
	public static Statement getStatement(IDataStore store){
		// Only the first element of each List value is kept as a string, so {deptId=[10,20]}
		// becomes {deptId="10"}; a null attribute map passes null on.
		Map map = store.getAttributes();
		Map statementMap = null;
		if(map!=null){
			statementMap = new HashMap();
			Iterator iter = map.entrySet().iterator();				
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				statementMap.put(entry.getKey().toString(),((List)entry.getValue()).get(0).toString());
			}
		}	
		StatementImpl statement =  new StatementImpl(store.getStatementName(),statementMap);
		// The application name is set only when an application context exists.
		if(AppContextContainer.getAppContext()!=null){
			statement.setAppName(AppContextContainer.getAppContext()
				.getApplicationName());
		}	
		return statement;
	}

	/**
	 * 根据pool的名字，得到连接对象。
	 * @param pool 连接池名字
	 * @return
	 */
	public abstract ISession getSession(String pool);
	
}
