/*
 * Runs SQL on behalf of a persistence manager. It binds parameters, converting strings through an
 * optional charset converter, and executes single, batched and per-object insert, update and
 * delete statements. It also turns query results into data object lists, temporary result files or
 * byte arrays. Connections come from the DBPersistenceManagerImpl held in _pm, and statements are
 * closed through closeStatement(stmt, sql), which leaves statements cached by an OPConnection
 * open. Per-object writes go through executeWithState, which runs the pre callbacks, then the
 * statement, then the post callbacks, and finally records the outcome on the object. When the pool
 * manager has DB checking enabled, a SQLException during execution also starts the data source's
 * DBChecker.
 */
package com.neusoft.udolink.common.impl;

import com.neusoft.udolink.DBPersistenceManager;
import com.neusoft.udolink.LargeResult;
import com.neusoft.udolink.OPException;
import com.neusoft.udolink.OPPersistenceException;
import com.neusoft.udolink.OPSysManager;
import com.neusoft.udolink.UDOLinkLob;
import com.neusoft.udolink.common.datasource.DataSourceAdapter;
import com.neusoft.udolink.common.datasource.OPConnection;
import com.neusoft.udolink.common.datasource.OPPoolManagerImpl;
import com.neusoft.udolink.common.metadata.MetaData;
import com.neusoft.udolink.common.metadata.MetaDataImpl;
import com.neusoft.udolink.common.sqlstatement.Delete;
import com.neusoft.udolink.common.sqlstatement.Insert;
import com.neusoft.udolink.common.sqlstatement.NonSelectingSQL;
import com.neusoft.udolink.common.sqlstatement.SQLStatement;
import com.neusoft.udolink.common.sqlstatement.Select;
import com.neusoft.udolink.common.sqlstatement.Update;
import com.neusoft.udolink.common.util.CharConvert;
import com.neusoft.udolink.common.util.Helper;
import com.neusoft.udolink.common.util.UDOLinkLogFactory;
import com.neusoft.udolink.dataexpress.DataSet;
import com.neusoft.udolink.dataexpress.impl.DataRowCallbackImpl;
import com.neusoft.udolink.dataexpress.impl.DataRowImpl;
import com.neusoft.udolink.dataexpress.impl.DataSetImpl;
import com.neusoft.udolink.op.DataObj;
import com.neusoft.udolink.op.DataObjList;
import com.neusoft.udolink.op.DataObjListFactory;
import com.neusoft.udolink.op.impl.DataObjImpl;
import com.neusoft.udolink.op.impl.DataObjListImpl;
import com.neusoft.udolink.op.impl.InstanceCallbackImpl;
import com.neusoft.uniecs.ExcAct;
import com.neusoft.util.StreamTool;

import java.io.File;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * 实现BO持久化功能
 */
public class StoreManager {

	/**
	 * Copied from the pool manager in each constructor. When true, SQL failures in executeUpdate,
	 * both executeUpdateBatch methods and executeBasicQuery call doCheckDB.
	 */
	protected boolean _isDBCheck = false;

	/*
	 * 字符集转换对象
	 */
	protected CharConvert _charConversion;

	/**
	 * 临时文件序号, 同一毫秒内生成的临时文件以此变量区别
	 */
	protected static int file_Flow_number = 0;

	protected static long _fileHandle = 0;

	/**
	 * 定制类方法名列表
	 */
	public static final String callBackMethodString = " " + "Load" + " "
			+ "Store" + " " + "Delete" + " " +

	"Insert" + " " + "Update" + " " + " " + "Remove" + " " + "Create" + " " + " ";

	/**
	 * 检查池管理器监测标志.
	 */
	public StoreManager() {
		// This constructor leaves _pm null, so getConnection, getDataSourceID and the charset
		// methods need _pm to be set before they are used.
		this._isDBCheck = ((OPPoolManagerImpl) OPPoolManagerImpl.getInstance())
				.isDBCheck();
	}

	public StoreManager(DBPersistenceManager pm) {
		// The manager must actually be a DBPersistenceManagerImpl; any other DBPersistenceManager
		// fails this cast with a ClassCastException.
		this._pm = (DBPersistenceManagerImpl) pm;
		this._isDBCheck = ((OPPoolManagerImpl) OPPoolManagerImpl.getInstance())
				.isDBCheck();
	}

	public String getDataSourceID() {
		return this.getPersistenceManager().getDataSourceID();
	}

	public DBChecker getDBChecker() {
		OPPoolManagerImpl pmgr = (OPPoolManagerImpl) OPPoolManagerImpl
				.getInstance();

		// Looked up from the pool manager by this manager's data source ID on first use, then
		// reused for the life of this StoreManager.
		if (this._dbChecker == null)
			this._dbChecker = pmgr.getDBChecker(this.getDataSourceID());

		return this._dbChecker;
	}

	/**
	 * 执行insert/update/delete 等语句
	 * 
	 * @return 操作记录数
	 */
	protected int executeUpdate(PreparedStatement stm, Object[] objs)
			throws OPException {
		// A null statement yields -1 without touching the database, the same value the String
		// overload returns for empty SQL.
		if (stm == null)
			return -1;
		try {
			// Parameters are cleared first so values bound by an earlier call on the same
			// statement never carry over; a null objs binds nothing because setParaValues returns
			// early.
			stm.clearParameters();
			this.setParaValues(stm, objs);
			return stm.executeUpdate();
		} catch (SQLException e) {
			// On a database error the statement is closed here and DB checking may start; other
			// exceptions are wrapped without closing or checking.
			this.closeStatement(stm);
			if (this.isDBCheck())
				this.doCheckDB();
			throw new OPException(" executeUpdate:" + e.getMessage(), e);
		} catch (Exception e1) {
			throw new OPException(" executeUpdate:" + e1.getMessage(), e1);
		}
	}

