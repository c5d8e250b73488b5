package com.neusoft.udolink.common.dbplatform;

import com.neusoft.udolink.common.dbschema.JdbcLogin;

import java.sql.DatabaseMetaData;

/** The InstantDB database: the generic platform under its name. */
public class InstantDBPlatform extends DatabasePlatform {

    public InstantDBPlatform(DatabaseMetaData dmd) {
    }

    public InstantDBPlatform(JdbcLogin login) {
        _login = login;
    }

    public String getPlatform() {
        return "InstantDB";
    }
}
