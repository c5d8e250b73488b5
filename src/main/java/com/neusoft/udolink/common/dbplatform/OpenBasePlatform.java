package com.neusoft.udolink.common.dbplatform;

import com.neusoft.udolink.common.dbschema.JdbcLogin;

import java.sql.DatabaseMetaData;

/** The Openbase database: the generic platform under its name. */
public class OpenBasePlatform extends DatabasePlatform {

    public OpenBasePlatform(DatabaseMetaData dmd) {
    }

    public OpenBasePlatform(JdbcLogin login) {
        _login = login;
    }

    public String getPlatform() {
        return "Openbase";
    }
}
