/*
 * Adapts a DatabasePlatform to both the DBToolKit and DrmDBToolKit interfaces. The value
 * formatters pass each Java value to the platform and return the SQL text it builds. The schema
 * methods load the shared DBSchemeManager and read tables and columns from it. Every table and
 * column lookup uses the data-source id of the platform's login, so it only sees that one data
 * source. When the schema or table is missing, the lookups return empty arrays rather than null.
 */
package com.neusoft.udolink.usertoolkit;

import com.neusoft.drm.DrmDBToolKit;
import com.neusoft.drm.common.DBToolKit.ColumnInfoBean;
import com.neusoft.drm.common.DBToolKit.TableNameBean;
import com.neusoft.udolink.DBSchemaHelper;
import com.neusoft.udolink.DBToolKit;
import com.neusoft.udolink.OPException;
import com.neusoft.udolink.OPPersistenceException;
import com.neusoft.udolink.common.dbplatform.DatabasePlatform;
import com.neusoft.udolink.common.dbschema.DBSchemeManager;
import com.neusoft.udolink.common.dbschema.util.DBColumn;
import com.neusoft.udolink.common.dbschema.util.DBSchema;
import com.neusoft.udolink.common.dbschema.util.DBTable;
import com.neusoft.udolink.common.util.OPTypes;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

public class DBToolKitImpl
    implements DBToolKit, DrmDBToolKit
{

    /**
     * Protected, so instances are made inside this package, as ToolKitFactory.createToolkit does;
     * the platform is kept for the object's life and every formatter delegates to it.
     */
    protected DBToolKitImpl(DatabasePlatform platform)
    {
        _platform = platform;
    }

    public String getBoolean(Boolean bv)
    {
        return _platform.getBoolean(bv);
    }

    public String getByteArray(byte ba[])
    {
        try
        {
            return _platform.getByteArray(ba);
        }
        catch(Exception e)
        {
            // Any platform failure becomes the unchecked OPPersistenceException; String.valueOf
            // keeps a null message usable, giving for example "null, getByteArray error".
            throw new OPPersistenceException((new StringBuilder(String.valueOf(e.getMessage()))).append(", getByteArray error").toString());
        }
    }

    public String getDate(Date d)
    {
        // Delegates to the String overload with Date.toString(), so the platform gets that fixed
        // text form; a null date throws NullPointerException here.
        return getDate(d.toString());
    }

    public String getDate(String d)
    {
        return _platform.getDate(d);
    }

    public String getNumber(Number n)
    {
        return _platform.getNumber(n);
    }

    public String getString(String s)
    {
        return _platform.getString(s);
    }

    public String getTime(Time t)
    {
        return _platform.getTime(t);
    }

    public String getTimestamp(Timestamp t)
    {
        return _platform.getTimestamp(t);
    }

    public Timestamp makeTimeStamp(String datestr)
    {
        Timestamp ts = null;
        try
        {
            // strToObj parses the text and the result is cast to Timestamp; a parse failure is
            // printed and returned as null instead of being thrown.
            ts = (Timestamp)OPTypes.strToObj(datestr, OPTypes.TIMESTAMP);
        }
        catch(OPException ope)
        {
            ope.printMessage();
            ts = null;
        }
        return ts;
    }

    public String getDBTestSQL()
    {
        return _platform.getTestSQL();
    }

    public DBSchemaHelper getDBSchemaHelper()
    {
        // DBSchemeManager is itself the DBSchemaHelper, so this and getDBSchemeManager return the
        // same singleton.
        return getDBSchemeManager();
    }
    
    public DBSchemeManager getDBSchemeManager()
    {
        return DBSchemeManager.getInstance();
    }

	public DBSchema getDBSchema(String sDs, String schemaName) {
		// 由schemaName获取schema的方法
		DBSchemeManager mgr = this.getDBSchemeManager();
		// The manager is loaded before each lookup so getSchema has schema data to read.
		mgr.load();

		DBSchema schema = mgr.getSchema(sDs, schemaName);

		return schema;
	}

	public DBTable getDBTable(String sDs, String schemaName, String sTableName) {
		// Unlike getDBSchema, this does not call load() before asking the helper.
		return this.getDBSchemaHelper().getDBTable(sDs,schemaName,sTableName);
	}

    private DatabasePlatform _platform;

    // ---- DrmDBToolKit: the tables and columns of the platform's data source ----

    /** The id of the data source whose login the platform was made for. */
    public String getDataSource() {
        // Null when the platform has no login, and that null is then passed on as the data source
        // to the schema lookups.
        return _platform.getLogin() == null ? null : _platform.getLogin().getDataSourceID();
    }

    /** The schema's tables, each with its remark (or its name) as the name for people. */
    public TableNameBean[] getTableNamesInfo(String schemaName) {
        List l = new ArrayList();
        DBSchema schema = getDBSchema(getDataSource(), schemaName);
        if (schema != null) {
            // The schema's children are its tables; each element is cast to DBTable, so any other
            // child type would throw ClassCastException.
            for (Enumeration e = schema.children(); e.hasMoreElements();) {
                DBTable t = (DBTable) e.nextElement();
                l.add(new TableNameBean(t.getTableName(), nameForPeople(t.getRemarks(), t.getTableName())));
            }
        }
        return (TableNameBean[]) l.toArray(new TableNameBean[l.size()]);
    }

    public ColumnInfoBean[] getColumnInfo(String schemaName, String tableName) {
        return getColumnInfo(schemaName, tableName, null);
    }

    /** The table's columns (only the named one, when a column name is given; case ignored). */
    public ColumnInfoBean[] getColumnInfo(String schemaName, String tableName, String columnName) {
        List l = new ArrayList();
        // A missing table yields an empty array rather than null.
        DBTable t = getDBTable(getDataSource(), schemaName, tableName);
        if (t != null) {
            DBColumn[] cols = t.getColumns();
            for (int i = 0; i < cols.length; i++) {
                // When a column name is given, non-matching columns are skipped, so the result can
                // hold several columns, one, or none; a null name keeps every column.
                if (columnName != null && !columnName.equalsIgnoreCase(cols[i].getColumnName()))
                    continue;
                l.add(new ColumnInfoBean(cols[i].getColumnName(),
                        nameForPeople(cols[i].getRemarks(), cols[i].getColumnName()), cols[i].getColumnType(),
                        cols[i].getColumnTypeName(), cols[i].getColumnSize(), cols[i].getDecimalDigits()));
            }
        }
        return (ColumnInfoBean[]) l.toArray(new ColumnInfoBean[l.size()]);
    }

    /** The columns of a table in the data source's default schema. */
    public ColumnInfoBean[] getColumnInfoSimple(String tableName) {
        // Needs a login on the platform: getLogin() is dereferenced directly, unlike in
        // getDataSource.
        return getColumnInfo(_platform.getLogin().getDefaultDBSchemaName(), tableName);
    }

    private static String nameForPeople(String remarks, String name) {
        // Blank remarks count as missing: remark "  " with name "EMP" gives "EMP", while remark
        // "Employee" gives "Employee".
        return (remarks == null || remarks.trim().length() == 0) ? name : remarks;
    }
}
