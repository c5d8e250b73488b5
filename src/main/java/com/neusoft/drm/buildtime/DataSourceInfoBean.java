/*
 * An immutable pair of a data source's ID and title, which DataSourceOperator builds from each
 * matching JDBC login.
 */
package com.neusoft.drm.buildtime;

/** A data source's name and title. */
public class DataSourceInfoBean {
    private String _ds;
    private String _title;

    public DataSourceInfoBean(String ds, String title) {
        _ds = ds;
        _title = title;
    }

    public String getDSName() {
        return _ds;
    }

    public String getTitle() {
        return _title;
    }
}
