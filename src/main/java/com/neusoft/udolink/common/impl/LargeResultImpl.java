/*
 * Pages through a query's rows on top of a JDBC ResultSet held in _rs. reLoad runs the query's SQL
 * through the persistence manager's store manager. readResult turns a window of that result set
 * into a DataObjListImpl kept in _cache, and it re-executes the query first when _rs is null. Page
 * navigation sets _pageNo, checks it against getTotalPageCounts, and reads the window that starts
 * at getSuitPageNo. The total row count comes from a generated count(*) statement and is cached in
 * _totalCounts, where -1 means not yet known; closeInternal releases the statement, and close also
 * closes the query's persistence manager.
 */
package com.neusoft.udolink.common.impl;

import com.neusoft.udolink.DBPersistenceManager;
import com.neusoft.udolink.LargeResult;
import com.neusoft.udolink.OPException;
import com.neusoft.udolink.OPPersistenceException;
import com.neusoft.udolink.OPSysManager;
import com.neusoft.udolink.Query;
import com.neusoft.udolink.op.DataObjListFactory;
import com.neusoft.udolink.op.impl.DataObjImpl;
import com.neusoft.udolink.op.impl.DataObjListImpl;
import com.neusoft.uniecs.ExcAct;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public abstract class LargeResultImpl implements LargeResult {
	/**
	 * 查询对象
	 */
	protected QueryImpl _query = null;

	/**
	 * 主要数据集
	 */
	protected ResultSet _rs;

	/**
	 * connection 连接
	 */
	protected Connection _con;

	/**
	 * Storing the page number throws if it lies outside 1..getTotalPageCounts; only a valid page
	 * is then read.
	 */
	public Object loadPage(int pageNo) {
		setPageNo(pageNo);
		return currentPage();
	}
	/**
	 * Codes other than 100 to 104 fall through and return null.
	 */
	public Object loadPageByType(int loadType) {
		// 100:当前页 101:首页 102:末页 103:上一页 104:下一页
		switch (loadType) {
        case 100 :
        	return currentPage();

        case 101 :
        	return firstPage();

        case 102 :
        	return lastPage();

        case 103 :
        	return previousPage();

        case 104 :
        	return nextPage();
		}
		return null;
	}
	/**
	 * 默认构造函数
	 */
	public LargeResultImpl() {
	}

	/**
	 * 默认构造函数，赋值相关的查询对象
	 * 
	 * @param _query
	 *            Query查询对象
	 */
	public LargeResultImpl(Query _query) {
		// The cast means the Query passed here must be a QueryImpl, otherwise a ClassCastException
		// is thrown.
		this._query = (QueryImpl)_query;
	}

	/**
	 * 得到查询相关的Query对象
	 * 
	 * @return 相关的Query对象
	 */
	public Query getQuery() {
		assertOpen();
		return _query;
	}

	/**
	 * 获得数据集中的元素个数，当大量数据集时为预加载数据。
	 * 
	 * @return 查询后或预加载数的之后的大数据集元素个数
	 */
	public int getCount() {
		assertOpen();
		// Once a page has been read, the size of the cached list overwrites _counts, so the count
		// reflects the last window read rather than the whole result. Before any read, the value
		// from setCount, or -1, is returned.
		if (getCache() != null) {
			_counts = getCache().size();
			return _counts;
		}
		return _counts;
	}

	/**
	 * 设置查询中数据集的个数
	 * 
	 * @param _counts
	 *            查询中数据集的个数，用于生成海量中的总数
	 */
	public void setCount(int _counts) {
		assertOpen();
		this._counts = _counts;
	}

	/**
	 * 设置预取信息
	 * 
	 * @param _iPre
	 *            待预读入的信息条数
	 */
	public void setPageCached(int _iPre) {
		this._prePageCache = _iPre;
	}

	/**
	 * 为Analyzer,OLAP,分页预留功能获得预取数据
	 * 
	 * @return 应当预读入的内存块
	 */
	public int getPageCached() {
		assertOpen();
		return _prePageCache;
	}

	/**
	 * 获得查询的SQL语句
	 * 
	 * @return 获得的SQL语句
	 */
	public String getQuerySQL() {
		assertOpen();
		// The SQL is built from the query once and then reused until setQuerySQL replaces it.
		if (!_query.isValidStr(_querySQL)) {
			_querySQL = _query.buildSQLStatement();
		}
		return _querySQL;
	}

	/**
	 * 获得总限定SQL
	 * 
	 * @return Query查询的总限定SQL
	 */
	public String getTotalQuerySQL() {
		assertOpen();
		// Generated by makeTotalCountSQL on first use unless setTotalQuerySQL supplied one.
		if (!_query.isValidStr(_totalCountQuerySQL)) {
			_totalCountQuerySQL = this.makeTotalCountSQL();
		}
		return _totalCountQuerySQL;
	}

	/**
	 * 设置查询的SQL语句
	 * 
	 * @param _sql
	 *            查询的SQL语句
	 */
	public void setQuerySQL(String _sql) {
		this._querySQL = _sql;
	}

	/**
	 * 设置预查询的SQL语句
	 * 
	 * @param _sql
	 *            如果未设置，就按照默认查询SQL语句总数的SQL限定自动生成
	 */
	public void setTotalQuerySQL(String _sql) {
		assertOpen();
		_totalCountQuerySQL = _sql;
	}

	/**
	 * 根据SQl字串或SQL语句(没有Where 子句)得到表名
	 * 
	 * @param _sql
	 *            查询SQL串
	 * 
	 * @return 获得查询所对应的表名
	 */
	protected String getTableFromSQL(String _sql) {
		assertOpen();
		// An argument that fails isValidStr is returned unchanged; otherwise the argument is only
		// checked, and the text is taken from the query's main SQL body.
		if (!_query.isValidStr(_sql)) {
			return _sql;
		}

		String _marFrom = " FROM ";

		_sql = _query.getMainSQLBody();
		// The search ignores case but needs single spaces around FROM. For "select a, b from T"
		// the result is "T", and a body without " FROM " throws.
		int _index = _sql.toUpperCase().indexOf(_marFrom);
		if (_index < 0) {
			throw new OPPersistenceException(" error sql format! ");
		}
		return _sql.substring(_index + _marFrom.length());
	}

	/**
	 * 根据既有的Query生成SQL获得中查询中的大容量历史数据
	 * 
	 * @return Query下的查询SQL语句
	 */
	protected String makeTotalCountSQL() {
		if (_query == null) {
			return "";
		}

		// For a main body "select * from T" and a where part " where x = ?" this yields " Select
		// count(*) from T where x = ?", which reLoadTotalCounts runs with the main query's
		// parameter values.
		StringBuffer _countSql = new StringBuffer(" Select count(*) from ");
		_countSql.append(getTableFromSQL(_query.getMainSQLBody()));

		String tmp = _query.getWhereSQLStatement();

		if (_query.isValidStr(tmp)) {
			_countSql.append(tmp);
		}
		return _countSql.toString();
	}

	/**
	 * 重新查询数据库中的记录总数
	 * 
	 * @return 得到记录总数
	 */
	protected int reLoadTotalCounts() {
		// Goes through getQuery, so assertOpen runs first.
		DBPersistenceManagerImpl pmOld = (DBPersistenceManagerImpl) (getQuery()
				.getPersistenceManager());

		if (pmOld == null) {
			throw new OPPersistenceException(" pm can not be null ");
		}

		// The flag is true when the query's manager is still open. In that case the manager is
		// reused and left open; otherwise a new manager for the same data source ID is fetched and
		// closed in the finally block.
		boolean _isLastPmClosed = !pmOld.isClosed();
		String sql = "";
		// 假如上一次PersistenceManager已经关闭，
		// 则由于Query上的PersistenceManager已经被关闭，
		// 所以Query上面调用execute()将失效

		DBPersistenceManager pm = (_isLastPmClosed) ? pmOld : OPSysManager
				.getInstance().getDBPersistenceManager(pmOld.getDataSourceID());
		try {
			sql = this.getTotalQuerySQL();

			DataObjListImpl dlist = (DataObjListImpl) pm
					.executeQuery(sql, _query.getParaValues());

			// The count statement must return exactly one row.
			if (dlist == null || dlist.size() == 0 || dlist.size() > 1) {
				throw new OPPersistenceException(" getTotalCount error! " + sql);
			}

			DataObjImpl obj = (DataObjImpl) dlist.getDataObj(0);

			// The value is read under the label COUNT(*), so a custom count SQL set through
			// setTotalQuerySQL has to produce that column name.
			int i = obj.getInt("COUNT(*)");

			// A total smaller than the number already loaded in _counts is rejected instead of
			// cached.
			if (i < this._counts) {
				throw new OPPersistenceException(" getTotalCount error! " + sql);
			} else {
				this._totalCounts = i;
				return _totalCounts;
			}
		} catch (OPException e) {
			// After a handled OPException the previous _totalCounts, possibly -1, is returned.
			ExcAct.doHandle(e);
		} finally {
			if ((!_isLastPmClosed) && pm != null) {
				pm.close();
			}
		}
		return _totalCounts;
	}

	/**
	 * i为LargeResult创造条件，Query的新执行后的新结果集上的海量数，或满足条件的总数。
	 * 
	 * @return Query查询后或预加载数的之后的大数据集元素个数
	 */
	public int getTotalCount() {
		assertOpen();
		// A cached total is reused only when it is non-negative and not below _counts. For
		// example, _totalCounts 50 with _counts 10 returns 50 without touching the database.
		if (_totalCounts >= 0 && _totalCounts >= _counts) {
			return _totalCounts;
		}
		assertQuery();
		return this.reLoadTotalCounts();
	}

	/**
	 * 当发生外部变化时，应当刷新LargeResult
	 */
	public void refreshRowCount() {
		// Resetting to -1 makes getTotalCount skip its cache and run the count query again.
		_totalCounts = -1;
		getTotalCount();
	}
	
	/**
	 * 若检验失败，抛出异常（子类实现）。
	 */
	protected void assertOpen() {
		
	}

	/**
	 * 返回总页(Page)数
	 * 
	 * @return 总页数
	 */
	public int getTotalPageCounts() {
		assertOpen();
		// getTotalCount may run the count query here, so every page check can reach the database.
		if (getPageSize() <= 0 || getTotalCount() < 0) {
			throw new OPPersistenceException(" can not calculate total counts  ");
		}
		int ptMod = this.getTotalCount() / this.getPageSize();
		int m = (this.getTotalCount()) % (this.getPageSize());

		// Rounds up: 25 rows at 10 per page give 2 with remainder 5, so 3 pages; 20 rows give
		// exactly 2.
		return (m > 0 && m < this.getPageSize()) ? ptMod + 1 : ptMod;
	}

	/**
	 * 判断重取数据集是否可行(子类实现)
	 */
	protected void assertQuery() {
		if (getQuery() == null) {
			throw new OPPersistenceException(
					" can not reload large result,null query ");
		}
	}

	/**
	 * 判断某个起始位置是否在缓冲数据内
	 * 
	 * @param _start
	 * @return boolean
	 */
	protected boolean isStartInCache(int _start) {
		if (this.getCache() == null) {
			return false;
		}
		// A start is accepted from 1 up to the smaller of the cache end (_counts plus
		// _cacheGlobleStart) and the total row count.
		if (_start > (this.getCount() + this._cacheGlobleStart)
				|| _start > this.getTotalCount()) {
			return false;
		}
		if (_start < 1) {
			return false;
		}
		return true;
	}

	/**
	 * 设置记录总数
	 * 
	 * @param _iTotal
	 *            记录总数
	 */
	public void setTotalCount(int _iTotal) {
		assertOpen();
		this._totalCounts = _iTotal;
	}

	/**
	 * 取得PersistenceMangager
	 * 
	 * @return PersistenceManger
	 */
	public DBPersistenceManagerImpl getPersistenceManager() {
		assertQuery();
		return (DBPersistenceManagerImpl) getQuery().getPersistenceManager();
	}

	/**
	 * 读入查询，返回_rs
	 * 
	 * @param sql
	 * @param paras
	 * @return
	 * @throws OPException
	 */
	public ResultSet getResultSet(String sql, Object[] paras)
			throws OPException {

		assertQuery();

		// Each call executes the SQL again; the returned ResultSet is not stored here, and reLoad
		// is what assigns it to _rs.
		return this.getPersistenceManager()
				.getStoreManager().executeBasicQuery(sql, paras);
	}

	/**
	 * 得到Query内部实现
	 * 
	 * @return queryimpl
	 */
	protected QueryImpl getQueryInternal() {
		return (QueryImpl) getQuery();
	}

	/**
	 * 是否将Large结果按类返回
	 * 
	 * @param _query
	 * @return
	 */
	protected boolean isBOLargeResult(Query _query) {
		QueryImpl _src = (QueryImpl) _query;
		// Rows are built as typed objects only when the query carries a class name that passes
		// isValidStr.
		return ((QueryImpl) _query).isValidStr(_src.getClassName());
	}

	/**
	 * 得到ResultSet
	 * 
	 * @return
	 * @throws OPException
	 */
	protected ResultSet getResultSet() throws OPException {
		return _rs;
	}

	/**
	 * Set only by close and reported by isClosed.
	 */
	protected boolean _isClosed;

	public void close() {
		// closeInternal needs the query's persistence manager for postState, so it must run before
		// that manager is closed.
		closeInternal();
		getQuery().getPersistenceManager().close();
		_isClosed = true;
	}

	/**
	 * 关闭资源
	 */
	protected void closeInternal() {
		try {
			if (_rs != null) {
				// Closing the statement also closes its result set under JDBC rules.
				_rs.getStatement().close();
			}
			// Clearing _rs makes the next readResult call reLoad.
			_rs = null;
			((DBPersistenceManagerImpl) getQuery().getPersistenceManager())
					.postState();
		} catch (SQLException sqle) {
			// 异常处理
			ExcAct.doHandle(sqle);
		}
	}

	protected String _dsID;

	/**
	 * 最近一次读取的数据缓存
	 */
	protected DataObjListImpl _cache = null;

	/**
	 * Offset of the cache's first row within the whole result, used by isStartInCache; nothing in
	 * this class changes it from 0.
	 */
	protected int _cacheGlobleStart = 0;

	public Object readResult(int iStart, int iNumber) throws OPException {
		assertOpen();
		// A null _rs, whether never loaded or released by closeInternal, triggers reLoad, which
		// also fetches the total count.
		if (getResultSet() == null) {
			this.reLoad();
		}
		// 有类名时按类创建对象列表，否则创建通用数据列表
		_cache = (DataObjListImpl) ((isBOLargeResult(getQuery())) ? DataObjListFactory
				.createDataObjList(getQueryInternal().getClassName(),
						getResultSet(), iStart, iNumber) : DataObjListFactory
				.createDataObjList(getResultSet(), iStart, iNumber));

		// After every read, the new list is passed to the store manager's changeDataObjDBState.
		this.getPersistenceManager()
				.getStoreManager().changeDataObjDBState(this._cache);
		return _cache;
	}

	/**
	 * 重新执行查询，取得_rs并刷新总数
	 * 
	 * @throws OPException
	 */
	public void reLoad() throws OPException {
		this.assertQuery();
		// Releasing the previous statement first leaves at most one open result set per instance.
		closeInternal();
		_rs = getResultSet(getQueryInternal().getSQL(), getQueryInternal()
				.getParaValues());
		// Fetches the total count unless a usable cached one exists.
		this.getTotalCount();

	}

	public boolean isClosed() {
		return _isClosed;
	}

	public DataObjListImpl getCache() {
		return _cache;
	}

	/**
	 * 设置当前页码，并检查是否越过页的界限
	 * 
	 * @param iPageNO
	 *            页码
	 */
	public void setPageNo(int iPageNO) {
		// assertPageNo reads the stored value back, so the assignment has to come first.
		_pageNo = iPageNO;
		// 判断是否iPageNO没有越过Page的界限
		this.assertPageNo();
	}

	public void setPageSize(int iPageSize) {
		_pageSize = iPageSize;
	}
	public int getPageSize() {
		// A size below 1 is taken from the query on first use and then kept.
		if (_pageSize < 1 && getQuery() != null) {
			_pageSize = ((QueryImpl) getQuery()).getPageSize();
		}
		return _pageSize;
	}

	public int getPageNo() {
		// A page number below 1 is replaced by the query's page number on first use and then kept.
		if (_pageNo < 1 && getQuery() != null) {
			_pageNo = ((QueryImpl) getQuery()).getPageNo();
		}
		return _pageNo;
	}
	protected void assertPageNo() {
		int iPageNo = this.getPageNo();
		// Valid pages run from 1 to getTotalPageCounts, which itself throws when the page size is
		// below 1.
		if (iPageNo < 1 || iPageNo > this.getTotalPageCounts()) {
			throw new OPPersistenceException("  Page boundary exceeds  ");
		}
	}

	/**
	 * 计算当前页第一条记录的位置(从1开始)
	 * 
	 * @return 起始位置
	 */
	protected int getSuitPageNo() {
		// Page 3 with 10 rows per page starts at row 21.
		return (getPageNo() - 1) * getPageSize() + 1;
	}

	/**
	 * 转到第一页
	 * 
	 * @return 第一页信息
	 */
	public Object firstPage() {
		setPageNo(1);
		try {
			return this.readResult(getSuitPageNo(), getPageSize());
		} catch (OPException e) {
			throw new OPPersistenceException(e.getMessage(), e);
		}
	}

	/**
	 * 转到下一页
	 * 
	 * @return 下一页的信息
	 */
	public Object nextPage() {
		// Past the last page, setPageNo throws before any read.
		setPageNo(getPageNo() + 1);
		try {
			return this.readResult(getSuitPageNo(), getPageSize());
		} catch (OPException e) {
			throw new OPPersistenceException(e.getMessage(), e);
		}
	}

	/**
	 * 得到当前页信息
	 * 
	 * @return 当前页信息
	 */
	public Object currentPage() {
		try {
			return this.readResult(getSuitPageNo(), getPageSize());
		} catch (OPException e) {
			throw new OPPersistenceException(e.getMessage(), e);
		}
	}

	/**
	 * 转到上一页
	 * 
	 * @return 上一页信息
	 */
	public Object previousPage() {
		// On page 1 the previous page is page 1 again.
		if (getPageNo() > 1) {
			setPageNo(getPageNo() - 1);
		} else {
			setPageNo(1);
		}
		try {
			return this.readResult(getSuitPageNo(), getPageSize());
		} catch (OPException e) {
			throw new OPPersistenceException(e.getMessage(), e);
		}
	}

	/**
	 * 转到最终页信息
	 * 
	 * @return 最终页信息
	 */
	public Object lastPage() {
		// Last-page navigation is not available, so loadPageByType with code 102 throws as well.
		throw new OPPersistenceException("  not support method ! ");
	}

	/**
	 * 页面大小
	 */
	protected int _pageSize = -1;

	/**
	 * 页面编码
	 */
	protected int _pageNo = 1;

	/**
	 * 查询的预故数据数目，对于海量数据而言起到类似Analyzer的预取性能功能
	 */
	protected int _prePageCache = 10;

	/**
	 * Query查询的SQL语句，由于语句之多，以重新加载为首选，但是有时由于性能高或数据来之Query特征固定，所以此结构保持
	 */
	protected String _querySQL = null;

	/**
	 * Query查询的SQL语句，由于语句之多，以重新加载为首选，但是有时由于性能高或数据来之Query特征固定，所以此结构保持，为预留字段 表示查总数的限定SQL语句
	 */
	protected String _totalCountQuerySQL = null;

	/**
	 * Query查询需要在数据库中获得的的QueryTarget总数
	 */
	protected int _counts = -1;

	/**
	 * Query查询在数据库中获得的的QueryTarget总数，由子类来维持
	 */
	protected int _totalCounts = -1;

	/**
	 * 数据内容是等待流化还是等待返回
	 */
	protected int _stream = -1;
}
