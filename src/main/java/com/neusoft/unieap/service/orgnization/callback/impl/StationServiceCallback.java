/*
 * Implements the station-module service callback; its invoke does nothing with the method
 * invocation it receives and returns null to its caller.
 */
package com.neusoft.unieap.service.orgnization.callback.impl;

import com.neusoft.unieap.service.orgnization.callback.IStationServiceCallback;

import org.aopalliance.intercept.MethodInvocation;

/**
 * 岗位模块的服务方法拦截回调。
 * <p>
 */
public class StationServiceCallback implements IStationServiceCallback {
    public Object invoke(MethodInvocation methodInvocation) throws Throwable {
        return null;
    }

}
