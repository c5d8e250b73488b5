/*
 * Creates toolkits by interface name for one DatabasePlatform: only the DBToolKit name yields an
 * object (a DBToolKitImpl bound to that platform), and any other name, blank or null, yields null.
 */
package com.neusoft.udolink.usertoolkit;

import com.neusoft.udolink.common.dbplatform.DatabasePlatform;

public class ToolKitFactory
{

    public ToolKitFactory(DatabasePlatform platform)
    {
        _platform = platform;
    }

    public Object createToolkit(String interfaceName)
    {
        if(interfaceName == null || interfaceName.trim().length() == 0)
            return null;
        if(interfaceName.equals(DB_TOOLKIT))
            return new DBToolKitImpl(_platform);
        else
            return null;
    }

    public static String DB_TOOLKIT = "com.neusoft.udolink.DBToolKit";
    public static String DAO_GENERATER = "com.neusoft.udolink.usertoolkit.DAOGenerater";
    private DatabasePlatform _platform;
}
