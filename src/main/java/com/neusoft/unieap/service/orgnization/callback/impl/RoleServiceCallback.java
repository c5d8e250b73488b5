/*
 * Implements the role-module service callback; invoke ignores the method invocation passed in and
 * always returns null to its caller.
 */
package com.neusoft.unieap.service.orgnization.callback.impl;

import com.neusoft.unieap.service.orgnization.callback.IRoleServiceCallback;

import org.aopalliance.intercept.MethodInvocation;

/**
 * 角色模块的服务方法拦截回调。
 * <p>
 */
public class RoleServiceCallback implements IRoleServiceCallback {
    public Object invoke(MethodInvocation methodInvocation) throws Throwable {
        return null;
    }

}
