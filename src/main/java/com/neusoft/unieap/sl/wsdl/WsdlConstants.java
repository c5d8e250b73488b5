/*
 * Groups the namespace URIs, JWSDL factory property names and qualified element names for the
 * Java, EJB and format binding extensions. Both factory property names are the same
 * javax.wsdl.factory.WSDLFactory key, so only the implementation class name set for it tells the
 * JavaBean case from the EJB case.
 */
package com.neusoft.unieap.sl.wsdl;

import javax.xml.namespace.QName;

public class WsdlConstants {

  public static final String NS_URI_JAVA = "http://schemas.xmlsoap.org/wsdl/java/";

  public static final String NS_URI_EJB = "http://schemas.xmlsoap.org/wsdl/ejb/";

  public static final String NS_URI_FORMAT = "http://schemas.xmlsoap.org/wsdl/formatbinding/";

  public static final String JAVABEAN_WSDL_FACTORY_PROPERTY_NAME = "javax.wsdl.factory.WSDLFactory";

  public static final String EJB_WSDL_FACTORY_PROPERTY_NAME = "javax.wsdl.factory.WSDLFactory";

  /**
   * Class name meant to be set as the value of the factory property for JavaBean WSDL generation.
   */
  public static final String JAVABEAN_WSDL_FACTORY_PROPERTY_IMPL_NAME = "com.neusoft.unieap.sl.wsdl.fromJava.impl.JavaBeanWSDLFactoryImpl";

  public static final String EJB_WSDL_FACTORY_PROPERTY_IMPL_NAME = "com.neusoft.unieap.sl.wsdl.fromEJB.impl.EJBWSDLFactoryImpl";

  public static final QName Q_ELEM_JAVABEAN_BINDING = new QName(NS_URI_JAVA, "binding");

  /**
   * Built on NS_URI_JAVA, so it equals Q_ELEM_JAVABEAN_BINDING. The EJB address QName is built
   * on NS_URI_EJB, so it differs from the JavaBean address QName.
   */
  public static final QName Q_ELEM_EJB_BINDING = new QName(NS_URI_JAVA, "binding");

  /**
   * Binding element in the format binding namespace, separate from the Java and EJB bindings.
   */
  public static final QName Q_ELEM_FORMAT_BINDING = new QName(NS_URI_FORMAT, "binding");

  public static final QName Q_ELEM_JAVABEAN_ADDRESS = new QName(NS_URI_JAVA, "address");

  public static final QName Q_ELEM_EJB_ADDRESS = new QName(NS_URI_EJB, "address");
}
