package com.neusoft.unieap.service.orgnization.context;

import com.neusoft.unieap.service.orgnization.model.User;

import java.util.HashMap;
import java.util.Map;

/**
 * 组织模块服务实现上下文。
 * <p>
 */
public class OrgnizationContextImpl implements OrgnizationContext {

    /**
     * Keeping this value fixed lets serialized contexts still deserialize after compatible changes
     * to the class.
     */
    private static final long serialVersionUID = 2749571497048719280L;

    private String dimensionID;

    private User currentUser;

    /**
     * Both maps start empty, so their getters return null only after a setter is passed null.
     */
    private Map resourceContext = new HashMap();

    private Map customProperties = new HashMap();

    /**
     * 取得维ID。
     * <p>
     * 
     * @return 维ID
     */
    public String getDimensionID() {
        return dimensionID;
    }

    /**
     * 设置维ID。
     * <p>
     * 
     * @param dimensionID --维ID
     */
    public void setDimensionID(String dimensionID) {
        this.dimensionID = dimensionID;
    }

    /**
     * 取得当前用户。
     * 
     * @return currentUser
     */
    public User getCurrentUser() {
        return currentUser;
    }

    /**
     * 设置当前用户。
     * 
     * @param currentUser
     */
    public void setCurrentUser(User currentUser) {
        this.currentUser = currentUser;
    }

    /**
     * 取得资源操作上下文。
     * <p>
     * 
     * @return 资源操作上下文
     */
    public Map getResourceContext() {
        // Returns the live map, so callers' changes affect this context directly.
        return resourceContext;
    }

    /**
     * 设置资源操作上下文。
     * <p>
     * 
     * @param resourceContext --资源操作上下文
     */
    public void setResourceContext(Map resourceContext) {
        // Stores the given map itself without copying; later changes by the caller show through
        // here.
        this.resourceContext = resourceContext;
    }

    /**
     * 取得自定义属性。
     * <p>
     * 
     * @return 自定义属性
     */
    public Map getCustomProperties() {
        return customProperties;
    }

    /**
     * 设置自定义属性。
     * <p>
     * 
     * @param customProperties --自定义属性
     */
    public void setCustomProperties(Map customProperties) {
        this.customProperties = customProperties;
    }

}
