/*
 * Wraps one named database stored procedure. Its parameters are built or completed from a schema,
 * which is looked up by the manager's data source ID and the procedure name. execute() checks the
 * parameters against that schema and binds IN/INOUT values. It registers OUT/INOUT types through
 * the database platform, runs a "{call ...}" CallableStatement, gathers result sets and reads
 * OUT/INOUT values back into the same ProcPara objects. The connection and statement are opened
 * lazily, kept in fields and reused until clearParameters or close releases them. Caught
 * exceptions go to ExcAct.doHandle.
 */
package com.neusoft.udolink.common.impl;

import com.neusoft.udolink.DBPersistenceManager;
import com.neusoft.udolink.PersistenceManager;
import com.neusoft.udolink.ProcPara;
import com.neusoft.udolink.StoredProcException;
import com.neusoft.udolink.StoredProcedure;
import com.neusoft.udolink.common.dbplatform.DatabasePlatform;
import com.neusoft.udolink.common.dbschema.ProcParaSchema;
import com.neusoft.udolink.common.dbschema.ProcParameterSchema;
import com.neusoft.udolink.common.dbschema.StoredProcedureSchema;
import com.neusoft.udolink.common.dbschema.StoredProcedureShemaManager;
import com.neusoft.udolink.common.util.UDOLinkLogFactory;
import com.neusoft.udolink.op.DataObjList;
import com.neusoft.udolink.op.DataObjListFactory;
import com.neusoft.udolink.op.impl.DataObjListImpl;
import com.neusoft.uniecs.ExcAct;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

/**
 * 内部使用，实现StoredProcedure接口功能。
 * 
 */

public class StoredProcedureImpl implements StoredProcedure {
	/**
	 * StoredProcedureImpl 的构造子。
	 * 
	 * @param pm
	 *            持久化操作容器
	 * @param pkg
	 *            Procedure的名字
	 */

	public StoredProcedureImpl(DBPersistenceManager pm, String pkg) {
		_name = pkg;
		_pm = (DBPersistenceManagerImpl) pm;
		// With no parameters given, an array sized by the schema is created and each slot is built
		// from its schema entry. If the schema is missing, StoredProcException is thrown. If the
		// schema lists no parameters, _paras stays null.
		_paras = complementParas(null);
	}

	/**
	 * StoredProcedureImpl 的构造子。
	 * 
	 * @param pm
	 *            持久化操作容器
	 * @param pkg
	 *            Procedure的名字
	 * @param paras
	 *            输入变量的集合
	 */

	public StoredProcedureImpl(DBPersistenceManager pm, String pkg,
			ProcPara[] paras) {
		_name = pkg;
		_pm = (DBPersistenceManagerImpl) pm;
		// The given array must have exactly as many entries as the schema. Its unset fields are
		// filled in place, so the caller's ProcPara objects are changed.
		_paras = complementParas(paras);
	}

	/**
	 * 设置持久化操作容器。
	 * 
	 * @param pm
	 *            持久化操作容器
	 */
	public void setPersistenceManager(PersistenceManager pm) {
		_pm = (DBPersistenceManagerImpl) pm;
	}

	/**
	 * StoredProcedureImpl 的构造子。
	 * 
	 * @param pm
	 *            持久化操作容器
	 * @param pkg
	 *            Procedure的名字
	 * @param paraValues
	 *            输入变量的数据内容
	 */

	public StoredProcedureImpl(DBPersistenceManager pm, String pkg,
			Object[] paraValues) {
		_name = pkg;
		_pm = (DBPersistenceManagerImpl) pm;
		// Unlike the other constructors, this one builds fresh parameters from the schema and
		// copies the values only into IN and INOUT positions, in order.
		setParaValues(paraValues);
	}

	/**
	 * 设置Parameters中各个参数的数据内容。
	 * 
	 * @param paraValues
	 *            参数的数据内容
	 */
	public void setParaValues(Object[] paraValues) {
		_paras = makeAllParasBySchema(paraValues);
	}

	/**
	 * 得到Schema中存储过程的输入变量数组
	 * 
	 * @return List
	 */

	private List getSchemaList() {
		StoredProcedureSchema scm = getSchema();
		if (scm == null)
			throw new StoredProcException(" can not get Proc Schema! ");
		return scm.getProcSchemaParas();
	}

	/**
	 * 补充Parameters中参数的内容信息。
	 * 
	 * @param paras
	 *            ProcPara
	 * @return ProcPara[]
	 */

