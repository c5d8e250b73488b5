/*
 * Describes a query over a named class and turns it into SQL, then runs it against a
 * DBPersistenceManagerImpl. The SQL is the class metadata's main body followed by a where and
 * order by clause. That clause merges the metadata's fixed filter and ordering with the ones set
 * on the query. Each part is first converted by an EAP filter parser or an expression parser.
 * execute fetches one page of results and checks that every loaded object is initialised.
 * executeWithLargeResult hands the query to the manager, which picks a result kind from the
 * requested type. Parameter values, page number and page size are state that the manager reads
 * when running the query.
 */
package com.neusoft.udolink.common.impl;

import com.neusoft.udolink.LargeResult;
import com.neusoft.udolink.OPException;
import com.neusoft.udolink.OPPersistenceException;
import com.neusoft.udolink.OPSysManager;
import com.neusoft.udolink.OPUnsupportedException;
import com.neusoft.udolink.PersistenceManager;
import com.neusoft.udolink.Query;
import com.neusoft.udolink.common.expression.EAPFilterParser;
import com.neusoft.udolink.common.expression.OPExpressionParser;
import com.neusoft.udolink.common.metadata.MetaData;
import com.neusoft.udolink.common.metadata.MetaDataManager;
import com.neusoft.udolink.dataexpress.impl.DataSetImpl;
import com.neusoft.udolink.op.impl.DataObjImpl;
import com.neusoft.udolink.op.impl.DataObjListImpl;

public class QueryImpl implements Query, com.neusoft.drm.common.impl.QueryImpl {
	/**
	 * 页面大小
	 */
	protected int _pageSize = 10;
  
	/**
	 * 页面编码
	 */
	protected int _pageNo = 1;
  
	/**
	 * 最大记录数
	 */
	protected int _iMaxSize = 1000;
 
	/**
	 * 类名称
	 */
	protected String _className;

	/**
	 * 过滤条件
	 */
	protected String _filter;

	/**
	 * 排序条件
	 */
	protected String _ordering;

	/**
	 * 发送的SQL
	 */
	protected String _outSQL;

	/**
	 * PersistenceManager引用
	 */
	protected DBPersistenceManagerImpl _pm;

	public QueryImpl() {
	}

	public QueryImpl(PersistenceManager _pm) {
		this._pm = (DBPersistenceManagerImpl) _pm;
	}

	public QueryImpl(PersistenceManager _pm, String _className) {
		this(_pm);
		this._className = _className;
		// Caches metadata from MetaDataManager; SQL building does not use this cache but looks the
		// class up again through OPSysManager in getMetaData.
		this._metaData = makeMeta(_className);
	}

	public QueryImpl(PersistenceManager _pm, String _className,
			String _filter) {
		this(_pm, _className);
		this._filter = _filter;
	}

	/**
	 * 获得该类的名称
	 * @return - _className
	 */
	public String getClassName() {
		return _className;
	}

	/**
	 * 对Query增加类名称
	 * @param _class - 类名称
	 */
	public void setClass(String _class) {
		_className = _class;
	}

	/**
	 * 根据类名称生成摘要
	 * @param name - 类名称
	 * @return - 元信息
	 */
	protected MetaData makeMeta(String name) {
		return _metaData = MetaDataManager.getInstance()
				.getDataSetMetaData(name);
	}

	/**
	 * 对Query增加过滤条件
	 * @param _filter
	 */
	public void setFilter(String _filter) {
		this._filter = _filter;
	}

	/**
	 * 对Query增加排序条件
	 * @param _ordering
	 */
	public void setOrdering(String _ordering) {
		this._ordering = _ordering;
	}

	/**
	 * 设置One-Pass Query(一次执行后的查询SQL)
	 * @param _out
	 */
	public void setOutSQL(String _out) {
		this._outSQL = _out;
	}

	/**
	 * one - pass query (一次性查询的SQL)
	 * @return - _outSQL
	 */
	public String getOutSQL() {
		return _outSQL;
	}

	/**
	 * 得到该查询的SQL语句
	 * @return 如果有类名称，返回类对应的SQL语句 如果没有，返回_outSQL
	 */
	public String getSQL() {
		// A query with a blank class name falls back to the SQL set by setOutSQL; execute does not
		// make this fallback and always builds from metadata.
		if (isValidStr(getClassName())) {
			return buildSQLStatement();
		} else {
			return _outSQL;
		}
	}

	/**
	 * 设置PersistenceManager for Query
	 * @param _pm
	 */
	public void setPersistenceManager(PersistenceManager _pm) {
		this._pm = (DBPersistenceManagerImpl) _pm;
	}

	/**
	 * 根据类名称获得相关摘要
	 * @return - MetaData 类对应的MetaData
	 */
	protected MetaData getMetaData() {
		return OPSysManager.getInstance().getMetaData(getClassName());
	}

