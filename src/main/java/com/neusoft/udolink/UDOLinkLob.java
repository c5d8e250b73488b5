/*
 * Declares a large-object handle for one table column and row, chosen by table name, key map and
 * column name; its data moves as bytes or a stream and is inserted, updated or queried by the do
 * methods.
 */
package com.neusoft.udolink;

import java.io.InputStream;
import java.util.Map;

public interface UDOLinkLob extends com.neusoft.drm.DrmLob
{

    public abstract void doInsert() throws OPException;

    public abstract void doUpdate() throws OPException;

    public abstract void doQuery() throws OPException;

    public abstract void setDataBytes(byte data[]);

    public abstract byte[] getDataBytes();

    public abstract void setDataStream(InputStream is);

    public abstract InputStream getDataStream();

    public abstract void setTableName(String tableName);

    public abstract void setPKs(Map keys);

    public abstract void setLobColumnName(String columnName);

    public abstract boolean writeToFile(String path);

    public abstract DBPersistenceManager getPersistenceManager();
}