	private ProcPara[] complementParas(ProcPara[] paras) {
		List vSchemaParas = getSchemaList();
		if (vSchemaParas == null || vSchemaParas.size() == 0)
			return null;
		int iCounts = vSchemaParas.size();
		if (paras != null) {
			if (iCounts != paras.length)
				throw new StoredProcException(
						" the parameters  been set with the error size,please check proc schema ");
		}
		// When paras is given, the caller's array itself is filled and returned rather than a
		// copy.
		ProcPara[] parameters = paras == null ? new ProcPara[iCounts] : paras;

		for (int i = 0; i < iCounts; i++) {
			// Example: a schema with three entries and paras null gives three new ProcPara
			// objects, each with the name, IO type, DB type and index of its schema entry.
			parameters[i] = complementParasBySchema(vSchemaParas.get(i), parameters[i]);
		}
		return parameters;
	}

	/**
	 * 利用Schema信息补齐ProcPara中的内容。
	 * 
	 * @param obj
	 *            参数的Schema信息
	 * @param given
	 *            传入的ProcPara
	 * @return ProcPara
	 */

	private ProcPara complementParasBySchema(Object obj, ProcPara given) {
		// A schema entry of another type leaves a null slot, which assertParameter later rejects
		// during execute().
		if (obj == null || !(obj instanceof ProcParameterSchema))
			return null;

		ProcPara p = given;
		ProcParameterSchema sPara = (ProcParameterSchema) obj;

		if (p == null) {
			p = new ProcPara(sPara.getName(), sPara.getColumnType(), sPara
					.getDataType());
		}
		// Only unset fields are taken from the schema. An index below 1 counts as unset, and so
		// does ProcPara.UNSET for the IO and DB types.
		if (p.getParaIndex() < 1)
			p.setParaIndex(sPara.getParaIndex());
		if (!isValidString(p.getName()))
			p.setName(sPara.getName());
		if (p.getIOType() == ProcPara.UNSET)
			p.setIOType(sPara.getColumnType());
		if (p.getDBType() == ProcPara.UNSET)
			p.setDBType(sPara.getDataType());

		return p;
	}

	/**
	 * 利用Schema资源包装ProcPara参数。
	 * 
	 * @param paras
	 *            数据内容
	 * @return ProcPara[]
	 */

	private ProcPara[] makeAllParasBySchema(Object[] paras) {
		StoredProcedureSchema scm = getSchema();
		if (scm == null)
			throw new StoredProcException("  can not get Proc Schema! ");
		Vector vSchemaParas = scm.getProcSchemaParas();
		if (vSchemaParas == null || vSchemaParas.size() == 0)
			return null;
		int iCounts = vSchemaParas.size();
		ProcPara[] parameters = new ProcPara[iCounts];
		for (int i = 0; i < iCounts; i++) {
			parameters[i] = makeParasBySchema(vSchemaParas.elementAt(i));
		}
		makeValueForParameters(parameters, paras);
		return parameters;
	}

	/**
	 * 把Object中的值赋给ProcPara中的value。
	 * 
	 * @param parameters
	 *            ProcPara[]
	 * @param paras
	 *            Object
	 */

	private void makeValueForParameters(ProcPara[] parameters, Object[] paras) {
		if (parameters == null || paras == null)
			return;
		// j only advances on IN and INOUT parameters, so paras is read densely. Example: schema
		// IN, OUT, INOUT with values {a, b} gives slot 0 = a, slot 1 untouched, slot 2 = b. paras
		// needs at least one entry per IN/INOUT parameter, and extra entries are ignored.
		int j = -1; // the object[] param index's pointer

		for (int i = 0; i < parameters.length; i++) {
			if (parameters[i].isInPara() || parameters[i].isInOutPara()) {
				parameters[i].setValue(paras[++j]);
			}
		}
	}

	/**
	 * 利用Schema对ProcPara各个参数进行包装。
	 * 
	 * @param obj
	 *            Object
	 * @return ProcPara
	 */

	private ProcPara makeParasBySchema(Object obj) {
		if (obj == null || !(obj instanceof ProcParameterSchema))
			return null;
		ProcParameterSchema sPara = (ProcParameterSchema) obj;
		ProcPara para = new ProcPara(sPara.getName(), sPara.getColumnType(),
				sPara.getDataType());
		para.setParaIndex(sPara.getParaIndex());
		return para;
	}

	/**
	 * 构建存储过程SQL。
	 * 
	 * @return String
	 */

