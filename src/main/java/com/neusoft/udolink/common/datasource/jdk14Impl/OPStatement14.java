/*
 * Wraps a driver Statement for a pooled connection. Every call is passed straight to the driver's
 * statement, except getConnection, which answers with the pool's OPConnection14 given to the
 * constructor. Execution, batching, limits and warnings all behave exactly as the driver's do.
 */
package com.neusoft.udolink.common.datasource.jdk14Impl;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;

/** A statement of a pooled connection: handed on to the driver's statement, but its connection is the pool's. */
public class OPStatement14 implements Statement {
    /**
     * The driver's statement, which receives every call except getConnection.
     */
    private Statement _st;
    /**
     * The pooled connection this statement belongs to, returned by getConnection instead of the
     * driver's own connection.
     */
    private OPConnection14 _conn;

    public OPStatement14(Statement st, OPConnection14 conn) {
        _st = st;
        _conn = conn;
    }

    /**
     * Callers that reach the connection through a statement get the pool's wrapper, so whatever
     * they do to it goes through OPConnection14 and not directly to the driver.
     */
    public Connection getConnection() { return _conn; }
    /**
     * Result sets come straight from the driver, so ResultSet.getStatement() on them gives the
     * driver's statement and not this wrapper.
     */
    public ResultSet executeQuery(String sql) throws SQLException { return _st.executeQuery(sql); }
    public int executeUpdate(String sql) throws SQLException { return _st.executeUpdate(sql); }
    /**
     * Closes only the driver's statement and leaves the pooled connection alone.
     */
    public void close() throws SQLException { _st.close(); }
    public int getMaxFieldSize() throws SQLException { return _st.getMaxFieldSize(); }
    public void setMaxFieldSize(int max) throws SQLException { _st.setMaxFieldSize(max); }
    public int getMaxRows() throws SQLException { return _st.getMaxRows(); }
    public void setMaxRows(int max) throws SQLException { _st.setMaxRows(max); }
    public void setEscapeProcessing(boolean enable) throws SQLException { _st.setEscapeProcessing(enable); }
    public int getQueryTimeout() throws SQLException { return _st.getQueryTimeout(); }
    public void setQueryTimeout(int seconds) throws SQLException { _st.setQueryTimeout(seconds); }
    public void cancel() throws SQLException { _st.cancel(); }
    public SQLWarning getWarnings() throws SQLException { return _st.getWarnings(); }
    public void clearWarnings() throws SQLException { _st.clearWarnings(); }
    public void setCursorName(String name) throws SQLException { _st.setCursorName(name); }
    public boolean execute(String sql) throws SQLException { return _st.execute(sql); }
    public ResultSet getResultSet() throws SQLException { return _st.getResultSet(); }
    public int getUpdateCount() throws SQLException { return _st.getUpdateCount(); }
    public boolean getMoreResults() throws SQLException { return _st.getMoreResults(); }
    public void setFetchDirection(int direction) throws SQLException { _st.setFetchDirection(direction); }
    public int getFetchDirection() throws SQLException { return _st.getFetchDirection(); }
    public void setFetchSize(int rows) throws SQLException { _st.setFetchSize(rows); }
    public int getFetchSize() throws SQLException { return _st.getFetchSize(); }
    public int getResultSetConcurrency() throws SQLException { return _st.getResultSetConcurrency(); }
    public int getResultSetType() throws SQLException { return _st.getResultSetType(); }
    public void addBatch(String sql) throws SQLException { _st.addBatch(sql); }
    public void clearBatch() throws SQLException { _st.clearBatch(); }
    /**
     * The update counts come straight from the driver, one per statement added with addBatch.
     */
    public int[] executeBatch() throws SQLException { return _st.executeBatch(); }
    public boolean getMoreResults(int current) throws SQLException { return _st.getMoreResults(current); }
    public ResultSet getGeneratedKeys() throws SQLException { return _st.getGeneratedKeys(); }
    public int executeUpdate(String sql, int keys) throws SQLException { return _st.executeUpdate(sql, keys); }
    public int executeUpdate(String sql, int[] cols) throws SQLException { return _st.executeUpdate(sql, cols); }
    public int executeUpdate(String sql, String[] cols) throws SQLException { return _st.executeUpdate(sql, cols); }
    public boolean execute(String sql, int keys) throws SQLException { return _st.execute(sql, keys); }
    public boolean execute(String sql, int[] cols) throws SQLException { return _st.execute(sql, cols); }
    public boolean execute(String sql, String[] cols) throws SQLException { return _st.execute(sql, cols); }
    public int getResultSetHoldability() throws SQLException { return _st.getResultSetHoldability(); }
    /**
     * These JDBC 4 methods are passed through unchanged, so they need a driver that implements
     * them.
     */
    public boolean isClosed() throws SQLException { return _st.isClosed(); }
    public void setPoolable(boolean poolable) throws SQLException { _st.setPoolable(poolable); }
    public boolean isPoolable() throws SQLException { return _st.isPoolable(); }
    public void closeOnCompletion() throws SQLException { _st.closeOnCompletion(); }
    public boolean isCloseOnCompletion() throws SQLException { return _st.isCloseOnCompletion(); }
    /**
     * unwrap and isWrapperFor answer for the driver's statement, not for this wrapper class.
     */
    public Object unwrap(Class iface) throws SQLException { return _st.unwrap(iface); }
    public boolean isWrapperFor(Class iface) throws SQLException { return _st.isWrapperFor(iface); }
}
