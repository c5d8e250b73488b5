package com.neusoft.udolink.usertoolkit;

import com.neusoft.udolink.DBSchemaHelper;
import com.neusoft.udolink.DBToolKit;
import com.neusoft.udolink.OPException;
import com.neusoft.udolink.OPPersistenceException;
import com.neusoft.udolink.common.dbplatform.DatabasePlatform;
import com.neusoft.udolink.common.dbschema.DBSchemeManager;
import com.neusoft.udolink.common.dbschema.util.DBSchema;
import com.neusoft.udolink.common.dbschema.util.DBTable;
import com.neusoft.udolink.common.util.OPTypes;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;

public class DBToolKitImpl
    implements DBToolKit
{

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
            throw new OPPersistenceException((new StringBuilder(String.valueOf(e.getMessage()))).append(", getByteArray error").toString());
        }
    }

    public String getDate(Date d)
    {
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
            ts = (Timestamp)OPTypes.strToObj(datestr, 93);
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
        return getDBSchemeManager();
    }
    
    public DBSchemeManager getDBSchemeManager()
    {
        return DBSchemeManager.getInstance();
    }

	public DBSchema getDBSchema(String sDs, String schemaName) {
		// 由schemaName获取schema的方法
		DBSchemeManager mgr = this.getDBSchemeManager();
		mgr.load();

		DBSchema schema = mgr.getSchema(sDs, schemaName);

		return schema;
	}

	public DBTable getDBTable(String sDs, String schemaName, String sTableName) {
		return this.getDBSchemaHelper().getDBTable(sDs,schemaName,sTableName);
	}

    private DatabasePlatform _platform;
}