	/**
	 * 执行查询后产生DataObjectList,并检验数据库状态
	 * 
	 * @return 查询结果集
	 * @throws OPException
	 */
	public Object execute() throws OPException {
		String sSql = buildSQLStatement();

		// A blank statement yields null instead of running a query.
		if (!isValidStr(sSql)) {
			return null;
		}

		DBPersistenceManagerImpl pm = (DBPersistenceManagerImpl) getPersistenceManager();
		try {
			// The start row is 1-based: page 3 with page size 10 starts at row (3 - 1) * 10 + 1 =
			// 21 and reads 10 rows.
			DataObjListImpl dlist = (DataObjListImpl) pm.executeQuery(
					getClassName(), sSql, _paras, (_pageNo - 1) * _pageSize + 1, _pageSize);
			// The state check runs before postState, so a badly initialised object makes the whole
			// call fail, wrapped as a persistence error.
			assertDataObjDBState(dlist);
			pm.postState();
			return dlist;
		} catch (Exception e) {
			throw new OPPersistenceException(
					" error occurs when query ", e);
		}
	}

	/**
	 * 在查询数据时的操作
	 * @param pre
	 * @param target
	 */
	protected void invokeCallback(boolean pre, Object target) {
		DBPersistenceManagerImpl pm = ((DBPersistenceManagerImpl) getPersistenceManager());
		String time = ((pre) ? "pre" : "post");
		// Before loading only the class name is known, so class-level and row callbacks run by
		// name; after loading, the same target is passed as a DataObjListImpl and as a
		// DataSetImpl, so it must be castable to both.
		if (pre) {
			pm.getStoreManager()
					.invokeCallback(_className, time, "Load");
			pm.getStoreManager().invokeRowCallback(
					_className, time, "Load");
		} else {
			pm.getStoreManager().invokeInstanceCallback(
					(DataObjListImpl) target, time, "Load");
			pm.getStoreManager().invokeRowCallback(
					(DataSetImpl) target, time, "Load");
		}
	}

	/**
	 * 检验某个输入字串是否是非空字串
	 * @param _sIn
	 * @return boolean
	 */
	public boolean isValidStr(String _sIn) {
		return (_sIn != null && _sIn.trim().length() != 0);
	}

	/**
	 * 获得对MetaData的Filter是否存在
	 * @param meta - 投射对象
	 * @return true - 过滤条件存在,(_filter)或者(fixedFilter)
	 * 		   fasle - 过滤条件均不存在
	 */
	protected boolean hasFilter(MetaData meta) {
		// Checks the raw strings before conversion, so a true result can still lead to no where
		// clause if conversion yields a blank string.
		return isValidStr(meta.getFixedFilter()) || isValidStr(_filter);
	}

	/**
	 * 对目标对象meta是否存在排序条件
	 * @param meta
	 * @return true - (fixedOrdering) or (_ordering) 
	 *         fasle - 上述均不存在
	 */
	protected boolean hasOrder(MetaData meta) {
		return isValidStr(meta.getFixedOrdering()) || isValidStr(_ordering);
	}

	/**
	 * 根据元信息生成Where和Order By子句
	 * @return where + order by 语句
	 */
	public String getWhereSQLStatement() {
		MetaData meta = getMetaData();
		if (meta == null) {
			throw new OPPersistenceException(" can not find metadata ");
		}

		// 如果过滤条件和排序条件均不在，返回空
		if (!hasFilter(meta) && !hasOrder(meta)) {
			return "";
		}
		// The fixed filter and the query filter are converted separately; when both are present
		// the result is " where F and (Q)", with the query filter bracketed so its own or terms
		// cannot escape the fixed condition.
		StringBuffer strBuf = new StringBuffer(100);
		String s1 = convertSQL(meta.getFixedFilter(), meta);
		String s2 = convertSQL(_filter, meta);

		boolean b1 = isValidStr(s1);
		boolean b2 = isValidStr(s2);

		if (b1 || b2) {
			strBuf.append(" where ");
		}

		if (b1) {
			strBuf.append(s1);
			if (b2) {
				strBuf.append((" and ("));
			}
		}

		if (b2) {
			strBuf.append(s2);
			if (b1) {
				strBuf.append(")");
			}
		}

		// Handle ordering field merge
		s1 = convertSQL(meta.getFixedOrdering(), meta);
		s2 = convertSQL(_ordering, meta);

		b1 = isValidStr(s1);
		b2 = isValidStr(s2);

		// Orderings join with a comma, fixed first: fixed "a" and query "b" give "  order by a ,
		// b".
		if (b1 || b2) {
			strBuf.append("  order by ");
		}
		if (b1) {
			strBuf.append(s1);
			if (b2) {
				strBuf.append(" , ");
			}
		}
		if (b2) {
			strBuf.append(s2);
		}

		return strBuf.toString();
	}

	/**
	 * 获得MetaData的SQL(类映射的全部SQL)
	 * @return 包括select,from的语句
	 */
	public String getMainSQLBody() {
		return getMetaData().getSql();
	}

