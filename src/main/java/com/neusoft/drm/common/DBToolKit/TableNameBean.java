package com.neusoft.drm.common.DBToolKit;

/** A table's name and its name for people (the table's remark). */
public class TableNameBean {
    private String tablename;
    private String tablename_cn;

    public TableNameBean(String tablename, String tablename_cn) {
        this.tablename = tablename;
        this.tablename_cn = tablename_cn;
    }

    public String getTablename() {
        return tablename;
    }

    public String getTablename_cn() {
        return tablename_cn;
    }
}
