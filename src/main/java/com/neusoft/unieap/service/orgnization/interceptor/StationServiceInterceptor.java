/*
 * AOP Alliance interceptor that passes each intercepted call to an injected
 * IStationServiceCallback and returns what it returns. The callback must be injected before the
 * first call. No proceed happens here, so the target method runs only if the callback proceeds.
 */
package com.neusoft.unieap.service.orgnization.interceptor;

import com.neusoft.unieap.service.orgnization.callback.IStationServiceCallback;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

/**
 * 岗位信息业务接口拦截器
 * 
 */
public class StationServiceInterceptor implements MethodInterceptor {
    /**
     * 设置岗位信息业务接口回调接口
     * @param argStationServiceCallback
     */
    public void setStationServiceCallback(
            IStationServiceCallback argStationServiceCallback) {
        this.stationServiceCallback = argStationServiceCallback;
    }
    
    /**
     * 具体执行相应的方法
     */
    public Object invoke(MethodInvocation argMethodInvocation) throws Throwable {
        // The full MethodInvocation goes to the callback, letting it inspect the arguments before
        // deciding.
        return this.stationServiceCallback.invoke(argMethodInvocation);
    }
    
    private IStationServiceCallback stationServiceCallback;
}
