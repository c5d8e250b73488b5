/*
 * Implements the export interface. The server path runs a database query for the grid's data store
 * and streams every result row as CSV; the client path reuses the in-memory export from
 * GridExport. The header is written first, then the SQL is chosen, parameters are bound and the
 * query runs, and outputDatas adds the rows, locked rows and footer. Failures in header output,
 * connection lookup or SQL surface as DataCenterException with QUERYERRORCODE.
 */
package com.neusoft.unieap.ria.export.impl;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.udolink.common.impl.QueryImpl;
import com.neusoft.unieap.comp.statement.Statement;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.ria.IDataCenter;
import com.neusoft.unieap.ria.IDataStore;
import com.neusoft.unieap.ria.exception.DataCenterException;
import com.neusoft.unieap.ria.export.IGridExportMgr;
import com.neusoft.unieap.ria.util.ConvertionUtil;
import com.neusoft.unieap.util.DBAccessHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.LogFactory;

/**
 * 服务端导出数据
 * 
 */
public class GridExportMgr extends GridExport implements IGridExportMgr{
   
	/** 
	 * <li>直接读取数据库，然后输出至客户端 
	 */
	public void doServerExport(IDataCenter dc,OutputStream out)
	{
		OutputStreamWriter writer =null;
		DBPersistenceManager pm=null;
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		Connection conn=null;
		IDataStore store=dc.getDataStore(dc.getParameter("dsName").toString());
		List headersInfo=getHeadersInfo(dc);
		
		String rowSetName=store.getRowSetName();
		
		try {
			// Header output happens before any database work, so a bad encoding or a failed write
			// stops the export early.
			writer=new OutputStreamWriter(out,"gb2312");
			outputHeaders(headersInfo,writer);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			throw new DataCenterException(DataCenterException.QUERYERRORCODE,"输出表头出错");
		} catch (IOException e) {
			e.printStackTrace();
			throw new DataCenterException(DataCenterException.QUERYERRORCODE,"输出表头出错");
		}
		
		String sql=""; 
		// A statement name takes priority over a row set name; with neither, pm stays null and the
		// export fails below.
		if(store.getStatementName()!=null){
			Statement statement=getStatement(store);
			pm=DBAccessHelper.getPMByName(statement.getDataSourceID());
			sql=statement.getStatement();
		}else if(store.getRowSetName()!=null){
			pm=DBAccessHelper.getPMByDataSetName(store.getRowSetName());
			// For a row set, the SQL is generated from the row set name and filtered by the store
			// condition when one is set.
			QueryImpl query = new QueryImpl();
			query.setClass(rowSetName);
			if(store.getCondition()!=null){
				query.setFilter(store.getCondition());
			}
			sql=query.buildSQLStatement();
		}
		if(pm==null){
			LogFactory.getLog(SystemConfig.logCatagroy).error("获取连接出错");
			throw new DataCenterException(DataCenterException.QUERYERRORCODE,"获取连接出错");
		}
		conn=pm.getConnection();
		try {
				pstmt=conn.prepareStatement(sql,ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
				
				List paras=new ArrayList();
				
				if(store.getConditionValues()!=null){
					for(int i=0;i<store.getConditionValues().size();i++){
						// Each condition value is an Object array holding a value and a numeric
						// type code stored as text; the code is parsed to an int for
						// ConvertionUtil, and the converted values bind to placeholders 1, 2, and
						// so on in list order.
						Object[] praObj=(Object[])store.getConditionValues().get(i);
						Object paraValue=praObj[0];
						String dataType=praObj[1].toString();
						paras.add(ConvertionUtil.constructObject(paraValue, Integer.parseInt(dataType)));
					}
				}

				if(paras!=null){
					for(int i=0;i<paras.size();i++){
						pstmt.setObject(i+1, paras.get(i));
					}
				}
				
				rs=pstmt.executeQuery();
				outputDatas(rs,dc, writer,headersInfo);
		}catch (SQLException e) {
			e.printStackTrace();
			LogFactory.getLog(SystemConfig.logCatagroy).error("查询出错",e);
			throw new DataCenterException(DataCenterException.QUERYERRORCODE,"查询出错");
		}catch (IOException ex){
			// A client aborting the download is recognised by the exception's text and logged only
			// as a warning, while other write errors are logged as errors; neither is rethrown.
			if(ex.toString().startsWith("ClientAbortException")){
				LogFactory.getLog(SystemConfig.logCatagroy).warn("客户端取消下载文件");
			}else{
				LogFactory.getLog(SystemConfig.logCatagroy).error("",ex);
				ex.printStackTrace();
			}
		}finally{
			// Cleanup closes the writer, result set, statement and connection in that order,
			// logging each failure without stopping the rest, then closes the persistence manager.
			try {
				writer.close();
			} catch (IOException ex) {
				LogFactory.getLog(SystemConfig.logCatagroy).error("关闭OutputStreamWriter异常",ex);
			}
			if(rs!=null){
				try{
					rs.close();
				} catch (SQLException e) {
					e.printStackTrace();
					LogFactory.getLog(SystemConfig.logCatagroy).error("关闭ResultSet对象异常",e);
				}
			}
			if(pstmt!=null){
				try {
					pstmt.close();
				} catch (SQLException e) {
			        e.printStackTrace();
			        LogFactory.getLog(SystemConfig.logCatagroy).error("关闭PreparedStatement对象异常",e);
				}
			}
			if(conn!=null){
				try{
					conn.close();
				} catch (SQLException e) {
					e.printStackTrace();
					LogFactory.getLog(SystemConfig.logCatagroy).error("关闭Connection对象异常",e);
				}
			}
			pm.close();
		}
		
	}
    /**
     * Delegates to the in-memory export in GridExport.
     */
    public void doClientExport(IDataCenter dc,OutputStream out)
    {
    	super.clientExport(dc, out);
    }

}
