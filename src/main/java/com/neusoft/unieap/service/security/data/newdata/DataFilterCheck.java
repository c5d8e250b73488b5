/*
 * Rewrites SQL text so that data-permission filters, looked up in a cache by filter ID, limit the
 * rows and columns a statement can reach. For rows, handleWhereCondition cuts a statement into
 * pieces at each FROM after the first and finds the filtered table names in each piece. For SELECT
 * it splices a subquery of the form ( SELECT * FROM table WHERE ... ) in for the table; for UPDATE
 * and DELETE it appends the conditions to the WHERE, after their wrappers insert a FROM. The
 * conditions come from getDataFilter, which turns a filter's operator,value pairs into SQL, and
 * from expression filters whose variables replaceVariable fills from the user's AppContext. For
 * columns, doColCheck rebuilds the select list from the allowed names, the
 * getColUnAuthorizedColumns overloads list the items that are not allowed, and rowCheck and
 * colCheck remove a select count(1) from ( ... ) wrapper before the rewrite and restore it after.
 */
package com.neusoft.unieap.service.security.data.newdata;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.DrmSysManager;
import com.neusoft.unieap.bl.context.AppContext;
import com.neusoft.unieap.bl.context.AppContextContainer;
import com.neusoft.unieap.config.CacheConfig;
import com.neusoft.unieap.config.DataAuthConfig;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.misc.StrTool;
import com.neusoft.unieap.service.cache.ICacheManager;
import com.neusoft.unieap.service.cache.exception.CachingException;
import com.neusoft.unieap.service.org.Person;
import com.neusoft.unieap.util.DBAccessHelper;
import com.neusoft.unieap.util.DeepClone;
import com.neusoft.unieap.util.I18nUtil;

import java.io.IOException;
import java.io.OptionalDataException;
import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Holds no per-call state in its fields; filter objects are read from the cache region
 * DataFilterRepository.REGION through cachePeekGroup, where the group names the kind of filter:
 * rowFilterID, expRowFilterID or colFilterID.
 */
public class DataFilterCheck {
	
	private static DataFilterCheck instance = null;

	/**
	 * Private, so outside code obtains objects through getInstance; main, being inside the class,
	 * calls it directly.
	 */
	private DataFilterCheck() {
	}

	public static DataFilterCheck getInstance() {
		if (instance == null)
			return new DataFilterCheck();
		else
			return instance;
	}

	/**
	 * 此方法为 数据权限中 内容权限 把行过滤转换成 oracle中的SQL条件语句
	 * <p>
	 * @param filterID
	 * @return returnSQL 返回SQL条件表达式
	 * @throws Exception
	 */
	private String getDataFilter(String filterID) throws Exception {
		// Builds the condition text that follows a column name for one row filter, which is read
		// from the cache again by its ID. Entries with operator in are gathered into one
		// parenthesised list; each other entry becomes operator value, and entries after the first
		// repeat AND colName, because the caller writes the column name only once. Example for a
		// VARCHAR column C with entries in,A then in,B then >,5: the result is  in ('A',  'B') AND
		// C  > '5'.
		String returnSQL = "";
		RowDataFilter rowDataFilter = (RowDataFilter) cachePeekGroup(filterID, "rowFilterID");
		Vector vecFilterValue = rowDataFilter.getColOperTypeValue();
		String dsID = rowDataFilter.getDataSourceID();
		String colType = rowDataFilter.getColType();
		String filterValue = null;
		String operType = null;
		String colValue = null;
		String inOperSQL = "";
		String otherOperSQL = "";
		boolean hasIn = false;
		boolean hasOther = false;
		// The first entry seeds either the IN list or the other-operator chain; the loop below
		// handles the rest.
		if (vecFilterValue.size() > 0)
			filterValue = vecFilterValue.get(0).toString();
		
		// The operator is the text before the first comma and the value is everything after it, so
		// in,a,b yields operator in and value a,b.
		operType = filterValue.substring(0, filterValue.indexOf(",")); //操作类型
		colValue = filterValue.substring(filterValue.indexOf(",") + 1); //列值
		
		//时间类型值的转化
		if (colType != null && colType.equalsIgnoreCase("date"))
			colValue = convertToTargetDBDate(dsID, colValue);
		
		//初始化条件表达式
		if (colType != null && colType.toUpperCase().indexOf("VARCHAR") > -1) {
			
			// For a date column the value has just been replaced by the data source's date literal
			// from convertToTargetDBDate, which can be null. A type that contains VARCHAR in any
			// case, such as varchar2, gets its value in single quotes; the IN list is left open
			// here and closed only at the end.
			if (operType.equalsIgnoreCase("in")) {
				inOperSQL = new StringBuffer(" ").append(operType).append(" ('").append(colValue).append("'").toString();
				hasIn = true;
			} else {
				otherOperSQL = new StringBuffer(" ").append(operType).append(" '").append(colValue).append("'").toString();
				hasOther = true;
			}
		} else {
			// Values of other types, numbers and converted dates alike, go in unquoted.
			if (operType.equalsIgnoreCase("in")) {
				inOperSQL = new StringBuffer(" ").append(operType).append(" (").append(colValue).toString();
				hasIn = true;
			} else {
				otherOperSQL = new StringBuffer(" ").append(operType).append(" ").append(colValue).toString();
				hasOther = true;
			}
		}
		if (vecFilterValue.size() >= 2) {
			
			// Starts at index 1 because entry 0 was handled above.
			for (int i = 1; i < vecFilterValue.size(); i++) {
				filterValue = vecFilterValue.get(i).toString();
				operType = filterValue.substring(0, filterValue.indexOf(","));
				colValue = filterValue.substring(filterValue.indexOf(",") + 1);
				
				//时间类型值的转化
				if (colType != null && colType.equalsIgnoreCase("date"))
					colValue = convertToTargetDBDate(dsID, colValue);
				
				//构造条件表达式
				if (operType.equalsIgnoreCase("in")) {
					
					// An IN list that is already open only needs a separator before the next
					// value.
					if (hasIn)
						inOperSQL = new StringBuffer(inOperSQL).append(", ").toString();
					else {
						
						// An IN entry that follows a non-IN first entry opens the list here.
						inOperSQL = new StringBuffer(" ").append(operType).append(" (").toString();
						hasIn = true;
					}
					if (colType != null && colType.toUpperCase().indexOf("VARCHAR") > -1)
						inOperSQL = new StringBuffer(inOperSQL).append(" '").append(colValue).append("'").toString();
					else
						inOperSQL = new StringBuffer(inOperSQL).append(" ").append(colValue).toString();
				} else {
					if (hasOther) {
						
						// Later non-IN conditions carry their own column name, since only the
						// first one follows the name written by getDataFilterSQLChoice.
						otherOperSQL = new StringBuffer(otherOperSQL).append(" AND ").append(rowDataFilter.getColName()).append(" ").append(operType)
								.toString();
					} else {
						otherOperSQL = new StringBuffer(" ").append(operType).toString();
						hasOther = true;
					}
					if (colType != null && colType.toUpperCase().indexOf("VARCHAR") > -1)
						otherOperSQL = new StringBuffer(otherOperSQL).append(" '").append(colValue).append("'").toString();
					else
						otherOperSQL = new StringBuffer(otherOperSQL).append(" ").append(colValue).toString();
				}
			}
		}
		// Closes the IN list and joins the parts. IN alone gives  in (...), other operators alone
		// give the chain, and both together give  in (...) AND col followed by the chain, with the
		// IN list first whatever the order of the entries.
		if (hasIn && !hasOther)
			returnSQL = new StringBuffer(inOperSQL).append(")").toString();
		else if (hasOther && !hasIn)
			returnSQL = otherOperSQL;
		else if (hasIn && hasOther)
			returnSQL = new StringBuffer(inOperSQL).append(") AND ").append(rowDataFilter.getColName()).append(" ").append(otherOperSQL).toString();
		
		return returnSQL;
	}

