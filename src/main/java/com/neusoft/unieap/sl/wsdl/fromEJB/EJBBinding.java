/*
 * Marker extension element for a WSDL binding; it adds nothing beyond the element type and
 * required flag inherited from ExtensibilityElement.
 */
package com.neusoft.unieap.sl.wsdl.fromEJB;

import java.io.Serializable;

import javax.wsdl.extensions.ExtensibilityElement;

public abstract interface EJBBinding
  extends ExtensibilityElement, Serializable
{
}
