/*
 * Implements the authority-module service callback; invoke leaves the given method invocation
 * untouched and simply returns null to its caller.
 */
package com.neusoft.unieap.service.orgnization.callback.impl;

import com.neusoft.unieap.service.orgnization.callback.IAuthorityServiceCallback;

import org.aopalliance.intercept.MethodInvocation;

/**
 * 资源权限管理模块的服务方法拦截回调。
 * <p>
 */
public class AuthorityServiceCallback implements IAuthorityServiceCallback {
    public Object invoke(MethodInvocation methodInvocation) throws Throwable {
        return null;
    }

}
