/*
 * Persists monitoring data through DRM DBPersistenceManager connections. Run parameters live in
 * the setup table named by the setup config, and each resource's captured rows go into that
 * resource's own table, keyed by RESID. Each database method takes the store's "datasource"
 * parameter, gets a manager from getPM, and runs its SQL. It logs any DrmException instead of
 * rethrowing it and closes the manager in finally. clearTable uses getALLClearResourceID to find
 * the resources whose rows it deletes.
 */
package com.neusoft.unieap.service.monitor.impl;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.DrmException;
import com.neusoft.drm.DrmSysManager;
import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.unieap.service.monitor.store.StoreInfo;
import com.neusoft.unieap.service.monitor.store.StoreManager;
import com.neusoft.unieap.service.monitor.util.ParamsConfig;
import com.neusoft.unieap.service.monitor.util.PropertyConfig;
import com.neusoft.unieap.service.monitor.util.ResourceConfig;
import com.neusoft.unieap.service.monitor.util.SetupConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Concrete StoreManager. It overrides loadRunParams, saveRunParams, saveStoreInfoSet, search and
 * clearTable, and adds getPM and getALLClearResourceID.
 */
public class DRMStoreManager extends StoreManager {
    private static Log logger = LogFactory.getLog(DRMStoreManager.class);

    public DRMStoreManager() {
        super();
    }

    /**
     * Builds a map from ParamsConfig id to ParamsConfig, one entry per setup-table row. If a
     * DrmException occurs, it is only logged, so the returned map may be empty or hold only the
     * rows read before the failure.
     */
    public Map loadRunParams() {
        Map params = new HashMap();
        SetupConfig setup = metadata.getSetupConfig();
        DBPersistenceManager pm = getPM((String) metadata.getStore(setup.getStoreId()).getParams().get("datasource"));
        try {
            DataSet ds = (DataSet) pm.executeQuery("select * from " + setup.getTableName());
            // DataSet rows are 1-based: for a table with 3 rows, i runs 1, 2, 3, and moveTo(i)
            // positions the cursor on each.
            for (int i = 1; i <= ds.getRowCount(); i++) {
                ds.moveTo(i);
                ParamsConfig pc = new ParamsConfig(ds.getString("RESID"), metadata);
                // Flags are stored as the strings "1" and "0". Any other value, including null,
                // reads as false.
                pc.setEnabled("1".equals(ds.getString("ENABLED")));
                pc.setClearData("1".equals(ds.getString("CLEAR")));
                pc.setMonitorProps(ds.getString("MONTPROPS"));
                pc.setSearchProps(ds.getString("SEARCHPROPS"));
                pc.setStatsProps(ds.getString("STATSPROPS"));
                params.put(pc.getId(), pc);
            }
        } catch (DrmException e) {
            logger.error(setup.getTableName(), e);
        } finally {
            pm.close();
        }
        return params;
    }

    /**
     * Only updates rows that already exist for each RESID, so a ParamsConfig with no row in the
     * setup table is not written. A DrmException ends the loop, and the later entries are skipped.
     */
    public void saveRunParams(Map params) {
        SetupConfig setup = metadata.getSetupConfig();
        String sql = "update " + setup.getTableName()
                + " set MONTPROPS=?,SEARCHPROPS=?,STATSPROPS=?,CLEAR=?,ENABLED=? where RESID=?";
        DBPersistenceManager pm = getPM((String) metadata.getStore(setup.getStoreId()).getParams().get("datasource"));
        try {
            Iterator iter = params.values().iterator();
            while (iter.hasNext()) {
                ParamsConfig pc = (ParamsConfig) iter.next();
                // The array order must follow the placeholders: the three property lists, CLEAR,
                // ENABLED, then RESID for the where clause. Booleans are written as "1" and "0",
                // the encoding loadRunParams reads back.
                pm.executeUpdate(sql, new Object[] { pc.putListToString(pc.getMonitorProps()),
                        pc.putListToString(pc.getSearchProps()), pc.putListToString(pc.getStatsProps()),
                        pc.isClearData() ? "1" : "0", pc.isEnabled() ? "1" : "0", pc.getId() });
            }
        } catch (DrmException e) {
            logger.error(sql, e);
        } finally {
            pm.close();
        }
    }