	protected void doCheckDB() {
		DBChecker checker = this.getDBChecker();

		// The checker is left alone if it is already checking or reports itself alive, so repeated
		// failures do not trigger another start.
		if (checker.isInDBChecking())
			return;

		if (!checker.isAlive())
			checker.start();

	}

	/**
	 * 为preparedStatemnt 按位置设置参数值
	 */
	protected void setParaValue(PreparedStatement stm, int i, Object value)
			throws SQLException {

		// A null value is bound as SQL NULL with type VARCHAR, whatever the target column's type.
		if (value == null)
			stm.setNull(i, Types.VARCHAR);

		else if (value instanceof String) {
			// Strings pass through encode, so the active CharConvert, if any, converts parameter
			// text the same way it converts SQL text; all other values go to setObject unchanged.
			String s = this.encode(value.toString());
			stm.setObject(i, s);
		} else {
			stm.setObject(i, value);
		}
	}

	/**
	 * 循环调用setParaValue 设置preparedstatement中的全部参数
	 */
	public void setParaValues(PreparedStatement stm, Object[] values)
			throws SQLException {
		if (values == null)
			return;

		// JDBC parameter indexes start at 1, so values[0] binds to the first placeholder. For
		// example, {"a", null} sets index 1 to the encoded "a" and index 2 to NULL.
		for (int i = 0; i < values.length; i++) {
			this.setParaValue(stm, i + 1, values[i]);
		}
	}

	/**
	 * 批量执行sql语句
	 * 
	 * @param sql
	 *            sql语句
	 * @param valueArraysList
	 *            已经有序的参数值数组的集合. 集合中的每个数组存放某条sql语句的全部参数,其下标与参数下标对应. 如:
	 *            第 i 条sql说有n个参数,则数组 valueArraysList[i][0..n-1] 分别对应第i 条sql语句的第 0..n-1个参数.
	 * @return int[] 批处理中每个操作影响的记录行数
	 * 
	 */
	public int[] executeUpdateBatch(String sql, java.util.List valueArraysList)
			throws OPException {

		// Null or empty SQL returns null, not an empty array, and no statement is prepared.
		if (sql == null || sql.length() == 0)
			return null;

		// b marks the case with no parameter sets. The SQL then runs once, unbatched, and the
		// result holds that single count, for example [3] when three rows were affected.
		boolean b = valueArraysList == null || valueArraysList.size() == 0;

		int[] iRet = new int[b ? 1 : valueArraysList.size()];

		PreparedStatement stm = null;
		try {
			stm = getConnection().prepareStatement(sql);
			stm.clearBatch();

			if (b) {
				iRet[0] = executeUpdate(stm, null);
			} else {
				for (int i = 0; i < valueArraysList.size(); i++) {
					// Each array binds one batch entry in index order; executeBatch then returns
					// one count per array, in list order.
					this.setParaValues(stm, (Object[]) valueArraysList.get(i));
					stm.addBatch();
				}
				// The driver's array replaces iRet, so the preallocated array is only filled in
				// the single-run branch.
				iRet = stm.executeBatch();
			}

		} catch (SQLException e) {
			this.closeStatement(stm, sql);
			if (this.isDBCheck())
				this.doCheckDB();
			throw new OPException(" executeUpdateBatch:", e);
		} finally {
			this.closeStatement(stm, sql);
		}
		return iRet;
	}

	/**
	 * 带参数的SQL执行.主要用于Update/Insert/Delete
	 * 
	 * @return 受影响的记录数; sql为空时返回-1
	 */
	public int executeUpdate(String sql, Object[] objs) throws OPException {
		if (sql == null || sql.length() == 0)
			return -1;

		PreparedStatement stm = null;

		int iRet = -1;
		try {
			// The statement is prepared for this one execution and closed in finally, unless the
			// connection caches it under this SQL.
			stm = getConnection().prepareStatement(sql);
			iRet = this.executeUpdate(stm, objs);
		} catch (Exception e) { // 异常处理
			this.closeStatement(stm, sql);
			throw new OPException(" executeUpdate:" + e.getMessage(), e);
		} finally {
			this.closeStatement(stm, sql);
		}
		return iRet;
	}

	/**
	 * 从持久化管理器获取数据库连接.
	 */
	public Connection getConnection() {
		// Returns whatever connection the persistence manager currently holds. It may be null,
		// which several callers treat as a reason to do nothing.
		return _pm.getConnection();
	}

	/**
	 * 批量执行sql语句 返回每条语句影响的数据库记录数
	 */
	public int[] executeUpdateBatch(String[] sqls) throws OPException {
		if (sqls == null || sqls.length == 0)
			return null;

		Statement smt = null;
		Connection con = getConnection();

		// With no connection, null is returned without an error.
		if (con == null)
			return null;

		try {
			smt = con.createStatement();
			if (smt == null)
				return null;

			for (int i = 0; i < sqls.length; i++) {
				// Each string is a complete statement without parameters, and no charset encoding
				// is applied to it here.
				smt.addBatch(sqls[i]);
			}
			// 注意,如果驱动不支持批处理,该异常会被捕获
			return smt.executeBatch();
		} catch (SQLException e) {
			this.closeStatement(smt);
			if (this.isDBCheck())
				this.doCheckDB();
			throw new OPException(" executeUpdateBatch:", e);
		} finally {
			this.closeStatement(smt);
		}
	}

	/**
	 * 关闭SQLStatement,
	 */
	public void closeStatement(Statement st) {
		// A SQLException on close is passed to ExcAct.doHandle instead of being thrown, so a close
		// in a finally block does not replace the caller's own exception.
		Statement stmt = st;
		try {
			if (stmt != null) {
				stmt.close();
				stmt = null;
			}
		} catch (SQLException e) {
			ExcAct.doHandle(e);
		}
	}

