/*
 * Holds the java operation element of a binding operation, which maps it onto a Java method.
 * JavaBeanEmitter fills the method name, parameter order and method type when it builds the
 * binding operation, and sets the return part only later, after the messages are written.
 */
package com.neusoft.unieap.sl.wsdl.fromJava.impl;

import com.neusoft.unieap.sl.wsdl.WsdlConstants;
import com.neusoft.unieap.sl.wsdl.fromJava.JavaBeanOperation;

import javax.xml.namespace.QName;

/**
 * 绑定操作对应的Java方法：方法名、参数顺序、方法类型及返回值部分
 */
public class JavaBeanOperationImpl implements JavaBeanOperation {
    protected QName elementType = WsdlConstants.Q_ELEM_JAVABEAN_BINDING;
    protected Boolean required = null;
    protected String methodName = null;
    /**
     * Parameter names separated by single spaces, empty for a method without parameters.
     */
    protected String parameterOrder = null;
    /**
     * Either static or instance, as set by the emitter.
     */
    protected String methodType = null;
    /**
     * Name of the first output message part; stays null for void methods or outputs without parts.
     */
    protected String returnPart = null;
    public static final long serialVersionUID = 1L;

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public String getParameterOrder() {
        return parameterOrder;
    }

    public void setParameterOrder(String parameterOrder) {
        this.parameterOrder = parameterOrder;
    }

    public String getMethodType() {
        return methodType;
    }

    public void setMethodType(String methodType) {
        this.methodType = methodType;
    }

    public String getReturnPart() {
        return returnPart;
    }

    public void setReturnPart(String returnPart) {
        this.returnPart = returnPart;
    }

    public QName getElementType() {
        return elementType;
    }

    public void setElementType(QName elementType) {
        this.elementType = elementType;
    }

    public Boolean getRequired() {
        return required;
    }

    public void setRequired(Boolean required) {
        this.required = required;
    }
}
