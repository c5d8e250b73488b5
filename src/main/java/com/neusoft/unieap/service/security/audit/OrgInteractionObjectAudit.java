package com.neusoft.unieap.service.security.audit;

import com.neusoft.unieap.service.security.audit.exception.AuditException;

import java.lang.reflect.Method;

/**
 * <p>Package: com.neusoft.unieap.service.security.audit</p>
 * <p>Class: OrgInteractionObjectAudit</p>
 * <p>Description:实现审计功能:记录程序中调用组织模型交互对象实体的操作</p>
 */

public interface OrgInteractionObjectAudit { 
    /**
     * @param method 方法
     * @param args 参数
     * @throws AuditException 自定义安全性异常 为了不影响业务逻辑 业务逻辑不抛此异常
     */
    public void beforeMethodInvocation(Method method,Object[] args) throws AuditException;
    
    /**
     * @param method 方法
     * @param args 参数
     * @throws AuditException 自定义安全性异常 为了不影响业务逻辑 业务逻辑不抛此异常
     */
    public void afterMethodInvocation(Method method,Object[] args) throws AuditException;
}