	private String makeCallSQL() {

		// Example: name P with two parameters gives "{call P(?,?)}", and with no parameters it
		// gives "{call P}".
		assertValidString(getName(), "Procedure Name");

		StringBuffer sCmd = new StringBuffer("{call " + getName());

		if (_paras != null && _paras.length != 0) {

			sCmd.append("(");
			for (int i = 0; i < _paras.length; i++)
				sCmd.append("?"
						+ ((i < _paras.length - 1) ? (",") : (")")));
		}
		return sCmd.append('}').toString();
	}

	private Connection getConnection() {
		// The connection is fetched from the manager once and reused by every later call until
		// close().
		return _con != null ? _con : (_con = _pm.getConnection());
	}

	private CallableStatement buildStatement() throws SQLException {
		// The statement is prepared once, so the number of placeholders is fixed by _paras at the
		// first call. It is rebuilt only after clearParameters sets _smt back to null.
		return _smt != null ? _smt : (_smt = getConnection().prepareCall(makeCallSQL()));
	}

	private CallableStatement getStatement() throws SQLException {
		return buildStatement();

	}

	/**
	 * 通过ProcPara构建存储过程SQL。
	 */

	private void constructParameters() throws Exception {

		if (_paras == null)
			return;

		// JDBC parameter positions start at 1, so array slot i binds position i + 1.
		for (int i = 0; i < _paras.length; i++)
			configParameter(_paras[i], i + 1);

	}

	/**
	 * 配置ProcPara参数。
	 * 
	 * @param para
	 *            ProcPara
	 * @param i
	 *            参数下标
	 * @throws Exception
	 */
	private void configParameter(ProcPara para, int i) throws Exception {
		CallableStatement smt = getStatement();

		// An index of 0 or less skips this check. A positive index must equal the JDBC position it
		// is bound to.
		if (para.getParaIndex() > 0) {
			if (para.getParaIndex() != i)
				throw new StoredProcException(new StringBuffer(" Parameter : ")
						.append(para.getName()).append(" index in Procedure ")
						.append(getName()).append(" mismatch!").toString());
		}
		if (para.isInPara() || para.isInOutPara()) {
			smt.setObject(i, para.getValue());
		}
		if (para.isOutPara() || para.isInOutPara()) {
			// How the OUT type is registered is left to the platform object.
			getPlatform().registerOutParameter(getStatement(), i, para);
		}
	}

	/**
	 * 返回数据库平台对象。
	 * 
	 * @return DatabasePlatform
	 */

	private DatabasePlatform getPlatform() {
		try {
			return ((DBPersistenceManagerImpl) getPersistenceManager())
					.getDatabasePlatform();
		} catch (Exception e) {
			// After the handler runs, null is returned to the caller.
			dealException(e); 
			return null;
		}
	}

	/**
	 * 根据Schema检查参数。
	 */

	private void assertParametersWithSchema() {
		ProcParameterSchema schemaPara = null;
		List vSchemaParas = getSchemaList();
		int iCounts = vSchemaParas.size();

		// _paras must have one entry per schema parameter. A null _paras is accepted only when the
		// schema has no parameters.
		if (_paras != null) {
			if (vSchemaParas != null && _paras.length != iCounts)
				throw new StoredProcException(" proc parameter must be set! ");
		} else if (vSchemaParas != null && iCounts > 0) {
			throw new StoredProcException(" proc parameter must be set! ");
		}

		if (_paras == null)
			return;

		for (int i = 0; i < _paras.length; i++) {
			schemaPara = (ProcParameterSchema) vSchemaParas.get(i);

			// Index mismatches are fatal, while a DB type that differs from the schema on an
			// OUT/INOUT parameter is only logged as a warning.
			if (_paras[i].getParaIndex() != schemaPara.getParaIndex())
				throw new StoredProcException(" proc parameter : "
						+ schemaPara.getName() + "'s paraIndex set error! ");

			if (_paras[i].isOutPara() || _paras[i].isInOutPara())
				if (_paras[i].getDBType() != schemaPara.getDataType())

					logWaring(" Procedure Parameter," + schemaPara.getName()
							+ " dbtype may be mismatch! dbType may be Types."
							+ schemaPara.getDataTypeName());

		}
	}

	/**
	 * 输出警告信息。
	 * 
	 * @param message
	 *            String
	 */

	private void logWaring(String message) {
		UDOLinkLogFactory.info("**Warning: " + message);
	}

	private void assertParameters() {
		if (_paras == null)
			return;
		for (int i = 0; i < _paras.length; i++)
			assertParameter(_paras[i]);

	}