	/**
	 * 关闭SQLStatement, 由于使用了cursorCache机制, 这里区分对待: 如果语句已在缓存中, 则不能关闭.
	 */
	public void closeStatement(Statement stmt, String sql) {
		if (stmt == null)
			return;

		try {
			// Reads the manager's _conn field directly instead of calling getConnection(); if it
			// is null the statement is left as it is.
			Connection con = this._pm._conn;
			if (con == null)
				return;

			// Only an OPConnection has a statement cache; with any other connection type the
			// statement is always closed.
			if (con instanceof OPConnection) {
				OPConnection opcon = (OPConnection) con;

				// 已缓存的语句不能关闭.
				if (opcon.isCached(sql)) {
					return;
				}

				con = opcon.getConnection();
			}

			closeStatement(stmt);

		} catch (SQLException e) {
			ExcAct.doHandle(e);
		}
	}

	/**
	 * 字符集转换
	 */
	protected String encode(String sql) {
		if (sql == null)
			return null;

		// getCharSetConverter may return null, in which case the text is returned unchanged.
		CharConvert convert = this.getCharSetConverter();

		if (convert == null)
			return sql;

		return convert.encode(sql);
	}

	/**
	 * 字符集转换
	 */
	protected java.util.List encode(ArrayList sqls) {
		if (sqls == null)
			return null;

		// Returns a new list of encoded strings. toString is called on each element, so every
		// element must be non-null.
		java.util.List result = new ArrayList();

		for (int i = 0; i < sqls.size(); i++)
			result.add(this.encode(sqls.get(i).toString()));

		return result;
	}

	/**
	 * 字符集转换
	 */
	protected Object[] encode(Object[] paras) {
		if (paras == null)
			return null;

		// Non-String entries, including nulls, are copied as they are into a new array, and the
		// input array is not modified.
		Object[] result = new Object[paras.length];

		for (int i = 0; i < paras.length; i++) {
			if (paras[i] instanceof String)
				result[i] = this.encode(paras[i].toString());
			else
				result[i] = paras[i];
		}

		return result;
	}

	/**
	 * 批量执行DO的插入功能,每个DataObj 将生成一个sql执行; 同时设置后状态
	 */
	public void makePersistenceNew(DataSetImpl dset) throws OPException {
		if (dset == null || dset.size() == 0)
			return;

		// One Insert instance is reused. executeWithState regenerates its SQL for each object and
		// prepares a fresh statement each time.
		Insert insert = new Insert();
		try {
			for (int i = 0; i < dset.size(); i++) {
				this.executeWithState(dset.getDataObj(i), insert);
			}
		} catch (Exception e) {
			// The first failing object stops the loop; objects before it have already been
			// executed and had their state set.
			throw new OPException("makePersistenceNew:" + e.getMessage(), e);
		}
	}

	/**
	 * 批量执行DO的删除功能,使用同一个preparedStatemnt, 但每个DataObj 执行时行使用不同的参数;
	 * 同时设置后状态
	 */
	public void makePersistenceDelete(DataSetImpl dset) throws OPException {
		if (dset == null || dset.size() == 0)
			return;

		Connection con = getConnection();
		if (con == null) {
			return;
		}

		Delete delete = new Delete();
		PreparedStatement stm = null;
		try {
			// The SQL text comes from the first object alone and is compiled once, so every object
			// in the set must produce the same delete statement; only the parameter values change
			// from object to object.
			stm = con.prepareStatement(delete.makeSQL(dset.getDataObj(0)));
			if (stm == null)
				throw new OPException(" prepareStatement failed! ");

			// executeWithState calls makeSQL again for each object to refresh the parameter values
			// bound to the shared statement.
			this.executeWithState(dset.getDataObj(0), stm, delete);
			for (int i = 1; i < dset.size(); i++) {
				this.executeWithState(dset.getDataObj(i), stm, delete);
			}
		} catch (SQLException e) {
			throw new OPException("makePersistenceDelete:" + e.getMessage(), e);
		} finally {
			// The statement is closed using the last generated SQL, which is the text
			// closeStatement checks against the connection's cache.
			this.closeStatement(stm, delete.getGeneratedSQL());
		}
	}

	/**
	 * 批量执行DO的更新功能,每个DataObj 将生成一个sql执行; 同时设置后状态
	 */
	public void makePersistenceUpdate(DataSetImpl dset) throws OPException {
		if (dset == null || dset.size() == 0)
			return;

		// Like makePersistenceNew, each object gets its own SQL and statement, and the first
		// failure ends the loop.
		Update update = new Update();
		try {
			for (int i = 0; i < dset.size(); i++) {
				this.executeWithState(dset.getDataObj(i), update);
			}

		} catch (Exception e) { // 异常处理
			throw new OPException("makePersistenceUpdate:" + e.getMessage(), e);
		}
	}

	// ------------------------------------------------------------------------
	// 状态设置,用户回调
	// ------------------------------------------------------------------------
	//

	/**
	 * 返回用户定制类方法名前缀
	 */
	protected String makeUserMethod(SQLStatement sqlStatement) {
		// Insert and Update both map to "Store", so an instance callback sees preStore and
		// postStore for either operation; Select maps to "Load".
		if (sqlStatement instanceof Delete)
			return "Delete";
		else if (sqlStatement instanceof Insert)
			return "Store";
		else if (sqlStatement instanceof Update)
			return "Store";
		else if (sqlStatement instanceof Select)
			return "Load";
		else
			return "";
	}

