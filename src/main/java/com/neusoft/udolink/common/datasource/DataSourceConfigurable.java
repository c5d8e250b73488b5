package com.neusoft.udolink.common.datasource;

import java.util.Properties;

/** A connection pool that takes its settings (a login's pool properties) after it is made. */
public interface DataSourceConfigurable {
    public void setPropertites(Properties props);
}
