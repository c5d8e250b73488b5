/*
 * Carries a port's java address: the class name written as its className attribute, along with
 * WSDL4J's element type and required flag. The element type starts as Q_ELEM_JAVABEAN_ADDRESS.
 */
package com.neusoft.unieap.sl.wsdl.fromJava.impl;

import com.neusoft.unieap.sl.wsdl.WsdlConstants;
import com.neusoft.unieap.sl.wsdl.fromJava.JavaBeanAddress;

import javax.xml.namespace.QName;

/**
 * 端口的Java地址：提供服务的类名
 */
public class JavaBeanAddressImpl implements JavaBeanAddress {
    protected QName elementType = WsdlConstants.Q_ELEM_JAVABEAN_ADDRESS;
    /**
     * Null means unset, and the serializer then writes no required attribute.
     */
    protected Boolean required = null;
    protected String className = null;
    public static final long serialVersionUID = 1L;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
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
