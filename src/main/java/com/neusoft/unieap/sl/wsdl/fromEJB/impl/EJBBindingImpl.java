/*
 * Plain holder for the EJB binding extension element, storing only its element type and optional
 * required flag, with a readable toString for debugging.
 */
package com.neusoft.unieap.sl.wsdl.fromEJB.impl;

import com.neusoft.unieap.sl.wsdl.WsdlConstants;
import com.neusoft.unieap.sl.wsdl.fromEJB.EJBBinding;

import javax.xml.namespace.QName;

public class EJBBindingImpl
  implements EJBBinding
{
  /**
   * Starts as the EJB binding QName, the key under which EJBExtensionRegistry maps this class for
   * bindings.
   */
  protected QName elementType = WsdlConstants.Q_ELEM_EJB_BINDING;
  protected Boolean required = null;
  public static final long serialVersionUID = 1L;

  public QName getElementType() {
    return this.elementType;
  }

  public Boolean getRequired() {
    return this.required;
  }

  public void setElementType(QName elementType) {
    this.elementType = elementType;
  }

  public void setRequired(Boolean required) {
    this.required = required;
  }

  /**
   * Builds two lines: "EJBBinding (" followed by the element type in QName's
   * {namespaceURI}localPart form and "):", then "required=" with the flag, which prints as null
   * when unset.
   */
  public String toString() {
    StringBuffer strBuf = new StringBuffer();
    strBuf.append(new StringBuffer("EJBBinding (").append(this.elementType).append("):").toString());
    strBuf.append(new StringBuffer("\nrequired=").append(this.required).toString());
    return strBuf.toString();
  }
}