	private void assertParameter(ProcPara p) {

		if (p == null)
			throw new StoredProcException(" proc para can not be null!");

		// A parameter must be identifiable by a non-blank name or an index of at least 1.
		if (!isValidString(p.getName()) && p.getParaIndex() < 1)
			throw new StoredProcException(" proc para name or index must be set!");

		// IN and INOUT parameters need a non-null value. OUT and INOUT parameters need a DB type
		// that is set.
		if (p.isInPara())
			if (p.getValue() == null)
				throw new StoredProcException(
						"  In proc para's value can not be null!");

		if (p.isOutPara())
			if (p.getDBType() == ProcPara.UNSET)
				throw new StoredProcException(
						" Out proc para's dbType must be set!");

		if (p.isInOutPara()) {
			if (p.getDBType() == ProcPara.UNSET)
				throw new StoredProcException(
						" InOut proc para's dbType must be set!");

			if (p.getValue() == null)
				throw new StoredProcException(
						" InOut proc para's value must be set!");
		}

	}

	private void assertValidString(String s, String msg) {
		if (s == null || s.trim().length() == 0)
			throw new StoredProcException(msg + " can not be null!");
	}

	private boolean isValidString(String s) {
		return (s != null && s.trim().length() != 0);
	}

	/**
	 * 清空输入输出变量。
	 */

	public void clearParameters() {
		// Dropping the statement as well makes the next execution prepare a new call string from
		// whatever parameters are set then.
		_paras = null;

		if (_smt == null)
			return;

		try {
			_smt.clearParameters();
			_smt.close();
		} catch (SQLException e) {
			ExcAct.doHandle(e); 
		}

		_smt = null;
	}

	/**
	 * 执行存储过程。
	 * 
	 * @return ProcPara[]
	 */

	public ProcPara[] execute() {
		try {
			// Validation and binding come first. execute() returns true when the first result is a
			// ResultSet, which is passed on to disposeResult. On any exception the handler runs
			// and null is returned.
			prepareExecutionContext();
			disposeResult(getStatement().execute());
			return getOutParameters();
		} catch (Exception e) {
			dealException(e); 
			return null;
		}
	}

	/**
	 * 以Enumeration形式返回输出参数。
	 * 
	 * @return Enumeration
	 */

	public Enumeration getOutParaElements() {
		// The cast holds because getOutParas builds a Vector.
		Vector v = (Vector) getOutParas();
		return (v == null) ? null : v.elements();
	}

	/**
	 * 以ProcPara[]形式返回输出参数。
	 * 
	 * @return ProcPara[]
	 */

	public ProcPara[] getOutParameters() {
		Vector v = (Vector) getOutParas();
		return (v == null) ? null : (ProcPara[]) v
				.toArray(new ProcPara[v.size()]);
	}

	/**
	 * 以Enumeration形式返回输入参数。
	 * 
	 * @return Enumeration
	 */

	public Enumeration getParaElements() {
		Vector v = (Vector) getParasVector();
		return (v == null) ? null : v.elements();
	}

	/**
	 * Collects OUT and INOUT parameters in array order, or returns null when no parameters are
	 * set.
	 */
	private List getOutParas() {
		if (_paras == null)
			return null;

		List vOut = new Vector(3);
		for (int i = 0; i < _paras.length; i++) {
			if (_paras[i].isOutPara() || _paras[i].isInOutPara())
				vOut.add(_paras[i]);
		}
		return vOut;
	}

	private List getParasVector() {
		if (_paras == null)
			return null;

		Vector vOut = new Vector(3);
		for (int i = 0; i < _paras.length; i++) {
			vOut.addElement(_paras[i]);
		}
		return vOut;
	}

	/**
	 * 以Enumeration形式返回所有数据结集。
	 * 
	 * @return Enumeration
	 */

	public Enumeration getResultSetElements() {
		// Nothing in this class clears _resultSets, so result sets from repeated executions of one
		// instance accumulate here.
		return ((Vector) _resultSets).elements();
	}

	/**
	 * 以DataObjList[]形式返回所有数据结集。
	 * 
	 * @return DataObjList[]
	 */

	public DataObjList[] getResultSets() {
		// The target array is DataObjListImpl[], so every stored entry must be a DataObjListImpl
		// for toArray to succeed.
		return (DataObjList[]) _resultSets
				.toArray(new DataObjListImpl[_resultSets.size()]);

	}

	/**
	 * 处理存储过程返回的结果内容。
	 * 
	 * @param hasResultSet
	 *            是否有数据结集
	 * @throws Exception
	 */

