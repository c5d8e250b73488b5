/*
 * Extends log4j's JDBCAppender so that statements may leave out the "insert into table" prefix,
 * and so that the log table can be read back. read and getTotalRowCount first flush buffered
 * events. They then run a parameterized select over TableName on a connection from getConnection
 * and release it with closeConnection. Paging is done in Java by skipping rows of the result.
 */
package com.neusoft.unieap.service.log;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import org.apache.commons.logging.LogFactory;
import org.apache.log4j.spi.LoggingEvent;

import com.neusoft.unieap.config.SystemConfig;

/**
 * 可读回日志的JDBC appender: 写入同log4j的JDBCAppender, 读出按条件分页查询日志表.
 */
public class JDBCAppender extends org.apache.log4j.jdbc.JDBCAppender {
	private String ReadParas = "log_date,log_category,log_priority,log_message";

	private String ReadNames = "'日志时间','日志类别','日志级别','日志信息'";

	private String TableName = "UP_LOG_LOGTABLE";

	/**
	 * 日志格式可只给出insert语句的列与值部分(如 LogConfigCommand 以 logListenerUtils.getDBPatterns 写入的),
	 * 与 DBAppender 一样补上 "insert into 表名".
	 */
	protected String getLogStatement(LoggingEvent event) {
		String sql = super.getLogStatement(event);
		// For example, "(a,b) values (...)" becomes "insert into UP_LOG_LOGTABLE(a,b) values
		// (...)", while a full statement is returned unchanged.
		return sql.trim().startsWith("(") ? "insert into " + TableName + sql : sql;
	}

	public Vector read(String selects, String condition, Object objs[], int begin, int counts) {
		// Flushing first puts buffered events in the table before it is queried.
		flushBuffer();
		// A non-null selects argument replaces the select list for later reads too.
		if (selects != null)
			ReadParas = selects;
		StringBuffer sql = new StringBuffer("select ").append(ReadParas).append(" from ").append(TableName);
		if (condition != null && condition.length() > 0)
			sql.append(" where ").append(condition);
		else
			objs = null;
		Vector rows = new Vector();
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = getConnection();
			ps = prepare(con, sql.toString(), objs);
			ResultSet rs = ps.executeQuery();
			int cols = rs.getMetaData().getColumnCount();
			int rowNo = 0;
			// begin is 1-based and earlier rows are fetched and discarded; begin 11 with counts 10
			// returns rows 11 to 20.
			while (rs.next() && rows.size() < counts) {
				if (++rowNo < begin)
					continue;
				Vector row = new Vector();
				for (int i = 1; i <= cols; i++) {
					Object value = rs.getObject(i);
					// Null columns become the string "null", as in DBAppender.
					row.add(value == null ? "null" : value);
				}
				rows.add(row);
			}
			rs.close();
			ps.close();
		} catch (SQLException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
			// null signals a failed query, whereas no matching rows gives an empty Vector.
			return null;
		} finally {
			// Closing again here covers the exception path; closing an already closed statement
			// has no effect under JDBC.
			if (ps != null)
				try {
					ps.close();
				} catch (SQLException ignore) {
				}
			if (con != null)
				closeConnection(con);
		}
		return rows;
	}

	public int getTotalRowCount(String condition, Object objs[]) {
		flushBuffer();
		StringBuffer sql = new StringBuffer("select count(*) from ").append(TableName);
		if (condition != null && condition.length() > 0)
			sql.append(" where ").append(condition);
		else
			objs = null;
		int count = 0;
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = getConnection();
			ps = prepare(con, sql.toString(), objs);
			ResultSet rs = ps.executeQuery();
			if (rs.next())
				count = rs.getInt(1);
			rs.close();
			ps.close();
		} catch (SQLException e) {
			// On failure the count stays 0, the same as for an empty table.
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
		} finally {
			if (ps != null)
				try {
					ps.close();
				} catch (SQLException ignore) {
				}
			if (con != null)
				closeConnection(con);
		}
		return count;
	}

	private PreparedStatement prepare(Connection con, String sql, Object objs[]) throws SQLException {
		PreparedStatement ps = con.prepareStatement(sql);
		// JDBC parameters are 1-based, so objs[i] binds placeholder i + 1.
		for (int i = 0; objs != null && i < objs.length; i++)
			ps.setObject(i + 1, objs[i]);
		return ps;
	}

	public String getReadParas() {
		return ReadParas;
	}

	public void setReadParas(String readParas) {
		ReadParas = readParas;
	}

	public String getReadNames() {
		return ReadNames;
	}

	public void setReadNames(String readNames) {
		ReadNames = readNames;
	}

	public String getTableName() {
		return TableName;
	}

	public void setTableName(String tableName) {
		TableName = tableName;
	}
}
