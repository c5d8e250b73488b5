/*
 * AOP Alliance interceptor that delegates every intercepted call to an injected
 * IUnitServiceCallback and returns its result. The callback must be set before the first call, and
 * since invoke never proceeds, reaching the target is left to the callback.
 */
package com.neusoft.unieap.service.orgnization.interceptor;

import com.neusoft.unieap.service.orgnization.callback.IUnitServiceCallback;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

/**
 * 组织单元信息业务接口拦截器
 * 
 */
public class UnitServiceInterceptor implements MethodInterceptor {
    /**
     * 设置组织单元信息业务接口回调接口
     * @param argUnitServiceCallback
     */
    public void setUnitServiceCallback(
            IUnitServiceCallback argUnitServiceCallback) {
        this.unitServiceCallback = argUnitServiceCallback;
    }
    
    /**
     * 具体执行相应的方法
     */
    public Object invoke(MethodInvocation argMethodInvocation) throws Throwable {
        // Nothing is caught here, so callback exceptions reach the caller as thrown.
        return this.unitServiceCallback.invoke(argMethodInvocation);
    }
    
    private IUnitServiceCallback unitServiceCallback;
}
