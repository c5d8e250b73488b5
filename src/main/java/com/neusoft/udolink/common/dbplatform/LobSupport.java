/*
 * Writes, rewrites and reads a LOB kept in an ordinary byte column by binding its bytes as a
 * statement parameter through the store manager's persistence manager.
 */
package com.neusoft.udolink.common.dbplatform;

import com.neusoft.udolink.DBPersistenceManager;
import com.neusoft.udolink.OPException;
import com.neusoft.udolink.UDOLinkLob;
import com.neusoft.udolink.common.dbschema.UDOLinkLobImpl;
import com.neusoft.udolink.common.impl.StoreManager;
import com.neusoft.udolink.dataexpress.DataSet;

import java.sql.Blob;
import java.sql.SQLException;

/** LOBs kept as plain byte columns (MySQL, PostgreSQL): the bytes are bound as a parameter. */
class LobSupport {
    /** Inserts the row's keys with the bytes. */
    static boolean insert(StoreManager mgr, UDOLinkLob lob) throws OPException {
        UDOLinkLobImpl blob = (UDOLinkLobImpl) lob;
        // Each EMPTY_BLOB() in the insert SQL becomes a placeholder, so the bytes are bound like
        // any other value.
        String sql = blob.getInsertSQL().replaceAll("EMPTY_BLOB\\(\\)", "?");
        Object[] keys = blob.getPKValues();
        // Keys come first and bytes last: with two keys, params has length 3 and the bytes sit at
        // index 2, so the bytes' placeholder must come after the key placeholders.
        Object[] params = new Object[keys.length + 1];
        System.arraycopy(keys, 0, params, 0, keys.length);
        params[keys.length] = blob.getDataBytes();
        // Passing true releases the connection after the update, and the insert succeeds only when
        // exactly one row was inserted.
        return mgr.getPersistenceManager().executeUpdate(sql, params, true) == 1;
    }

    static boolean update(StoreManager mgr, UDOLinkLob lob) throws OPException {
        UDOLinkLobImpl blob = (UDOLinkLobImpl) lob;
        return mgr.getPersistenceManager().executeUpdate(blob.getUpdateSQL(), blob.getUpdateParaValues(), true) > 0;
    }

    /** Reads the bytes into the lob; null when the row is missing. */
    static Object query(StoreManager mgr, UDOLinkLob lob) throws OPException {
        UDOLinkLobImpl blob = (UDOLinkLobImpl) lob;
        DBPersistenceManager pm = mgr.getPersistenceManager();
        DataSet dset = (DataSet) pm.executeQuery(blob.getSelectSQL(false), blob.getPKValues());
        if (!dset.next())
            return null;
        Object value = dset.getObject(1);
        try {
            // Drivers may hand back a Blob; its bytes are copied out starting at position 1.
            if (value instanceof Blob)
                value = ((Blob) value).getBytes(1, (int) ((Blob) value).length());
        } catch (SQLException e) {
            throw new OPException(e.getMessage(), e);
        }
        blob.setDataBytes((byte[]) value);
        return blob;
    }
}
