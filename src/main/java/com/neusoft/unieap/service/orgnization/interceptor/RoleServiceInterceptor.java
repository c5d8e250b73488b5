/*
 * AOP Alliance interceptor that forwards every intercepted call to an injected
 * IRoleServiceCallback and returns its result. The callback must be set before use, and this class
 * never calls proceed itself, so whether the target runs is up to the callback.
 */
package com.neusoft.unieap.service.orgnization.interceptor;

import com.neusoft.unieap.service.orgnization.callback.IRoleServiceCallback;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

/**
 * 角色信息业务接口拦截器
 * 
 */
public class RoleServiceInterceptor implements MethodInterceptor {
    /**
     * 设置角色信息业务接口回调接口
     * @param argRoleServiceCallback
     */
    public void setRoleServiceCallback(
            IRoleServiceCallback argRoleServiceCallback) {
        this.roleServiceCallback = argRoleServiceCallback;
    }

    /**
     * 具体执行相应的方法
     */
    public Object invoke(MethodInvocation argMethodInvocation) throws Throwable {
        // Exceptions from the callback propagate unchanged to the caller.
        return this.roleServiceCallback.invoke(argMethodInvocation);
    }

    private IRoleServiceCallback roleServiceCallback;
}
