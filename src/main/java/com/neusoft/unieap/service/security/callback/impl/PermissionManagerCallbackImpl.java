/*
 * Gives PermissionManagerCallback empty before and after hooks, so wiring it into
 * PermissionManagerInterceptor with callbacks enabled adds calls that do nothing and never throw.
 */
package com.neusoft.unieap.service.security.callback.impl;

import com.neusoft.unieap.service.security.callback.PermissionManagerCallback;
import com.neusoft.unieap.service.security.callback.exception.CallbackException;

import java.lang.reflect.Method;

public class PermissionManagerCallbackImpl implements PermissionManagerCallback {

    public PermissionManagerCallbackImpl() {

    }


    public void beforeMethodInvocation(Method method, Object[] args) throws CallbackException {
    }


    public void afterMethodInvocation(Method method, Object[] args) throws CallbackException {
    }

}
