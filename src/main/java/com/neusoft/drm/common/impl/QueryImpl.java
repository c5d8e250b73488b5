package com.neusoft.drm.common.impl;

import com.neusoft.drm.Query;

/** What callers reach through a cast of a Query; udolink's QueryImpl implements it. */
public interface QueryImpl extends Query {
    public String getSQL();
    public String getMainSQLBody();
    public String getWhereSQLStatement();
    public boolean isValidStr(String s);
    public int getPageSize();
    public void setPageSize(int pageSize);
    public void setPageNo(int pageNo);
}
