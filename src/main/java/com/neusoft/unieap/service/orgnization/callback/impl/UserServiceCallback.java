/*
 * Records an audit entry around each user-module service call. invoke builds a ServiceAudit from
 * the current user in the thread-bound OrgnizationContext, the role of that user's first
 * administrator, the method name, argument count and start time. It then runs the target through
 * proceed, adds the elapsed milliseconds and saves the record with the injected IAuditDao.
 * setAuditDao must run before invoke, and a context must already be bound to the calling thread.
 */
package com.neusoft.unieap.service.orgnization.callback.impl;

import com.neusoft.unieap.service.orgnization.callback.IUserServiceCallback;
import com.neusoft.unieap.service.orgnization.context.OrgnizationContextHolder;
import com.neusoft.unieap.service.orgnization.dao.IAuditDao;
import com.neusoft.unieap.service.orgnization.model.Administrator;
import com.neusoft.unieap.service.orgnization.model.ServiceAudit;
import com.neusoft.unieap.service.orgnization.model.User;

import java.util.Date;
import java.util.Iterator;

import org.aopalliance.intercept.MethodInvocation;

/**
 * 用户模块的服务方法拦截回调，记录服务审计信息。
 * <p>
 */
public class UserServiceCallback implements IUserServiceCallback {

    private IAuditDao auditDao;

    public void setAuditDao(IAuditDao auditDao) {
        this.auditDao = auditDao;
    }

    public Object invoke(MethodInvocation methodInvocation) throws Throwable {
        Object retVal = null;
        ServiceAudit serviceAudit = new ServiceAudit();

        User currentUser = OrgnizationContextHolder.getContext().getCurrentUser();
        if (currentUser != null) {
            // 设置当前用户。
            serviceAudit.setCurrentUserAccount(currentUser.getAccount());

            String administrativeRoleName = null;

            // Takes only the first administrator in iteration order; an empty collection leaves
            // the role name null.
            for (Iterator itor = currentUser.getAdministrators().iterator(); itor.hasNext();) {
                Administrator element = (Administrator) itor.next();

                // 设置管理角色
                administrativeRoleName = element.getRole().getName();

                // 只记录第一个管理角色
                break;
            }

            serviceAudit.setAdministrativeRoleName(administrativeRoleName);
        }
        else {
            // Without a current user, the account and the role name both get the same fixed
            // literal.
            serviceAudit.setCurrentUserAccount("\u03b4\u05aa");
            serviceAudit.setAdministrativeRoleName("\u03b4\u05aa");
        }

        // 设置方法名
        serviceAudit.setMethodName(methodInvocation.getMethod().getName());
        // 设置参数个数
        serviceAudit.setParameters(methodInvocation.getArguments().length);

        // 开始操作时间
        serviceAudit.setStartOperatingTime(new Date());

        // 调用目标方法
        retVal = methodInvocation.proceed();

        // 设置持续毫秒数
        serviceAudit.setDurationMilliseconds(System.currentTimeMillis()
                - serviceAudit.getStartOperatingTime().getTime());

        // 保存审计信息到数据库
        auditDao.saveServiceAudit(serviceAudit);

        // Reached only if proceed returns; an exception skips the save. Duration example: start
        // 1000 ms, end 1250 ms gives 250.
        return retVal;
    }

}
