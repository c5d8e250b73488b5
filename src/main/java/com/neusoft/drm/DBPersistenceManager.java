/*
 * Declares what a persistence manager offers on one data source: queries on a named class,
 * optionally with a filter, storing objects, SQL updates and queries with positional parameters or
 * in batches, and LOB access. It also gives the transaction, the database platform, named tool
 * kits and the JDBC connection.
 */
package com.neusoft.drm;

import com.neusoft.udolink.common.dbplatform.DatabasePlatform;

import java.sql.Connection;
import java.util.List;
import java.util.Map;

/** Persistence manager of a data source; udolink's DBPersistenceManager extends it. */
public interface DBPersistenceManager {
    public Query newQuery(String className);
    public Query newQuery(String className, String filter);
    public com.neusoft.udolink.Transaction currentTransaction();
    public void close();
    public boolean isClosed();
    public void makePersistent(Object pc) throws DrmException;
    public int executeUpdate(String sql) throws DrmException;
    public int executeUpdate(String sql, Object[] params) throws DrmException;
    public int[] executeUpdateBatch(String sql, List params) throws DrmException;
    public int[] executeUpdateBatch(String[] sql) throws DrmException;
    public Object executeQuery(String sql) throws DrmException;
    public Object executeQuery(String sql, Object[] params) throws DrmException;
    /**
     * A paged form of executeQuery, in which startRow and endRow bound the rows of the result that
     * come back.
     */
    public Object executeQuery(String sql, Object[] params, int startRow, int endRow) throws DrmException;
    public DrmLob newUDOLinkLob(String sql, Map params);
    public DrmLob newUDOLinkLob(String sql, Map params, Object value);
    public DatabasePlatform getDatabasePlatform();
    public String getPlatform();
    /**
     * Returns a tool kit by name as a plain Object; DRMToolServiceFactory passes
     * DRMToolKitFactory.DB_TOOLKIT and casts the result to DrmDBToolKit.
     */
    public Object getToolkit(String name);
    /** The connection the manager works on. */
    public Connection getConnection();
}
