/*
 * Mutable holder behind EJBOperation, storing the operation's method name, parameter order,
 * interface and return part along with the element type and required flag that every WSDL
 * extensibility element carries.
 */
package com.neusoft.unieap.sl.wsdl.fromEJB.impl;

import com.neusoft.unieap.sl.wsdl.WsdlConstants;
import com.neusoft.unieap.sl.wsdl.fromEJB.EJBOperation;

import javax.xml.namespace.QName;

public class EJBOperationImpl
  implements EJBOperation
{
  protected QName elementType = WsdlConstants.Q_ELEM_JAVABEAN_BINDING;
  /**
   * Null stands for an absent wsdl:required attribute, and EJBOperationSerializer leaves the
   * attribute out in that case.
   */
  protected Boolean required = null;
  protected String methodName = null;
  protected String parameterOrder = null;
  /**
   * Holds the value of the XML attribute named interface, a word Java reserves as a keyword.
   */
  protected String iinterface = null;
  /**
   * The four operation values start null and stay null for any attribute that unmarshall does not
   * find.
   */
  protected String returnPart = null;
  public static final long serialVersionUID = 1L;

  public String getIinterface()
  {
    return this.iinterface;
  }

  public String getMethodName()
  {
    return this.methodName;
  }

  public String getParameterOrder()
  {
    return this.parameterOrder;
  }

  public String getReturnPart()
  {
    return this.returnPart;
  }

  public void setIinterface(final String iinterface) {
    this.iinterface = iinterface;
  }

  public void setMethodName(String methodName) {
    this.methodName = methodName;
  }

  public void setParameterOrder(String parameterOrder) {
    this.parameterOrder = parameterOrder;
  }

  public void setReturnPart(String returnPart) {
    this.returnPart = returnPart;
  }

  public QName getElementType()
  {
    return this.elementType;
  }

  public Boolean getRequired()
  {
    return this.required;
  }

  public void setElementType(QName elementType)
  {
    this.elementType = elementType;
  }

  public void setRequired(Boolean required)
  {
    this.required = required;
  }
}
