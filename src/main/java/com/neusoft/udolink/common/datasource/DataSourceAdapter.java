/*
 * Looks up JNDI data sources and keeps a process-wide, lock-guarded registry of character
 * converters keyed by string.
 */
package com.neusoft.udolink.common.datasource;

import com.neusoft.udolink.common.util.CharConvert;

import java.util.HashMap;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

public class DataSourceAdapter
{

    public static DataSource getDataSource(String dataSourceName)
            throws NamingException
    {
        Context context = new InitialContext();
        try
        {
            DataSource datasource = (DataSource)context.lookup(dataSourceName);
            return datasource;
        }
        finally
        {
            // Closing in finally releases the context whether the lookup succeeds or throws
            // NamingException.
            context.close();
        }
    }

    public static void cacheCharConverter(String key, Object converter)
    {
        // Both accessors lock this one shared map; a repeated key replaces the earlier converter,
        // and an unknown key reads back as null.
        synchronized(_charConvertMap)
        {
            _charConvertMap.put(key, converter);
        }
    }

    public static CharConvert getCharConverter(String key)
    {
        synchronized(_charConvertMap)
        {
            return (CharConvert)_charConvertMap.get(key);
        }
    }

    private static HashMap _charConvertMap = new HashMap(5);

}
