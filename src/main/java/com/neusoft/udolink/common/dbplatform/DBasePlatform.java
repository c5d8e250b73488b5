/*
 * Names the DBase platform by the string "DBase" and answers true to isDBase; everything else
 * comes from the generic DatabasePlatform.
 */
package com.neusoft.udolink.common.dbplatform;

import com.neusoft.udolink.common.dbschema.JdbcLogin;

import java.sql.DatabaseMetaData;

/** The DBase database: the generic platform under its name. */
public class DBasePlatform extends DatabasePlatform {

    /**
     * The metadata argument is not read, and _login stays unset.
     */
    public DBasePlatform(DatabaseMetaData dmd) {
    }

    public DBasePlatform(JdbcLogin login) {
        _login = login;
    }

    public String getPlatform() {
        return "DBase";
    }

    public boolean isDBase() {
        return true;
    }
}
