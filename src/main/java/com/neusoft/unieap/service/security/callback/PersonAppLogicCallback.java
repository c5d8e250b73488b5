/*
 * Declares before and after hooks that take a reflected Method and its arguments, and may fail
 * with CallbackException.
 */
package com.neusoft.unieap.service.security.callback;

import com.neusoft.unieap.service.security.callback.exception.CallbackException;

import java.lang.reflect.Method;

public interface PersonAppLogicCallback {

    public void beforeMethodInvocation(Method method, Object[] args) throws CallbackException;

    public void afterMethodInvocation(Method method, Object[] args) throws CallbackException;

}
