/*
 * Names the PointBase platform by the string "PointBase" and answers true to isPointBase; all else
 * is inherited from DatabasePlatform.
 */
package com.neusoft.udolink.common.dbplatform;

import com.neusoft.udolink.common.dbschema.JdbcLogin;

import java.sql.DatabaseMetaData;

/** The PointBase database: the generic platform under its name. */
public class PointBasePlatform extends DatabasePlatform {

    /**
     * The metadata argument is not read.
     */
    public PointBasePlatform(DatabaseMetaData dmd) {
    }

    public PointBasePlatform(JdbcLogin login) {
        _login = login;
    }

    public String getPlatform() {
        return "PointBase";
    }

    public boolean isPointBase() {
        return true;
    }
}
