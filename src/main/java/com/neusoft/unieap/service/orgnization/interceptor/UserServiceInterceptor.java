/*
 * AOP Alliance interceptor that forwards each intercepted call to an injected IUserServiceCallback
 * and returns its result. The callback must be set before use. This class does not proceed itself,
 * so the callback decides whether the target method runs.
 */
package com.neusoft.unieap.service.orgnization.interceptor;

import com.neusoft.unieap.service.orgnization.callback.IUserServiceCallback;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

/**
 * 用户信息业务接口拦截器
 * 
 */
public class UserServiceInterceptor implements MethodInterceptor {
    /**
     * 设置用户信息业务接口回调接口
     * @param argUserServiceCallback
     */
    public void setUserServiceCallback(
            IUserServiceCallback argUserServiceCallback) {
        this.userServiceCallback = argUserServiceCallback;
    }
    
    /**
     * 具体执行相应的方法
     */
    public Object invoke(MethodInvocation argMethodInvocation) throws Throwable {
        // Callback exceptions pass through unchanged, since nothing here catches them.
        return this.userServiceCallback.invoke(argMethodInvocation);
    }
    
    private IUserServiceCallback userServiceCallback;
}
