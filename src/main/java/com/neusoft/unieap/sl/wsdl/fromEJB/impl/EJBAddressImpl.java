/*
 * Mutable holder behind EJBAddress, keeping each address attribute in its own field;
 * EJBAddressSerializer fills these fields when reading WSDL and reads them back when writing it.
 */
package com.neusoft.unieap.sl.wsdl.fromEJB.impl;

import com.neusoft.unieap.sl.wsdl.WsdlConstants;
import com.neusoft.unieap.sl.wsdl.fromEJB.EJBAddress;

import javax.xml.namespace.QName;

public class EJBAddressImpl
  implements EJBAddress
{
  /**
   * Starts as the EJB address QName, the key under which EJBExtensionRegistry maps this class for
   * ports; setElementType can replace it.
   */
  protected QName elementType = WsdlConstants.Q_ELEM_EJB_ADDRESS;
  /**
   * Null stands for an absent wsdl:required attribute, and the serializer writes that attribute
   * only when this is non-null.
   */
  protected Boolean required = null;
  /**
   * The four address values start null; on reading, the serializer sets only those present on the
   * element, so the others stay null.
   */
  protected String className = null;
  protected String initialContextFactory = null;
  protected String jndiName = null;
  protected String jndiProviderURL = null;
  public static final long serialVersionUID = 1L;

  public String getClassName()
  {
    return this.className;
  }

  public String getInitialContextFactory()
  {
    return this.initialContextFactory;
  }

  public String getJndiName()
  {
    return this.jndiName;
  }

  public String getJndiProviderURL()
  {
    return this.jndiProviderURL;
  }

  public void setClassName(String className) {
    this.className = className;
  }

  public void setInitialContextFactory(String initialContextFactory) {
    this.initialContextFactory = initialContextFactory;
  }

  public void setJndiName(String jndiName) {
    this.jndiName = jndiName;
  }

  public void setJndiProviderURL(String jndiProviderURL) {
    this.jndiProviderURL = jndiProviderURL;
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