	/**
	 * 创建SQL语句 , 元信息的主体SQL语句和当前对象的Where+Order By语句组合
	 * @return 汇总后的SQL语句
	 */
	public String buildSQLStatement() {
		return getMainSQLBody() + getWhereSQLStatement();
	}

	/**
	 * 转换vps的基于DataSet的查询到SQL语句中，或者进行EAP的Filter解析
	 * 
	 * @param _md -　对象元信息
	 * @param _sql SQL语句
	 * @return
	 */
	protected String convertSQL(String _sql, MetaData _md) {
		// A null or blank input is returned unchanged, which the callers then treat as absent.
		if (!isValidStr(_sql)) {
			return _sql;
		}

		// Text holding both EAP marks goes to EAPFilterParser with the class name; anything else
		// is converted by OPExpressionParser against the given metadata.
		return (isEAPFilter(_sql)) ? new EAPFilterParser(getClassName(), _sql)
				.parse() : new OPExpressionParser().toSQL(_sql, _md);
	}

	/**
	 * 确保需要进行ExpressionParser转换
	 * @param _sql
	 * @return true - 是DataSet
	 * 		   fasle - 其他类型数据
	 */
	protected boolean isNeedConvertSQL(String _sql) {
		if (_sql == null || _sql.trim().length() == 0) {
			return false;
		}
		// The keyword checks are case-sensitive and need the surrounding spaces, so lowercase or
		// line-broken keywords return false.
		if (_sql.indexOf(" WHERE ") < 0 && _sql.indexOf(" ORDER BY") < 0
				&& _sql.indexOf(" GROUP BY") < 0) {
			return false;
		}
		return true;
	}

	/**
	 * 是否是EAPFilter
	 * @param _filter
	 * @return true - Filter
	 * 		   false - 非Filter
	 */
	protected boolean isEAPFilter(String _filter) {
		// Null is never an EAP filter; otherwise both the begin and the end mark must appear.
		return (_filter == null) ? false : ((_filter
				.indexOf(EAPFilterParser.BEGIN_MARK) > -1) && (_filter
				.indexOf(EAPFilterParser.END_MARK) > 1));
	}

	/**
	 * 是否是UDO的Filter - = , >, <, >=, > , != , not, exists, in, like...
	 * 
	 * @param _filter
	 * 
	 * @return UDO Filter
	 */
	protected boolean isUDOLinkFilter(String _filter) {
		return OPExpressionParser.isUDOLinkFilter(_filter)
				&& (!isEAPFilter(_filter));
	}

	/**
	 * 确保查询中每个dataObj初始完成
	 * @param _dobjList
	 */
	protected void assertDataObjDBState(DataObjListImpl _dobjList) {
		// An empty list passes; any object not in PERSISTENT_INIT state or not yet loaded from the
		// database fails the whole list.
		int iSize = _dobjList.size();
		DataObjImpl objDOImpl = null;
		for (int k = 0; k < iSize; k++) {
			objDOImpl = ((DataObjImpl) _dobjList.getDataObj(k));
			// 已激活
			if (objDOImpl.getInstanceState() != DataObjImpl.PERSISTENT_INIT
					|| !objDOImpl.hasDBInited()) {
				throw new OPPersistenceException(
						" error state of object initilizing  ");
			}
		}
	}

	public Object executeWithXML() throws OPException {
		throw new OPUnsupportedException(
				" not implement yet , for user own implementation ");
	}

	public LargeResult executeWithLargeResult(int type) throws OPException {
		DBPersistenceManagerImpl dbpm = (DBPersistenceManagerImpl) getPersistenceManager();
		// Reload cursors take precedence, then file-backed results; every other type falls back to
		// a plain cursor result.
		if (dbpm.isReloadLargeResult(type)) {
			return dbpm.createCursorReloadLargeResult(this);
		} else if (dbpm.isFileLargeResult(type)) {
			return _pm.createFileLargeResult(this);
		} else {
			return _pm.createCursorLargeResult(this);
		}

	}

	public PersistenceManager getPersistenceManager() {
		return _pm;
	}

	public void setParaValues(Object[] values) {
		this._paras = values;
	}

	public Object[] getParaValues() {
		return _paras;
	}

	protected MetaData _metaData;

	/**
	 * Bound values for the query's placeholders, passed as-is to executeQuery by execute.
	 */
	protected Object[] _paras;

	// 扩展方法
	// LargeResult init时按照uint进行读取
	public void setPageNo(int pageNo) {
		_pageNo = pageNo;
	}
	// LargeResult init时按照uint进行读取
	public void setPageSize(int pageSize) {
		this._pageSize = pageSize;
	}
	/**
	 * 返回当前页码号
	 * @return
	 */
	public int getPageNo() {
		return _pageNo;
	}
	/**
	 * 返回当前页大小
	 * @return
	 */
	public int getPageSize() {
		return _pageSize;
	}
	/**
	 * 设置最大的读取条数
	 * @param iMaxSize
	 */
	public void setMaxRowSize(int iMaxSize) {
		_iMaxSize = iMaxSize;
	}
}
