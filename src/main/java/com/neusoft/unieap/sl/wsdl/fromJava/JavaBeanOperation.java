/*
 * Contract for a WSDL binding-operation extension element that holds a method name, parameter
 * order, method type and return part as plain strings, each with a getter and setter.
 */
package com.neusoft.unieap.sl.wsdl.fromJava;

import java.io.Serializable;

import javax.wsdl.extensions.ExtensibilityElement;

public interface JavaBeanOperation extends ExtensibilityElement, Serializable {

    public void setMethodName(String method);

    public String getMethodName();
    
    public void setParameterOrder(String parameterOrder);

    public String getParameterOrder();
    
    public void setMethodType(String methodType);

    public String getMethodType();

    public void setReturnPart(String returnPart);

    public String getReturnPart();
    
}
