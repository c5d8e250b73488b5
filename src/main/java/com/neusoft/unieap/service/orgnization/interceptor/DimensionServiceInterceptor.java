/*
 * AOP Alliance interceptor that delegates each intercepted call, together with its result, to an
 * injected IDimensionServiceCallback. The callback has to be injected before any call. This class
 * never proceeds to the target itself, so running the real method is the callback's choice.
 */
package com.neusoft.unieap.service.orgnization.interceptor;

import com.neusoft.unieap.service.orgnization.callback.IDimensionServiceCallback;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

/**
 * 维度信息业务接口拦截器
 * 
 */
public class DimensionServiceInterceptor implements MethodInterceptor {
    /**
     * 设置维度信息业务接口回调接口
     * @param argDimensionServiceCallback
     */
    public void setDimensionServiceCallback(
            IDimensionServiceCallback argDimensionServiceCallback) {
        this.dimensionServiceCallback = argDimensionServiceCallback;
    }
    
    /**
     * 具体执行相应的方法
     */
    public Object invoke(MethodInvocation argMethodInvocation) throws Throwable {
        // Anything the callback throws reaches the caller unchanged, since nothing here catches
        // it.
        return this.dimensionServiceCallback.invoke(argMethodInvocation);
    }
    
    private IDimensionServiceCallback dimensionServiceCallback;
}
