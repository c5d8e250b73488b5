package com.neusoft.unieap.comp.individuation;

import com.neusoft.unieap.bl.context.AppContext;

import javax.servlet.http.HttpServletRequest;

/**
 * Contract for per-person customizations stored in UP_INDIVIDUAL, keyed by type, resource URL and
 * attr.
 */
public interface Individual {
    public static final String INDIVIDUAL_TAB = "UP_INDIVIDUAL";

    /**
     * These are the values stored in the type column. IndividualAction passes the literal
     * "DATAWINDOW", which must keep matching IndividualDatawindow.
     */
    public static final String IndividualDatawindow = "DATAWINDOW";

    public static final String IndividualCommonTab = "COMMONTAB";

    public static final String IndividualMenuType = "MENUTYPE";

    public static final String IndividualDeskTop = "DESKTOP";

    public static final String IndividualSubject = "SUBJECT";
    
    
    /**
     * 取用户已定制的资源
     * @param appContext
     * @return 及用户的类型 及资源
     */
    public Object getIndividuation(AppContext appContext, String type,
            String resourceURL);

    /**
     * 更新用户的自定义资源
     * @param appContext
     * @param type
     * @param resourceURL
     * @param resource
     * @return
     */
    public int updateIndividuation(AppContext appContext, String type,
            String resourceURL, Object resource);

    /**
     * 删除用户的自定义资源
     * @param appContext
     * @param type
     * @param resourceURL
     * @return
     */
    public int deleteIndividuation(AppContext appContext, String type,
            String resourceURL);

    /**
     * 删除用户的自定义资源
     * @param appContext
     * @param type
     * @return
     */
    public int deleteIndividuation(AppContext appContext, String type);

    /**
     * 删除用户的自定义资源
     * @param appContext
     * @return
     */
    public int deleteIndividuation(AppContext appContext);

    /**
     * 能够由此接口按约定的方法去取上下文,做到各种实体的方法一样
     * @param request
     * @return
     */
    public AppContext getAppContext(HttpServletRequest request);
}
