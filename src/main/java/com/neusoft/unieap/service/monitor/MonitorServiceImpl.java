/*
 * Exposes the monitoring service as a thin wrapper that forwards each call to one MonitorManager
 * and turns any exception into a logged null or a silent return. initialize must run first: it is
 * the only method that assigns the manager, and every other method checks for a null manager and
 * returns null or returns early when none is set. On failure, each method writes the error twice,
 * once through LoggerManager with a localized message built from the call's arguments and once to
 * the commons-logging category SystemConfig.logCatagroy with an empty message and the exception. A
 * null result can therefore mean no manager, a caught failure, or a null returned by the manager.
 */
package com.neusoft.unieap.service.monitor;

import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.service.monitor.conf.Configuration;
import com.neusoft.unieap.service.monitor.conf.ResourceConfig;
import com.neusoft.unieap.service.monitor.data.search.ComplexSearchResult;
import com.neusoft.unieap.service.monitor.log.LoggerManager;
import com.neusoft.unieap.service.monitor.watch.MonitorManager;
import com.neusoft.unieap.util.I18nUtil;

import java.util.List;
import java.util.Map;

import org.apache.commons.logging.LogFactory;

public class MonitorServiceImpl implements MonitorService {
    /**
     * The logger is taken here rather than in initialize, so it is already available when
     * initialize itself fails.
     */
    public MonitorServiceImpl() {
        logger = LoggerManager.getInstance();
    }