	protected void disposeResult(boolean hasResultSet) throws Exception {
		// On Oracle the statement's result sets are not walked. Only OUT values are read, and
		// those that are ResultSets still land in _resultSets.
		if (!((DBPersistenceManagerImpl) getPersistenceManager())
				.getDatabasePlatform().isOracle()) {
			processStatementForResultSet(hasResultSet);
		}
		assembleOutParaValues();
	}

	/**
	 * 利用参数的下标查获参数的value。
	 * 
	 * @param num
	 *            参数下标，从0开始
	 * @return Object
	 */

	public Object getValue(int num) {
		ProcPara p = getPara(num);
		return (p == null) ? null : p.getValue();
	}

	/**
	 * 利用参数的名字查获参数的value
	 * 
	 * @param paraName
	 *            String
	 * @return Object
	 */

	public Object getValue(String paraName) {
		ProcPara p = getPara(paraName);
		return (p == null) ? null : p.getValue();
	}

	/**
	 * 利用参数的下标查得参数。
	 * 
	 * @param index
	 *            参数下标，从0开始
	 * @return ProcPara
	 */

	public ProcPara getPara(int index) {
		if (_paras == null)
			return null;
		// The index is zero-based and not range-checked, so a bad index throws
		// ArrayIndexOutOfBoundsException.
		return _paras[index];
	}

	/**
	 * 利用参数的名字查得参数。
	 * 
	 * @param paraName
	 *            String
	 * @return ProcPara
	 */
	public ProcPara getPara(String paraName) {
		if (_paras == null)
			return null;
		int i = getIndexByName(paraName);
		if (i < 0)
			return null;
		return _paras[i];
	}

