/*
 * Keeps one OrgnizationContext per thread in a static ThreadLocal; setContext binds it, and
 * getContext reads it back for code on the same thread.
 */
package com.neusoft.unieap.service.orgnization.context;

/**
 * 组织模块服务实现上下文的承载类。
 * <p>
 */
public class OrgnizationContextHolder {
    private static ThreadLocal contextHolder = new ThreadLocal();

    /**
     * 设置用户逻辑上下文。
     * <p>
     * 
     * @param orgnizationContext --组织模块服务实现上下文
     */
    public static void setContext(OrgnizationContext orgnizationContext) {
        contextHolder.set(orgnizationContext);
    }

    /**
     * 获取用户逻辑上下文。
     * <p>
     * 
     * @return (OrgnizationContext)--组织模块服务实现上下文
     */
    public static OrgnizationContext getContext() {
        // Returns null if nothing was set on this thread.
        return (OrgnizationContext) contextHolder.get();
    }
}
