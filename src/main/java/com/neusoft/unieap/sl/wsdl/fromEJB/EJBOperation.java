/*
 * Declares the extension element that ties a binding operation to an EJB method through four
 * string properties: method name, parameter order, return part and interface.
 */
package com.neusoft.unieap.sl.wsdl.fromEJB;

import java.io.Serializable;

import javax.wsdl.extensions.ExtensibilityElement;

public abstract interface EJBOperation
  extends ExtensibilityElement, Serializable
{
  public abstract void setMethodName(String methodName);

  public abstract String getMethodName();

  public abstract void setParameterOrder(String parameterOrder);

  public abstract String getParameterOrder();

  public abstract void setReturnPart(String returnPart);

  public abstract String getReturnPart();

  public abstract void setIinterface(String Interface);

  public abstract String getIinterface();
}
