/*
 * Contract for a WSDL port extension element that records a Java class name.
 */
package com.neusoft.unieap.sl.wsdl.fromJava;

import java.io.Serializable;

import javax.wsdl.extensions.ExtensibilityElement;

public interface JavaBeanAddress extends ExtensibilityElement, Serializable {
	public void setClassName(String className);

	public String getClassName();
}