	/**
	 * 通过参数的名字得到参数的下标。
	 * 
	 * @param paraName
	 *            String
	 * @return int
	 */
	private int getIndexByName(String paraName) {
		if (_paras == null || !(isValidString(paraName)))
			return -1;
		for (int i = 0; i < _paras.length; i++) {
			// Names match case-insensitively, and the first match wins.
			if (paraName.equalsIgnoreCase(_paras[i].getName())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 以ProcPara[]的形式返回所有的参数。
	 * 
	 * @return ProcPara[]
	 */
	public ProcPara[] getParameters() {
		return _paras;
	}

	/**
	 * 返回持久化操作容器。
	 * 
	 * @return DBPersistenceManager
	 */

	public DBPersistenceManager getPersistenceManager() {
		return _pm;
	}

	/**
	 * 利用存储过程下标返回结果集。
	 * 
	 * @param index
	 *            int
	 * @return DataObjList
	 */

	public DataObjList getResultSet(int index) {

		// Valid indexes run from 0 to getResultSetCount() - 1.
		if (index < 0 || index >= getResultSetCount())
			throw new StoredProcException(" invalid index of parameters ");
		return (DataObjList) _resultSets.get(index);
	}

	/**
	 * 返回结果集数量。
	 * 
	 * @return int
	 */

	public int getResultSetCount() {
		return _resultSets.size();
	}

	/**
	 * 返回结果集中返回的行数。
	 * 
	 * @return int
	 */

	public int getUpdateCount() {
		return _updateCount;
	}

	/**
	 * 给输出参数附加合适的值。
	 * 
	 * @exception SQLException
	 */

	private void assembleOutParaValues() throws SQLException {
		if (_paras == null)
			return;
		// The update count is read again here, after any result set loop has finished.
		_updateCount = getStatement().getUpdateCount();
		for (int i = 0; i < _paras.length; i++)
			assembleAllOutParaValue(_paras[i], i + 1);

	}

	private void assembleAllOutParaValue(ProcPara para, int i)
			throws SQLException {
		// A parameter is either OUT or INOUT, so at most one of these two reads it.
		assembleOutParaValue(para, i);
		assembleInOutParaValue(para, i);
	}

	private void assembleOutParaValue(ProcPara para, int i) throws SQLException {
		if (para.isOutPara())
			makeOutValue(para, i);
	}

	private void makeOutValue(ProcPara para, int i) throws SQLException {
		Object obj = getStatement().getObject(i);
		// A ResultSet output is converted to a DataObjList, stored as the parameter's value and
		// also appended to _resultSets.
		boolean isResultSet = (obj != null && obj instanceof ResultSet);
		para.setValue(isResultSet ? makeDataObjList((ResultSet) obj)
				: obj);
		if (isResultSet)
			_resultSets.add(para.getValue());
	}

	/**
	 * 配置存储过程的资源和上下文环境。
	 * 
	 * @throws Exception
	 */

	private void prepareExecutionContext() throws Exception {
		// Schema checks run before binding, and null values and unset DB types are only rejected
		// after binding.
		assertParametersWithSchema();
		constructParameters();
		assertParameters();
	}

	private void assembleInOutParaValue(ProcPara para, int i) throws SQLException {
		if (para.isInOutPara())
			makeOutValue(para, i);
	}

	private DataObjList makeDataObjList(ResultSet rs) throws SQLException {
		return DataObjListFactory.createDataObjList(rs);
	}

	private void processStatementForResultSet(boolean hasResultSet)
			throws SQLException {
		CallableStatement smt = getStatement();
		// Standard JDBC multi-result loop: it ends when there is no ResultSet and the update count
		// is -1. Each ResultSet is converted to a DataObjList and then closed.
		while (true) {
			ResultSet rs = smt.getResultSet();
			_updateCount = smt.getUpdateCount();
			if (rs == null && _updateCount == -1)
				break;
			if (rs != null) {
				_resultSets.add(makeDataObjList(rs));
				rs.close();
			} else {
				_updateCount = smt.getUpdateCount();
			}
			// advance to the next result, otherwise the same one is read forever
			smt.getMoreResults();
		}
		// One more getMoreResults is issued after the loop ends.
		smt.getMoreResults();
	}

	/**
	 * 通过一组ProcPara设置参数。
	 * 
	 * @param paras
	 *            ProcPara[]
	 */
	public void setParameters(ProcPara[] paras) {
		_paras = paras;
	}

	/**
	 * 返回存储过程的参数描述数组。
	 * 
	 * @return ProcParaSchema[]
	 */

	public ProcParaSchema[] getParaSchema() {
		// Always returns null.
		return null;
	}

	/**
	 * 得到存储过程的名称。
	 * 
	 * @return String
	 */

	public String getName() {
		return _name;
	}

	/**
	 * 设置存储过程的名字。
	 * 
	 * @param name
	 *            String
	 */
	public void setName(String name) {
		_name = name;
	}

	/**
	 * 取得StoredProcedureSchema。
	 * 
	 * @return StoredProcedureSchema
	 */

	public StoredProcedureSchema getSchema() {
		// The lookup key combines the data source ID of the manager's JDBC login with the current
		// name, so setName changes which schema is found.
		StoredProcedureShemaManager mgr = StoredProcedureShemaManager
				.getInstance();
		String s = (((DBPersistenceManagerImpl) getPersistenceManager())
				.getJdbcLogin()).getDataSourceID();
		return mgr.getProcSchema(s, getName());
	}
	
	/**
	 * 将当前存储过程缓存到持久化操作容器中。
	 */
	public void cache() {
		DBPersistenceManagerImpl pm = 
			(DBPersistenceManagerImpl)getPersistenceManager();
		if (pm == null) {
			throw new StoredProcException(
			"PersistenceManager is null,can not cache the procedure......");
		}
		try {
			// The connection obtained from the manager here is closed before this instance is
			// registered with the manager under its name.
			pm.getConnection().close();
		} catch (Exception e) {
			dealException(e);
		}
		pm.cacheProcedure(getName(), this);
	}
	
	/**
	 * 对异常进行处理。
	 * 
	 * @param e Exception
	 */
	private void dealException(Exception e) {
		ExcAct.doHandle(e);
	}

	/**
	 * 扫尾方法。在存储过程使用结束前，通过调用 StoredProcedure 的 close 方法关闭实例，
	 * 或许可以避免资源无谓占用问题。
	 */
	public void close() {
		// The statement is closed first, then the connection, and only then is the manager's
		// postState called.
		clearParameters();
		try {
			getConnection().close();
		} catch (SQLException e) {
			dealException(e);
		}
		_pm.postState();
	}

	/**
	 * Holds parameters in JDBC position order, where slot i is position i + 1. Null means no
	 * parameters are set.
	 */
	protected ProcPara[] _paras = null;

	/**
	 * Holds the statement's last update count, which is -1 once the result loop has exhausted all
	 * results.
	 */
	protected int _updateCount;

	protected String _name;

	/**
	 * Result sets gathered from the statement and from ResultSet-valued OUT parameters, in the
	 * order they were read.
	 */
	protected List _resultSets = new Vector(3);

	protected DBPersistenceManagerImpl _pm;

	protected Connection _con = null;

	protected CallableStatement _smt = null;
}
