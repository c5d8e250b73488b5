package com.neusoft.udolink.accesscontrol;

import java.util.List;

/** Data security: narrows the SQL to the rows and columns the current user may reach. */
public interface DataAccessControl {
    public String getAuthorizedSQL(String sql);
    public String getAuthorizedUpdateSQL(String sql);
    public String getAuthorizedInsertSQL(String sql);
    public String getAuthorizedDeleteSQL(String sql);
    public List getUnAuthorizedColumns(String tableCol);
    public List getUnAuthorizedColumns(String[] tableCols);
}