	protected String makeUserAssistentMethod(SQLStatement sqlStatement) {
		// Used for row callbacks, where Insert and Update are told apart. "Query" does not appear
		// in callBackMethodString, so the invoke methods skip it.
		if (sqlStatement instanceof Delete)
			return "Delete";
		else if (sqlStatement instanceof Insert)
			return "Insert";
		else if (sqlStatement instanceof Update)
			return "Update";
		else if (sqlStatement instanceof Select)
			return "Query";
		else
			return "";
	}

	protected void makeAfterPersistenceAttrState(DataObjImpl dObjIn, int iState) {
		dObjIn.makeAllAttrStates(iState);
	}

	protected void makeAfterPersistenceState(DataObjImpl dObjIn, int iState,
			NonSelectingSQL sqlStatement) {

		// Zero affected rows is recorded as no influence rather than failure, for example an
		// update whose WHERE clause matched nothing.
		if (iState == 0) {
			dObjIn
					.setAfterPersistenceState(DataObjImpl.PERSISTENCE_NO_INFLUENCE);

		} else if (iState > 0) { // 执行成功
			if (sqlStatement instanceof Insert) {
				dObjIn
						.setAfterPersistenceState(DataObjImpl.PERSISTENCE_NEW_SUCCESS);
				// After a successful insert or delete every attribute's state is reset;
				// after an update the dirty flags are restored instead.
				this.makeAfterPersistenceAttrState(dObjIn,
						DataItemImpl.ATTR_INIT);
			} else if (sqlStatement instanceof Delete) {
				dObjIn
						.setAfterPersistenceState(DataObjImpl.PERSISTENCE_DELETE_SUCCESS);
				this.makeAfterPersistenceAttrState(dObjIn,
						DataItemImpl.ATTR_INVALID);
			} else if (sqlStatement instanceof Update) {
				dObjIn
						.setAfterPersistenceState(DataObjImpl.PERSISTENCE_UPDATE_SUCCESS);
				dObjIn.restoreAllDirtyStates();
			}
		} else { // 执行失败
			// In this branch iState is negative, so the failed state is always set. This includes the
			// initial -1 left when no statement ran.
			dObjIn
					.setAfterPersistenceState(iState > 0 ? DataObjImpl.PERSISTENCE_SUCCESS
							: DataObjImpl.PERSISTENCE_FAILED);
		}
	}

	// 已经为prepareStatement 编译好sql;
	protected void executeWithState(DataObj dObjIn, PreparedStatement stm,
			NonSelectingSQL sqlStatement) throws OPException {

		// The object must be a DataObjImpl, and the row callbacks below further require it to be a
		// DataRowImpl; a failed cast is caught and marks the object failed.
		DataObjImpl dObj = (DataObjImpl) dObjIn;
		// Regenerates the parameter values for this object on the shared statement; the statement
		// text itself is not prepared again.
		sqlStatement.makeSQL(dObj);

		// The value stays -1 if the statement never runs, whether because stm is null or because
		// something failed first, and the finally step then records failure.
		int iState = -1;
		String sMethod = null;

		try {
			// The call order is instance pre, row pre, execute, instance post, row post. For an
			// Update the method names are preStore, preUpdate, postStore and postUpdate.
			sMethod = this.makeUserMethod(sqlStatement);
			this.invokeCallback(dObjIn, "pre", sMethod);

			String sMethodAssistent = this.makeUserAssistentMethod(sqlStatement);
			this.invokeRowCallback((DataRowImpl) dObjIn, "pre",
					sMethodAssistent);

			if (stm != null) {
				stm.clearParameters();
				iState = this.executeUpdate(stm, sqlStatement.getParaValues());
			}

			this.invokeCallback(dObjIn, "post", sMethod);
			this.invokeRowCallback((DataRowImpl) dObjIn, "post",
					sMethodAssistent);

		} catch (Exception e) { // 异常处理

			dObj.setAfterPersistenceState(DataObjImpl.PERSISTENCE_FAILED);
			throw new OPException(e);
		} finally {
			// This finally step runs after the catch, so it sets the last state. If the update
			// succeeded (iState > 0) and a post callback then throws, the failed state set in the catch is
			// replaced by the success state.
			makeAfterPersistenceState(dObj, iState, sqlStatement);
		}
	}

	protected void executeWithState(DataObj dObjIn, NonSelectingSQL sqlStatement)
			throws OPException {
		// With no connection the method returns silently: no callbacks run and the object's state
		// is left untouched.
		Connection con = getConnection();
		if (con == null) {
			return;
		}

		int iState = -1;
		String sMethod = null;
		try {
			sMethod = this.makeUserMethod(sqlStatement);
			this.invokeCallback(dObjIn, "pre", sMethod);

			String sMethodAssistent = this.makeUserAssistentMethod(sqlStatement);
			this.invokeRowCallback((DataRowImpl) dObjIn, "pre",
					sMethodAssistent);
			PreparedStatement stm = null;
			try {
				// Unlike the prepared-statement overload, the SQL is generated here after the pre
				// callbacks have run.
				stm = con.prepareStatement(sqlStatement.makeSQL(dObjIn));

				if (stm != null) {
					stm.clearParameters();
					iState = this.executeUpdate(stm, sqlStatement
							.getParaValues());
				}
			}

			catch (OPException ex) {
				// An OPException from executeUpdate passes through this catch unchanged, but the
				// outer catch then wraps it once more.
				throw ex;
			} catch (SQLException ex) {
				throw new OPException("makePersistenceNew:" + ex.getMessage(),
						ex);
			} finally {
				// The statement is closed before the post callbacks run.
				this.closeStatement(stm, sqlStatement.getGeneratedSQL());
			}

			this.invokeCallback(dObjIn, "post", sMethod);
			this.invokeRowCallback((DataRowImpl) dObjIn, "post",
					sMethodAssistent);

		} catch (Exception e) { // 异常处理
			((DataObjImpl) dObjIn)
					.setAfterPersistenceState(DataObjImpl.PERSISTENCE_FAILED);
			throw new OPException(e);
		} finally {
			makeAfterPersistenceState((DataObjImpl) dObjIn, iState,
					sqlStatement);
		}
	}

