/*
 * Holds one monitored resource as read from configuration: its id, monitor, store, table, save
 * manager, and a map from property id to PropertyConfig. Its helpers walk that map to list the
 * properties bound to a table field, either by property id or by field name. It also resolves an
 * empty store id to the default store.
 */
package com.neusoft.unieap.service.monitor.util;

import com.neusoft.unieap.service.monitor.MonitorManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ResourceConfig {
    private String id = null;

    private String storeId = null;

    private String tableName = null;

    private String monitor = null;

    private HashMap props = null;
    
    private String savemgr = null;
    public ResourceConfig(String id, String monitor) {
        this.id = id;
        this.monitor = monitor;
    }

    public HashMap getProps() {
        return props;
    }

    public void setProps(HashMap props) {
        this.props = props;
    }

    public String getStoreId() {
    	// An empty store id falls back to the id of the default store held by the MonitorManager
    	// singleton.
    	if (storeId.equals("")){
    		return MonitorManager.getInstance().getDefaultStore().getId();
    	}else{
    		return storeId;
    	}
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public PropertyConfig getPropertyConfig(String propId) {
        return (PropertyConfig) props.get(propId);
    }

    /**
     * Keeps only properties whose field is neither null nor empty. setProps must have been called
     * first, since a null map throws here.
     */
    public List getFieldedProperty() {
        List list = new ArrayList();
        Iterator iter = props.keySet().iterator();
        String propId = null;
        PropertyConfig pc = null;
        while (iter.hasNext()) {
            propId = (String) iter.next();
            pc = (PropertyConfig) props.get(propId);
            if (pc.getField() != null && !pc.getField().equals("")) {
                list.add(propId);
            }
        }
        return list;
    }

    /**
     * Walks the same map with the same filter as getFieldedProperty. For an unchanged map, the
     * n-th field here therefore belongs to the n-th property id there.
     */
    public List getFieldNameList() {
        List list = new ArrayList();
        Iterator iter = props.keySet().iterator();
        String propId = null;
        PropertyConfig pc = null;
        while (iter.hasNext()) {
            propId = (String) iter.next();
            pc = (PropertyConfig) props.get(propId);
            if (pc.getField() != null && !pc.getField().equals("")) {
                list.add(pc.getField());
            }
        }
        return list;
    }

    /**
     * An unknown propId gives null, and the getField call then throws NullPointerException.
     */
    public String getField(String propId) {
        return ((PropertyConfig) props.get(propId)).getField();
    }

    public String getMonitor() {
        return monitor;
    }

    public void setMonitor(String monitor) {
        this.monitor = monitor;
    }

    public void setSavemgr(String savemgr) {
        this.savemgr = savemgr;
    }

    public String getSavemgr() {
        return savemgr;
    }
}
