package com.neusoft.unieap.service.orgnization.callback;

import org.aopalliance.intercept.MethodInvocation;

/**
 * 岗位模块的服务方法拦截回调。
 * <p>
 */
public interface IStationServiceCallback {
    /**
     * 拦截服务方法调用。
     * <p>
     * 
     * @param methodInvocation --方法调用
     * @return 方法调用结果
     * @throws Throwable
     */
    public Object invoke(MethodInvocation methodInvocation) throws Throwable;

}
