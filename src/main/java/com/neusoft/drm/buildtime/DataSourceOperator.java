package com.neusoft.drm.buildtime;

import com.neusoft.udolink.OPSysManager;
import com.neusoft.udolink.common.dbschema.JdbcLogin;
import com.neusoft.udolink.common.util.XMLDataSourceManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/** Reads the data sources of the data runtime's configuration. */
public class DataSourceOperator {
    /** All data sources, as DataSourceInfoBeans in name order. */
    public List readAllDataSources() {
        return readDataSources(null, null);
    }

    /** The data sources whose title (when given) and pool provider (when given, see OPSysManager.getXTMProvider) match. */
    public List readDataSources(String title, String poolProvider) {
        List list = new ArrayList();
        Iterator it = new TreeMap(XMLDataSourceManager.getInstance().getJdbcLoginList()).values().iterator();
        while (it.hasNext()) {
            JdbcLogin login = (JdbcLogin) it.next();
            if (title != null && !title.equals(login.getDataSourceTitle()))
                continue;
            if (poolProvider != null && OPSysManager.getLogin(login.getDataSourceID(), poolProvider) == null)
                continue;
            list.add(new DataSourceInfoBean(login.getDataSourceID(), login.getDataSourceTitle()));
        }
        return list;
    }
}
