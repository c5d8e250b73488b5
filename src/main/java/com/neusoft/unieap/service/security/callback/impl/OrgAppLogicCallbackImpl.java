/*
 * Implements the callback interface with a no-argument constructor and empty before and after
 * hooks, so every call returns at once without throwing or reading its arguments.
 */
package com.neusoft.unieap.service.security.callback.impl;

import com.neusoft.unieap.service.security.callback.OrgAppLogicCallback;
import com.neusoft.unieap.service.security.callback.exception.CallbackException;

import java.lang.reflect.Method;

public class OrgAppLogicCallbackImpl implements OrgAppLogicCallback {

    public OrgAppLogicCallbackImpl() {

    }


    public void beforeMethodInvocation(Method method, Object[] args) throws CallbackException {
    }


    public void afterMethodInvocation(Method method, Object[] args) throws CallbackException {
    }

}
