/*
 * Base class for per-user customization records kept in the UP_INDIVIDUAL table. The four
 * deleteIndividuation overloads remove a user's rows, narrowing the match first by type, then by
 * resource URL, then by attribute. Each overload gets a persistence manager from getPM, takes the
 * person id from the AppContext, and builds a delete statement with every value passed through
 * escapeSql. It then runs the statement and closes the manager in finally. getAppContext fills a
 * context with the request's user and application name, and concrete subclasses supply the get and
 * update operations.
 */
package com.neusoft.unieap.comp.individuation;

import com.neusoft.drm.DBPersistenceManager;
import com.neusoft.drm.DrmException;
import com.neusoft.unieap.bl.context.AppContext;
import com.neusoft.unieap.bl.context.impl.AppContextImpl;
import com.neusoft.unieap.config.EAPConfigHelper;
import com.neusoft.unieap.util.DBAccessHelper;

import javax.servlet.http.HttpServletRequest;

public abstract class EAPIndividual implements Individual {
    /**
     * 删除用户的自定义资源
     * @param appContext
     * @param type
     * @param resourceURL
     * @param attr
     * @return
     */
    public int deleteIndividuation(AppContext appContext, String type,
            String resourceURL, String attr) {
        DBPersistenceManager pm = getPM();
        try {
            // The person id from the context limits every delete to the current user's rows.
            String psnid = appContext.getPerson().getID();
            // Example: psnid 7, type DATAWINDOW, resourceURL /a and attr x give delete from
            // UP_INDIVIDUAL where psnid='7' and type='DATAWINDOW' and resourceurl='/a' and
            // attr='x'.
            String sql = new StringBuffer("delete from UP_INDIVIDUAL").append(
                    " where psnid='".concat(escapeSql(psnid)).concat("' and type='")
                            .concat(escapeSql(type)).concat("' and resourceurl='").concat(
                                    escapeSql(resourceURL)).concat("' and attr='").concat(
                                    escapeSql(attr)).concat("'")).toString();
            pm.executeUpdate(sql);
        } catch (DrmException e) {
            // A DrmException yields 0. A result of 1 means only that the statement ran, not that
            // any row matched.
            return 0;
        } finally {
            // Closing in finally releases the manager on success and on failure alike.
            pm.close();
        }
        return 1;
    }

    /**
     * 删除用户的自定义资源
     * @param appContext
     * @param type
     * @param resourceURL
     * @return
     */
    public int deleteIndividuation(AppContext appContext, String type,
            String resourceURL) {
        DBPersistenceManager pm = getPM();
        try {
            String psnid = appContext.getPerson().getID();
            String sql = new StringBuffer("delete from UP_INDIVIDUAL").append(
                    " where psnid='".concat(escapeSql(psnid)).concat("' and type='")
                            .concat(escapeSql(type)).concat("' and resourceurl='").concat(
                                    escapeSql(resourceURL)).concat("'")).toString();
            pm.executeUpdate(sql);
        } catch (DrmException e) {
            return 0;
        } finally {
            pm.close();
        }
        return 1;
    }

    /**
     * 删除用户的自定义资源
     * @param appContext
     * @param type
     * @return
     */
    public int deleteIndividuation(AppContext appContext, String type) {
        DBPersistenceManager pm = getPM();
        try {
            String psnid = appContext.getPerson().getID();
            String sql = new StringBuffer("delete from UP_INDIVIDUAL").append(
                    " where psnid='".concat(escapeSql(psnid)).concat("' and type='")
                            .concat(escapeSql(type)).concat("'")).toString();
            pm.executeUpdate(sql);
        } catch (DrmException e) {
            return 0;
        } finally {
            pm.close();
        }
        return 1;
    }

    /**
     * 删除用户的自定义资源
     * @param appContext
     * @return
     */
    public int deleteIndividuation(AppContext appContext) {
        DBPersistenceManager pm = getPM();
        try {
            String psnid = appContext.getPerson().getID();
            String sql = new StringBuffer("delete from UP_INDIVIDUAL").append(
                    " where psnid='".concat(escapeSql(psnid)).concat("'")).toString();
            // This overload removes all of the user's customizations of every type.
            pm.executeUpdate(sql);
        } catch (DrmException e) {
            return 0;
        } finally {
            pm.close();
        }
        return 1;
    }

    /**
     * 转义SQL字符串字面量中的单引号
     * @param value
     * @return
     */
    private static String escapeSql(String value) {
        // Each single quote is doubled, so it's becomes it''s and stays inside its SQL literal. A
        // null value is returned as null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 得到数据操做类
     * @return
     */
    protected DBPersistenceManager getPM() {
        // Subclasses can override this to supply a different persistence manager.
        return DBAccessHelper.getPM();
    }

    /**
     * 得到包含用户信息的上下文
     * @param request
     * @return
     */
    public AppContext getAppContext(HttpServletRequest request) {
        // The person and the application name are set from the request on the instance returned by
        // getInstance.
        AppContext context = AppContextImpl.getInstance();

        //设置运行时上下文
        context.setPerson(EAPConfigHelper.getUserInfo(request));
        context.setApplicationName(EAPConfigHelper
                .getApplicationName(request.getSession()));
        return context;

    }

}
