package com.neusoft.udolink.common.dbplatform;

import com.neusoft.udolink.OPException;
import com.neusoft.udolink.UDOLinkLob;
import com.neusoft.udolink.common.dbschema.JdbcLogin;
import com.neusoft.udolink.common.impl.StoreManager;

import java.sql.DatabaseMetaData;

/**
 * MySQL and MariaDB (the MariaDB driver names itself MySQL with useMysqlMetadata=true). LOBs are
 * plain byte columns, written and read through bound statements.
 */
public class MySQLPlatform extends DatabasePlatform {

    public MySQLPlatform(DatabaseMetaData dmd) {
    }

    public MySQLPlatform(JdbcLogin login) {
        _login = login;
    }

    public String getPlatform() {
        return "MySQL";
    }

    public boolean isMySQL() {
        return true;
    }

    public String getTestSQL() {
        return "select 1";
    }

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
