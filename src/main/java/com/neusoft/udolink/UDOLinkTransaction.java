package com.neusoft.udolink;

import com.neusoft.udolink.common.impl.DBPersistenceManagerImpl;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The transaction of the current thread over all its data sources, looked up as
 * "java:comb/UDOLinkTransaction" (DrmSysManager.getService()). Between beginTran and
 * commitTran/rollbackTran every persistence manager that DrmSysManager hands out for a data
 * source works on one connection of the transaction; closing such a manager leaves the
 * connection open.
 */
public class UDOLinkTransaction {
    private static final ThreadLocal current = new ThreadLocal();

    private boolean _active;
    private Map _connections = new HashMap();

    /** The transaction of the current thread. */
    public static UDOLinkTransaction getCurrent() {
        UDOLinkTransaction tx = (UDOLinkTransaction) current.get();
        if (tx == null) {
            tx = new UDOLinkTransaction();
            current.set(tx);
        }
        return tx;
    }

    /** The running transaction of the current thread, or null. */
    public static UDOLinkTransaction getActive() {
        UDOLinkTransaction tx = (UDOLinkTransaction) current.get();
        return (tx != null && tx._active) ? tx : null;
    }

    public boolean isActive() {
        return _active;
    }

    public void beginTran() {
        if (_active)
            throw new OPPersistenceException(" transaction already begun ");
        _active = true;
    }

    public void commitTran() {
        end(true);
    }

    public void rollbackTran() {
        end(false);
    }

    /** Joins a manager to the transaction: it works on the transaction's connection of its data source. */
    public void join(DBPersistenceManagerImpl pm, String dataSourceID) {
        Connection con = (Connection) _connections.get(dataSourceID);
        try {
            if (con == null) {
                con = OPSysManager.getPoolManager().getConnectionFactory(dataSourceID).getConnection();
                con.setAutoCommit(false);
                _connections.put(dataSourceID, con);
            }
        } catch (SQLException e) {
            throw new OPPersistenceException(e.getMessage(), e);
        }
        pm.setConnection(con);
        pm.setOutConnection(true);
    }

    private void end(boolean commit) {
        if (!_active)
            throw new OPPersistenceException(" no transaction begun ");
        _active = false;
        List errors = new ArrayList();
        for (Iterator it = _connections.values().iterator(); it.hasNext();) {
            Connection con = (Connection) it.next();
            try {
                if (commit && errors.isEmpty())
                    con.commit();
                else
                    con.rollback();
            } catch (SQLException e) {
                errors.add(e);
            } finally {
                try {
                    try {
                        con.setAutoCommit(true);
                    } finally {
                        con.close();
                    }
                } catch (SQLException e) {
                    errors.add(e);
                }
            }
        }
        _connections.clear();
        if (!errors.isEmpty())
            throw new OPPersistenceException(((SQLException) errors.get(0)).getMessage(), (SQLException) errors.get(0));
    }
}
