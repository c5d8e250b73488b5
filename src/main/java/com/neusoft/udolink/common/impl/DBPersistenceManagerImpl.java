/*
 * Manages one JDBC connection per manager for a data source and passes statements, queries, stored
 * procedures, large results, LOBs and data-set persistence to a shared StoreManager. The manager
 * tracks a busy flag, an owning thread name, a transaction flag and a closed flag. Operations such
 * as queries, updates and persistence call preCheck first: it rejects a closed manager, rejects a
 * second thread while another thread holds the manager busy, and marks the manager busy. Many
 * operations then call postState, which outside a transaction closes the connection and clears the
 * busy flag. begin sets the transaction flag, so postState keeps the connection across calls until
 * commit or rollback clears the flag and releases it. The login, platform, connection, sequence
 * generator and toolkit factory are fetched lazily and cached, and setDataSourceID clears them so
 * they are looked up again.
 */
package com.neusoft.udolink.common.impl;

import com.neusoft.udolink.DBPersistenceManager;
import com.neusoft.udolink.LargeResult;
import com.neusoft.udolink.OPException;
import com.neusoft.udolink.OPPersistenceException;
import com.neusoft.udolink.OPSysManager;
import com.neusoft.udolink.PersistenceManager;
import com.neusoft.udolink.ProcPara;
import com.neusoft.udolink.Query;
import com.neusoft.udolink.SequenceGenerator;
import com.neusoft.udolink.StoredProcedure;
import com.neusoft.udolink.Transaction;
import com.neusoft.udolink.UDOLinkLob;
import com.neusoft.udolink.common.datacache.CacheManagerImpl;
import com.neusoft.udolink.common.dbplatform.DatabasePlatform;
import com.neusoft.udolink.common.dbschema.JdbcLogin;
import com.neusoft.udolink.common.dbschema.UDOLinkLobImpl;
import com.neusoft.udolink.common.impl.idgenerator.DBSequenceGeneratorImpl;
import com.neusoft.udolink.common.util.CharConvert;
import com.neusoft.udolink.common.util.Helper;
import com.neusoft.udolink.dataexpress.DataSet;
import com.neusoft.udolink.dataexpress.impl.DataSetImpl;
import com.neusoft.udolink.op.DataObj;
import com.neusoft.udolink.op.DataObjList;
import com.neusoft.udolink.op.DataObjListFactory;
import com.neusoft.udolink.op.impl.DataObjImpl;
import com.neusoft.udolink.usertoolkit.ToolKitFactory;
import com.neusoft.uniecs.ExcAct;

import java.io.File;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.sql.DataSource;

/**
 * 底层DB数据存取调用的实现类
 */
