/*
 * Declares the hooks that PermissionManagerInterceptor calls around each intercepted method when
 * callbacks are enabled in SecurityConfig.
 */
package com.neusoft.unieap.service.security.callback;

import com.neusoft.unieap.service.security.callback.exception.CallbackException;

import java.lang.reflect.Method;

public interface PermissionManagerCallback {

    public void beforeMethodInvocation(Method method, Object[] args) throws CallbackException;

    public void afterMethodInvocation(Method method, Object[] args) throws CallbackException;

}
