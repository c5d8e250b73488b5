/*
 * Returns the default database schema of a named data source; an unknown name raises
 * DrmPersistenceException instead of returning null.
 */
package com.neusoft.drm.buildtime;

import com.neusoft.udolink.OPSysManager;
import com.neusoft.udolink.common.dbschema.JdbcLogin;

/** The schema that a data source's tables stand in. */
public class SystemSchemaOperator {
    public static String getSchemaName(String dsName) {
        JdbcLogin login = OPSysManager.getLogin(dsName);
        if (login == null)
            throw new com.neusoft.drm.DrmPersistenceException(" no data source " + dsName);
        return login.getDefaultDBSchemaName();
    }
}
