/*
 * Caches stored-procedure metadata read over JDBC, keyed by datasource ID and then by procedure
 * name. getInstance creates the shared instance and loads it once. load walks the pool manager's
 * pool keys, takes each login's default schema name and calls loadSchemaFromDB, which lists that
 * schema's procedures and then reads each one's parameters. Methods called without a datasource ID
 * use OPSysManager's default one.
 */
package com.neusoft.udolink.common.dbschema;

import com.neusoft.udolink.OPPersistenceException;
import com.neusoft.udolink.OPSysManager;
import com.neusoft.udolink.StoredProcException;
import com.neusoft.udolink.common.datasource.OPPoolManager;
import com.neusoft.udolink.common.datasource.OPPoolManagerImpl;
import com.neusoft.udolink.common.util.XMLDataSourceManager;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Iterator;

import javax.sql.DataSource;

public final class StoredProcedureShemaManager {
	protected StoredProcedureShemaManager() {
	}

	/**
	 * Synchronized, so only the first caller creates and loads the instance; an SQLException from
	 * that load reaches callers wrapped in OPPersistenceException.
	 */
	public static synchronized StoredProcedureShemaManager getInstance() {
		if (_spSchemaMgr == null) {
			_spSchemaMgr = new StoredProcedureShemaManager();
			try {
				_spSchemaMgr.load();
			} catch (SQLException se) {
				throw new OPPersistenceException(se);
			}
		}
		return _spSchemaMgr;
	}

	public StoredProcedureSchema getProcSchema(String procName) {
		OPSysManager aSysMgr = OPSysManager.getInstance();
		String dataSourceID = aSysMgr.getDefaultDatasSourceID();
		return getProcSchema(dataSourceID, procName);
	}

	/**
	 * A null or empty argument, or an unknown name, gives null. Looking up a datasource not yet
	 * seen adds an empty table for it, and isAllLoad then counts that table.
	 */
	public StoredProcedureSchema getProcSchema(String dataSourceID,
			String procName) {
		if (dataSourceID == null || procName == null
				|| dataSourceID.length() == 0 || procName.length() == 0)
			return null;

		Hashtable schemas = (Hashtable) getAllSchemas().get(dataSourceID);
		if (schemas == null) {
			schemas = new Hashtable(10);
			getAllSchemas().put(dataSourceID, schemas);
		}
		return (StoredProcedureSchema) schemas.get(procName);
	}

	/**
	 * Null or empty keys and a null value are ignored without error; a second put under the same
	 * name replaces the first.
	 */
	public void putProcSchema(String dataSourceID, String procName,
			StoredProcedureSchema value) {
		if (dataSourceID == null || procName == null
				|| dataSourceID.length() == 0 || procName.length() == 0
				|| value == null) {
			return;
		}
		Hashtable schemas = (Hashtable) getAllSchemas().get(dataSourceID);
		if (schemas == null) {
			schemas = new Hashtable(10);
			getAllSchemas().put(dataSourceID, schemas);
		}
		schemas.put(procName, value);
	}

	public void putProcSchema(String procName, StoredProcedureSchema value) {
		String dataSourceID = OPSysManager.getInstance()
				.getDefaultDatasSourceID();
		putProcSchema(dataSourceID, procName, value);
	}

	/**
	 * Returns at once when each pool already has a table; otherwise it clears the whole cache and
	 * rereads every pool.
	 */
	public void load() throws SQLException {
		if (isAllLoad())
			return;

		close();
		OPPoolManagerImpl mgr = (OPPoolManagerImpl) OPSysManager
				.getInstance().getPoolManager();
		Iterator iterator = mgr.getPoolCache().keySet().iterator();
		XMLDataSourceManager loginMgr = XMLDataSourceManager.getInstance();
		String sLoginName;
		JdbcLogin login;
		// The update clause runs after the body, so each load uses the pool key and login just
		// fetched.
		for (; iterator.hasNext(); loadSchemaFromDB(sLoginName, login
				.getDefaultDBSchemaName())) {
			sLoginName = iterator.next().toString();
			login = loginMgr.getJdbcLogin(sLoginName);
		}

	}

