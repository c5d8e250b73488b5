/*
 * Writes a data store's rows as CSV to an output stream, either through the inherited client
 * export or, on the server, by writing headers and then the rows from one of two sources.
 * doServerExport looks up the store named by the "dsName" parameter and turns its condition values
 * into typed query parameters. It then takes a JDBC statement path when the store names a
 * statement, or otherwise a Hibernate path through pojoExport when it names a row set. The
 * statement path borrows its connection from pojoExport and must finish with pojoExport.close() to
 * release the session behind it.
 */
package com.neusoft.unieap.ria.export.impl;

import com.neusoft.unieap.comp.statement.Statement;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.ria.IDataCenter;
import com.neusoft.unieap.ria.IDataStore;
import com.neusoft.unieap.ria.export.IGridExportMgr;
import com.neusoft.unieap.ria.util.ConvertionUtil;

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
 * 从pojo中导出数据（客户端和服务器端的导出）
 * 
 */
public class GridPojoExportMgr extends GridExport implements IGridExportMgr{
	
	/**
	 * Supplies the Hibernate query for row-set exports and the JDBC connection for statement
	 * exports; either server path needs it set through setPojoExport beforehand.
	 */
	private PojoExport pojoExport;
	
	public PojoExport getPojoExport() {
		return pojoExport;
	}

	public void setPojoExport(PojoExport pojoExport) {
		this.pojoExport = pojoExport;
	}

	public void doClientExport(IDataCenter dc, OutputStream out){
		clientExport(dc, out);
	}

	/**
	 * 从pojo中导出数据到CSV
	 */
	@Override
	public void doServerExport(IDataCenter dc, OutputStream out) {
		OutputStreamWriter writer = null;
		IDataStore store = dc.getDataStore(dc.getParameter("dsName")
				.toString());
		List headersInfo = this.getHeadersInfo(dc);
		try {
			// The output encoding is fixed to gb2312 whatever the client asks for, and headers go
			// out before any data; a failure here ends the export as a RuntimeException.
			writer = new OutputStreamWriter(out, "gb2312");
			this.outputHeaders(headersInfo, writer);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			throw new RuntimeException(e1);
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		List paras = new ArrayList();
		if (store.getConditionValues() != null) {
			Object praObj[];
			// Each condition entry is an array of value and type code, the code held as text, e.g.
			// {"42", "4"} becomes constructObject("42", 4); list order becomes the positional bind
			// order used later.
			for (int i = 0; i < store.getConditionValues().size(); i++) {
				praObj = (Object[]) store.getConditionValues().get(i);
				Object paraValue = praObj[0];
				String dataType = praObj[1].toString();
				paras.add(ConvertionUtil.constructObject(paraValue, Integer
						.parseInt(dataType)));
			}
		}
		// A statement name takes precedence when both names are set; with neither set, only the
		// headers are written.
		if (store.getStatementName() != null) {
			doStatementExport(store, paras, dc, writer, headersInfo);
		} else if (store.getRowSetName() != null) {
			pojoExport.outputDatas(store, paras, dc, writer, headersInfo);
			// Rows of a store named "lockedStore", when the data center has one, are appended
			// after the Hibernate rows and followed by the footer.
			IDataStore lockedStore = dc.getDataStore("lockedStore");
			if (lockedStore != null) {
				try {
					this
							.outputColumns(headersInfo, lockedStore
									.getRowDatas(), writer);
					this.outputFooter(dc, writer);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Closing the writer flushes its buffered characters to out, so both branches must reach
		// this point for the rows to appear.
		try {
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Binds paras from index 1 in list order, runs the statement's SQL and streams the result set
	 * through the inherited outputDatas; SQL errors are rethrown, while a client abort is only
	 * logged as a warning.
	 */
	private void doStatementExport(IDataStore store, List paras,
			IDataCenter dc, OutputStreamWriter writer, List headersInfo) {
		Statement statement = getStatement(store);
		String sql = "";
		ResultSet rs = null;
		PreparedStatement pstmt = null;
		Connection conn = pojoExport.getConnection();
		sql = statement.getStatement();
		try {
			pstmt = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			if (paras != null) {
				for (int i = 0; i < paras.size(); i++) {
					pstmt.setObject((i + 1), paras.get(i));
				}
			}
			rs = pstmt.executeQuery();
			this.outputDatas(rs, dc, writer, headersInfo);
		} catch (SQLException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
			throw new RuntimeException(e);
		} catch (java.io.IOException ex) {
			if (ex.toString().startsWith("ClientAbortException"))
				LogFactory.getLog(SystemConfig.logCatagroy).warn("客户端取消下载文件");
			else {
				LogFactory.getLog(SystemConfig.logCatagroy).error("", ex);
				ex.printStackTrace();
			}
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					e.printStackTrace();
					LogFactory.getLog(SystemConfig.logCatagroy).error(
							"关闭ResultSet对象异常", e);
				}
			}
			if (pstmt != null) {
				try {
					pstmt.close();
				} catch (SQLException e) {
					e.printStackTrace();
					LogFactory.getLog(SystemConfig.logCatagroy).error(
							"关闭PreparedStatement对象异常", e);
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException e) {
					e.printStackTrace();
					LogFactory.getLog(SystemConfig.logCatagroy).error(
							"关闭Connection对象异常", e);
				}
			}
			try {
				pojoExport.close();
			} catch (Exception e) {
				e.printStackTrace();
				LogFactory.getLog(SystemConfig.logCatagroy).error("关闭Session对象异常",
						e);
			}
		}
	}

}