	/**
	 * 取得对象对应的元数据
	 * 
	 * @param metadataName
	 *            元数据名称
	 * 
	 * @return 可能为空
	 */
	protected MetaData getMetaData(String metadataName) {
		return OPSysManager.getInstance().getMetaData(metadataName);
	}

	/**
	 * 获取BO对应的系统回调对象
	 */
	protected Object getUserObj(String boname) {
		if (boname == null)
			return null;

		// A metadata name that is not found gives null here, and therefore no callback.
		MetaDataImpl metadata = (MetaDataImpl) this.getMetaData(boname);

		if (metadata == null)
			return null;
		else
			return metadata.getInstanceCallback();
	}

	/**
	 * 执行回调方法
	 */
	public void invokeMethod(Object obj, String sMethodName) {
		Helper.invokeMethod(obj, sMethodName);
	}

	/**
	 * 在持久化前和持久化后, 调用用户定制类方法
	 * 
	 * @param userMethod
	 *            方法名前缀,如 Load,Store等方法名
	 * @param position
	 *            前缀 程序在执行某一方法前,后的方法位置名前缀,如 pre,post等
	 * @param boname
	 *            元数据名称
	 */
	public void invokeCallback(DataSet dset, String boname, String position,
			String userMethod) {

		if (boname == null || userMethod == null)
			return;

		// Name guard: callBackMethodString begins with a space, so a listed name such as "Load" is
		// found at index 1 or later. An empty name is found at 0 and "Query" returns -1, so both
		// skip the callback.
		if (callBackMethodString.indexOf(userMethod) < 1)
			return;

		Object userObj = this.getUserObj(boname);
		if (userObj == null || !(userObj instanceof InstanceCallbackImpl)) {
			return;
		}

		InstanceCallbackImpl userCallback = (InstanceCallbackImpl) userObj;
		DataSetImpl dset1 = (DataSetImpl) dset;
		// The current row is treated as 1-based, so a current row of 3 prepares the callback with
		// the object at index 2.
		userCallback.prepare(_pm, dset1.getDataObj(dset1.getCurrentRow() - 1));

		// The invoked method is the position followed by the name, for example "pre" + "Load"
		// gives preLoad.
		this.invokeMethod(userCallback, position + userMethod);
	}

	/**
	 * 在持久化前和持久化后, 调用用户定制类方法
	 * 
	 * @param userMethod
	 *            方法名前缀,如 Load,Store等方法名
	 * @param position
	 *            前缀 程序在执行某一方法前,后的方法位置名前缀,如 pre,post等
	 * @param boname
	 *            元数据名称
	 */
	public void invokeRowCallback(DataSet dset, String boname, String position,
			String userMethod) {

		if (boname == null || userMethod == null)
			return;

		if (callBackMethodString.indexOf(userMethod) < 1)
			return;

		Object userObj = null;

		DataSetImpl dsetl = (DataSetImpl) dset;
		// The data set's own DSA object takes precedence over the callback registered in the
		// metadata.
		if (dsetl.getDSA() != null) {
			userObj = dsetl.getDSA();
		} else
			userObj = this.getUserObj(boname);

		if (userObj == null || !(userObj instanceof DataRowCallbackImpl)) {
			return;
		}

		DataRowCallbackImpl userCallback = (DataRowCallbackImpl) userObj;
		userCallback.prepare(_pm, dset.getCurrentRow(), dset);

		this.invokeMethod(userCallback, position + userMethod);
	}

	/**
	 * 在持久化前和持久化后, 调用用户定制类方法
	 * 
	 * @param userMethod
	 *            方法名前缀,如 Load,Store等方法名
	 * @param position
	 *            前缀 程序在执行某一方法前,后的方法位置名前缀,如 pre,post等
	 * @param boname
	 *            元数据名称
	 */
	public void invokeCallback(String boname, String position, String userMethod) {

		if (boname == null || userMethod == null)
			return;

		if (callBackMethodString.indexOf(userMethod) < 1)
			return;

		Object userObj = this.getUserObj(boname);
		if (userObj == null || !(userObj instanceof InstanceCallbackImpl)) {
			return;
		}

		InstanceCallbackImpl userCallback = (InstanceCallbackImpl) userObj;
		// Prepared with the persistence manager only; no data object or set is passed to the
		// callback.
		userCallback.prepare(_pm);

		this.invokeMethod(userCallback, position + userMethod);
	}

	/**
	 * 在持久化前和持久化后, 调用用户定制类方法
	 * 
	 * @param userMethod
	 *            方法名前缀,如 Load,Store等方法名
	 * @param position
	 *            前缀 程序在执行某一方法前,后的方法位置名前缀,如 pre,post等
	 * @param boname
	 *            元数据名称
	 */
	public void invokeRowCallback(String boname, String position,
			String userMethod) {

		if (boname == null || userMethod == null)
			return;

		if (callBackMethodString.indexOf(userMethod) < 1)
			return;

		Object userObj = this.getUserObj(boname);
		if (userObj == null || !(userObj instanceof DataRowCallbackImpl)) {
			return;
		}

		DataRowCallbackImpl userCallback = (DataRowCallbackImpl) userObj;
		// As in invokeCallback(String,...), only the persistence manager is handed to the callback
		// before the method runs.
		userCallback.prepare(_pm);

		this.invokeMethod(userCallback, position + userMethod);
	}

