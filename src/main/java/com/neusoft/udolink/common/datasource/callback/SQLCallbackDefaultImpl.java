package com.neusoft.udolink.common.datasource.callback;

/**
 * Callback around the statements the data runtime runs (on while OPSysManager.isSQLCallback()):
 * a subclass overrides the methods it needs; getSqls gives the statements.
 */
public class SQLCallbackDefaultImpl {
    private String[] _sqls;

    public void setSqls(String[] sqls) {
        _sqls = sqls;
    }

    public String[] getSqls() {
        return _sqls;
    }

    public int beforeExecuteSQL() {
        return 0;
    }

    public int afterExecuteSQL() {
        return 0;
    }
}
