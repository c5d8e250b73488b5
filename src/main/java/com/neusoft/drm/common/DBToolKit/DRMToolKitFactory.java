package com.neusoft.drm.common.DBToolKit;

import com.neusoft.udolink.usertoolkit.ToolKitFactory;

/** Names of the tool kits that DBPersistenceManager.getToolkit hands out. */
public class DRMToolKitFactory {
    public static final String DB_TOOLKIT = ToolKitFactory.DB_TOOLKIT;
}
