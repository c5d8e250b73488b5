package com.neusoft.unieap.misc.xml.xpath;

/**
 * 提供XPath实施和使用XPath特征的接口
 */
public abstract class XPathNodeFactory {
  /**
   * The default factory implementation class name
   */
  protected static String m_strDefaultProp = "com.neusoft.unieap.misc.xml.xpath.oracle.OraXMLNodeFactory";

  /**
   * Protected constructor to prevent instantiation. Use newInstance().
   */
  protected XPathNodeFactory() {
  }

  /**
   * newInstance
   * 
   * @return XPathNodeFactory
   * @throws Exception
   */
  public static XPathNodeFactory newInstance() throws Exception {
    // Use the system property first
    String factoryImplName = findFactory(
        "com.neusoft.unieap.xml.xpath.XPathNodeFactory", m_strDefaultProp);
    // Throw an exception if no default was specified
    if (factoryImplName == null) {
      throw new Exception(
          "XPathNodeFactory:No default implementation found");
    }
    // Instantiate the XPathNodeFactory implementation
    Class clazz = createFactoryClass(factoryImplName);
    // The named class needs a public no-argument constructor and must extend XPathNodeFactory, or
    // the cast fails with ClassCastException.
    XPathNodeFactory factoryImpl = (XPathNodeFactory) clazz.newInstance();
    return factoryImpl;
  }

  /**
   * newXPathNode
   * 
   * @return XPathNode
   */
  public abstract XPathNode newXPathNode();

  /**
   * Returns the system property named by factoryId if it is set, otherwise the default. A
   * SecurityException when reading the property is ignored, so a restricted environment falls back
   * to the default.
   */
  private static String findFactory(String factoryId, String defaultFactory) {
    String systemProp = null;
    // Use the system property first
    try {
      systemProp = System.getProperty(factoryId);
    }
    catch (SecurityException se) { }
    if (systemProp != null) { return systemProp; }
    // Use the default factory
    return defaultFactory;
  }

  private static Class createFactoryClass(String factoryImplName)
  throws ClassNotFoundException {
    // Uses the thread context class loader so that an implementation visible only to the calling
    // application can still be loaded.
    ClassLoader cl = Thread.currentThread().getContextClassLoader();
    Class clazz = null;
    clazz = cl.loadClass(factoryImplName);
    return clazz;
  }
}