    public List getMonitorViewProps(String rid) {
        if (manager == null) {
            return null;
        }
        try {
            return manager.getMonitorViewProps(rid);
        } catch (Exception e) {
            // The message joins a localized prefix, the literal "id", a localized middle part and
            // the resource id.
            logger.outputError((new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.MonitorServiceImpl.getMonitorViewProps1")))).append("id").append(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.MonitorServiceImpl.getMonitorViewProps2")).append(rid).toString(), e);
            // The empty message only carries the exception, so the stack trace also reaches the
            // system log category.
            LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
            return null;
        }
    }

    /**
     * Returns the manager's data list for one resource, or null when uninitialized or when the
     * manager throws.
     */
    public List getMonitorData(String rid) {
        if (manager == null) {
            return null;
        }
        try {
            return manager.getMonitorData(rid);
        } catch (Exception e) {
            logger.outputError((new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.MonitorServiceImpl.getMonitorData1")))).append(rid).append(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.MonitorServiceImpl.getMonitorData2")).toString(), e);
            LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
            return null;
        }
    }

    /**
     * Callers cannot tell an empty configuration from a failure, since both may give null here.
     */
    public List getEnabledResources() {
        if (manager == null) {
            return null;
        }
        try {
            return manager.getEnabledResources();
        } catch (Exception e) {
            // Unlike its neighbours, this uses an error-level key through getExceptionMessage
            // instead of getLogMessage.
            logger.outputError(I18nUtil.getExceptionMessage("platform.error.com.neusoft.unieap.service.monitor.MonitorServiceImpl.getEnabledResources"), e);
            LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
            return null;
        }
    }

    public List getEnabledTabledResources() {
        if (manager == null) {
            return null;
        }
        try {
            return manager.getEnabledTabledResources();
        } catch (Exception e) {
            // This reuses the getEnabledResources message key, so failures from both methods log
            // the same text.
            logger.outputError(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.MonitorServiceImpl.getEnabledResources"), e);
            LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
            return null;
        }
    }

    /**
     * Looks up a property title by resource id and property id; the error message records both ids
     * between localized fragments.
     */
    public String getPropTitle(String rid, String pid) {
        if (manager == null) {
            return null;
        }
        try {
            return manager.getPropTitle(rid, pid);
        } catch (Exception e) {
            logger.outputError((new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.MonitorServiceImpl.getPropTitle1")))).append(rid).append(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.MonitorServiceImpl.getPropTitle2")).append(pid).append(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.MonitorServiceImpl.getPropTitle3")).toString(), e);
            LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
            return null;
        }
    }

    /**
     * Returns the manager's run-parameter map, or null when uninitialized or on failure.
     */
    public Map getRunParams() {
        if (manager == null) {
            return null;
        }
        try {
            return manager.getRunParams();
        } catch (Exception e) {
            logger.outputError(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.MonitorServiceImpl.getRunParams"), e);
            LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
            return null;
        }
    }

    /**
     * A failed save is logged and swallowed, so the caller gets no signal that the parameters were
     * not stored.
     */
    public void saveRunParams(Map params) {
        if (manager == null) {
            return;
        }
        try {
            manager.saveRunParams(params);
        } catch (Exception e) {
            logger.outputError(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.MonitorServiceImpl.saveRunParams"), e);
            LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
            return;
        }
    }

    /**
     * Returns the search view properties for a resource, with the same null-on-failure rule as the
     * monitor view variant.
     */
    public List getSearchViewProps(String rid) {
        if (manager == null) {
            return null;
        }
        try {
            return manager.getSearchViewProps(rid);
        } catch (Exception e) {
            logger.outputError((new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.MonitorServiceImpl.getSearchViewProps1")))).append("id").append(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.MonitorServiceImpl.getSearchViewProps2")).append(rid).toString(), e);
            LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
            return null;
        }
    }

    public Map getSearchConditionTypes(String rid) {
        if (manager == null) {
            return null;
        }
        try {
            return manager.getSearchConditionTypes(rid);
        } catch (Exception e) {
            logger.outputError((new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.MonitorServiceImpl.getSearchConditionTypes1")))).append("id").append(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.MonitorServiceImpl.getSearchConditionTypes2")).append(rid).toString(), e);
            LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
            return null;
        }
    }

    /**
     * Passes the condition string unchanged to the manager; no parsing or checking happens at this
     * level.
     */
    public List search(String rid, String condition) {
        if (manager == null) {
            return null;
        }
        try {
            return manager.search(rid, condition);
        } catch (Exception e) {
            logger.outputError((new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.MonitorServiceImpl.search1")))).append("id").append(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.MonitorServiceImpl.search2")).append(rid).append(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.MonitorServiceImpl.search3")).append(condition).toString(), e);
            LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
            return null;
        }
    }

    /**
     * On failure the message lists id, property id, value and category separated by commas;
     * StringBuffer.append(Object) uses String.valueOf, so a null value prints as "null".
     */
    public void setProperty(String rid, String pid, Object value, Object category) {
        if (manager == null) {
            return;
        }
        try {
            manager.setProperty(rid, pid, value, category);
        } catch (Exception e) {
            logger.outputError((new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.MonitorServiceImpl.setProperty")))).append(rid).append(",").append(pid).append(",").append(value).append(",").append(category).toString(), e);
            LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
            return;
        }
    }

    /**
     * Reads one property of the given category through the manager, returning null when
     * uninitialized or on failure.
     */
    public Object getProperty(String rid, String pid, Object category) {
        if (manager == null) {
            return null;
        }
        try {
            return manager.getProperty(rid, pid, category);
        } catch (Exception e) {
            logger.outputError((new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.MonitorServiceImpl.getProperty1")))).append(rid).append(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.MonitorServiceImpl.getProperty2")).append(pid).append(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.MonitorServiceImpl.getProperty3")).append(category).toString(), e);
            LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
            return null;
        }
    }

    /**
     * begin and end share the same message keys, so their log lines differ only by the id and the
     * session's runtime class name.
     */
    public void begin(String rid, Object session) {
        if (manager == null) {
            return;
        }
        try {
            manager.begin(rid, session);
        } catch (Exception e) {
            logger.outputError((new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.MonitorServiceImpl.beginend1")))).append(rid).append(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.MonitorServiceImpl.beginend2")).append(session.getClass().getName()).toString(), e);
            LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
            return;
        }
    }

    public void end(String rid, Object session) {
        if (manager == null) {
            return;
        }
        try {
            manager.end(rid, session);
        } catch (Exception e) {
            logger.outputError((new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.MonitorServiceImpl.beginend1")))).append(rid).append(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.MonitorServiceImpl.beginend2")).append(session.getClass().getName()).toString(), e);
            LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
            return;
        }
    }

    /**
     * Returns whatever object the manager's init produces for this id and session, or null when
     * uninitialized or on failure.
     */
    public Object init(String rid, Object session) {
        if (manager == null) {
            return null;
        }
        try {
            return manager.init(rid, session);
        } catch (Exception e) {
            // The id and the session class name are appended with no separator; for id "cpu" and a
            // session of class java.lang.Object the message ends in "cpujava.lang.Object".
            logger.outputError((new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.MonitorServiceImpl.init1")))).append("monitor").append(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.MonitorServiceImpl.init2")).append("id").append(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.MonitorServiceImpl.init3")).append(rid).append(session.getClass().getName()).toString(), e);
            LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
            return null;
        }
    }

    public ResourceConfig getResource(String resid) {
        if (manager == null) {
            return null;
        }
        try {
            return manager.getResource(resid);
        } catch (Exception e) {
            // Only the message goes to outputError here; the exception itself appears only in the
            // commons-logging entry below.
            logger.outputError((new StringBuffer(String.valueOf(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.MonitorServiceImpl.getResource1")))).append(resid).append(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.MonitorServiceImpl.getResource2")).toString());
            LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
            return null;
        }
    }

    /**
     * Has no null guard and may be called again to replace the manager; if getInstance throws, the
     * assignment never runs and the previous manager, null on the first call, stays in place.
     */
    public void initialize(Configuration conf) {
        try {
            manager = MonitorManager.getInstance(conf);
        } catch (Exception e) {
            logger.outputError((new StringBuffer("Monitor")).append(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.MonitorServiceImpl.initialize")).toString(), e);
            LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
        }
    }

    /**
     * The interface's key and uid parameters arrive here as obj and sessionId and are forwarded in
     * that order.
     */
    public Object getMonitorData(String rid, String pid, String obj, String sessionId) {
        if (manager == null) {
            return null;
        }
        try {
            return manager.getMonitorData(rid, pid, obj, sessionId);
        } catch (Exception e) {
            // The getMonitorData4 fragment is used twice, once before the session id labelled
            // "uid:" and once before the key value labelled "key".
            logger.outputError(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.MonitorServiceImpl.getMonitorData1") + rid + I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.MonitorServiceImpl.getMonitorData2") + pid + I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.MonitorServiceImpl.getMonitorData3") + "uid:" + I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.MonitorServiceImpl.getMonitorData4") + sessionId + "key" + I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.MonitorServiceImpl.getMonitorData4") + obj, e);
            LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
            return null;
        }
    }

    /**
     * Page number, row count, order column and direction go to the manager unchecked; no range
     * checks happen here.
     */
    public ComplexSearchResult complexSearch(String rid, String condition, int page, int maxCount, String orderclumn, boolean asc) {
        if (manager == null) {
            return null;
        }
        try {
            return manager.complexSearch(rid, condition, page, maxCount, orderclumn, asc);
        } catch (Exception e) {
            // For id "r1", condition "a=1", page 2, 20 rows, column "name" and ascending order,
            // the message ends in "r1,a=1,2,20,name,true".
            logger.outputError(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.MonitorServiceImpl.complexSearch") + rid + "," + condition + "," + page + "," + maxCount + "," + orderclumn + "," + asc, e);
            LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
            return null;
        }
    }

    /**
     * Returns the manager's relation-tree map for one resource and the given suid, or null when
     * uninitialized or on failure.
     */
    public Map searchRelationTreeData(String resid, String suid) {
        if (manager == null) {
            return null;
        }
        try {
            return manager.searchRelationTreeData(resid, suid);
        } catch (Exception e) {
            logger.outputError(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.MonitorServiceImpl.searchRelationTreeData") + resid + "," + suid + ",", e);
            LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
            return null;
        }
    }

    /**
     * The manager reference is kept after destroy, so later calls still reach the destroyed
     * manager rather than returning null.
     */
    public void destroy() {
        if (manager == null) {
            return;
        }
        try {
            manager.destroy();
        } catch (Exception e) {
            logger.outputError(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.MonitorServiceImpl.destroy"), e);
            LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
            return;
        }
    }

    /**
     * Set only by initialize; a null value is what the guard at the top of each other method
     * checks for.
     */
    private MonitorManager manager = null;
    /**
     * Assigned once in the constructor and used by every catch block for the localized error
     * output.
     */
    private LoggerManager logger;

}
