/*
 * Identifies the platform as "Postgres", supplies a one-line test query, and hands LOB insert,
 * update and query to LobSupport. MySQLPlatform uses the same path, so byte columns are bound as
 * statement parameters.
 */
package com.neusoft.udolink.common.dbplatform;

import com.neusoft.udolink.OPException;
import com.neusoft.udolink.UDOLinkLob;
import com.neusoft.udolink.common.dbschema.JdbcLogin;
import com.neusoft.udolink.common.impl.StoreManager;

import java.sql.DatabaseMetaData;

/**
 * PostgreSQL. LOBs are bytea columns,
 * written and read through bound statements.
 */
public class PostgresPlatform extends DatabasePlatform {

    public PostgresPlatform(DatabaseMetaData dmd) {
    }

    public PostgresPlatform(JdbcLogin login) {
        _login = login;
    }

    public String getPlatform() {
        return "Postgres";
    }

    public boolean isPostgres() {
        return true;
    }

    /**
     * The query names no table, so it needs no schema to run.
     */
    public String getTestSQL() {
        return "select 1";
    }

    /**
     * Success means exactly one row was inserted.
     */
    public boolean insertLob(StoreManager mgr, UDOLinkLob lob) throws OPException {
        return LobSupport.insert(mgr, lob);
    }

    public boolean updateLob(StoreManager mgr, UDOLinkLob lob) throws OPException {
        return LobSupport.update(mgr, lob);
    }

    public Object queryLob(StoreManager mgr, UDOLinkLob lob) throws OPException {
        return LobSupport.query(mgr, lob);
    }
}
