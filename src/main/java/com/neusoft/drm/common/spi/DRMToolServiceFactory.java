/*
 * A single shared instance serves as both the table and the field convert service. Each lookup
 * opens a persistence manager on the data source, takes its database tool kit, closes the manager,
 * and then asks the tool kit for remarks under the data source's default schema. getService
 * returns this instance for either service's interface name and null for any other name.
 */
package com.neusoft.drm.common.spi;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.DrmDBToolKit;
import com.neusoft.drm.DrmSysManager;
import com.neusoft.drm.buildtime.SystemSchemaOperator;
import com.neusoft.drm.common.DBToolKit.ColumnInfoBean;
import com.neusoft.drm.common.DBToolKit.DRMToolKitFactory;
import com.neusoft.drm.common.DBToolKit.TableNameBean;

/** Hands out the convert services; both read the remarks of the tables and columns. */
public class DRMToolServiceFactory implements TableConvertService, FieldConvertService {
    private static final DRMToolServiceFactory instance = new DRMToolServiceFactory();

    public static DRMToolServiceFactory getInstance() {
        return instance;
    }

    public Object getService(String name) {
        if (TableConvertService.class.getName().equals(name) || FieldConvertService.class.getName().equals(name))
            return this;
        return null;
    }

    public String getTableConvertName(String dsName, String tableName) {
        // Table names are compared without regard to case, so "ORDERS" matches a stored "orders".
        // The method returns null when no table matches.
        TableNameBean[] tables = toolKit(dsName).getTableNamesInfo(SystemSchemaOperator.getSchemaName(dsName));
        for (int i = 0; i < tables.length; i++)
            if (tables[i].getTablename().equalsIgnoreCase(tableName))
                return tables[i].getTablename_cn();
        return null;
    }

    public String getConvertName(String dsName, String tableName, String fieldName) {
        // Only the first column returned counts, and an empty result gives null.
        ColumnInfoBean[] cols = toolKit(dsName).getColumnInfo(SystemSchemaOperator.getSchemaName(dsName), tableName, fieldName);
        return cols.length == 0 ? null : cols[0].getColumnConvertName();
    }

    private DrmDBToolKit toolKit(String dsName) {
        DBPersistenceManager pm = DrmSysManager.getInstance().getDBPersistenceManager(dsName);
        try {
            return (DrmDBToolKit) pm.getToolkit(DRMToolKitFactory.DB_TOOLKIT);
        } finally {
            pm.close();
        }
    }
}
