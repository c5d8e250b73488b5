/*
 * Describes how one resource is shown in monitoring: which of its properties are displayed,
 * searchable and countable, plus an enabled flag and a clear flag. Each property list is filled
 * from a semicolon-separated string, pairing every property id with its title from the resource's
 * entry in Metadata. toString turns the whole object into a comma-separated string of column
 * assignments.
 */
package com.neusoft.unieap.service.monitor.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ParamsConfig {
    // 资源ID
    private String id = null;
    // 元数据
    private Metadata metadata = null;
    // 是否启用
    private boolean enabled = true;
    // 是否清除数据
    private boolean clearData = false;
    // 页面显示的属性
    private List monitorProps = new ArrayList();
    // 可统计的属性
    private List statsProps = new ArrayList();
    // 可查询的属性
    private List searchProps = new ArrayList();

    public ParamsConfig(String id, Metadata metadata) {
        this.id = id;
        this.metadata = metadata;
    }

    public boolean isClearData() {
        return clearData;
    }

    public void setClearData(boolean clearData) {
        this.clearData = clearData;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List getMonitorProps() {
        return monitorProps;
    }

    public void setMonitorProps(String propNames) {
        setProps(monitorProps, propNames);
    }

    /**
     * Appends one {id, title} pair per name, so calling a setter twice adds to the list instead of
     * replacing it. Every name must be a property of the resource with this id; otherwise the
     * lookup gives null and getTitle throws. For example, "cpu;mem" adds one pair for cpu and one
     * for mem.
     */
    private void setProps(List props, String propNames) {
        String[] strs = propNames.split(";");
        ResourceConfig rc = null;
        PropertyConfig pc = null;
        for (int i = 0; i < strs.length; i++) {
            rc = metadata.getResource(id);
            pc = (PropertyConfig) rc.getProps().get(strs[i]);
            props.add(new String[] { strs[i], pc.getTitle() });
        }
    }

    public List getSearchProps() {
        return searchProps;
    }

    public void setSearchProps(String propNames) {
        setProps(searchProps, propNames);
    }

    public List getStatsProps() {
        return statsProps;
    }

    public void setStatsProps(String propNames) {
        setProps(statsProps, propNames);
    }

    /**
     * Example: id r1, monitor props cpu and mem, no other props, clear off and enabled on give
     * RESID='r1',MONTPROPS='cpu;mem',SEARCHPROPS='',STATSPROPS='',CLEAR='0',ENABLED='1'.
     */
    public String toString() {
        String sql = "";
        if (getId() != null) {
            sql += "RESID='" + getId() + "',";
        }
        if (getMonitorProps() != null) {
            sql += "MONTPROPS='" + putListToString(getMonitorProps()) + "',";
        }
        if (getSearchProps() != null) {
            sql += "SEARCHPROPS='" + putListToString(getSearchProps()) + "',";
        }
        if (getStatsProps() != null) {
            sql += "STATSPROPS='" + putListToString(getStatsProps()) + "',";
        }
        sql += "CLEAR=" + (isClearData() ? "'1'" : "'0'") + ",";
        sql += "ENABLED=" + (isEnabled() ? "'1'" : "'0'");
        return sql;
    }

    public String putListToString(List list) {
        String result = "";
        if (list.isEmpty()) {
            return result;
        }

        Iterator it = list.iterator();
        while (it.hasNext()) {
            result += ((String[]) it.next())[0] + ";";
        }
        // Drops the trailing separator: ids cpu and mem build "cpu;mem;" and return "cpu;mem".
        // Only the id of each pair is written; the title is left out.
        return result.substring(0, result.length() - 1);
    }
}
