/*
 * Names the SQLAnyWhere platform by the string "SQLAnyWhere" and answers true to isSQLAnywhere;
 * all else is inherited from DatabasePlatform.
 */
package com.neusoft.udolink.common.dbplatform;

import com.neusoft.udolink.common.dbschema.JdbcLogin;

import java.sql.DatabaseMetaData;

/** The SQLAnyWhere database: the generic platform under its name. */
public class SQLAnyWherePlatform extends DatabasePlatform {

    /**
     * The metadata argument is not read.
     */
    public SQLAnyWherePlatform(DatabaseMetaData dmd) {
    }

    public SQLAnyWherePlatform(JdbcLogin login) {
        _login = login;
    }

    public String getPlatform() {
        return "SQLAnyWhere";
    }

    public boolean isSQLAnywhere() {
        return true;
    }
}