	/**
	 * 此方法为 数据权限中 把行过滤转换成 oracle中的SQL过滤条件语句
	 * <p>
	 * 
	 * @param tableName
	 * @param vecFilter
	 * @param rowDataFilterExpressions
	 * @return strDataFilterList 返回SQL过滤表达式
	 * @throws Exception
	 */
	private String getDataFilterSQLChoice(String tableName, Vector vecFilter, Vector rowDataFilterExpressions) throws Exception {
		// Returns the bare table name when no filter applies, or else a subquery ( SELECT * FROM
		// table WHERE col1 cond AND col2 cond AND (exp) ) that the caller can put where the table
		// name stood. vecFilter holds the column filters and rowDataFilterExpressions the
		// expression filters already grouped for this table.
		String strDataFilterList = "";
		String filterID = null;
		
		//如果为多个条件,用AND连接。
		for (int i = 0; i < vecFilter.size(); i++) {
			
			RowDataFilter rowDataFilter = (RowDataFilter) vecFilter.get(i);
			String colName = rowDataFilter.getColName();
			filterID = rowDataFilter.getFilterID();
			// Column names are upper-cased, and each condition comes from getDataFilter, which
			// looks the filter up again by its ID.
			colName = colName.toUpperCase();
			//调用getDataFilter(String filterID)生成过滤条件中条件表达式
			strDataFilterList = new StringBuffer(strDataFilterList).append(colName).append(" ").append(getDataFilter(filterID)).append(" AND ").toString();
		}
		if (vecFilter.size() > 0) {
			// Puts the subquery head in front of the joined conditions; the closing parenthesis is
			// added at the end.
			strDataFilterList = new StringBuffer(" ( SELECT * FROM ").append(tableName).append(" WHERE ").append(strDataFilterList).toString();
			// Cuts the last four characters of the trailing " AND ", leaving one blank, so ...X >
			// 5 AND  becomes ...X > 5 with a single blank after it.
			strDataFilterList = strDataFilterList.substring(0, strDataFilterList.length() - 4); //处理掉之前加上的那个AND
		}
		//如果有表达式权限		
		for (int i = 0; i < rowDataFilterExpressions.size(); i++) {
			
			ExpRowDataFilter rowDataFilterExpression = (ExpRowDataFilter) rowDataFilterExpressions.get(i);
			// An expression filter opens the subquery itself when no column filter did; otherwise
			// it is appended with AND only when its own table name matches tableName, ignoring
			// case. Each expression is wrapped in parentheses, which keeps its OR terms inside.
			String expression = rowDataFilterExpression.getFilterExp();
			getContext();
			//如果定义了变量，则需要把变量替换成从AppContext中提取的值。
			if ((expression.indexOf(DataAuthConfig.expressionIdentifier)) >= 0)
				expression = replaceVariable(expression);
			//添加至过滤条件中。
			if (strDataFilterList.equalsIgnoreCase(""))
				strDataFilterList = " ( SELECT * FROM ".concat(tableName).concat(" WHERE (").concat(expression).concat(")");
			else // 非第一次添加需加AND
			if (rowDataFilterExpression.getTableName().equalsIgnoreCase(tableName))
				strDataFilterList = strDataFilterList.concat(" AND (").concat(expression).concat(")");
		}
		// Handing back the bare table name lets the caller splice the same text back in when
		// nothing applies.
		if (!strDataFilterList.equalsIgnoreCase(""))
			strDataFilterList = strDataFilterList.concat(")");
		else
			strDataFilterList = tableName;
		return strDataFilterList;
	}
	
	/**
	 * logger
	 */
	private Log log = LogFactory.getLog(SystemConfig.logCatagroy);
	