	/**
	 * 在持久化前和持久化后, 调用用户定制类方法
	 * 
	 * @param userMethod
	 *            方法名前缀,如 Load,Store等方法名
	 * @param position
	 *            前缀 程序在执行某一方法前,后的方法位置名前缀,如 pre,post等
	 * @param dObjIn
	 *            数据对象
	 */
	public void invokeCallback(DataObj dObjIn, String position,
			String userMethod) {

		if (dObjIn == null || userMethod == null)
			return;

		if (callBackMethodString.indexOf(userMethod) < 1)
			return;

		DataObjImpl dobj = (DataObjImpl) dObjIn;

		// The callback is taken from the object itself rather than looked up through its metadata.
		Object userObj = dobj.getInstanceCallback();

		if (userObj == null || !(userObj instanceof InstanceCallbackImpl)) {
			return;
		}

		InstanceCallbackImpl userCallback = (InstanceCallbackImpl) userObj;
		userCallback.prepare(_pm, dobj);

		this.invokeMethod(userCallback, position + userMethod);
	}

	/**
	 * 在持久化前和持久化后, 调用用户定制类方法
	 * 
	 * @param sMethod
	 *            方法名前缀,如 Load,Store等方法名
	 * @param position
	 *            前缀 程序在执行某一方法前,后的方法位置名前缀,如 pre,post等
	 * @param dataSet
	 *            数据集
	 */
	public void invokeRowCallback(DataSetImpl dataSet, String position,
			String sMethod) {

		if (dataSet == null || sMethod == null)
			return;

		if (callBackMethodString.indexOf(sMethod) < 1)
			return;

		Object userObj = null;
		// The DSA object wins over the data set's own instance callback.
		if (dataSet.getDSA() != null) {
			userObj = dataSet.getDSA();
		} else
			userObj = dataSet.getInstanceCallback();

		if (userObj == null || !(userObj instanceof DataRowCallbackImpl)) {
			return;
		}

		DataRowCallbackImpl dataRowCallback = (DataRowCallbackImpl) userObj;

		dataRowCallback.prepare(_pm, dataSet);

		this.invokeMethod(dataRowCallback, position + sMethod);
	}

	/**
	 * 在持久化前和持久化后, 调用用户定制类方法
	 * 
	 * @param userMethod
	 *            方法名前缀,如 Load,Store等方法名
	 * @param position
	 *            前缀 程序在执行某一方法前,后的方法位置名前缀,如 pre,post等
	 * @param dlist
	 *            数据对象集合
	 */
	public void invokeInstanceCallback(DataObjListImpl dlist, String position,
			String userMethod) {

		if (dlist == null || userMethod == null)
			return;

		if (callBackMethodString.indexOf(userMethod) < 1)
			return;

		Object userObj = dlist.getInstanceCallback();

		if (userObj == null || !(userObj instanceof InstanceCallbackImpl)) {
			return;
		}

		InstanceCallbackImpl instanceCallback = (InstanceCallbackImpl) userObj;
		// The whole list is handed to the callback, not a single object.
		instanceCallback.prepare(_pm, dlist);

		this.invokeMethod(instanceCallback, position + userMethod);
	}

	public void invokeRowCallback(DataRowImpl dataRow, String position,
			String userMethod) {

		if (dataRow == null || userMethod == null)
			return;

		if (callBackMethodString.indexOf(userMethod) < 1)
			return;

		// A row with no parent data set gets no callback, because the DSA lookup needs the set.
		DataSetImpl dset = (DataSetImpl) dataRow.getParent();
		if (dset == null)
			return;

		Object userObj = null;
		// The parent set's DSA object wins over the row's own callback.
		if (dset.getDSA() != null) {
			userObj = dset.getDSA();
		} else
			userObj = dataRow.getInstanceCallback();

		if (userObj == null || !(userObj instanceof DataRowCallbackImpl)) {
			return;
		}

		DataRowCallbackImpl dataRowCallback = (DataRowCallbackImpl) userObj;

		dataRowCallback.prepare(_pm, dataRow, dset);

		this.invokeMethod(dataRowCallback, position + userMethod);
	}

	/**
	 * 校验输入参数的有效性
	 */
	protected void assertParas(int begin, int counts, int limit) {
		// begin is 1-based, and 0 or a negative value throws. A counts above the limit is only
		// logged; nothing is trimmed here.
		if (begin < 1)
			throw new OPPersistenceException(
					" start position must be greater than 0 ");

		if (counts > limit)
			this.logWaring(" resultset counts you want exceeds,OP "
					+ " can give you " + limit + " objects ,at most ");
	}

	protected void logWaring(String sWarning) {
		UDOLinkLogFactory.info("**OP Warnning : " + sWarning);
	}

	protected boolean isDBCheck() {
		return _isDBCheck;
	}

	/**
	 * 执行SQl
	 * 
	 * @return resultset
	 */
	public ResultSet executeBasicQuery(String strSQL, Object[] values)
			throws OPException {
		if (strSQL == null || strSQL.length() == 0)
			return null;

		Connection con = getConnection();
		if (con == null)
			return null;

		PreparedStatement smt = null;
		ResultSet rs = null;
		try {
			// The statement is opened scroll-insensitive and read-only, so the returned ResultSet
			// supports backward and absolute positioning.
			smt = getQueryStatement(con, strSQL);
			if (smt == null)
				return null;

			this.setParaValues(smt, values);
			// On success the statement stays open. Callers close it through rs.getStatement(), as
			// executeQuery and executeWithFileLargeResult do.
			rs = smt.executeQuery();
		} catch (SQLException e) {
			closeStatement(smt);

			if (this.isDBCheck())
				this.doCheckDB();

			ExcAct.doHandle(e);
			throw new OPException(e);
		}
		return rs;
	}

