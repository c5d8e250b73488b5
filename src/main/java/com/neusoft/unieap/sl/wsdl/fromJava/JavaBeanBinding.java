/*
 * Marker contract for a WSDL binding extension element; it adds no members of its own.
 */
package com.neusoft.unieap.sl.wsdl.fromJava;

import java.io.Serializable;

import javax.wsdl.extensions.ExtensibilityElement;

public interface JavaBeanBinding extends ExtensibilityElement, Serializable {

}