	/**
	 * 替换表达式中的变量。
	 * 
	 * @param expression
	 * @return
	 */
	private String replaceVariable(String expression) {
		// Fills expression variables from the AppContext returned by DrmSysManager.getUserObject.
		// A variable is the expression identifier followed by a name that runs up to the nearest
		// quote, blank or comma, or else to the end of the text; that name is the AppContext
		// property key, and the property's value is cast to String.
		AppContext appContext = (AppContext) DrmSysManager.getUserObject();
		String exp1 = null;
		//如果不存在变量标示符，则直接返回
		if (expression.indexOf(DataAuthConfig.expressionIdentifier) < 0)
			return expression;
		//获取变量标示符开始的第一个变量
		exp1 = expression.substring(expression.indexOf(DataAuthConfig.expressionIdentifier));
		//获取第一个单引号的位置
		int firstQuoteIndex = exp1.indexOf("'");
		//获取变量后第一个空格的位置
		int firstBlankIndex = exp1.indexOf(" ");
		//获取变量后第一个逗号的位置。
		int firstCommaIndex = exp1.indexOf(",");
		// minValue skips the -1 of an absent delimiter: with no quote, a blank at 5 and a comma at
		// 8, the name ends at 5.
		int result = minValue(minValue(firstQuoteIndex, firstBlankIndex), firstCommaIndex);
		String expResult = null;
		//如果变量后无其他字符，则直接替换变量并返回
		if (result < 0) {
			// With no delimiter, the whole tail, identifier included, is the replaced text; the
			// name after the identifier is the lookup key, as below.
			expResult = (String) appContext.getProperty(exp1.substring(1));
			return StrTool.replace(expression, exp1, expResult);
		}
		
		// Skips the single identifier character, so the key is the text between it and the
		// delimiter.
		exp1 = exp1.substring(1, result);
		//从AppContext中获取变量内容
		expResult = (String) appContext.getProperty(exp1);
		// An unknown property stops the rewrite: a warning is logged and the expression is
		// returned with this variable and any later ones left in place.
		if (expResult == null) {
			log.warn(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.security.data.newdata.DataFilterCheck.replaceVariable"));
			return expression;
		}
		//替换变量内容
		String retExpression = StrTool.replace(expression, new StringBuffer(String.valueOf(DataAuthConfig.expressionIdentifier)).append(exp1).toString(), expResult);
		//如果还包含变量，则递归调用其本身。
		if (retExpression.indexOf(DataAuthConfig.expressionIdentifier) > 0)
			return replaceVariable(retExpression);
		// Reached when the rewritten text has no identifier after its first character; each
		// recursive call handles the next variable name.
		return retExpression;
	}
	/**
	 * 在两个数中取最小值(去除负值)
	 * @param value1
	 * @param value2
	 * @return 两个值比较后的结果。
	 */
	private int minValue(int value1, int value2) {
		// Gives the smaller non-negative value; when both are negative the second is returned, so
		// (-1, -1) gives -1, which the caller reads as no delimiter.
		if (value1 < 0)
			return value2;
		if (value2 < 0)
			return value1;
		return (value1 < value2) ? value1 : value2;
	}

	/**
	 * 把日期型数据转换为特定数据库上能识别的格式
	 * <p>
	 * 转成java.sql.Date
	 * 
	 * @param dsID
	 * @param strDate
	 * @return
	 */
	public String convertToTargetDBDate(String dsID, String strDate) {
		// Date.valueOf accepts only yyyy-[m]m-[d]d text and throws IllegalArgumentException
		// otherwise; since this line sits outside the try, that exception reaches the caller.
		Date date = Date.valueOf(strDate);
		DBPersistenceManager pm = null;
		try {
			// The persistence manager is opened for the named data source and is closed in finally
			// on every path, including the returns.
			pm = DBAccessHelper.getPMByName(dsID);
			
			if (pm.getDatabasePlatform() == null) // 未配置数据源,则不按日期型处理。
				return null;
			
			pm.getDatabasePlatform().setUsesNativeSQL(true);
			return pm.getDatabasePlatform().getDate(date);
		} catch (Exception e) {
			// Any failure in the lookup or the conversion is logged and turned into null.
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
			return null;
		} finally {
			if (pm != null)
				pm.close();
		}
	}

	/**
	 * 此方法判断是全表还是表别名将决定生成的行SQL条件语句的格式
	 * <p>
	 * 
	 * @param sql,pos ,rowDataFilter
	 */
	private void checkTableAlias(String sql, int pos, RowDataFilter rowDataFilter) {
		// Looks at the word after the table name to decide whether the table has an alias, and
		// records the answer on rowDataFilter. Blanks after the name are skipped, then characters
		// are gathered up to the next blank or the end of the text. Traces: FROM EMP E WHERE
		// yields E, an alias; FROM EMP WHERE yields WHERE, a keyword; FROM EMP, DEPT stops at the
		// comma; a name at the very end of the text leaves the blank, so no alias.
		String strChar = " ";
		int posTmp = pos;
		
		posTmp = posTmp + rowDataFilter.getTableName().length();
		
		//略过表名后的空格,找到表别名起始位置
		while (strChar.equals(" ") && posTmp + 1 < sql.length()) {
			strChar = sql.substring(posTmp, posTmp + 1);
			posTmp++;
		}
		
		//比较表别名中出现的关键字
		while ((posTmp < sql.length()) && !sql.substring(posTmp, posTmp + 1).equals(" ") && (strChar.indexOf(",") == -1)) {
			
			strChar = new StringBuffer(strChar).append(sql.substring(posTmp, posTmp + 1)).toString();
			posTmp++;
		}
		// The gathered word is compared upper-cased with clause keywords; any of those, a blank, a
		// comma, or text that contains ) means the name stands alone.
		if (strChar.equals(" ") || strChar.indexOf(")") > -1 || strChar.toUpperCase().equals("WHERE") || strChar.toUpperCase().equals("UNION")
				|| strChar.toUpperCase().equals("MINUS") || strChar.toUpperCase().equals("ORDER") || strChar.toUpperCase().equals("GROUP")
				|| strChar.toUpperCase().equals("HAVING") || strChar.toUpperCase().equals("WHERE") || strChar.toUpperCase().equals("FOR")
				|| strChar.toUpperCase().equals("FOR") || strChar.toUpperCase().equals("EXCEPT") || strChar.toUpperCase().equals("WHERE")
				|| strChar.toUpperCase().equals("INTERSECT") || strChar.toUpperCase().equals("OPTIMIZE"))
			rowDataFilter.setTableAliasSign(false); //无别名
		else if (strChar.equals(","))
			rowDataFilter.setTableAliasSign(false); //无别名
		else
			rowDataFilter.setTableAliasSign(true); //有别名
	}

	/**
	 * 从cache中把对象取出
	 * <p>
	 * 
	 * @param cacheKey
	 */
	private Object cachePeek(String cacheKey) {
		// Returns the cached object for the key in the filter region, or null after logging a
		// CachingException.
		Object cacheObject = null;
		ICacheManager manager = CacheConfig.manager;
		try {
			cacheObject = manager.peek(cacheKey, DataFilterRepository.REGION);
			return cacheObject;
		} catch (CachingException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
			return null;
		}
	}

	/**
	 * Same as cachePeek but within a group; the groups used in this class are rowFilterID,
	 * expRowFilterID and colFilterID. A failure hands null to the caller.
	 */
	private Object cachePeekGroup(String cacheKey, String group) {
		Object cacheObject = null;
		ICacheManager manager = CacheConfig.manager;
		try {
			cacheObject = manager.peek(cacheKey, group, DataFilterRepository.REGION);
			return cacheObject;
		} catch (CachingException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
			return null;
		}
	}

	/**
	 * 此方法为 数据权限分割含Union的SQL语句
	 * <p>
	 * 
	 * @param sql
	 */
	private Vector subSql(String sql) {
		// Cuts the statement just before each FROM after the first, searched case-insensitively as
		// plain text, so the pieces joined in order give back the statement. SELECT a FROM t UNION
		// SELECT b FROM u becomes SELECT a FROM t UNION SELECT b  and FROM u; text with one FROM
		// or none comes back as a single piece.
		int pos = 0;
		int posOfFrom = 0;
		int posOfFromSecond = 0;
		Vector sqlVec = new Vector();
		
		while (posOfFromSecond >= 0) {
			
			// pos stays 0: each round searches the remaining text, which after the first cut
			// begins with its own FROM.
			posOfFrom = sql.toUpperCase().indexOf("FROM", pos);
			posOfFromSecond = sql.toUpperCase().indexOf("FROM", posOfFrom + 4);
			
			if (posOfFromSecond > 0) {
				
				sqlVec.add(sql.substring(0, posOfFromSecond));
				sql = sql.substring(posOfFromSecond, sql.length());
			} else
				sqlVec.add(sql);
		}
		return sqlVec;
	}

	/**
	 * 此方法为 按照表名在SQL中位置由小到大将RowDataFilter进行排序 <p>
	 * 
	 * @param vecRowDataFilter
	 */
	private Vector sortRowDataFiltersByTableNamePos(Vector vecRowDataFilter) {
		// Selection sort by getPos, smallest first. Each round picks the lowest position, with
		// ties going to the earlier element, and removes it from the argument, which ends up
		// empty. Positions 30, 10, 20 come out as 10, 20, 30.
		Vector vec = new Vector();
		
		while (vecRowDataFilter.size() > 0) {
			
			int posTmp = 0;
			for (int m = 0; m < vecRowDataFilter.size(); m++) {
				
				if (((RowDataFilter) (vecRowDataFilter.elementAt(posTmp))).getPos() > ((RowDataFilter) (vecRowDataFilter.elementAt(m))).getPos())
					posTmp = m;
			}
			vec.add((RowDataFilter) vecRowDataFilter.elementAt(posTmp));
			vecRowDataFilter.remove(posTmp);
		}
		return vec;
	}

	/**
	 * 此方法为 数据权限中 当DELETE语句时候 行过滤生成SQL条件
	 * <p>
	 * 
	 * @param userObj,originalsql
	 * @return sql
	 */
	public String handleROWDataWithDeleteType(Object userObj, String originalsql) throws Exception {
		
		// The statement keeps its case, string literals included; keywords are searched in an
		// upper-cased copy.
		String sql = originalsql;
		
		//加FROM : DELETE * FROM table WHERE..
		if (sql.toUpperCase().indexOf("FROM") == -1) {
			// handleWhereCondition needs a FROM to find the table. DELETE emp WHERE x=1 becomes
			// DELETE  FROM  emp WHERE x=1, because the blanks after DELETE are skipped and FROM is
			// put in front of the table name; type 3 then selects the DELETE handling.
			String temp = "";
			int startpos = sql.toUpperCase().indexOf("DELETE");
			startpos = startpos + ("DELETE").length();
			while (sql.charAt(startpos) == ' ')
				startpos++;
			temp = sql.substring(0, startpos);
			temp = new StringBuffer(temp).append(" FROM  ").append(sql.substring(startpos)).toString();
			sql = temp;
		}
		
		//加条件
		sql = handleWhereCondition(sql, userObj, "3");
		return sql;
	}

	/**
	 * 此方法为 数据权限中 当UPDATE语句时候 行过滤生成SQL条件 如果把更时字段列入过滤条件内暂时不处理<p>
	 * 
	 * @param userObj,originalsql
	 * @return sql
	 */
	public String handleROWDataWithUpdateType(Object userObj, String originalsql) throws Exception {
		
		//视sql语句中次序为UPDATE TABLE SET 
		String sql = originalsql;
		
		//加FROM : UPDATE table  SET..	
		int index = sql.toUpperCase().indexOf("UPDATE") + "UPDATE".length();
		// FROM is put right after UPDATE so that handleWhereCondition can find the table: UPDATE
		// emp SET a=1 becomes UPDATE FROM  emp SET a=1. handleWhereCondition removes the first "
		// FROM " again when the type is 2.
		sql = new StringBuffer(sql.substring(0, index)).append(" FROM ").append(sql.substring(index)).toString();
		
		//加条件
		sql = handleWhereCondition(sql, userObj, "2");
		return sql;
	}

	/**
	 * 此方法为 数据权限中 FILTER 条件加入到SQL中
	 * <p>
	 * 
	 * @param sql,userObj,type
	 * @return sql
	 */
	public String handleWhereCondition(String sql, Object userObj, String type) throws Exception {
		
		// userObj is cast to a HashSet of filter IDs, each of which is looked up in the cache.
		// type picks the operation: the SELECT key from DataFilterRepository, 2 for UPDATE or 3
		// for DELETE, and filters with a different operator key are skipped. For SELECT each piece
		// from subSql is rewritten in place; for UPDATE and DELETE the conditions are added to the
		// whole statement held in sql.
		HashSet filterIDsSet = (HashSet) userObj;
		
		String filterID = null;
		RowDataFilter rowDataFilter = null;
		Iterator filterIDIter = null; //This iterator was used to loop the set that include filter IDs.		

		Vector sqlVector = new Vector();
		Vector sqlResultSQL = new Vector();
		
		Vector vecRowDataFilter = new Vector();
		Vector vecRowDataFilterSeq = new Vector();
		
		String strDataFilterList = "";
		String strSQLTmp = sql;
		String strFromWhere = "";
		
		boolean signForTabBack = false;
		
		int pos = 0;
		int posInterval = 0;
		int posOfFrom = 0;
		int posOfWhere = 0;

		//对于含union的SQL,视之为一个独立SQL
		sqlVector = subSql(strSQLTmp);
		// Each piece starts with empty filter lists and a zero shift, since positions are found
		// afresh within it.
		for (int j = 0; j < sqlVector.size(); j++) { //for(.)-1.开始
			
			vecRowDataFilterSeq.clear(); //表名表Vector初始化
			vecRowDataFilter.clear(); //表名在sql中位置Vector初始化			
			posInterval = 0;
			
			strSQLTmp = (String) sqlVector.get(j);
			// Uses the first FROM and WHERE of this piece; table names are looked for in the text
			// between them, or from FROM to the end.
			posOfFrom = strSQLTmp.toUpperCase().indexOf("FROM");
			posOfWhere = strSQLTmp.toUpperCase().indexOf("WHERE");
			
			if (posOfFrom >= 0)

				if (posOfWhere > posOfFrom)
					strFromWhere = strSQLTmp.substring(posOfFrom, posOfWhere);
				else
					strFromWhere = strSQLTmp.substring(posOfFrom);
			
			//把表名的双引号去掉,避免老版本中把表加双引号的方式，会导致找不到表名的错误。			
			strSQLTmp = StrTool.replace(strSQLTmp, strFromWhere, StrTool.replace(strFromWhere, "\"", ""));

			//处理RowDataFilter
			filterIDIter = filterIDsSet.iterator();
			
			while (filterIDIter.hasNext()) //while(.)-1.开始
			{
				filterID = filterIDIter.next().toString();
				
				//获得行过滤数据.
				rowDataFilter = (RowDataFilter) cachePeekGroup(filterID, "rowFilterID");
				
				//获得内容过滤表达数据
				if (rowDataFilter == null)
					rowDataFilter = (RowDataFilter) cachePeekGroup(filterID, "expRowFilterID");
				
				// 操作类型不符的过滤对象跳过。
				if (!rowDataFilter.getOperatorKey().equalsIgnoreCase(type))
					continue;
				String strTableName = rowDataFilter.getTableName();
				
				// Table names are compared upper-cased with an upper-cased copy of the piece; the
				// search starts at FROM so that names in the select list are passed over.
				strTableName = strTableName.trim().toUpperCase();
				
				// The first occurrence after FROM preceded by a blank, comma or "(", and followed
				// by a blank, comma, ")" or the end of text is used. It counts only when
				// getSign() is false.
				pos = strSQLTmp.toUpperCase().indexOf(strTableName, posOfFrom);
				
				//非别名情况下，获取表名结束后的字符，允许的字符有" " "," ")"
				while (pos > 0) {
					
					// A name that ends the text counts as properly ended.
					if (pos + strTableName.length() == strSQLTmp.length())
						signForTabBack = true;
					
					else if (strSQLTmp.substring(pos + strTableName.length(), 1 + pos + strTableName.length()).equals(" ")
							|| strSQLTmp.substring(pos + strTableName.length(), 1 + pos + strTableName.length()).equals(",")
							|| strSQLTmp.substring(pos + strTableName.length(), 1 + pos + strTableName.length()).equals(")"))
						signForTabBack = true;
					else
						signForTabBack = false;
					// Both sides must be delimiters, so EMP does not match inside EMP_HIST or
					// XEMP; otherwise the next occurrence is tried.
					if (signForTabBack && (strSQLTmp.substring(pos - 1, pos).equals(" ") || strSQLTmp.substring(pos - 1, pos).equals(",") || strSQLTmp.substring(pos - 1, pos).equals("(")))
						break;
					pos = strSQLTmp.toUpperCase().indexOf(strTableName, pos + 1);
				}
				
				//不为insert, 非别名情况下，判断表名开始字符是否有效.// 下面的if(..){..}...非别名情况下，判断表名开始字符是否有效
				if (pos > 0 && !rowDataFilter.getSign()
						&& (strSQLTmp.substring(pos - 1, pos).equals(" ") || strSQLTmp.substring(pos - 1, pos).equals(",") || strSQLTmp
								.substring(pos - 1, pos).equals("(")) && signForTabBack) { //如果是无效的关键字就不会进入到这个条件里面了，就不会继续生成条件了。
					// The position is relative to the piece before any splice; posInterval adds
					// the shift of earlier splices later. checkTableAlias records whether a word
					// follows the name.
					rowDataFilter.setPos(pos);
					
					vecRowDataFilter.add(rowDataFilter);
					
					checkTableAlias(strSQLTmp, pos, rowDataFilter);
				}
			}//while(.)-1.结束
			
			//表名按位置排序
			vecRowDataFilterSeq = sortRowDataFiltersByTableNamePos(vecRowDataFilter);
			
			//for(.)-2.开始,vecRowDataFilterSeq	
			if (vecRowDataFilterSeq != null) {
				
				String tableName = null;
				String dsName = null;
				HashMap colsMap = null;
				Vector verFilter = null;
				
				for (int n = 0; n < vecRowDataFilterSeq.size(); n++) { //for(.)-2.1开始
					
					// get values from RowDataFilter.
					tableName = ((RowDataFilter) (vecRowDataFilterSeq.elementAt(n))).getTableName();
					dsName = ((RowDataFilter) (vecRowDataFilterSeq.elementAt(n))).getDataSourceID();
					colsMap = new HashMap();
					verFilter = new Vector();
					
					// Works on a copy so that entries for the same table can be removed from
					// vecRowDataFilterSeq while the copy is scanned; offset counts the removals so
					// that p - offset still points at the same entry in the shrinking original.
					// Example: with EMP at n = 0 and more EMP filters at copy indexes 1 and 3, the
					// removals at 1 and then 2 take out exactly those two entries.
					Vector vecRowDataFilterSeq_new = (Vector) vecRowDataFilterSeq.clone();
					Vector vCustomRowDataFilter = new Vector(); // 内容过滤数据容器
					int offset = 0; // 记录数据删除个数
					
					// 对行级过滤的数据进行初步加工处理
					for (int p = 0; p < vecRowDataFilterSeq_new.size(); p++) { //for(.)-2.1-1.开始
						
						// 到达行级过滤提取时
						if (p == n) {
							
							// 如果过滤数据为内容式，则转存自定义的行过滤容器
							if (vecRowDataFilterSeq_new.elementAt(p) instanceof ExpRowDataFilter
									&& ((ExpRowDataFilter) (vecRowDataFilterSeq_new.elementAt(p))).getTableName().equalsIgnoreCase(tableName)) {
								// Entry n itself stays in vecRowDataFilterSeq and goes to the
								// expression list or the column list according to its kind.
								vCustomRowDataFilter.add(vecRowDataFilterSeq_new.elementAt(p));
								continue;
							}
							
							// 存放列名(key)--过滤ID(value)
							colsMap.put(((RowDataFilter) (vecRowDataFilterSeq_new.elementAt(p))).getColName(), ((RowDataFilter) (vecRowDataFilterSeq_new
									.elementAt(p))).getFilterID());
							verFilter.add((RowDataFilter) vecRowDataFilterSeq_new.elementAt(p));
							continue;
						}
						
						//vCustomRowDataFilter加入自定义的表达式
						if (vecRowDataFilterSeq_new.elementAt(p) instanceof ExpRowDataFilter
								&& ((ExpRowDataFilter) (vecRowDataFilterSeq_new.elementAt(p))).getTableName().equalsIgnoreCase(tableName)) {
							vCustomRowDataFilter.add(vecRowDataFilterSeq_new.elementAt(p));
							vecRowDataFilterSeq.remove(p - offset); //移除重复表名
							offset++;
						}
						// colsMap,verFilter加RowDataFilter
						else if (((RowDataFilter) (vecRowDataFilterSeq_new.elementAt(p))).getTableName().equalsIgnoreCase(tableName)
								&& ((RowDataFilter) (vecRowDataFilterSeq_new.elementAt(p))).getDataSourceID().equalsIgnoreCase(dsName)) { //同一表名同一数据源
							// A column filter of the same table joins only when its data source
							// also matches entry n's.
							colsMap.put(((RowDataFilter) (vecRowDataFilterSeq_new.elementAt(p))).getColName(), ((RowDataFilter) (vecRowDataFilterSeq_new
									.elementAt(p))).getFilterID());
							verFilter.add((RowDataFilter) vecRowDataFilterSeq_new.elementAt(p));
							vecRowDataFilterSeq.remove(p - offset); //移除重复表名		
							offset++;
						}// else if(.)结束
					}
										
					//动态生成行SQL过滤语句					
					// strDataFilterList 包含了行级与内容级的数据集.
					strDataFilterList = this.getDataFilterSQLChoice(((RowDataFilter) (vecRowDataFilterSeq.elementAt(n))).getTableName(), verFilter,
							vCustomRowDataFilter);
										
					// For SELECT the subquery is spliced into the piece at the table's position
					// plus posInterval. An unknown type reaches the exception below only when some
					// filter carries that operator key.
					if (type.equalsIgnoreCase(DataFilterRepository.DATA_FILTER_OPERATOR_KEY_SELECT)) //select
					{
						if (((RowDataFilter) (vecRowDataFilterSeq.elementAt(n))).getTableAliasSign()) //有别名
						{
							// With an alias, the table name is replaced, so EMP E becomes ( SELECT
							// * FROM EMP WHERE ... ) E.
							strSQLTmp = new StringBuffer(strSQLTmp.substring(0, ((RowDataFilter) (vecRowDataFilterSeq.elementAt(n))).getPos() + posInterval)).append(
									strDataFilterList).append(
									strSQLTmp.substring(((RowDataFilter) (vecRowDataFilterSeq.elementAt(n))).getPos()
											+ ((RowDataFilter) (vecRowDataFilterSeq.elementAt(n))).getTableName().length() + posInterval, strSQLTmp.length()))
									.toString();
							// The piece grew by the subquery length minus the removed name, so a
							// 40-character subquery that replaces EMP shifts later positions by
							// 37.
							posInterval = posInterval + strDataFilterList.length()
									- ((RowDataFilter) (vecRowDataFilterSeq.elementAt(n))).getTableName().length();
						} else {
							// Without an alias, the subquery goes in front of the name, which then
							// serves as its alias: EMP becomes ( SELECT * FROM EMP WHERE ... )EMP.
							strSQLTmp = new StringBuffer(strSQLTmp.substring(0, ((RowDataFilter) (vecRowDataFilterSeq.elementAt(n))).getPos() + posInterval)).append(
									strDataFilterList).append(
									strSQLTmp.substring(((RowDataFilter) (vecRowDataFilterSeq.elementAt(n))).getPos() + posInterval, strSQLTmp.length()))
									.toString();
							// Nothing was removed, so the whole subquery length is added.
							posInterval += strDataFilterList.length();
						}
					} 
					else if (type.equalsIgnoreCase("3")) //delete 只加AND,
					{
						// DELETE takes the subquery text from its WHERE on, trailing parenthesis
						// included, and adds it to the whole statement: with no WHERE it becomes
						// the WHERE, otherwise its conditions follow AND.
						String tempWhere = strDataFilterList.substring(strDataFilterList.toUpperCase().indexOf("WHERE"));
						if (sql.toUpperCase().indexOf("WHERE") == -1)
							sql = new StringBuffer(sql).append(" ").append(tempWhere).toString();
						else
							sql = new StringBuffer(sql).append(" AND ").append(tempWhere.substring("WHERE".length())).toString();
						
						// An opening parenthesis after the first WHERE pairs with the subquery's
						// closing one, so WHERE x=1 becomes WHERE ( x=1 AND  DEPT = 10 ).
						int index = sql.toUpperCase().indexOf("WHERE") + "WHERE".length();
						sql = new StringBuffer(sql.substring(0, index)).append(" (").append(sql.substring(index)).toString();
					} 
					else if (type.equalsIgnoreCase("2")) //update.
					{
						// UPDATE drops the subquery's final parenthesis. With no WHERE the text is
						// added as it is; otherwise the old and the new conditions are each
						// parenthesised, so WHERE x=1 becomes WHERE ( x=1) AND ( DEPT = 10 ).
						String tempWhere = strDataFilterList.substring(strDataFilterList.toUpperCase().indexOf("WHERE"), strDataFilterList.length() - 1);
						if (sql.toUpperCase().indexOf("WHERE") == -1)
							sql = new StringBuffer(sql).append(" ").append(tempWhere).toString();
						else {
							sql = new StringBuffer(sql).append(") AND (").append(tempWhere.substring("WHERE".length())).append(")").toString();
							int index = sql.toUpperCase().indexOf("WHERE") + "WHERE".length();
							sql = new StringBuffer(sql.substring(0, index)).append(" (").append(sql.substring(index)).toString();
						}
					} else
						throw new IllegalArgumentException(
								new StringBuffer(I18nUtil
										.getExceptionMessage("platform.com.neusoft.unieap.service.security.data.newdata.DataFilterCheck.handleWhereCondition1")).append(
										type).append(
										I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.service.security.data.newdata.DataFilterCheck.handleWhereCondition2")).append("DataFilterRepository")
										.append(
												I18nUtil.getExceptionMessage("platform.com.neusoft.unieap.service.security.data.newdata.DataFilterCheck.handleWhereCondition3"))
										.toString());
				}//for(.)-2.1.结束
			}//for(.)-2.结束 if(vecRowDataFilterSeq != null)	
			// Removes the FROM that handleROWDataWithUpdateType put after UPDATE, which is the
			// first " FROM " when the statement begins with UPDATE.
			if (type.equalsIgnoreCase("2"))
				sql = sql.replaceFirst(" FROM ", " ");
			// A SELECT is rewritten segment by segment; UPDATE and DELETE extend the whole statement.
			sqlResultSQL.add(type.equalsIgnoreCase(DataFilterRepository.DATA_FILTER_OPERATOR_KEY_SELECT) ? strSQLTmp : sql);
		}

		// 把结果合并后返回新的SQL.
		sql = "";
		// Pieces are joined without separators, since subSql cut them without dropping any
		// characters.
		for (int k = 0; k < sqlResultSQL.size(); k++)
			sql = new StringBuffer(sql).append(sqlResultSQL.get(k)).toString();
		return sql;
	}

	/**
	 * 此方法为 数据权限中 检查SQL语句满足ROW访问权限的过滤
	 * <p>
	 * 
	 * @param sql,userObj
	 * @return sql
	 */
	public String rowCheck(String sql, Object userObj) throws Exception {
		// A select count(1) from ( ... ) wrapper is removed so that the inner query's tables are
		// filtered, and is put back around the result.
		if (isDataWindonSql(sql)) {
			String sqlT = preHandleDataWindowSql(sql, userObj);
			sqlT = handleWhereCondition(sqlT, userObj, DataFilterRepository.DATA_FILTER_OPERATOR_KEY_SELECT);
			sqlT = afterHandleDataWindowSql(sqlT, userObj);
			return sqlT;
		}

		return this.handleWhereCondition(sql, userObj, DataFilterRepository.DATA_FILTER_OPERATOR_KEY_SELECT);
	}

	private boolean isDataWindonSql(String sql) {
		// The prefix match is exact and case-sensitive after trimming, with no allowance for other
		// spacing; the text must also end with ).
		if (sql.trim().startsWith(DataWindowConstant) && sql.trim().endsWith(")")) {
			return true;
		}
		return false;
	}

	private String DataWindowConstant = "select count(1) from (";

	/**
	 * Puts back the prefix and the closing parenthesis that preHandleDataWindowSql removed.
	 */
	private String afterHandleDataWindowSql(String sql, Object userObj) {
		sql = new StringBuffer(DataWindowConstant).append(sql).append(")").toString();
		return sql;
	}

	private String preHandleDataWindowSql(String sql, Object userObj) {
		// select count(1) from (SELECT a FROM t) gives SELECT a FROM t: the prefix and the last
		// character are cut from the trimmed text.
		sql = sql.trim().substring(DataWindowConstant.length(), sql.trim().length() - 1);
		return sql;
	}

	/**
	 * 此方法为 数据权限中 检查SQL语句满足COL访问权限的过滤
	 * <p>
	 * 
	 * @param sql,userObj
	 * @return sql
	 */
	public String colCheck(String sql, Object userObj) {
		if (isDataWindonSql(sql)) {
			String sqlT = preHandleDataWindowSql(sql, userObj);
			sqlT = doColCheck(sqlT, userObj);
			sqlT = afterHandleDataWindowSql(sqlT, userObj);
			return sqlT;
		}
		return doColCheck(sql, userObj);
	}

	/**
	 * Rebuilds the select list so that filtered tables show only allowed columns. userObj is a
	 * HashSet of filter IDs; an empty set, or no column filter on any FROM item, returns the
	 * statement unchanged. The select list and the FROM list are each split at commas, and each
	 * FROM item is matched by table name against filters in the colFilterID group. The result is
	 * SELECT, then the kept items joined by commas in HashSet order, then the original text from
	 * FROM on, so duplicate items collapse and their order can change.
	 */
	private String doColCheck(String sql, Object userObj) {
		String strSQLTmp = sql;
		
		String filterID = null;
		ColDataFilter colDataFilter = null;
		
		HashSet filterIDsSet = (HashSet) userObj;
		Iterator iterFilterIDs = null;
		
		if (filterIDsSet.size() == 0)
			return sql;
		
		int pos = 0;
		int posSelect = 0;
		int posFrom = 0;
		int posWhere = 0;
		
		String selectFromStr = null; //Select...From..中间的字符串
		String selectFromStrTmp = null;
		
		String fromWhereStr = null; //From...Where..;
		String fromWhereStrTmp = null;
		
		Vector vecCols = null; //select...from中每个列
		
		Vector vecTables = null; //从From...Where..中解析出来的每个表
		
		HashMap colNames = null;
		
		Vector originalCols = new Vector();
		
		Vector vecFilterCols = null; //每个表对应权数据中的列明
		
		Set finalCols = new HashSet();
		int filteredTables = 0;
		
		String tableName = null;
		String tableAlias = null;
		
		strSQLTmp = strSQLTmp.trim();
		
		posSelect = strSQLTmp.toUpperCase().indexOf("SELECT", pos);
		
		// FROM is searched after SELECT and WHERE after FROM, both as plain text; posSelect + 6
		// skips the word SELECT.
		posFrom = strSQLTmp.toUpperCase().indexOf("FROM", posSelect + 5); //此处不考虑替换FROM成某个关键字.
		
		posWhere = strSQLTmp.toUpperCase().indexOf("WHERE", posFrom + 4); //不考虑替换WHERE
		
		selectFromStr = strSQLTmp.substring(posSelect + 6, posFrom).trim();

		// Without a WHERE after FROM, the FROM list runs to the end of the text.
		if (posWhere > posFrom)
			fromWhereStr = strSQLTmp.substring(posFrom + 4, posWhere).trim();
		else
			fromWhereStr = strSQLTmp.substring(posFrom + 4).trim();
		
		selectFromStrTmp = selectFromStr;
		
		vecCols = new Vector();
		originalCols = new Vector();
		
		// 取Select语句中的字段存入vecCols
		originalCols = this.separateBySymbol(selectFromStrTmp, ",", vecCols);
		
		fromWhereStrTmp = fromWhereStr;
		
		vecTables = new Vector();
		vecTables = this.separateBySymbol(fromWhereStrTmp, ",", vecTables);
		
		for (int i = 0; i < vecTables.size(); i++) // for...1
		{
			tableAlias = null;
			
			// An item is split at its first blank into a lower-cased table name and an alias: emp
			// e gives emp and e, while emp alone has no alias.
			int posBlank = vecTables.get(i).toString().trim().indexOf(" ");
			
			if (posBlank > 0) {
				tableName = vecTables.get(i).toString().substring(0, posBlank).trim().toLowerCase(); //表名
				
				tableAlias = vecTables.get(i).toString().substring(posBlank + 1).trim();
			} else
				tableName = vecTables.get(i).toString().trim().toLowerCase(); //表名
			

			vecFilterCols = null;
			
			iterFilterIDs = filterIDsSet.iterator();
			
			while (iterFilterIDs.hasNext())//while(..)result...1
			{
				filterID = iterFilterIDs.next().toString();
				
				colDataFilter = (ColDataFilter) cachePeekGroup(filterID, "colFilterID");
				//取表名
				if (colDataFilter != null && tableName.equalsIgnoreCase(colDataFilter.getTableName())) {
					
					// The allowed column names are the keys of getColNames, and matching against
					// them ignores case.
					colNames = colDataFilter.getColNames();
					Iterator iterColNames = colNames.keySet().iterator();
					
					vecFilterCols = new Vector();
					
					while (iterColNames.hasNext()) //取表名中列名
						vecFilterCols.add(iterColNames.next().toString());
					
					// A filter with no names still marks the table as filtered, because
					// vecFilterCols is already non-null, so that table's columns are then left
					// out.
					if (vecFilterCols == null || vecFilterCols.size() == 0)
						continue;
					
					/*------以下比较列名与权限中定义列明是否匹配------*/
					Vector vecColsTL = new Vector(); //from...中的每个列			
					try {
						// The comparison uses this copy; if cloning fails, vecColsTL stays an
						// empty Vector and no item of this table matches.
						vecColsTL = (Vector) DeepClone.deepClone(vecFilterCols);
					} catch (OptionalDataException e) {
						LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
					} catch (IOException e) {
						LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
					} catch (ClassNotFoundException e) {
						LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
					}
					
					// A lone * becomes the table's allowed names, unqualified.
					if (originalCols.size() == 1 && originalCols.get(0).toString().trim().equals("*")) {
						vecCols = vecColsTL;
						
						finalCols.addAll(vecCols);
						vecCols.clear();
						continue;
					} else {
						Vector vecTmp = new Vector();
						
						boolean flagAll = false;
						
						vecCols = originalCols;
						
						for (int n = 0; n < vecCols.size(); n++) //查SQL中的每一列是否在授权列名字集中,in order to matchCol
						{
							String colItem = vecCols.get(n).toString().trim(); //别名是否可以用其内容权限呢？不可以!直接显示列名
							boolean flag = false;
							
							for (int o = 0; o < vecColsTL.size(); o++) {

								// Text after the first blank, such as the column alias salary in
								// e.sal salary, is dropped before comparing; the item kept in
								// finalCols is the original, alias included.
								if (colItem.indexOf(" ") > 0)
									colItem = colItem.substring(0, colItem.indexOf(" ")).trim();
								
								// A qualifier equal to this table's alias, or to its name when it
								// has no alias, is stripped, and alias.* or table.* expands to
								// every allowed name with that qualifier. An item qualified for
								// another table keeps its qualifier and so never equals an allowed
								// name.
								if (colItem.indexOf(".") > 0) { //有. 是否有别名
																	
									if (tableAlias != null) {
										
										if (colItem.substring(0, colItem.indexOf(".")).trim().equalsIgnoreCase(tableAlias)) {
											colItem = colItem.substring(colItem.indexOf(".") + 1).trim();
											
											if (colItem.equals("*")) {
												for (int k = 0; k < vecColsTL.size(); k++)
													vecTmp.add(new StringBuffer(tableAlias).append(".").append(vecColsTL.get(k)).toString());
												
												flagAll = true;
											}
										} else
											flag = true;
									} else if (colItem.substring(0, colItem.indexOf(".")).trim().equalsIgnoreCase(tableName)) {
										colItem = colItem.substring(colItem.indexOf(".") + 1).trim();
										
										if (colItem.equals("*")) {
											for (int k = 0; k < vecColsTL.size(); k++)
												vecTmp.add(new StringBuffer(tableName).append(".").append(vecColsTL.get(k)).toString());
											
											flagAll = true;
										}
									} else
										flag = true;
								}
								// Items with a parenthesis, such as function calls, are never kept
								// by this match.
								if (colItem.equalsIgnoreCase(vecColsTL.get(o).toString().trim()) && colItem.indexOf("(") < 0) {
									flag = true;
									finalCols.add(vecCols.get(n).toString().trim());
								}
								
							}
							
						}
						
						// Names expanded from a qualified * are added once the item loop ends.
						if (flagAll)
							finalCols.addAll(vecTmp);
					}
				}//if(..){...}...result..1
			}//while(..)result...1
			
			// A table without a column filter keeps its own columns: "*" becomes "table.*" (or
			// "alias.*"), and items qualified with its name or alias stay.
			if (vecFilterCols != null)
				filteredTables++;
			else if (originalCols.size() == 1 && originalCols.get(0).toString().trim().equals("*"))
				finalCols.add((tableAlias != null ? tableAlias : vecTables.get(i).toString().trim()).concat(".*"));
			else
				for (int n = 0; n < originalCols.size(); n++) {
					String colItem = originalCols.get(n).toString().trim();
					if (colItem.indexOf(".") > 0
							&& (colItem.substring(0, colItem.indexOf(".")).trim().equalsIgnoreCase(tableName) || colItem.substring(0, colItem.indexOf(".")).trim().equalsIgnoreCase(tableAlias)))
						finalCols.add(colItem);
				}
			
		}// for...1
		
		// With no filter on any of its tables the statement is returned unchanged.
		if (filteredTables == 0)
			return sql;
		String newSelectFromStr = "SELECT ";
		// Example: SELECT a, b FROM emp WHERE x=1 with only A allowed on emp gives SELECT a FROM
		// emp WHERE x=1.
		newSelectFromStr = newSelectFromStr.concat(mergeSetToString(finalCols)).concat(" FROM").concat(strSQLTmp.substring(posFrom + 4));
		return newSelectFromStr;
	}

	/**
	 * Returns the select-list items between SELECT and the first FROM, split at commas and
	 * trimmed, as doColCheck does.
	 */
	private Vector getColsBySql(String sql) {
		Vector vecCols = null;
		
		int pos = 0;
		int posSelect = 0;
		int posFrom = 0;
		
		String selectFromStr = null; //Select...From..中间的字符串
		String selectFromStrTmp = null;
		
		sql = sql.trim();
		
		posSelect = sql.toUpperCase().indexOf("SELECT", pos);
		
		posFrom = sql.toUpperCase().indexOf("FROM", posSelect + 5); //此处不考虑替换FROM成某个关键字.
		
		selectFromStr = sql.substring(posSelect + 6, posFrom).trim();
		
		selectFromStrTmp = selectFromStr;
		
		vecCols = new Vector();
		
		vecCols = this.separateBySymbol(selectFromStrTmp, ",", vecCols);
		
		return vecCols;
	}
	/**
	 * 根据关键字从字符串中取出子字符串，放在Vector中
	 * <p>
	 * 
	 * @param inStr,symbol,vec
	 * @return vec
	 */
	private Vector separateBySymbol(String inStr, String symbol, Vector vec) {
		
		// Appends the pieces of inStr between occurrences of symbol to vec, trimmed, and returns
		// that same vec. One character is skipped after each match, so symbol is taken as a single
		// character, and a symbol at index 0 is not split on, so ,a stays one piece. a, b,c gives
		// a, b and c.
		while (inStr.length() > 0) {
			int posSymbol = inStr.indexOf(symbol);

			if (posSymbol > 0) {
				vec.add(inStr.substring(0, posSymbol).trim());
				inStr = inStr.substring(posSymbol + 1);
			} else {
				vec.add(inStr.trim());
				inStr = "";
			}
		}
		return vec;
	}
	
	/**
	 * Merges the vector object to string,and separates by the ','.
	 * 
	 * @param vec
	 * @return
	 */
	private String mergeVecString(Vector vec) {
		// Joins the items with commas and no blanks; an empty vector gives an empty string.
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < vec.size(); i++) {
			if (buffer.length() != 0)
				buffer.append(",");
			buffer = buffer.append(vec.get(i).toString());
		}
		return buffer.toString();
	}
	
	/**
	 * Same join over a set, in the set's iteration order, which a HashSet does not tie to
	 * insertion order.
	 */
	private String mergeSetToString(Set set) {
		StringBuffer buffer = new StringBuffer();
		for (Iterator iter = set.iterator(); iter.hasNext();) {
			if (buffer.length() != 0)
				buffer.append(",");
			buffer = buffer.append(iter.next().toString());
		}
		return buffer.toString();
	}

	/**
	 *对source SQL所有无COL权限的字段列表，放在List中
	 * <p>
	 * 
	 * @param sSourceSQL,userObj
	 * @return list
	 */
	public List getColUnAuthorizedColumns(String sSourceSQL, Object userObj) {
		
		// Lists the select-list items that the person's column filters do not allow. userObj is
		// cast to Person, the filter IDs come from DataFilterRepository.getPersonFiltersCol, and a
		// null set gives an empty list. The select list and the FROM list are cut at commas as in
		// doColCheck, and every item, whatever its qualifier, is checked against each filter whose
		// table appears in the FROM list.
		String filterID = null;
		ColDataFilter colDataFilter = null;
		HashSet filterIDsSet = null;
		Iterator iterFilters = null;
		
		HashMap colNames = null;
		filterIDsSet = DataFilterRepository.getPersonFiltersCol(((Person) userObj).getID());

		String strSQLTmp = sSourceSQL;
		
		int pos = 0;
		int posSelect = 0;
		int posFrom = 0;
		int posWhere = 0;
		
		String selectFromStr = null; //Select...From..中间的字符串
		String selectFromStrTmp = null;
		
		String fromWhereStr = null; //From...Where..;
		String fromWhereStrTmp = null;
		
		Vector vecCols = null; //select...from中每个列
		
		Vector vecTables = null; //从From...Where..中解析出来的每个表
		
		strSQLTmp = strSQLTmp.trim();
	
		posSelect = strSQLTmp.toUpperCase().indexOf("SELECT", pos);
	
		posFrom = strSQLTmp.toUpperCase().indexOf("FROM", posSelect + 5); //此处不考虑替换FROM成某个关键字.
	
		posWhere = strSQLTmp.toUpperCase().indexOf("WHERE", posFrom + 4); //不考虑替换WHERE
	
		selectFromStr = strSQLTmp.substring(posSelect + 6, posFrom).trim();

		if (posWhere > posFrom)
			fromWhereStr = strSQLTmp.substring(posFrom + 4, posWhere).trim();
		else
			fromWhereStr = strSQLTmp.substring(posFrom + 4).trim();
	
		selectFromStrTmp = selectFromStr;
	
		vecCols = new Vector();
	
		vecCols = this.separateBySymbol(selectFromStrTmp, ",", vecCols);
	
		fromWhereStrTmp = fromWhereStr;
	
		vecTables = new Vector();
		vecTables = this.separateBySymbol(fromWhereStrTmp, ",", vecTables);
	
		String tableName = null;
		String tableNameInSQL = null;
	
		String colNameInSQL = null;
		String colNameInSQLFull = null;
		List list = new ArrayList();

		if (filterIDsSet != null) {
			iterFilters = filterIDsSet.iterator();
			
			while (iterFilters.hasNext()) {
				filterID = (String) iterFilters.next();
				colDataFilter = (ColDataFilter) cachePeekGroup(filterID, "colFilterID");
				colNames = colDataFilter.getColNames();
				
				tableName = colDataFilter.getTableName();
				
				for (int i = 0; i < vecTables.size(); i++) {
					
					tableNameInSQL = ((String) vecTables.get(i)).trim().split("\\s+")[0];
					
					// A FROM item matches when its table name, alias dropped, equals the filter's
					// table name ignoring case, so "EMP E" is checked as EMP.
					if (tableName.equalsIgnoreCase(tableNameInSQL)) {
						
						// Example: SELECT e.sal, e.name FROM emp e with only NAME allowed on emp
						// yields e.sal.
						for (int j = 0; j < vecCols.size(); j++) {
							
							colNameInSQLFull = (String) vecCols.get(j);
							
							if (colNameInSQLFull.indexOf(".") > 0)
								colNameInSQL = colNameInSQLFull.substring(colNameInSQLFull.indexOf(".") + 1);
							else
								colNameInSQL = colNameInSQLFull;
				
							
							// The qualifier before the first "." is dropped and the rest looked up
							// upper-cased, as in the other overload; the full item is reported, once
							// per matching filter.
							if (colNames.get(colNameInSQL.toUpperCase()) == null)
								list.add(colNameInSQLFull);
						}
					}
					
				}
			}
		}
		
		return list;
	}

	public List getColUnAuthorizedColumns(String[] tableCols, Object userObj) {
		
		// Same check for TABLE.COL entries given directly. The table is the text before the first
		// dot, so every entry needs a dot, since substring(0, -1) throws otherwise.
		String filterID = null;
		ColDataFilter colDataFilter = null;
		HashSet filterIDsSet = null;
		Iterator iterFilters = null;
		
		HashMap colNames = null;
		filterIDsSet = DataFilterRepository.getPersonFiltersCol(((Person) userObj).getID());
		
		String tableCol = null;
		String table = null;
		String col = null;
		
		Set tableSet = new HashSet();
		Vector vecCols = new Vector();
		for (int i = 0; i < tableCols.length; i++) {
			tableCol = tableCols[i];
			table = tableCol.substring(0, tableCol.indexOf("."));
			tableSet.add(table);
			vecCols.add(tableCol);
		}
	
		// Holds the distinct table names, so each table is checked once per filter.
		Vector vecTables = new Vector(tableSet);
		
		String tableName = null;
		String tableNameInSQL = null;
		
		String colNameInSQL = null;
		String colNameInSQLFull = null;
		List list = new ArrayList();

		if (filterIDsSet != null) {
			iterFilters = filterIDsSet.iterator();
			
			while (iterFilters.hasNext()) {
				filterID = (String) iterFilters.next();
				colDataFilter = (ColDataFilter) cachePeekGroup(filterID, "colFilterID");
				colNames = colDataFilter.getColNames();
				
				tableName = colDataFilter.getTableName();
				
				for (int i = 0; i < vecTables.size(); i++) {
					
					tableNameInSQL = (String) vecTables.get(i);
					
					if (tableName.equalsIgnoreCase(tableNameInSQL)) {
						
						for (int j = 0; j < vecCols.size(); j++) {
							
							colNameInSQLFull = (String) vecCols.get(j);
							
							if (colNameInSQLFull.indexOf(".") > 0)
								colNameInSQL = colNameInSQLFull.substring(colNameInSQLFull.indexOf(".") + 1);
							else
								colNameInSQL = colNameInSQLFull;
				
							
							// Here the lookup key is upper-cased and each item is reported only
							// once, and only items of the filter's table are checked.
							if (colNameInSQLFull.substring(0, colNameInSQLFull.indexOf(".")).equalsIgnoreCase(tableName)
									&& colNames.get(colNameInSQL.toUpperCase()) == null) {
								if (!list.contains(colNameInSQLFull))
									list.add(colNameInSQLFull);
							}
						}
					}
					
				}
			}
		}
		
		return list;
	}

	
	/**
	 * Returns the AppContext held by AppContextContainer.
	 */
	private AppContext getContext() {
		return AppContextContainer.getAppContext();
	}
	
	/**
	 * Returns sql unchanged; expression is not read.
	 */
	private String checkUpdateValue(String sql, String expression) {
		return sql;
	}
	
	/**
	 * Calls checkUpdateValue on a sample UPDATE statement and expression and discards the result.
	 */
	public static void main(String[] args) {
		DataFilterCheck ch = new DataFilterCheck();
		ch.checkUpdateValue("update set aa = 0 ,dd = 23 where aaa = 3432",
				"((a1 = in and din in 1)) or (in3 > 2 and in3 < 2) and in3 <> 2 and in3 >,< 2 or (((safd >= 324) and sdfs= 09 or fsa <,>= 343 and fsa  >=,<= sfs) and fdsafin) sdainfas insadfasd and in3 >,< 2");
	}
	
}