	/**
	 * 执行SQl, 结果保存到临时文件
	 * 
	 * @throws OPException
	 */
	public LargeResult executeWithFileLargeResult(String sql, Object[] values)
			throws OPException {
		if (sql == null)
			return null;

		ResultSet rs = null;

		LargeResult result;
		try {
			rs = this.executeBasicQuery(sql, values);
			// A null ResultSet, from empty SQL or a missing connection, gives a null result.
			result = this.convertResultSetToLargeResult(rs);
		} catch (Exception e) {
			throw new OPException(e.getMessage(), e);
		} finally {
			// CLOSE PREPAREDSTATEMENT
			try {
				if (rs != null) {
					this.closeStatement(rs.getStatement(), sql);
				}
			} catch (SQLException e) {
				throw new OPException(" close statement error "
						+ e.getMessage(), e);
			}
		}
		return result;
	}

	protected LargeResult convertResultSetToLargeResult(ResultSet rs) {
		if (rs == null)
			return null;

		// 保存结果集到临时文件
		String fname = getSuitableFilePath();
		// Helper.recFile writes the rows to the named file, and its return value becomes the
		// result's count.
		int iRet = Helper.recFile(null, rs, fname);
		QueryImpl queryCondition = new QueryImpl(this._pm);

		LargeResultFileImpl result = new LargeResultFileImpl(queryCondition,
				fname);

		result.setCount(iRet);
		return result;
	}

	/**
	 * 执行SQl
	 * 
	 * @throws OPException
	 */
	public DataObjList executeQuery(String objName, String strSQL,
			Object[] values, int begin, int counts) throws OPException {
		if (strSQL == null || strSQL.length() == 0)
			return null;

		int iLimit = OPSysManager.getInstance().getResultSetLimitation();
		// Because a begin below 1 throws here, the unbounded branch below is taken only when
		// counts is below 1. For example, begin 1 with counts 0 reads every row.
		this.assertParas(begin, counts, iLimit); // 校验参数的正确性

		ResultSet rs = null;
		DataSetImpl dset;

		DataObjList list;
		try {
			rs = this.executeBasicQuery(strSQL, values);

			// A blank object name means there is no metadata to map to, so the rows become a
			// generic data set whose metadata is built from the ResultSet columns.
			if (objName == null || objName.trim().length() == 0) {
				// 将rSet 转化为DataObj集合,忽略对象名称;
				// 并根据ResultSet为dataSet生成关联数据源的元数据
				dset = (DataSetImpl) (this.isNonBoundaryLimit(begin, counts) ? this
						.convertResultSetToDataObjList(rs) : this
						.convertResultSetToDataObjList(rs, begin, counts));

				if(dset!=null){
					// This runs inside the try, before finally closes the statement, so rs is
					// still open while its columns are read.
					dset.makeMetadataFromResultSet(
							this._pm.getDataSourceID(), strSQL, rs);
				}
				
				return dset;
			}

			// A named object maps each row through that metadata; paging applies only when both
			// begin and counts are at least 1.
			list = this.isNonBoundaryLimit(begin, counts) ? this
					.convertResultSetToBOSet(objName, rs) : this
					.convertResultSetToBOSet(objName, rs, begin, counts);
			return list;
		} catch (Exception e) {
			ExcAct.doHandle(e);
			throw new OPException(e);
		} finally {
			// CLOSE PREPAREDSTATEMENT
			try {
				if (rs != null) {
					this.closeStatement(rs.getStatement(), strSQL);
				}
			} catch (SQLException e) {
				ExcAct.doHandle(e);
				throw new OPException(" close statement error "
						+ e.getMessage(), e);
			}
		}
	}

	/**
	 * 判断是否无边界约束
	 */
	protected boolean isNonBoundaryLimit(int i, int j) {
		// Any non-positive begin or count means no paging, so the whole result is read.
		return i < 1 || j < 1;
	}

	/**
	 * After loading, each object is marked PERSISTENT_INIT and its DB-initialising flag is
	 * cleared. The method is synchronized on this manager.
	 */
	protected synchronized void changeDataObjDBState(DataObjListImpl dset) {
		if (dset == null)
			return;
		// The size is read once before the loop; each element must be a DataObjImpl.
		int i = dset.size();
		DataObjImpl objDOImpl = null;
		int k = 0;
		while (k < i) {
			objDOImpl = (DataObjImpl) dset.getDataObj(k);
			objDOImpl
					.setInstanceState(DataObjImpl.PERSISTENT_INIT);
			objDOImpl.setDBInitilizing(false);
			k++;
		}
	}

	/**
	 * 将用于表达查询结果的ResultSet 转换为对应的DataObjSet
	 * 
	 * @return 可能包含元素个数为零的数据集,不可能为null
	 */
	public DataObjList convertResultSetToDataObjList(ResultSet rs) {
		// The factory result is cast to DataSetImpl here but to DataObjListImpl in the other
		// overloads; executeQuery uses the DataSetImpl type for makeMetadataFromResultSet.
		DataSetImpl dset = (DataSetImpl) DataObjListFactory
				.createDataObjList(rs);

		changeDataObjDBState(dset);

		return dset;
	}

	/**
	 * 将用于表达查询结果的ResultSet 转换为对应的DataObjSet
	 * 
	 * @return 可能包含元素个数为零的数据集,不可能为null
	 */
	public DataObjList convertResultSetToDataObjList(ResultSet rs, int begin,
			int counts) {
		DataObjListImpl dlist = (DataObjListImpl) DataObjListFactory
				.createDataObjList(rs, begin, counts);

		this.changeDataObjDBState(dlist);
		return dlist;
	}

