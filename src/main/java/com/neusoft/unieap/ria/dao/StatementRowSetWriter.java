/*
 * Writes one page of a statement's results, row by row, to a RowWriter. It rebuilds the statement
 * from the store, chooses the pool as the count path does, binds the store's condition values,
 * skips to the page's first row and emits each row as a map of column name to value. Column names
 * come from the store's metadata, built from the result set and cached on the store when missing.
 * Each call opens and closes its own connection and session.
 */
package com.neusoft.unieap.ria.dao;

import com.neusoft.unieap.comp.statement.Statement;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.ria.IDataStore;
import com.neusoft.unieap.ria.IMetaData;
import com.neusoft.unieap.ria.exception.DataCenterException;
import com.neusoft.unieap.ria.impl.MetaData;
import com.neusoft.unieap.ria.impl.MetaDataColumn;
import com.neusoft.unieap.ria.io.RowSetWriter;
import com.neusoft.unieap.ria.io.RowWriter;
import com.neusoft.unieap.ria.util.ConvertionUtil;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.LogFactory;

/**
 * 按分页写出Statement查询结果的RowSetWriter。
 */
class StatementRowSetWriter implements RowSetWriter {
	/**
	 * Page number, size, conditions and metadata are read from this store when writeRowSet runs,
	 * not when the writer is created.
	 */
	IDataStore store = null;
	StatementDAO dao = null;
	
	public StatementRowSetWriter(IDataStore dstore,StatementDAO dao)
	{
		this.store = dstore;
		this.dao = dao;
	}
	public void writeRowSet(RowWriter rowWriter) {
		Statement statement = StatementDAO.getStatement(store);
		PreparedStatement stm = null;
		ResultSet rs = null;
		String pool = "";
		if(store.getPool() == null || "".equals(store.getPool()))
		{
			pool = statement.getDataSourceID();
		}else
		{
			pool = store.getPool();
		}
		// The subclass session is used directly; the statement text is executed as is, so no
		// getSql is consulted.
		ISession session = dao.getSession(pool);
		Connection conn = null;
		try {	
			conn = session.getConnection();
			List paras = new ArrayList();
			if(store.getConditionValues()!=null){
				for(int i=0;i<store.getConditionValues().size();i++){
					Object[] praObj = (Object[]) store.getConditionValues().get(i);
					Object paraValue = praObj[0];
					String dataType = praObj[1].toString();
					paras.add(ConvertionUtil.constructObject(paraValue,Integer.parseInt(dataType)));
				}
			}
			
			// A scroll-insensitive result set is needed so absolute can jump to the page start.
			stm = conn.prepareStatement(statement.getStatement(),
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			LogFactory.getLog(SystemConfig.logCatagroy).info(statement.getStatement());
			
			if(paras!=null){
				for(int i=0;i<paras.size();i++){
					stm.setObject(i+1,paras.get(i));
				}
			}
			
			rs = stm.executeQuery();
			//取出查询的列名
			int rowIndex = (store.getPageNo() - 1)* store.getPageSize();//当前页的第一条记录序号
			int maxIndex=(store.getPageNo() * store.getPageSize())-1;		
			// If the store already carries metadata, its column names must exist in the result
			// set, or getObject throws and the query fails with code -7.
			List metaDatas = getMetaData(rs).getColumns();
			String[] columns = new String[metaDatas.size()];
			for (int i = 0, l = metaDatas.size(); i < l; i++) {
				MetaDataColumn colBean = (MetaDataColumn) metaDatas.get(i);
				columns[i]=colBean.getColumnName();
			}
		    
			if (rowIndex != 0) {
		    	rs.absolute(rowIndex);
		    }	
		    while (rs.next()) {
		    	// rowIndex counts the rows already passed, and the loop stops once it exceeds
		    	// maxIndex. A pageSize of 0 or less writes every remaining
		    	// row.
		    	if (store.getPageSize() > 0 && maxIndex < rowIndex++) {
		    		break;
		    	}
		    	Map obj = new HashMap();
		    	for (int i = 0, l = columns.length; i < l; i++) {
		    		obj.put(columns[i], rs.getObject(columns[i]));
		    	}
		    	rowWriter.writeRow(obj);
		    }
		}catch(SQLException e){
			e.printStackTrace();
			LogFactory.getLog(SystemConfig.logCatagroy).error("执行查询异常",e);
			// SQL failures become code -7; IOException from rowWriter.writeRow becomes
			// WRITEOUTPUTERRORCODE.
			throw new DataCenterException(-7,"执行查询异常");
		}catch(IOException e){
			LogFactory.getLog(SystemConfig.logCatagroy).error("写输出流异常",e);
			throw new DataCenterException(DataCenterException.WRITEOUTPUTERRORCODE,"写输出流异常");
		}finally{
			// Each close failure is only logged, so the later resources are still closed.
			if(rs!=null){
				try {
					rs.close();
				} catch (SQLException e) {
					e.printStackTrace();
					LogFactory.getLog(SystemConfig.logCatagroy).error("关闭ResultSet对象异常",e);
				}
			}
			if(stm!=null){
				try {
					stm.close();
				} catch (SQLException e) {
					e.printStackTrace();
					LogFactory.getLog(SystemConfig.logCatagroy).error("关闭Statement对象异常",e);
				}
			}
			if(conn!=null){
				try {
					conn.close();
				} catch (SQLException e) {
					e.printStackTrace();
					LogFactory.getLog(SystemConfig.logCatagroy).error("关闭Connection对象异常",e);
				}
			}
			try{
				session.close();
			} catch(Exception e){
				e.printStackTrace();
				LogFactory.getLog(SystemConfig.logCatagroy).error("关闭Session对象异常",e);
			}
		}
	}
	
	//取得元数据
	private IMetaData getMetaData(ResultSet rs) throws SQLException {
		IMetaData metaData = store.getMetaData();
		if (metaData == null) {
			ResultSetMetaData rsMetaData = rs.getMetaData();
			metaData = new MetaData();
			for (int column = 1, l = rsMetaData.getColumnCount(); column <= l; column++) {
				Map properties = new HashMap();
				properties.put("dataType", new Integer(rsMetaData.getColumnType(column)));
				properties.put("precision", new Integer(rsMetaData.getPrecision(column)));
				properties.put("scale", new Integer(rsMetaData.getScale(column)));
				properties.put("label", rsMetaData.getColumnLabel(column));
				// True only for ResultSetMetaData.columnNullable (1); unknown nullability counts
				// as false.
				properties.put("nullable", rsMetaData.isNullable(column) == 1);
				metaData.addColumn(rsMetaData.getColumnName(column), properties);
			}
			// Cached on the store, so later calls take column names from it without reading result
			// set metadata.
			store.setMetaData(metaData);
			return metaData;
		}
		return metaData;
	}
}
