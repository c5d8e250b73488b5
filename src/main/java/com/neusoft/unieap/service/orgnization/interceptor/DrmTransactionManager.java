/*
 * Interceptor that wraps each intercepted call in a DRM transaction: begin, proceed, then commit,
 * or on any Throwable roll back and rethrow. The persistence manager obtained from DrmDaoSupport
 * is closed in every case, after the commit or the rollback. A failure in beginTran or commitTran
 * also takes the rollback path.
 */
package com.neusoft.unieap.service.orgnization.interceptor;

import com.neusoft.udolink.UDOLinkTransaction;
import com.neusoft.unieap.service.orgnization.dao.drm.DrmDaoSupport;
import com.neusoft.unieap.service.orgnization.exception.OrgnizationException;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

/**
 * DRM事务拦截器
 */
public class DrmTransactionManager implements MethodInterceptor {
    public Object invoke(MethodInvocation argMethodInvocation) throws Throwable {
        Object retVal = null;
        
        // 获取事务对象并开启事务处理
        UDOLinkTransaction tx = DrmDaoSupport.getTransaction();
        try {
            tx.beginTran();
            retVal = argMethodInvocation.proceed();
            tx.commitTran();
        }
        catch (Throwable t) {
            // 组织机构业务异常之外的异常打印堆栈信息
            if (!(t instanceof OrgnizationException)) {
                 t.printStackTrace();
            }
            tx.rollbackTran();
            // Rethrowing the same Throwable lets callers see the original exception type, whether
            // checked or unchecked.
            throw t;
        }
        finally {
            // 关闭持久化管理器
            DrmDaoSupport.getPersitenceManager().close();
        }
        return retVal;
    }
}