public class DBPersistenceManagerImpl implements DBPersistenceManager,
		Transaction, com.neusoft.drm.DrmDBPersistenceManager,
		com.neusoft.drm.common.impl.DBPersistenceManagerImpl {
	/**
	 * 当前PersistenceManager绑定Connection对应的DB标识. 主要用来判断Connection是否可用
	 */
	protected String _dataSourceID;

	/**
	 * Toolkit factory built by getToolkit from the current platform; setDataSourceID resets it to
	 * null so the next call rebuilds it.
	 */
	protected ToolKitFactory _tkf;

	/**
	 * 当前PersistenceManager的忙碌状态, 用于将一个PersistenceManager绑定到一个THREAD.
	 */
	protected boolean _isBusy = false;

	/**
	 * 当前PersistenceManager的事务状态 true
	 */
	protected boolean _activeTran = false;

	/**
	 * 当前PersistenceManager的关闭状态 true
	 */
	protected boolean _isClosed;

	/**
	 * 当前PersistenceManager绑定的DB连接
	 */
	protected Connection _conn = null;

	/**
	 * 当前PersistenceManager的标识
	 */
	protected String _id = null;

	/**
	 * 当前PersistenceManager的全局配置信息
	 */
	protected OPSysManager _parent = OPSysManager.getSysManager();

	/**
	 * Runs the SQL, batch, LOB and persistence work for this manager; as a field initializer it
	 * already exists when the constructor calls makeCharSet.
	 */
	protected StoreManager _storeManager = new StoreManager(this);

	/*
	 *当前PersistenceManager的事务定义接口
	 */
	protected Transaction _tran = null;

	/**
	 * Login for _dataSourceID, fetched by getJdbcLogin; it also supplies the platform in
	 * getDatabasePlatform and the character set in makeCharSet.
	 */
	protected JdbcLogin _login;

	protected DataSource _dataSource;

	protected DatabasePlatform _platform;

	protected boolean _isMultiThread = false;

	/**
	 * Stored procedures cached by id for this manager only; being a Hashtable, it throws
	 * NullPointerException on a null id or procedure.
	 */
	protected Hashtable _spCache = new Hashtable(10);

	protected DBSequenceGeneratorImpl _sequenceGenerator;

	/**
	 * When true, freeConnection leaves the connection open and bound, so postState, close and
	 * setDataSourceID do not close it.
	 */
	protected boolean _outConnection = false;

	/**
	 * Arbitrary object attached by the caller; this class only stores and returns it.
	 */
	protected Object _userObject;
    
	/**
	 * Goes through getDatabasePlatform, so it may trigger a login or connection lookup when no
	 * platform is cached yet.
	 */
	public String getPlatform(){
    	return getDatabasePlatform().getPlatform();
    }
	public DBPersistenceManagerImpl() {
		this(OPSysManager.getInstance().getDefaultDatasSourceID());
	}
	
	/**
	 * Runs the string constructor with an empty data source id, then adopts the given connection
	 * and derives the platform from it; a failed lookup leaves the platform null.
	 */
	public DBPersistenceManagerImpl(Connection con) {
		this("");
		_platform = getDBPlatformByConnection(con);
		_conn = con;
	}
	
	/**
	 * Sets _platform as a side effect and also returns it; any exception from the lookup is
	 * swallowed and null is returned instead.
	 */
	private DatabasePlatform getDBPlatformByConnection(Connection con) {
		try {
			_platform = DatabasePlatform.getInstance(con);
			return _platform;
		} catch (Exception e) {
			return null;
		}
	}


	/**
	 * Records the calling thread's name as owner id and starts idle, open and outside a
	 * transaction; makeCharSet fetches the login itself before it is stored here.
	 */
	public DBPersistenceManagerImpl(String dataSourceID) {
		_dataSourceID = dataSourceID;
		_id = Thread.currentThread().getName();
		_isBusy = false;
		_isClosed = false;
		_activeTran = false;
		makeCharSet();
		_login = this.getJdbcLogin();
	}

	/**
	 * 获取当前PersistenceManager绑定Connection所有用户信息
	 * @return JdbcLogin
	 */
	public JdbcLogin getJdbcLogin() {
		// Once a non-null login is found it is kept until setDataSourceID clears it.
		if (_login == null) {
			_login = OPSysManager.getLogin(_dataSourceID);
		}
		return _login;
	}

	/**
	 * 本地Cache指定对象
	 * @param spID String
	 * @param sp StoredProcedure
	 */
	public void cacheProcedure(String spID, StoredProcedure sp) {
		// Unlike getCachedProcedure, storing skips preCheck, so it works on a closed manager and
		// does not mark it busy.
		this._spCache.put(spID, sp);
	}

	/**
	 * 获取本地Cache的指定对象
	 * @param spID String
	 */
	public StoredProcedure getCachedProcedure(String spID) {
		// preCheck marks the manager busy here and no postState follows.
		this.preCheck();
		return (StoredProcedure) this._spCache.get(spID);
	}

	/**
	 * Without a login the store manager keeps its current converter; otherwise the converter is
	 * built from the login's database character set.
	 */
	protected void makeCharSet() {
		JdbcLogin login = this.getJdbcLogin();
		if (login == null) {
			return;
		}
		_storeManager.setCharSetConverter(new CharConvert(this.getJdbcLogin()
				.getDBCharSet()));
	}

	public void setDBCharSet(String sCharSet) {
		// A null or blank character set is ignored, leaving the current converter in place.
		if (sCharSet == null || sCharSet.trim().equals(""))
			return;

		_storeManager.setCharSetConverter(new CharConvert(sCharSet));

	}

	/**
	 * 获得当前Transaction对象
	 * @return Transaction
	 */
	public synchronized Transaction currentTransaction() {
		preCheck();
		// Created once per manager and reused; the method is synchronized so two callers cannot
		// create two.
		if (_tran == null) {
			_tran = this.newTransactionImplInternal();
		}
		return _tran;
	}

	protected Transaction newTransactionImplInternal() {
		Class cls = OPSysManager.getOPConfigrator().getTransactionImplClass();
		// If the configured class is this class or a superclass of it, the manager serves as its
		// own transaction.
		if (cls.isAssignableFrom(this.getClass())) {
			return this;
		}

		// A null result from reflective creation falls back to a TransactionImpl bound to this
		// manager.
		Object obj = Helper.newObjectInstance(cls);
		if (obj == null) {
			return new TransactionImpl(this);
		}
		// A DBPersistenceManagerImpl created here is a separate manager and is returned without
		// binding it to this one.
		if (obj instanceof DBPersistenceManagerImpl) {
			return (Transaction) obj;
		}
		if (obj instanceof TransactionImpl) {
			// A TransactionImpl subclass is bound to this manager before use; any other type is
			// rejected.
			TransactionImpl tran = (TransactionImpl) obj;
			tran.setPersistenceManager(this);
			return tran;
		}
		throw new OPPersistenceException(
				" TransactionImpl Implementation is not sub class ' com.neusoft.udolink.common.impl.TransactionImpl'  ");
	}

	public Query newQuery() {
		preCheck();
		return this.newQueryInternal();
	}

	public Query newQuery(String className) {
		preCheck();
		QueryImpl query = newQueryInternal();
		query.setClass(className);
		return query;
	}

	public synchronized Query newQuery(String className, String filter) {
		preCheck();
		QueryImpl query = newQueryInternal();
		query.setClass(className);
		query.setFilter(filter);
		return query;
	}

	protected QueryImpl newQueryInternal() {
		Class queryCls = OPSysManager.getOPConfigrator().getQueryImplClass();
		// The configured query class is built through its constructor that takes a
		// PersistenceManager, with this manager passed in.
		Object obj = Helper.newObjectInstance(queryCls,
				new Class[] { PersistenceManager.class }, new Object[] { this });

		// A null instance falls back to QueryImpl; a QueryImpl also gets this manager through
		// setPersistenceManager, and other types are rejected.
		if (obj == null) {
			return new QueryImpl(this);
		}
		if (obj instanceof QueryImpl) {
			QueryImpl query = (QueryImpl) obj;
			query.setPersistenceManager(this);
			return query;
		}
		throw new OPPersistenceException(
				" Query Implementation is not sub class ' com.neusoft.udolink.common.impl.QueryImpl'  ");
	}

	protected boolean isDataObjList(Object obj) {
		return (obj != null && obj instanceof DataObjList);
	}

	protected boolean isRowSet(Object obj) {
		return (obj != null && obj instanceof DataSet);
	}

	public void setUserObject(Object obj) {
		_userObject = obj;
	}

	public Object getUserObject() {
		return _userObject;
	}

	// 将当前对象持久化到数据库
	public void makePersistent(Object obj) throws OPException {
		DataSetImpl dset = null;
		try {
			// A false result (null, empty with no pending deletes, or read-only) throws here, and
			// the catch below wraps that exception again with the same message prefix.
			if (!preparePersistent(obj)) {
				throw new OPPersistenceException(" persistence error ! ");
			}
			// Deletes run first, then inserts, then updates, each on a subset filtered by instance
			// state; the finally block clears garbage and calls postState even on failure.
			if (isDataObjList(obj)) {
				dset = (DataSetImpl) obj;
				this.makePersistentDelete(dset);
				this.makePersistentNew(dset);
				this.makePersistentUpdate(dset);
			}
		} catch (Exception exc) {
			throw new OPPersistenceException(" persistence error :" +
											 exc.getMessage(), exc);
		} finally {
			if (dset != null) {
				dset.clearGarbage();
			}
			this.postState();
		}
	}

	public void makePersistentAll(Object[] objs) throws OPException {
		// Null or empty input does nothing; each element is persisted in turn with its own
		// postState, and the first failure stops the loop.
		if (objs == null || objs.length == 0) {
			return;
		}
		for (int i = 0; i < objs.length; i++) {
			this.makePersistent(objs[i]);
		}
	}

	// 执行指定的java函数
	public void invokeCallback(DataObj dObjIn, String prefix,
							   String sMethod) {
		this.getStoreManager().invokeCallback(dObjIn, prefix, sMethod);
	}

	// 检测当前对象持久化句柄是否已关闭
	public boolean isClosed() {
		return _isClosed;
	}

	// 关闭当前实例对象持久化管理者（断开存储连接(Connection)，回收存储连接）
	public void close() {
		// An open transaction is rolled back before the connection is released. A rollback error
		// is rethrown after the manager is marked closed.
		try {
			if (this.isActive()) {
				this.rollback();
			}
		} catch (Exception e) {
			throw new OPPersistenceException(e.getMessage(), e);
		} finally {
			this._activeTran = false;
			freeConnection();
			_isBusy = false;
			this._isClosed = true;
			// Clearing the owner id lets preCheckID take a new thread name, though checkClosed now
			// rejects further preCheck calls.
			setID(null);
		}
	}

	/**
	 * 预处理操作
	 * @param obj Object
	 * @return boolean
	 */
	protected boolean preparePersistent(Object obj) {
		// preCheck runs before the null test, so even a null object marks the manager busy for
		// this thread.
		this.preCheck();
		if (obj == null) {
			return false;
		}
		// Only DataObjList and DataSet objects are accepted, and both are then treated as
		// DataSetImpl.
		if (!isDataObjList(obj) && !isRowSet(obj)) {
			throw new OPPersistenceException(
					" udolink currently not supports this persistence-type of object ");
		}
		DataSetImpl dataObjList = (DataSetImpl) obj;
		// No rows and no pending deletes, or a read-only set, return false, which makePersistent
		// turns into an error.
		if ( (dataObjList.size() == 0 &&
			  dataObjList.getDeleteBuf().size() == 0) ||
			dataObjList.isReadOnly()) {
			return false;
		}
		// Disabled objects are dropped, error messages reset and every object's persistence state
		// initialised before the state filters run.
		dataObjList.removeDisableObjs();
		dataObjList.initErrorMsgBuf();

		dataObjList.initAllPersistentStates();
		return true;
	}

	/**
	 * 将新增的数据对象持久化到数据库
	 * @param dataObjList DataSetImpl
	 */
	protected void makePersistentNew(DataSetImpl dataObjList) throws OPException {
		DataSetImpl dsetToInsert =
				this.getFilterDataObjList(dataObjList, 1);
		_storeManager.makePersistenceNew(dsetToInsert);
	}

	/**
	 * 将修改的数据对象持久化到数据库
	 * @param dataObjList DataSetImpl
	 */
	protected void makePersistentUpdate(DataSetImpl dataObjList) throws OPException {
		DataSetImpl dsetToUpdate =
				this.getFilterDataObjList(dataObjList, 3);
		_storeManager.makePersistenceUpdate(dsetToUpdate);
	}

	/**
	 * 将删除的数据对象持久化到数据库
	 * @param dset DataSetImpl
	 */
	protected void makePersistentDelete(DataSetImpl dset) throws OPException {
		DataSetImpl dsetToDelete =
				this.getFilterDataObjList(dset, 2);
		_storeManager.makePersistenceDelete(dsetToDelete);
	}

	protected DataSetImpl getFilterDataObjList(DataSetImpl dataObjList,
			int persistenceType) {
		// Type 2 reads the delete buffer instead of the live rows; other types scan the live rows
		// into a new empty set of the same name.
		if (persistenceType == 2) {
			return getDeleteDataObjList(dataObjList);
		}
		DataSetImpl dataObjListFilter = (DataSetImpl)
										DataObjListFactory.createDataObjList(
				dataObjList.getName());
		if (dataObjListFilter == null) {
			throw new OPPersistenceException(" can not find metadata " +
											 dataObjList.getName());
		}
		int iCounts = dataObjList.size();
		DataObjImpl dataobj = null;

		for (int i = 0; i < iCounts; i++) {
			dataobj = (DataObjImpl) dataObjList.getDataObj(i);
			// Example: with type 1, a state-4 row and a state-1 row with unchanged key are added,
			// while a state-1 row with modified key is skipped; with type 3, that key-modified
			// state-1 row and every state-3 row are added. Rows matching no check are left out.
			int iState = dataobj.getInstanceState();

			if (iState == 4 &&
				persistenceType == 1) {
				// 状态为4的数据按新增操作处理
				dataObjListFilter.addDataObj(dataobj);
				continue;
			}

			if (iState == 1 &&
				persistenceType == 3 &&
				dataobj.isPKModified()) {
				// 主键被修改过的数据按更新操作处理
				dataObjListFilter.addDataObj(dataobj);
				continue;
			}

			if (iState == persistenceType &&
				!(iState == 1 &&
				  dataobj.isPKModified())) {
				dataObjListFilter.addDataObj(dataobj);
				continue;
			}

		}
		return dataObjListFilter;
	}

	private boolean isObjDeleteAble(DataObjImpl obj) {
		// A buffered object is deleted only when its current state is 2 and its old state is not
		// 1; null entries are skipped.
		if (obj == null) {
			return false;
		}
		int i = obj.getInstanceState();
		if (i != 2) {
			return false;
		}
		int iOld = obj.getInstanceOldState();
		if (iOld == 1) {
			return false;
		}
		return true;
	}

	public String getDataSourceID() {
		return _dataSourceID;
	}

	/**
	 * 获得指定数据集合中被删除的数据
	 * @param dataObjList DataObjList
	 * @return DataObjList
	 */
	protected DataSetImpl getDeleteDataObjList(DataSetImpl dataObjList) {
		// The set is created before the buffer is checked, yet null is returned for a null or
		// empty buffer, and makePersistentDelete passes that null to the store manager.
		DataSetImpl dataObjListDelete =
				(DataSetImpl)
				DataObjListFactory.createDataObjList(dataObjList.getName());
		Vector delBuf = dataObjList.getDeleteBuf();
		if (delBuf == null || delBuf.size() == 0) {
			return null;
		}
		int m = delBuf.size();

		DataObjImpl obj = null;
		for (int i = 0; i < m; i++) {
			obj = (DataObjImpl) delBuf.elementAt(i);
			if (isObjDeleteAble(obj)) {
				dataObjListDelete.addDataObj(obj);
			}
		}
		return dataObjListDelete;
	}

	/**
	 * 获得DBPersistenceManager对象
	 * @return DBPersistenceManager
	 */
	public DBPersistenceManager getPersistenceManager() {
		return this;
	}

	/**
	 * 使用外部的Connection
	 * @param b boolean
	 */
	public void setOutConnection(boolean b) {
		_outConnection = b;
	}

	/**
	 * 释放连接
	 */
	protected void freeConnection() {
		if (_outConnection) {
			return;
		}
		try {

			if (this._conn != null) {
				// A close failure goes to ExcAct and the field is still cleared, so the next
				// getConnection takes a new pooled connection.
				this._conn.close();
			}
		} catch (Exception e) {
			ExcAct.doHandle(e);
		}
		this._conn = null;
	}

	/**
	 * 设置connection
	 * @param con Connection
	 */
	public void setConnection(Connection con) {
		// Replaces the bound connection without closing the previous one; the platform is derived
		// only when none is cached.
		_conn = con;
		if (this._platform == null)
			_platform = getDBPlatformByConnection(con);
	}

	// 返回数据库连接＿connection。
	public Connection getConnection() {
		if (this._conn != null) {
			return this._conn;
		}

		// With no bound connection, one is taken from the pool's factory for _dataSourceID and
		// kept until freeConnection; on failure only the message is carried over, not the cause.
		try {
			OPSysManager.getInstance();
			this._conn = OPSysManager.getPoolManager()
					.getConnectionFactory(this._dataSourceID).
					getConnection();
		} catch (Exception e) {
			throw new OPPersistenceException(e.getMessage());
		}
		return this._conn;
	}

	public int[] executeUpdateBatch(String[] sqls) throws OPException {
		// Shared by the execute methods: preCheck claims the manager, the store manager runs the
		// SQL, and postState releases it; if the store manager throws, postState is skipped and
		// the manager stays busy with its connection.
		preCheck();
		int[] iArr = _storeManager.executeUpdateBatch(sqls);
		postState();
		return iArr;
	}

	// 执行 Update
	public int executeUpdate(String strSQL) throws OPException {
		preCheck();
		int i = this._storeManager.executeUpdate(strSQL, null);
		postState();
		return i;
	}

	public int executeUpdate(PreparedStatement smt, Object[] values) throws
			OPException {
		preCheck();

		int i = this._storeManager.executeUpdate(smt, values);
		postState();
		return i;
	}

	// 执行 Query
	public Object executeQuery(String strSQL) throws OPException {
		preCheck();
		// The nested overloads each call preCheck and postState; outside a transaction the
		// innermost postState frees the connection, and the outer calls only clear the busy flag
		// again.
		DataObjList dset = (DataObjList) this.executeQuery(strSQL, null);
		postState();
		return dset;
	}

	public Object executeQuery(String strSQL, Object[] paras) throws OPException {
		preCheck();
		DataObjList dset = (DataObjList) this.executeQuery(strSQL, paras, 1, -1);
		postState();
		return dset;
	}

	public Object executeQuery(String objName, String strSQL, Object[] paras,
							   int begin, int counts) throws OPException {
		this.preCheck();
		DataObjList dset = this.getStoreManager().executeQuery(objName, strSQL,
				paras, begin, counts);
		this.postState();
		return dset;
	}

	public Object executeQuery(String strSQL, Object[] paras, int begin,
							   int counts) throws OPException {
		return this.executeQuery(null, strSQL, paras, begin, counts);
	}

	public int[] executeUpdateBatch(String sql, List valueArraysList) throws
			OPException {
		this.preCheck();
		int[] i = this.getStoreManager().executeUpdateBatch(sql, valueArraysList);
		this.postState();
		return i;
	}

	public int executeUpdate(String sql, Object[] paras) throws OPException {
		this.preCheck();
		// isLastSQL is false, so outside a transaction the connection and busy flag remain until a
		// later call with isLastSQL true, postState, commit, rollback or close.
		return executeUpdateInternal(sql, paras, false);
	}

	public int executeUpdate(String sql, Object[] paras, boolean isLastSQL) throws
			OPException {
		this.preCheck();
		return executeUpdateInternal(sql, paras, isLastSQL);
	}

	public int executeUpdateInternal(String sql, Object[] paras,
							 boolean isLastSQL) throws OPException {
		this.preCheck();
		int i = this.getStoreManager().executeUpdate(sql, paras);
		if(isLastSQL)
			this.postState();

		return i;
	}

	public boolean isFileLargeResult(int type) {
		return (type == LargeResult.FILE_STREAM);
	}

	public boolean isReloadLargeResult(int type) {
		return (type == LargeResult.CURSOR_RELOAD);
	}

	public LargeResult executeWithLargeResult(String sql, Object[] values,
											  int type) throws OPException {
		this.preCheck();

		// No postState runs in this method, so outside a transaction the connection and busy flag
		// stay set after the large result is returned.
		QueryImpl query = new QueryImpl(this);
		query.setOutSQL(sql);
		query.setParaValues(values);
		// CURSOR_RELOAD and FILE_STREAM each pick their own implementation; any other type value
		// gets the cursor implementation.
		if (this.isReloadLargeResult(type))
			return createCursorReloadLargeResult(query);

		if (this.isFileLargeResult(type))
			return createFileLargeResult(query);

		return createCursorLargeResult(query);
	}

	public Object executeWithXML(String sql, Object[] paras) throws OPException {
		this.preCheck();
		try {
			// A SQLException becomes an OPException with the same message and cause; postState is
			// not called.
			return this.getDatabasePlatform().executeWithXML(this, sql, paras);
		} catch (SQLException e) {
			throw new OPException(e.getMessage(), e);
		}
	}

	public Object executeWithXML(String sql, Object[] paras, int begin,
								 int counts) throws OPException {
		this.preCheck();
		try {
			return this.getDatabasePlatform().executeWithXML(this, sql, paras,
					begin, counts);
		} catch (SQLException e) {
			throw new OPException(e.getMessage(), e);
		}
	}

	public LargeResultReloadImpl createCursorReloadLargeResult(QueryImpl query) throws
			OPException {
		this.preCheck();
		return new LargeResultReloadImpl(query);
	}

	public LargeResult createCursorLargeResult(QueryImpl query) throws OPException {
		this.preCheck();
		return new LargeResultCursorImpl(query);
	}

	public LargeResult createFileLargeResult(QueryImpl query) throws OPException {
		this.preCheck();
		return new LargeResultFileImpl(query, null);
	}

	public ResultSet getResultSet(String sql, Object[] values) throws
			OPException {
		// No preCheck or postState, so the raw ResultSet comes back with the manager's flags
		// untouched.
		return this.getStoreManager().executeBasicQuery(sql, values);
	}

	/**
	 * 未实现, 始终返回null
	 */
	public Object getObject(String strSQL, List vec) {
		return null;
	}

	/**
	 * 未实现, 始终返回-1
	 * @return int
	 */
	public synchronized int setObject(String strSQL, Object obj, int index,
									  List vec) {
		return -1;
	}

	public synchronized StoredProcedure newProcedure(String name) {
		// Creating a procedure calls preCheck but not postState, so the manager stays busy for the
		// calling thread.
		this.preCheck();
		return this.newStoredProcedureInternal(name);
	}

	public synchronized StoredProcedure newProcedure(String name,
			Object[] values) {
		this.preCheck();
		StoredProcedureImpl sp = this.
								 newStoredProcedureInternal(name);
		sp.setParaValues(values);
		return sp;
	}

	public synchronized StoredProcedure newProcedure(String name,
			ProcPara[] paras) {
		this.preCheck();
		StoredProcedureImpl sp =
								 this.newStoredProcedureInternal(name);
		sp.setParameters(paras);
		return sp;
	}

	protected StoredProcedureImpl newStoredProcedureInternal(String name) {
		return new StoredProcedureImpl(this, name);
	}

	protected void preCheck() {
		// A closed manager fails before any ownership change; preCheckID then checks or records
		// the owner, and only then is the busy flag set, so a second thread sees the flag set by
		// the first.
		this.checkClosed();
		this.preCheckID();
		this._isBusy = true;

	}

	protected void preCheckSuitableState() {
		// A busy manager is accepted only inside a transaction.
		if (this.isBusy() && !this.isActive()) {
			throw new OPPersistenceException(" Busy PersistenceManager!");
		}
	}

	protected void preCheckID() {
		// Example: thread A's query leaves the manager busy with id A; thread B's preCheck then
		// throws, while A's next call returns here unchanged. When idle, the current thread's name
		// becomes the id.
		if (_id != null && (this.isClosed() || this.isBusy())) {
			if (this.isMultiThreadParallelIn()) {
				throw new OPPersistenceException(" not support multi-thread to one PM!");
			} else {
				return;
			}
		}
		this.setID(Thread.currentThread().getName());
	}

	protected boolean isMultiThreadParallelIn() {
		// Thread names are compared ignoring case; this is reached only when _id is not null.
		return (_isBusy && !_id.equalsIgnoreCase(Thread.currentThread().getName()));
	}

	public void setID(String s) {
		_id = s;
	}

	protected void checkClosed() {
		if (_isClosed) {
			throw new OPPersistenceException(" PersistenceManager invaliad!");
		}
	}

	protected void checkBusy() {
		if (_isBusy) {
			throw new OPPersistenceException(" PersistenceManager busy!");
		}
	}

	/**
	 * 检测事物是否打开
	 */
	protected void checkActiveTransaction() {
		if (_activeTran) {
			throw new OPPersistenceException("  Transaction  Active! ");
		}
	}

	/**
	 * @return 当前用户是否自动提交标志 true 表示非自动提交
	 */
	public boolean isActive() {
		return _activeTran;
	}

	public boolean isBusy() {
		return _isBusy;
	}

	/**
	 * 事务开始
	 *  当前用户之后的操作将非自动提交到数据库
	 * @exception OPPersistenceException  无可用连接或开始事务出错
	 */
	public synchronized void begin() {
		preCheck();
		// The transaction flag is set only after the platform begins the transaction; on failure
		// it stays false while preCheck has already marked the manager busy.
		Connection con = this.getConnection();
		if (con == null) {
			throw new OPPersistenceException(" no suitable connection! ");
		}
		try {
			this.getDatabasePlatform().beginTransaction(con);
		} catch (Exception e) {
			throw new OPPersistenceException(" begin transaction error! ", e);
		}
		_activeTran = true;
	}

	/**
	 * 提交当前事务
	 * @exception OPPersistenceException  非事务内调用
	 */
	public synchronized void commit() {
		preCheckCommit();

		Connection con = this.getConnection();
		if (con == null) {
			// Without a connection the method returns with the transaction flag still set.
			return;
		}
		try {
			this.getDatabasePlatform().commitTransaction(con);
		} catch (Exception e) {
			// _activeTran is cleared before postState so the connection is released.
			this._activeTran = false;
			this.postState();
			throw new OPPersistenceException(" commit transaction error! ", e);
		}
		// Both flags are cleared before postState, so postState frees the connection.
		this._activeTran = false;
		this._isBusy = false;
		postState();
	}

	public void postState() {
		// Inside a transaction nothing is released, so the connection survives between statements.
		if (_activeTran) {
			return;
		}
		freeConnection();
		_isBusy = false;
	}

	public UDOLinkLob newUDOLinkLob(String fullColumnName, Map pks) {
		String[] sArr = Helper.splitFullColumn(fullColumnName);
		// A name that splitFullColumn cannot split gives null and an exception; otherwise its
		// first two parts go to the LOB.
		if (sArr == null) {
			throw new OPPersistenceException(
					" error column name : " + fullColumnName +
					", must be format of 'table.column'");
		}
		return new UDOLinkLobImpl(this, sArr[0], sArr[1], pks);
	}

	public UDOLinkLob newUDOLinkLob(String fullColumnName, Map pks, Object data) {
		String[] sArr = Helper.splitFullColumn(fullColumnName);
		if (sArr == null) {
			throw new OPPersistenceException(
					" error column name : " + fullColumnName +
					", must be format of 'table.column'");
		}
		// Initial data may be null, an InputStream or a byte array; any other type is rejected.
		if (data == null) {
			return new UDOLinkLobImpl(this, sArr[0], sArr[1], pks);
		}
		if (data instanceof InputStream) {
			return new UDOLinkLobImpl(this, sArr[0], sArr[1], pks,
									  (InputStream) data);
		}
		if (data instanceof byte[]) {
			return new UDOLinkLobImpl(this, sArr[0], sArr[1], pks, (byte[]) data);
		}
		throw new OPPersistenceException(" error data format for ' Object data'");
	}

	/**
	 * 检测是否允许提交(commit)
	 * @exception OPPersistenceException  事务外没有事务时异常
	 */
	protected void preCheckCommit() {
		if (!this.isActive()) {
			throw new OPPersistenceException("no active transaction!");
		}
	}

	public DatabasePlatform getDatabasePlatform() {
		// Lookup order is the cached platform, then the login's platform, then detection from the
		// connection, which may open a pooled connection; a detection failure goes to ExcAct and
		// leaves null.
		if (_platform != null) {
			return _platform;
		}

		if (_login != null) {
			_platform = _login.getDBPlatform();
		} else {
			try {
				_platform = DatabasePlatform.getInstance(this.getConnection());
			} catch (Exception e) {
				ExcAct.doHandle(e);
			}
		}
		return _platform;
	}

	public void setDatabasePlatform(DatabasePlatform p) {
		_platform = p;
	}

	public boolean getStreamToFile(String sql, Object[] paras, File f) throws
			OPException {
		return this.getStoreManager().getStreamToFile(sql, f, paras);
	}

	public void cacheObjects(String name, Object obj) {
		// Entries are stored in CacheManagerImpl under this manager's data source id and the given
		// name.
		CacheManagerImpl.getInstance().cache(_dataSourceID, name, obj);
	}

	public Object getCachedObjects(String name, String filter) {
		DataSetImpl dset = (DataSetImpl) CacheManagerImpl.getInstance().
						   getCachedObjects(_dataSourceID, name);
		// A missing entry gives null and a blank filter returns the whole cached set; otherwise
		// getSubSet selects the matching rows.
		if (dset == null)
			return null;

		if (filter == null || filter.trim().length() == 0)
			return dset;

		return dset.getSubSet(filter);

	}

	public Object getCachedObjects(String name, String filter, Object[] values) {
		DataSetImpl dset = (DataSetImpl) CacheManagerImpl.getInstance().
						   getCachedObjects(_dataSourceID, name);
		if (dset == null)
			return null;

		if (filter == null || filter.trim().length() == 0)
			return dset;

		return dset.getSubSet(filter, values);
	}

	public synchronized void rollback() {
		// Rollback has the same precondition as commit; unlike commit, a failure leaves the
		// transaction flag set and the connection bound.
		preCheckRollback();
		Connection con = this.getConnection();
		if (con == null) {
			return;
		}
		try {
			this.getDatabasePlatform().rollbackTransaction(con);
		} catch (Exception e) {
			throw new OPPersistenceException(" rollback transaction error! ", e);
		}
		this._activeTran = false;
		this._isBusy = false;
		postState();
	}

    

	public SequenceGenerator getSequenceGenerator() {
		if (_sequenceGenerator == null)
			_sequenceGenerator = new DBSequenceGeneratorImpl(this);
		return _sequenceGenerator;
	}

	public Object queryLob(UDOLinkLob blob) throws OPException {
		return this.getStoreManager().queryLob(blob);
	}

	public boolean insertLob(UDOLinkLob blob) throws OPException {
		return this.getStoreManager().insertLob(blob);
	}

	public boolean updateLob(UDOLinkLob blob) throws OPException {
		return this.getStoreManager().updateLob(blob);
	}

	public StoreManager getStoreManager() {
		return _storeManager;
	}
	
	public boolean isConnectValid() {
		try {
			// Checking may itself fetch and bind a pooled connection; any Throwable, including
			// pool errors, gives false.
			return this.getConnection() != null;
		} catch (Throwable e ){
			return false;
		}
	}

	/**
	 * 检测是否允许回滚事务(rollback)
	 */
	protected void preCheckRollback() {
		preCheckCommit();
	}

	public void setDataSourceID(String s) {
		_dataSourceID = s;
		// the login (and its platform and char set) is the new data source's
		_login = null;
		_platform = null;
		_tkf = null;
		// The old data source's connection is released before the new login is looked up; an
		// outside connection stays bound because freeConnection skips it.
		freeConnection();
		makeCharSet();
		_login = this.getJdbcLogin();
	}

	public synchronized Object getToolkit(String s) {
		// Built from the current platform on first use and reused until setDataSourceID clears it.
		if (_tkf == null)
			_tkf = new ToolKitFactory(this.getDatabasePlatform());
		return _tkf.createToolkit(s);
	}


	/** This manager itself: it is the udolink one. */
	public DBPersistenceManager getUDOLinkPersistenceManager() {
		return this;
	}
}
