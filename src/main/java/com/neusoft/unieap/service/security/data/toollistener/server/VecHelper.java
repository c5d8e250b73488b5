/*
 * Serves paged lists of data-filter records to a client as semicolon-joined strings. Most list
 * methods parse a "rows;page" argument into pageline and curpage, run a count query through
 * getRowcount to set rowcount, then fetch one page through the shared CommonDataAccessApplogic
 * agent, starting at row pageline*(curpage-1)+1. Each row is flattened into one string, in some
 * methods enriched by DbServer name conversion, a column list or field details. Each result is a
 * two-element Vector: the total count, then the page's strings. All calls on one instance read and
 * overwrite the same paging fields.
 */
package com.neusoft.unieap.service.security.data.toollistener.server;

import com.neusoft.unieap.service.security.data.DbServer;
import com.neusoft.unieap.util.datastore.SQLQueryPara;
import com.neusoft.unieap.util.datastore.ValueDataSet;
import com.neusoft.unieap.util.datastore.applogic.CommonDataAccessApplogic;

import java.util.HashMap;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class VecHelper {
	/**
	 * Rows per page, default 15; the list methods replace it from pagearg, while getFilteridVec
	 * uses whatever value is already set.
	 */
	public int pageline = 15;

	/**
	 * One-based page number, so page 1 starts at row 1.
	 */
	public int curpage = 1;

	/**
	 * Total from the most recent count query, kept so the list methods can return it as element 0.
	 */
	public int rowcount = 0;

	/**
	 * SQL whose first column of the first row is read as the total; it must be set before
	 * getRowcount runs.
	 */
	public String rowcountSQL;

	public VecHelper() {
	}

	public void setPageline(int pageline) {
		this.pageline = pageline;
	}

	public void setCurpage(int curpage) {
		this.curpage = curpage;
	}

	public int getPageline() {
		return this.pageline;
	}

	public int getCurpage() {
		return this.curpage;
	}

	public void setRowcountSQL(String sql) {
		this.rowcountSQL = sql;
	}

	/**
	 * 从数据库中获取记录总数
	 * 
	 * @return int
	 */
	public int getRowcount() {
		int rowcount = 0;
		ValueDataSet dset = null;
		SQLQueryPara queryPara = new SQLQueryPara(this.rowcountSQL);
		queryPara.setBegin(1);
		queryPara.setCounts(-1);

		try {
			dset = getAgent().executeQuery(queryPara);
		} catch (Exception ex) {
			ex.printStackTrace();
			// Failures are rethrown unchecked, so the caller's list method stops before running
			// its page query.
			throw new RuntimeException(ex);
		}

		// Rows are one-based, so moveTo(1) is the first row and getInt(1) its first column; a
		// count query returns that single value.
		dset.moveTo(1);
		rowcount = dset.getInt(1);

		return rowcount;
	}
	/**
	 * Every query in this class goes through the instance returned by getInstance, including those
	 * whose names are converted with a DbServer.
	 */
	private static CommonDataAccessApplogic getAgent() {
		return CommonDataAccessApplogic.getInstance();
	}
	
	/**
	 * 得到指定的前端条件组件sql的客户端显示数据
	 * 
	 * @param countSQL
	 * @param sql
	 * @param pagearg
	 * @return
	 */
	public Vector getVec(String countSQL, String sql, String pagearg) {

		// pagearg holds "rows;page", for example "20;3" gives pageline 20 and curpage 3; a missing
		// part throws ArrayIndexOutOfBoundsException and a non-number throws
		// NumberFormatException.
		String pageargs[] = pagearg.split(";");
		this.setPageline(Integer.parseInt(pageargs[0]));
		this.setCurpage(Integer.parseInt(pageargs[1]));
		this.setRowcountSQL(countSQL);
		// The total comes from countSQL, not from the page query, so it can exceed the number of
		// rows returned on this page.
		this.rowcount = this.getRowcount();

		Vector vec = new Vector();
		ValueDataSet dset = null;
		String ls_filterID = null;
		Log log = LogFactory.getLog("com.neusoft.unieap.service.security.data.VecHelper");

		SQLQueryPara queryPara = new SQLQueryPara(sql);
		// With pageline 20 and curpage 3, begin is 20*2+1 = 41 and counts is 20, so rows 41 to 60
		// are requested.
		queryPara.setBegin(this.pageline * (this.curpage - 1) + 1);
		queryPara.setCounts(this.pageline);

		try {
			dset = getAgent().executeQuery(queryPara);
		} catch (Exception ex) {
			log.error(ex.getMessage(), ex);
			throw new RuntimeException(ex);
		}

		int colnum = dset.getColumnCount();
		for (int i = 0; i < dset.getRowCount(); i++) {
			dset.moveTo(i + 1);
			ls_filterID = dset.getString(1);
			StringBuffer buf = new StringBuffer();
			buf.append(ls_filterID);
			// Only later columns turn null into an empty string, so a row (7, null, "x") becomes
			// "7;;x", while a null first column is appended as "null".
			if (colnum > 1) {
				for (int j = 2; j < colnum + 1; j++) {
					String ls_value = dset.getString(j);
					if (ls_value == null) {
						ls_value = "";
					}
					buf.append(new StringBuffer(";").append(ls_value).toString());
				}// for
			}// if
			String ls_value = buf.toString();
			vec.add(ls_value);
		}// for

		Vector returnvec = new Vector();

		/**
		 * 第一个元素为记录总数
		 */
		returnvec.add(0, new Integer(this.rowcount));
		/**
		 * 第二个元素为指定分页指定页的客户端需要的字符串向量
		 */
		returnvec.add(1, vec);

		return returnvec;
	}// getVec

	/**
	 * Works like getVec but reads columns by name and builds "filter_id;dsid;table;desc;flag",
	 * with the table name converted by a DbServer for that row's dsid; only the description is
	 * replaced by an empty string when null.
	 */
	public Vector getFilterIDsVec(String countSQL, String sql, String pagearg) {

		String pageargs[] = pagearg.split(";");
		this.setPageline(Integer.parseInt(pageargs[0]));
		this.setCurpage(Integer.parseInt(pageargs[1]));
		this.setRowcountSQL(countSQL);
		this.rowcount = this.getRowcount();

		Vector vec = new Vector();
		ValueDataSet dset = null;
		String ls_filterID = null;
		Log log = LogFactory.getLog("com.neusoft.unieap.service.security.data.VecHelper");

		SQLQueryPara queryPara = new SQLQueryPara(sql);
		queryPara.setBegin(this.pageline * (this.curpage - 1) + 1);
		queryPara.setCounts(this.pageline);

		try {
			dset = getAgent().executeQuery(queryPara);
		} catch (Exception ex) {
			log.error(ex.getMessage(), ex);
		}

		dset.getColumnCount();
		String dsName = "";
		String tableName = "";
		String filterDesc = "";
		String filterFlag = "";
		DbServer dbServer = null;
		for (int i = 0; i < dset.getRowCount(); i++) {
			dset.moveTo(i + 1);
			StringBuffer buf = new StringBuffer();
			ls_filterID = dset.getString("filter_id");
			buf.append(ls_filterID);

			dsName = dset.getString("dsid"); // 数据源名称
			buf.append(";");
			buf.append(dsName);

			// A new DbServer is built for each row, because each row can name a different data
			// source.
			dbServer = new DbServer(dsName);
			tableName = dset.getString("table_name");// 表名
			buf.append(";");
			buf.append(dbServer.getConvertTableName(tableName)); // 表名

			filterDesc = dset.getString("filter_desc");// 描述
			buf.append(";");
			if (filterDesc == null) {
				filterDesc = "";
			}
			buf.append(filterDesc); // 描述

			filterFlag = dset.getString("filter_flag");// 是否属于行级条件的标识
			buf.append(";");
			buf.append(filterFlag); // 是否属于行级条件的标识

			String ls_value = buf.toString();
			vec.add(ls_value);
		}// for

		Vector returnvec = new Vector();
		// 第一个元素为记录总数
		returnvec.add(0, new Integer(this.rowcount));

		// 第二个元素为指定分页指定页的客户端需要的字符串向量
		returnvec.add(1, vec);

		return returnvec;
	}// getFilterIDsVec()

	/**
	 * Builds "filter_id;dsid;table;columns;desc" per row, where columns is the comma-joined list
	 * from getColNamesByFilterID.
	 */
	public Vector getColPrivVec(String countSQL, String sql, String pagearg) {

		String pageargs[] = pagearg.split(";");
		this.setPageline(Integer.parseInt(pageargs[0]));
		this.setCurpage(Integer.parseInt(pageargs[1]));
		this.setRowcountSQL(countSQL);
		this.rowcount = this.getRowcount();

		Vector vec = new Vector();
		ValueDataSet dset = null;
		String ls_filterID = null;
		Log log = LogFactory.getLog("com.neusoft.unieap.service.security.data.VecHelper");

		SQLQueryPara queryPara = new SQLQueryPara(sql);
		queryPara.setBegin(this.pageline * (this.curpage - 1) + 1);
		queryPara.setCounts(this.pageline);

		try {
			dset = getAgent().executeQuery(queryPara);
		} catch (Exception ex) {
			log.error(ex.getMessage(), ex);
		}

		dset.getColumnCount();
		String dsName = "";
		String tableName = "";
		String fieldName = "";
		String filterDesc = "";
		String filterFlag = "";
		DbServer dbServer = null;
		String colNames = "";
		for (int i = 0; i < dset.getRowCount(); i++) {
			dset.moveTo(i + 1);
			StringBuffer buf = new StringBuffer();
			ls_filterID = dset.getString("filter_id");
			buf.append(ls_filterID);

			dsName = dset.getString("dsid"); // 数据源名称
			buf.append(";");
			buf.append(dsName);

			dbServer = new DbServer(dsName);
			tableName = dset.getString("table_name");// 表名
			buf.append(";");
			buf.append(dbServer.getConvertTableName(tableName)); // 表名

			// 特殊处理，将选中的字段集合传递过来
			colNames = getColNamesByFilterID(ls_filterID, dsName, tableName);
			// The raw table name, not the converted one, is passed on, because getConvertFieldName
			// takes the table name as stored in the row.
			buf.append(";");
			buf.append(colNames);

			filterDesc = dset.getString("filter_desc");// 描述
			buf.append(";");
			if (filterDesc == null) {
				filterDesc = "";
			}
			buf.append(filterDesc); // 描述

			String ls_value = buf.toString();
			vec.add(ls_value);
		}// for

		Vector returnvec = new Vector();

		/**
		 * 第一个元素为记录总数
		 */
		returnvec.add(0, new Integer(this.rowcount));
		/**
		 * 第二个元素为指定分页指定页的客户端需要的字符串向量
		 */
		returnvec.add(1, vec);

		return returnvec;
	}// getColPrivVec()

	/**
	 * 根据过滤标识查询出所有的字段名称
	 * 
	 * @param filterID
	 * @return
	 */
	private String getColNamesByFilterID(String filterID, String dsName,
			String tableName) {

		// Each filter can have several col_name rows; they are read through the shared agent,
		// while the DbServer for dsName only converts the names.
		String colNameSql = "select col_name from s_data_filter where filter_id=?";

		DbServer dbServer = new DbServer(dsName);

		ValueDataSet dset = null;
		SQLQueryPara queryPara = new SQLQueryPara(colNameSql);
		queryPara.setParaValues(new String[] { filterID });
		queryPara.setBegin(1);
		queryPara.setCounts(-1);

		try {
			dset = getAgent().executeQuery(queryPara);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
		StringBuffer buf = new StringBuffer();
		String colName = null;
		for (int i = 0; i < dset.getRowCount(); i++) {
			dset.moveTo(i + 1);
			// A comma goes only before every name after the first, so rows "A" and "B" give "A,B",
			// and no rows give an empty string.
			if (buf.length() != 0)
				buf.append(",");
			colName = dset.getString("col_name");
			colName = dbServer.getConvertFieldName(tableName, colName);
			buf.append(colName);
		}// for
		return buf.toString();
	}// getColNamesByFilterID

	/**
	 * Uses fixed SQL for filters whose filter_flag is '0', building
	 * "id;ds;table;field;desc;ops;vals;details" per filter-table row, with operators and values
	 * read by a second query for each row.
	 */
	public Vector getRowPrivVec(String pagearg) {
		String pageargs[] = pagearg.split(";");
		this.setPageline(Integer.parseInt(pageargs[0]));
		this.setCurpage(Integer.parseInt(pageargs[1]));

		Vector vec = new Vector();
		ValueDataSet dset = null;
		ValueDataSet dset1 = null;
		String ls_filterID = null;
		String sqlparm[] = new String[1];
		Log log = LogFactory.getLog("com.neusoft.unieap.service.security.data.VecHelper");

		String sql = "select s.filter_id as filter_id,t.dsid as dsid,t.table_name as table_name,s.col_name as col_name,s.filter_desc as filter_desc from s_data_filter s,s_data_filter_tab_list t "
				+ "where s.filter_id=t.filter_id and filter_flag = '0' order by filter_id";

		String ls_sql = " select oper_type,col_value from s_data_filter_value  where filter_id = ? order by col_value";

		// This total counts rows in s_data_filter alone, while the page query joins it with
		// s_data_filter_tab_list, so the two can differ when a filter lists several tables.
		this.rowcountSQL = "select count(1) from s_data_filter where filter_flag = '0'";
		this.rowcount = this.getRowcount();

		SQLQueryPara queryPara = new SQLQueryPara(sql);
		queryPara.setBegin(this.pageline * (this.curpage - 1) + 1);
		queryPara.setCounts(this.pageline);

		try {
			dset = getAgent().executeQuery(queryPara);
		} catch (Exception ex) {
			log.error(ex.getMessage(), ex);
		}

		dset.getColumnCount();
		String dsName = null;
		String tableName = null;
		String fieldName = null;
		String filterDesc = null;

		DbServer dbServer = null;

		for (int i = 0; i < dset.getRowCount(); i++) {
			dset.moveTo(i + 1);
			ls_filterID = dset.getString(1);
			StringBuffer buf = new StringBuffer();
			buf.append(ls_filterID);

			dsName = dset.getString("dsid"); // 数据源名称
			// Nulls become empty strings so that DbServer, the name conversions and
			// getFieldDetails all receive non-null text.
			if (dsName == null)
				dsName = "";
			buf.append(";");
			buf.append(dsName);

			dbServer = new DbServer(dsName);

			tableName = dset.getString("table_name");// 表名
			if (tableName == null)
				tableName = "";
			buf.append(";");
			buf.append(dbServer.getConvertTableName(tableName)); // 表名

			fieldName = dset.getString("col_name");// 字段名
			if (fieldName == null)
				fieldName = "";
			buf.append(";");
			buf.append(dbServer.getConvertFieldName(tableName, fieldName)); // 字段名

			filterDesc = dset.getString("filter_desc");// 描述
			if (filterDesc == null)
				filterDesc = "";
			buf.append(";");
			buf.append(filterDesc); // 描述

			// The one-element parameter array is reused for every row; its value is overwritten
			// before each value query.
			sqlparm[0] = ls_filterID;

			SQLQueryPara queryPara1 = new SQLQueryPara();
			queryPara1.setSQL(ls_sql);
			queryPara1.setParaValues(sqlparm);
			queryPara1.setBegin(1);
			queryPara1.setCounts(-1);

			try {
				dset1 = getAgent().executeQuery(queryPara1);
			} catch (Exception ex) {
				log.error(ex.getMessage(), ex);
				throw new RuntimeException(ex);
			}

			/** ********* 插入过滤条件的值 *** */
			// Written with or without value rows, so the string always ends
			// "desc;ops;vals;details", with no value rows "desc;;;details".
			buf.append(";");

			String operType = null;
			String operTypes = "";
			StringBuffer valuesBuf = new StringBuffer();
			String value = null;
			for (int k = 0; k < dset1.getRowCount(); k++) {
				dset1.moveTo(k + 1);
				operType = dset1.getString("oper_type").trim();
				// Any "in" row replaces the operators gathered so far with "in", and a later row
				// appends a comma and its own operator: rows (>,5),(<,9) give ">,<" and "5,9",
				// while (=,1),(in,2),(in,3) give "in" and "1,2,3".
				if (!operType.equalsIgnoreCase("in")) {
					if (k > 0)
						operTypes = new StringBuffer(String.valueOf(operTypes))
								.append(",").toString();
					operTypes = new StringBuffer(String.valueOf(operTypes))
							.append(operType).toString();
				} else
					operTypes = "in";

				// 集中起来valuesBuf
				if (k > 0)
					valuesBuf.append(",");
				// Column 2 is col_value, and a null value is appended as "null".
				value = dset1.getString(2);
				valuesBuf.append(value);
			}

			// 将操作符标识放入buf
			buf.append(operTypes).append(";");

			// 将值放入buf
			buf.append(valuesBuf);

			// 最后加上字段的详细信息,如字段类型,精度等
			buf.append(";");
			// Field details are looked up with the unconverted table and field names.
			String retStr = getFieldDetails(dsName, tableName, fieldName);
			buf.append(retStr); // 字段详细信息

			String ls_value = buf.toString();
			vec.add(ls_value);
		}// for

		Vector returnvec = new Vector();

		/**
		 * 第一个元素为记录总数
		 */
		returnvec.add(0, new Integer(this.rowcount));
		/**
		 * 第二个元素为指定分页指定页的客户端需要的字符串向量
		 */
		returnvec.add(1, vec);

		return returnvec;
	}// getRowPrivVec

	/**
	 * Takes no pagearg, so it pages with the current pageline and curpage, set earlier through the
	 * setters or left at the defaults 15 and 1.
	 */
	public Vector getFilteridVec() {
		Vector vec = new Vector();
		ValueDataSet dset = null;
		String ls_temp0 = null;
		int colnum = 0;
		new StringBuffer();
		String sql = "select distinct t.filter_id,t.table_name,f.filter_desc from s_data_filter_tab_list t,s_data_filter f where t.filter_id=f.filter_id order by t.filter_id";

		// The total counts every row of s_data_filter_tab_list, while the page query selects
		// distinct joined rows.
		this.rowcountSQL = "select count(1) from s_data_filter_tab_list";
		this.rowcount = this.getRowcount();

		Log log = LogFactory.getLog("com.neusoft.unieap.service.security.data.VecHelper");
		SQLQueryPara queryPara = new SQLQueryPara(sql);
		queryPara.setBegin(this.pageline * (this.curpage - 1) + 1);
		queryPara.setCounts(this.pageline);

		try {
			dset = getAgent().executeQuery(queryPara);
		} catch (Exception ex) {
			log.error(ex.getMessage(), ex);
		}
		colnum = dset.getColumnCount();
		for (int i = 0; i < dset.getRowCount(); i++) {
			dset.moveTo(i + 1);
			String ls_temp = new String();
			// Every column but the last is followed by ";" and the last is appended bare, so three
			// columns a, b, c give "a;b;c"; nulls are appended as "null".
			for (int j = 1; j < colnum; j++) {
				ls_temp0 = dset.getString(j);
				ls_temp = new StringBuffer(String.valueOf(ls_temp)).append(
						ls_temp0).append(";").toString();
			}
			ls_temp0 = dset.getString(colnum);
			ls_temp = new StringBuffer(String.valueOf(ls_temp))
					.append(ls_temp0).toString();
			vec.add(ls_temp);
		}// for

		Vector returnvec = new Vector();

		// 第一个元素为记录总数
		returnvec.add(0, new Integer(this.rowcount));

		// 第二个元素为指定分页指定页的客户端需要的字符串向量
		returnvec.add(1, vec);

		return returnvec;
	}// getFilteridVec

	/**
	 * 根据数据源名,表名,字段名,找到该字段的类型,精度等详细信息
	 * 
	 * @param dsName
	 *            数据源
	 * @param tableName
	 *            表名
	 * @param fieldName
	 *            字段
	 * @return fieldType, fieldLenth, decimalDigits
	 */
	private String getFieldDetails(String dsName, String tableName,
			String fieldName) {
		String retStr = null;
		HashMap hmDetail = new HashMap();
		// With no data source name there are no details, so the row string ends with an empty last
		// part.
		if (dsName == null || dsName.length() == 0)
			return "";
		DbServer dbServer = new DbServer(dsName);
		hmDetail = dbServer.getFieldDetails(tableName, fieldName);
		String convertFieldName = "";
		String fieldType = "";
		String fieldLenth = "";
		String decimalDigits = "";

		// Each of these keys must be present in the map, since toString is called on each value.
		convertFieldName = hmDetail.get("convertFieldName").toString();
		fieldType = hmDetail.get("fieldType").toString();
		fieldLenth = hmDetail.get("fieldLenth").toString();
		decimalDigits = hmDetail.get("decimalDigits").toString();

		// Joins type, length and digits with commas, for example "NUMBER", "10" and "2" give
		// "NUMBER,10,2".
		retStr = fieldType.concat(",").concat(fieldLenth).concat(",").concat(
				decimalDigits);
		return retStr;
	}

}// VecHelper
