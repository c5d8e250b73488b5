/*
 * Times every intercepted method call as a "bl" monitor record, opening it just before the call
 * runs and closing it once the call finishes.
 */
package com.neusoft.unieap.service.monitor.res;

import com.neusoft.unieap.service.monitor.watch.MonitorManager;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

/**
 * EAP业务逻辑监视器的AOP拦截器
 */
public class EAPInteractionObjectMethodInterceptor implements MethodInterceptor {

  public Object invoke(MethodInvocation invocation) throws Throwable {
    MonitorManager.getInstance().begin("bl", invocation);
    Object result = null;
    try {
      result = invocation.proceed();
    } finally {
      MonitorManager.getInstance().end("bl", invocation);
    }
    return result;
  }
}
