/*
 * Struts ExceptionHandler base for the exception examples: a concrete subclass supplies getWay and
 * getHandlerClass, and execute stores both with the exception in an ExpInfo request attribute
 * before the standard Struts handling forwards to the configured page.
 */
package com.neusoft.unieap.example.exception;

import com.neusoft.unieap.service.exception.AppException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ExceptionHandler;
import org.apache.struts.config.ExceptionConfig;

/**
 * 异常示例的处理者：把应用异常登记为ExpInfo（请求属性Constants.EXP_INFO），
 * 再按Struts的方式转到异常配置的页面
 */
public abstract class ExampleHandler extends ExceptionHandler {

    /** 处理方式：Constants.GLOBAL_WAY或Constants.LOCAL_WAY */
    protected abstract int getWay();

    /**
     * Its string goes into the ExpInfo together with the exception and the getWay value.
     */
    protected abstract String getHandlerClass();

    public ActionForward execute(Exception ex, ExceptionConfig ae, ActionMapping mapping,
            ActionForm formInstance, HttpServletRequest request, HttpServletResponse response)
            throws ServletException {
        // Only AppException instances are recorded, and any other exception reaches the default
        // handling with no EXP_INFO attribute set.
        if (ex instanceof AppException) {
            request.setAttribute(Constants.EXP_INFO, new ExpInfo((AppException) ex, getWay(), getHandlerClass()));
        }
        // Runs in every case after the attribute is set, so the page chosen by the exception
        // config can read it.
        return super.execute(ex, ae, mapping, formInstance, request, response);
    }
}
