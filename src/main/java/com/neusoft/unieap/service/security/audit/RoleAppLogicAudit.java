package com.neusoft.unieap.service.security.audit;

import com.neusoft.unieap.service.security.audit.exception.AuditException;

import java.lang.reflect.Method;

/**
 * <p>Package: com.neusoft.unieap.service.security.audit</p>
 * <p>Class: RoleAppLogicAudit</p>
 * <p>Description: 实现审计功能:记录程序中调用角色应用逻辑相关接口的操作</p>
 */

public interface RoleAppLogicAudit {

    /**
     * @param m 方法
     * @param args 参数
     * @throws AuditException 自定义安全性异常 为了不影响业务逻辑 业务逻辑不抛此异常
     */
    public void beforeMethodInvocation(Method m, Object args[]) throws AuditException;

    /**
     * @param m 方法
     * @param args 参数
     * @throws AuditException 自定义安全性异常 为了不影响业务逻辑 业务逻辑不抛此异常
     */
    public void afterMethodInvocation(Method m, Object args[]) throws AuditException;

}