	/**
	 * 将用于表达查询结果的ResultSet 转换为对应元数据名的的DataObjSet
	 * 
	 * @return 可能包含元素个数为零的数据集,不可能为null
	 */
	public DataObjList convertResultSetToBOSet(String boName, ResultSet rs) {
		// boName names the metadata that each row is mapped to.
		DataObjListImpl dlist = (DataObjListImpl) DataObjListFactory
				.createDataObjList(boName, rs);
		this.changeDataObjDBState(dlist);

		return dlist;
	}

	/**
	 * 将用于表达查询结果的ResultSet 转换为对应元数据名的的DataObjSet
	 * 
	 * @return 可能包含元素个数为零的数据集,不可能为null
	 */
	public DataObjList convertResultSetToBOSet(String boName, ResultSet rs,
			int begin, int counts) {
		DataObjListImpl dlist = (DataObjListImpl) DataObjListFactory
				.createDataObjList(boName, rs, begin, counts);

		changeDataObjDBState(dlist);
		return dlist;
	}

	public void setCharSetConverter(CharConvert cc) {
		// The converter is also cached under the data source ID, so other managers on the same
		// data source pick it up through getCharSetConverter.
		this._charConversion = cc;
		DataSourceAdapter.cacheCharConverter(this.getPersistenceManager()
				.getDataSourceID(), cc);
	}

	public CharConvert getCharSetConverter() {
		// Filled lazily from that cache. A null result is not remembered, so the lookup repeats on
		// the next call.
		if (this._charConversion == null)
			this._charConversion = DataSourceAdapter
					.getCharConverter(this.getPersistenceManager()
							.getDataSourceID());

		return this._charConversion;
	}

	protected PreparedStatement getQueryStatement(Connection conn, String sql)
			throws SQLException {
		// A null connection gives a null statement, which executeBasicQuery turns into a null
		// result.
		return conn != null ? conn.prepareStatement(sql,
				ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY)
				: null;
	}

	/**
	 * 获取二进制流
	 * 
	 * @return 可能为null
	 */
	public byte[] getStream(String sql, int maxSize, Object[] values) throws OPException {
		if (sql == null)
			throw new OPException("sql can not be null");

		byte[] stream = null;
		PreparedStatement smt = null;
		InputStream is = null;
		ResultSet rs = null;

		Connection conn = getConnection();
		// No connection returns null while no matching row returns an empty array, so callers can
		// tell the two cases apart.
		if (conn == null)
			return stream;

		try {
			smt = conn.prepareStatement(sql);
			
			this.setParaValues(smt, values);

			//获得查询结果
			rs = smt.executeQuery();

			// Only column 1 of the first row is read; any further rows are ignored.
			if (rs.next()) {
				is = rs.getBinaryStream(1);
				stream = StreamTool.getArrayFromIS(is, maxSize);
				if (is != null) {
					is.close();
				}
			} else {
				stream = new byte[0];
			}
			return stream;
		} catch (Exception e) { // 异常处理
			throw new OPException(e.getMessage(), e);
		} finally {
			this.closeStatement(smt);
		}
	}

	/**
	 * 将二级制内存流保存为本地文件
	 * 
	 * @param sql
	 *            抓取二进制流对应的sql语句
	 * @param f
	 *            保存到的本地文件
	 * @param paras
	 *            sql语句对应的参数
	 * @return 连接不存在时为false, 否则为true
	 */
	public boolean getStreamToFile(String sql, File f, Object[] paras) throws OPException {
		if (sql == null)
			throw new OPException("sql can not be null");

		Connection conn = getConnection();
		// false is returned only when there is no connection.
		if (conn == null)
			return false;

		PreparedStatement pstmt = null;
		InputStream is = null;
		ResultSet rs = null;
		try {
			pstmt = conn.prepareStatement(sql);
			
			this.setParaValues(pstmt, paras);

			rs = pstmt.executeQuery();
			// When there is no row, or column 1 holds SQL NULL (getBinaryStream then returns
			// null), the file is not written, yet true is still returned.
			if (rs.next()) {
				is = rs.getBinaryStream(1);
				if (is != null) {
					StreamTool.isToFile(is, f);
					is.close();
				}
			}
		} catch (Exception e) { // 异常处理
			throw new OPException(e.getMessage(), e);
		} finally {
			this.closeStatement(pstmt);
		}
		return true;
	}

	public Object queryLob(UDOLinkLob blob) throws OPException {
		// Delegates to the database platform of the persistence manager and passes this manager
		// along with the LOB.
		return this._pm.getDatabasePlatform().queryLob(this, blob);
	}

	public boolean insertLob(UDOLinkLob blob) throws OPException {
		return this._pm.getDatabasePlatform().insertLob(this, blob);
	}

	public boolean updateLob(UDOLinkLob blob) throws OPException {
		return this._pm.getDatabasePlatform().updateLob(this, blob);
	}

	public static synchronized String getFile_Flow_number() {
		// The counter is post-incremented under the class lock, so the first call returns "0", the
		// next "1", and so on; after Integer.MAX_VALUE calls the int wraps to a negative value.
		return String.valueOf(file_Flow_number++);
	}

	/**
	 * 获取一个适合的文件名: 当前毫秒数_序号
	 */
	protected static String getSuitableFilePath() {
		String n = getFile_Flow_number();
		// For example, a clock value of 1000 and a counter of 5 give "1000_5"; no directory or
		// extension is added here.
		String n1 = "" + System.currentTimeMillis() + "_" + n;
		return new String(n1);
	}

	public DBPersistenceManagerImpl getPersistenceManager() {
		return this._pm;
	}

	/**
	 * Supplies connections, the data source ID and the database platform; closeStatement also
	 * reads its _conn field directly.
	 */
	protected DBPersistenceManagerImpl _pm;

	/**
	 * Stays null until getDBChecker first runs.
	 */
	protected DBChecker _dbChecker;

}