	/**
	 * A missing schema name or pool throws StoredProcException; the connection is closed in
	 * finally even when reading fails.
	 */
	public void loadSchemaFromDB(String dsID, String dbSchemaName)
			throws SQLException {
		if (dsID == null || dsID.length() == 0)
			return;
		if (dbSchemaName == null || dbSchemaName.length() == 0) {
			throw new StoredProcException(" dbSchemaName must be set......");
		} else {
			DataSource pool = getPoolManager().getConnectionFactory(
					dsID);
			if (pool == null)
				throw new StoredProcException(String.valueOf((new StringBuffer(" pool for  datasourceID ")).append(dsID).append(" still not has been connected......")));
			Connection con = pool.getConnection();
			if (con == null)
				throw new StoredProcException(" can not get connection from pool of  datasourceID ".concat(String.valueOf(dsID)));
			try {
				makeAllProcSchemas(dsID, con, dbSchemaName);
			} finally {
				con.close();
			}
			return;
		}
	}

	/**
	 * Columns 1, 2, 3 and 8 of the getProcedures rows are catalog, schema, name and procedure
	 * type. Details are built afterwards for every procedure cached under this ID.
	 */
	private void makeAllProcSchemas(String dataSourceID, Connection con,
			String dbSchemaName) throws SQLException {
		DatabaseMetaData dmd = con.getMetaData();
		ResultSet rs = dmd.getProcedures(null, dbSchemaName, "%");
		StoredProcedureSchema schema = null;
		String procCat = "";
		String procSchema = "";
		while (rs.next()) {
			procCat = rs.getString(1);
			procSchema = rs.getString(2);
			schema = new StoredProcedureSchema(rs.getString(3), procSchema);
			schema.setProcedureCat(procCat);
			schema.setProcedureType(rs.getString(8));
			putProcSchema(dataSourceID, schema.getProcedureName(), schema);
		}
		rs.close();
		buildProcDetails(dataSourceID, dmd);
	}

	/**
	 * Makes one getProcedureColumns call per procedure, with that procedure's own schema and its
	 * name as the pattern.
	 */
	private void buildProcDetails(String dsID, DatabaseMetaData dmd)
			throws SQLException {
		Hashtable schemas = (Hashtable) getAllSchemas().get(dsID);
		if (schemas == null)
			return;
		ResultSet rs = null;
		StoredProcedureSchema schema = null;
		Iterator iterator = schemas.keySet().iterator();
		while (iterator.hasNext()) {
			if ((schema = (StoredProcedureSchema) schemas.get(iterator.next())) == null)
				continue;
			rs = dmd.getProcedureColumns(null,
					schema.getProcedureSchema(),
					schema.getProcedureName(), null);
			buildProcColumnDetails(schema, rs);
		}

	}

	private void buildProcColumnDetails(StoredProcedureSchema schema, ResultSet rs)
			throws SQLException {
		int i = 0;
		ProcParameterSchema para = null;
		// j counts only this procedure's rows, so its parameters are numbered 1, 2, 3 in result
		// order.
		for (int j = 0; rs.next();) {
			// skip the catalog and schema columns, and the rows of other procedures the name pattern matched
			for (i = 1; i < 3; i++)
				rs.getObject(i);
			if (!schema.getProcedureName().equals(rs.getString(i++)))
				continue;

			// After the name check i is 4. The calls read column 4 (name), 5 (column type), 6 (data
			// type) and 7 (type name), and i is left at 7.
			para = new ProcParameterSchema(rs.getString(i),
					Integer.parseInt(rs.getString(++i)), Integer
							.parseInt(rs.getString(++i)), rs
							.getString(++i));
			int colEnd = i;
			i++;
			// Starting from 8, this reads precision, length and scale, leaving i at 11.
			for (; i < 11; i++)
				rs.getObject(i);

			// Skipping column 11 reaches column 12, the nullable code; only procedureNullable
			// counts as nullable.
			i++;
			para.setIsNullable(rs.getInt(i) == DatabaseMetaData.procedureNullable);
			j++;
			para.setParaIndex(j);
			para.setProcName(schema.getProcedureName());
			schema.addProcSchemaPara(para);
		}

		rs.close();
	}

	public void close() {
		getAllSchemas().clear();
	}

	public Hashtable getAllSchemas() {
		return _dsSchemas;
	}

	/**
	 * True when the cache is not empty and has as many datasource tables as the pool manager has
	 * pools.
	 */
	private boolean isAllLoad() {
		return getAllSchemas().size() > 0
				&& getAllSchemas().size() == getPoolManager().size();
	}

	private OPPoolManager getPoolManager() {
		return OPSysManager.getInstance().getPoolManager();
	}

	private static StoredProcedureShemaManager _spSchemaMgr;
	/**
	 * Maps datasource ID to a Hashtable of procedure name to StoredProcedureSchema.
	 */
	private Hashtable _dsSchemas = new Hashtable(10);
}
