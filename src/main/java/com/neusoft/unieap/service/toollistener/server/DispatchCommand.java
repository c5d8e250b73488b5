/*
 * Dispatches a request by reflection: the "command" request parameter is looked up in a
 * MappingDefinition to get a method name, and that public method, taking the request and response,
 * is invoked on the given object. A missing or empty parameter only logs and returns. A failed
 * lookup or invocation is logged, passed to ExcAct.doHandle and reported to the client by writing
 * an ErrorString holding the exception message.
 */
package com.neusoft.unieap.service.toollistener.server;

import com.neusoft.unieap.service.toollistener.util.ErrorString;
import com.neusoft.uniecs.ExcAct;

import java.lang.reflect.Method;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 通过反射调用方法,未找到方法或调用出错的情况下向客户端返回错误字符串
 */
public class DispatchCommand extends DefaultCommand {
    public static final String
            REQUEST_PARAM_COMMAND = "command";

    /**
     * This two-argument form does nothing; dispatch needs the target object and mapping, which
     * only the four-argument form receives.
     */
    public void execute(HttpServletRequest req, HttpServletResponse res)
            throws Exception {
    }

    public void execute(HttpServletRequest req, HttpServletResponse res, Object obj,
                        MappingDefinition mDef) throws Exception {
        //get command id
        String commandId = req.getParameter(REQUEST_PARAM_COMMAND);

        if (commandId == null || commandId.equals("")) {
            //can not find param command in request
            log.error("[toollistener]  request named " +
                    REQUEST_PARAM_COMMAND + " not found");
            return;
        }

        log.info("[toollistener]  " + REQUEST_PARAM_COMMAND + "=" +
                commandId);

        Method method = null;
        //根据处理指令获取注册类中实现方法
        try {
            Class cls = obj.getClass();

            String methodname = mDef.getCommandMethod(commandId);
            // If the command has no mapping, methodname is null and getMethod throws, so control
            // reaches the catch below with method still null.
            method = cls.getMethod(methodname,
                                   new Class[] {
                                   getRequestType(),
                                   getResponseType()});

        } catch (Exception ex) {
            log.error("[toollistener]  method named " + commandId +
                      " not found");
            ExcAct.doHandle(ex);
            writeOutputObject(res, new ErrorString(ex.getMessage()));
        }
        //未找到方法的情况下直接返回
        if (method == null) {
            log.error("[toollistener]  method named " + commandId +
                      " not found");
            return;
        }

        // 这里相当于调用实现类的execute方法
        try {
            // An exception thrown inside the target method arrives wrapped in
            // InvocationTargetException and is handled by the catch below like any other failure.
            method.invoke(obj, new Object[] {req, res});
        } catch (Exception ex) {
            log.error("[toollistener]  method named " + commandId +
                      " invoke error");
            ExcAct.doHandle(ex);
            writeOutputObject(res, new ErrorString(ex.getMessage()));
        }

        return;
    }

    static Class requestTypeCache;
    static Class responseTypeCache;

    /**
     * Resolves the servlet request class on first use and caches it in a static field; a missing
     * class is rethrown as NoClassDefFoundError.
     */
    static Class getRequestType() {
        if (requestTypeCache == null) {
            try {
               requestTypeCache = Class.forName("javax.servlet.http.HttpServletRequest");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
        }
        return requestTypeCache;
    }
    
    static Class getResponseType() {
        if (responseTypeCache == null) {
            try {
               responseTypeCache = Class.forName("javax.servlet.http.HttpServletResponse");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
        }
        return responseTypeCache;
    }
}
