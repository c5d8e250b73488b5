/*
 * Declares the WSDL extension element that carries EJB lookup details for a port: class name, JNDI
 * name, initial context factory and JNDI provider URL, each a plain string property with a getter
 * and setter.
 */
package com.neusoft.unieap.sl.wsdl.fromEJB;

import java.io.Serializable;

import javax.wsdl.extensions.ExtensibilityElement;

public abstract interface EJBAddress
  extends ExtensibilityElement, Serializable
{
  public abstract void setClassName(String className);

  public abstract String getClassName();

  public abstract void setJndiName(String jndiName);

  public abstract String getJndiName();

  public abstract void setInitialContextFactory(String initialContextFactory);

  public abstract String getInitialContextFactory();

  public abstract void setJndiProviderURL(String jndiProviderURL);

  public abstract String getJndiProviderURL();
}