    public void saveStoreInfoSet(String id) {
        StoreInfo info = getStoreInfo(id);
        if (info.isEmpty()) {
            return;
        }
        // the stored row gets RESID and every prop that has a field
        ResourceConfig rc = metadata.getResource(id);
        List props = rc.getFieldedProperty();
        List fields = rc.getFieldNameList();
        // The column list and each value array are built from two lists that must have the same
        // size and order, because column k+1 gets row.get(props.get(k)). For fields A and B the
        // statement becomes "insert into T (RESID,A,B) values (?,?,?)".
        String sql = "insert into " + rc.getTableName() + " (RESID";
        String marks = "?";
        for (int i = 0; i < fields.size(); i++) {
            sql += "," + fields.get(i);
            marks += ",?";
        }
        sql += ") values (" + marks + ")";
        List rows = new ArrayList();
        for (int i = 0; i < info.size(); i++) {
            Map row = (Map) info.get(i);
            // Slot 0 holds the resource id. A property absent from the row map leaves null in its
            // column.
            Object[] values = new Object[props.size() + 1];
            values[0] = id;
            for (int j = 0; j < props.size(); j++) {
                values[j + 1] = row.get(props.get(j));
            }
            rows.add(values);
        }
        // All buffered rows go to the database in one executeUpdateBatch call.
        DBPersistenceManager pm = getPM((String) metadata.getStore(rc.getStoreId()).getParams().get("datasource"));
        try {
            pm.executeUpdateBatch(sql, rows);
        } catch (DrmException e) {
            logger.error(sql, e);
        } finally {
            pm.close();
        }
    }

    /**
     * Calls saveStoreInfoSet for each resource id in the metadata; that method itself returns
     * early for an empty buffer.
     */
    private void executeInsertBatch() {
        // the buffered rows of every resource
        Iterator iter = metadata.getResources().keySet().iterator();
        while (iter.hasNext()) {
            saveStoreInfoSet((String) iter.next());
        }
    }

    /**
     * Returns one Hashtable per matching row, keyed by property key rather than column name. A
     * non-null condition is appended verbatim after the RESID filter, so "X>1" gives "... where
     * RESID=? and X>1".
     */
    public Vector search(String id, String condition) {
        ResourceConfig rc = metadata.getResource(id);
        String sql = "select * from " + rc.getTableName() + " where RESID=?"
                + (condition == null ? "" : " and " + condition);
        Vector result = new Vector();
        DBPersistenceManager pm = getPM((String) metadata.getStore(rc.getStoreId()).getParams().get("datasource"));
        try {
            DataSet ds = (DataSet) pm.executeQuery(sql, new Object[] { id });
            List fields = rc.getFieldNameList();
            for (int i = 1; i <= ds.getRowCount(); i++) {
                ds.moveTo(i);
                Hashtable row = new Hashtable();
                for (int j = 0; j < fields.size(); j++) {
                    Object value = ds.getObject((String) fields.get(j));
                    // a Hashtable takes no null value: an empty field is left out
                    if (value != null) {
                        // findKey maps the column name back to the property key whose field names
                        // that column.
                        row.put(findKey(rc.getProps(), (String) fields.get(j)), value);
                    }
                }
                result.add(row);
            }
        } catch (DrmException e) {
            logger.error(sql, e);
        } finally {
            pm.close();
        }
        return result;
    }

    /**
     * Scans the property map linearly. It returns the first key whose PropertyConfig field equals
     * the column name, or null if none matches. If two properties share a field, the map's
     * iteration order decides which key is returned.
     */
    private Object findKey(Map propsMap, String field) {
        Iterator iter = propsMap.keySet().iterator();
        while (iter.hasNext()) {
            Object key = iter.next();
            if (field.equals(((PropertyConfig) propsMap.get(key)).getField())) {
                return key;
            }
        }
        return null;
    }

    /**
     * Removes every stored row of each resource flagged for clearing. Ids with no resource config
     * or no table name are skipped.
     */
    public void clearTable() {
        Iterator iter = getALLClearResourceID().iterator();
        while (iter.hasNext()) {
            String id = (String) iter.next();
            ResourceConfig rc = metadata.getResource(id);
            if (rc == null || rc.getTableName() == null) {
                continue;
            }
            String sql = "delete from " + rc.getTableName() + " where RESID=?";
            // Each resource gets its own manager, so a failed delete is logged and the loop goes
            // on to the next id.
            DBPersistenceManager pm = getPM((String) metadata.getStore(rc.getStoreId()).getParams().get("datasource"));
            try {
                pm.executeUpdate(sql, new Object[] { id });
            } catch (DrmException e) {
                logger.error(sql, e);
            } finally {
                pm.close();
            }
        }
    }

    /**
     * getPM is protected so that subclasses may override it.
     */
    protected DBPersistenceManager getPM(String dsid) {
        return DrmSysManager.getInstance().getIsolateDBPersistenceManager(dsid);
    }

    /**
     * Collects the RESIDs whose CLEAR column is "1", the value saveRunParams writes when
     * isClearData is true. On a DrmException it returns the ids read so far, possibly none.
     */
    public List getALLClearResourceID() {
        List list = new ArrayList();
        SetupConfig setup = metadata.getSetupConfig();
        String sql = "select RESID from " + setup.getTableName() + " where CLEAR=?";
        DBPersistenceManager pm = getPM((String) metadata.getStore(setup.getStoreId()).getParams().get("datasource"));
        try {
            DataSet ds = (DataSet) pm.executeQuery(sql, new Object[] { "1" });
            for (int i = 1; i <= ds.getRowCount(); i++) {
                ds.moveTo(i);
                list.add(ds.getString("RESID"));
            }
        } catch (DrmException e) {
            logger.error(sql, e);
        } finally {
            pm.close();
        }
        return list;
    }
}
