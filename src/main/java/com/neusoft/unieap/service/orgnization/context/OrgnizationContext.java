package com.neusoft.unieap.service.orgnization.context;

import com.neusoft.unieap.service.orgnization.model.User;

import java.io.Serializable;
import java.util.Map;

/**
 * 服务操作顶层上下文。
 * 服务操作上下文是与当前线程绑定的。
 * <p>
 */
public interface OrgnizationContext extends Serializable {
    /**
     * 上下文的Key
     */
    public static final String ORGNIZATION_CONTEXT_KEY = "com.neusoft.unieap.service.orgnization.context.orgnizationContext";

    /**
     * 设置维ID。
     * <p>
     * 
     * @param dimensionID --维ID
     */
    void setDimensionID(String dimensionID);

    /**
     * 获取维ID。
     * <p>
     * 
     * @return 维ID
     */
    String getDimensionID();

    /**
     * 设置当前用户。
     * 
     * @param currentUser
     */
    void setCurrentUser(User currentUser);

    /**
     * 取得当前用户。
     * 
     * @return currentUser
     */
    public User getCurrentUser();

    /**
     * 获取资源操作上下文。
     * <p>
     * 
     * @return 资源操作上下文
     */
    Map getResourceContext();

    /**
     * 设置资源操作上下文。
     * <p>
     * 
     * @param resourceContext --资源操作上下文
     */
    void setResourceContext(Map resourceContext);

    /**
     * 获取自定义属性。
     * <p>
     * 
     * @return 自定义属性
     */
    Map getCustomProperties();

    /**
     * 设置自定义属性。
     * <p>
     * 
     * @param customProperties --自定义属性
     */
    void setCustomProperties(Map customProperties);

}
