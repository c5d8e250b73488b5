/*
 * AOP Alliance interceptor that hands every intercepted call to an injected
 * IAuthorityServiceCallback and returns whatever that callback returns. The callback must be set
 * before the first call. invoke never calls proceed itself, so whether the target method runs is
 * left to the callback.
 */
package com.neusoft.unieap.service.orgnization.interceptor;

import com.neusoft.unieap.service.orgnization.callback.IAuthorityServiceCallback;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

/**
 * 验证安全授权业务接口拦截器
 * 
 */
public class AuthorityServiceInterceptor implements MethodInterceptor {
    /**
     * 设置验证安全授权业务接口回调接口
     * @param argAuthorityServiceCallback
     */
    public void setAuthorityServiceCallback(
            IAuthorityServiceCallback argAuthorityServiceCallback) {
        this.authorityServiceCallback = argAuthorityServiceCallback;
    }
    
    /**
     * 具体执行相应的方法
     */
    public Object invoke(MethodInvocation argMethodInvocation) throws Throwable {
        // The callback receives the whole MethodInvocation, so it can read the arguments, proceed,
        // or answer without proceeding.
        return this.authorityServiceCallback.invoke(argMethodInvocation);
    }
    
    private IAuthorityServiceCallback authorityServiceCallback;
}
