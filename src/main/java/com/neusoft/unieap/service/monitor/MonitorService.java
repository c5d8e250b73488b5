/*
 * Defines the monitoring operations the rest of the program calls: setup with a Configuration and
 * teardown, resource lookup, monitor and search view properties, data queries, paged complex
 * search, run parameters, and per-target property access with begin, end and init hooks.
 * MonitorServiceImpl implements it by forwarding each call to a MonitorManager that initialize
 * creates.
 */
package com.neusoft.unieap.service.monitor;

import com.neusoft.unieap.service.monitor.conf.Configuration;
import com.neusoft.unieap.service.monitor.conf.ResourceConfig;
import com.neusoft.unieap.service.monitor.data.search.ComplexSearchResult;

import java.util.List;
import java.util.Map;

public interface MonitorService
{
    /**
     * Interface fields are implicitly public static final, and new String makes a distinct
     * instance, so callers must compare with equals; == against the literal "system" is false.
     */
    public static String RES_SYSTEM = new String("system");

    /**
     * In the shown implementation, every other method returns null or does nothing until this has
     * succeeded.
     */
    public void initialize(Configuration conf);

    public List getMonitorViewProps(String id);

    public List getMonitorData(String id);

    public Object getMonitorData(String id, String propId, String key, String uid);

    public List getEnabledResources();

    public List getEnabledTabledResources();

    public String getPropTitle(String id, String propId);

    public ResourceConfig getResource(String resid);

    public Map getRunParams();

    public void saveRunParams(Map params);

    public List getSearchViewProps(String id);

    public Map getSearchConditionTypes(String resId);

    public List search(String resId, String condition);

    public void setProperty(String id, String propId, Object value, Object target);

    public Object getProperty(String id, String propId, Object target);

    public void begin(String id, Object target);

    public void end(String id, Object target);

    public Object init(String id, Object target);

    public ComplexSearchResult complexSearch(String id, String condition, int pageNo, int rows, String orderColumn, boolean asc);

    public Map searchRelationTreeData(String resid, String suid);

    public void destroy();
}
