/*
 * Names the DB2 platform for the base database platform, whose getInstance picks it when the
 * product name contains "DB2" and no earlier check matched.
 */
package com.neusoft.udolink.common.dbplatform;

import com.neusoft.udolink.common.dbschema.JdbcLogin;

import java.sql.DatabaseMetaData;

public class DB2Platform extends DatabasePlatform {

    /**
     * The metadata is ignored and the login stays null, so getDBSequenceCreateTableSQL returns an
     * empty string.
     */
    public DB2Platform(DatabaseMetaData dmd) {
    }

    public DB2Platform(JdbcLogin login) {
		_login = login;
    }

    public DB2Platform() {
    }

    /**
     * 取得 平台 名称.
     * @return 平台 名称
     */
    public String getPlatform() {
        return "DB2";
    }
}
