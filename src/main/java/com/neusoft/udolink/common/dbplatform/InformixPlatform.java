/*
 * Names the Informix platform by the string "Informix" and answers true to isInformix, inheriting
 * all other behaviour from DatabasePlatform.
 */
package com.neusoft.udolink.common.dbplatform;

import com.neusoft.udolink.common.dbschema.JdbcLogin;

import java.sql.DatabaseMetaData;

/** The Informix database: the generic platform under its name. */
public class InformixPlatform extends DatabasePlatform {

    /**
     * The metadata argument is not read.
     */
    public InformixPlatform(DatabaseMetaData dmd) {
    }

    public InformixPlatform(JdbcLogin login) {
        _login = login;
    }

    public String getPlatform() {
        return "Informix";
    }

    public boolean isInformix() {
        return true;
    }
}
