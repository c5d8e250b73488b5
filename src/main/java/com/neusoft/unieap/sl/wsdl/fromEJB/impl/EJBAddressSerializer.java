/*
 * Converts EJBAddress extension elements to and from their XML form in a WSDL document. marshall
 * writes one self-closing element named with the prefix the definition binds to the EJB namespace,
 * carrying the four address attributes and an optional wsdl:required flag. unmarshall works the
 * other way: it asks the extension registry for a new instance and copies in whichever attributes
 * the DOM element has. One instance serves both directions, because EJBExtensionRegistry registers
 * the same object as serializer and deserializer for ports.
 */
package com.neusoft.unieap.sl.wsdl.fromEJB.impl;

import com.ibm.wsdl.Constants;
import com.ibm.wsdl.util.xml.DOMUtils;
import com.neusoft.unieap.sl.wsdl.fromEJB.EJBAddress;

import java.io.PrintWriter;
import java.io.Serializable;

import javax.wsdl.Definition;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.ExtensionDeserializer;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.extensions.ExtensionSerializer;
import javax.xml.namespace.QName;

import org.w3c.dom.Element;

public class EJBAddressSerializer
  implements ExtensionSerializer, ExtensionDeserializer, Serializable
{
  public void marshall(Class parentType, QName elementType, ExtensibilityElement extension, PrintWriter pw, Definition def, ExtensionRegistry extReg)
    throws WSDLException
  {
    EJBAddress ejbAddress = (EJBAddress)extension;
    // A null extension writes nothing at all rather than an empty tag.
    if (ejbAddress != null) {
      // getQualifiedValue looks up the prefix declared in def for the EJB namespace URI and joins
      // it to address to form the tag name.
      String tagName = DOMUtils.getQualifiedValue("http://schemas.xmlsoap.org/wsdl/ejb/", "address", def);

      pw.print(new StringBuffer("      <").append(tagName).toString());
      DOMUtils.printAttribute("className", ejbAddress.getClassName(), pw);
      DOMUtils.printAttribute("jndiName", ejbAddress.getJndiName(), pw);
      DOMUtils.printAttribute("initialContextFactory", ejbAddress.getInitialContextFactory(), pw);
      DOMUtils.printAttribute("jndiProviderURL", ejbAddress.getJndiProviderURL(), pw);

      // The required flag is written as a WSDL-namespace attribute only when it has been set, so
      // an unset flag leaves the attribute out.
      Boolean required = ejbAddress.getRequired();
      if (required != null) {
        DOMUtils.printQualifiedAttribute(Constants.Q_ATTR_REQUIRED, required.toString(), def, pw);
      }

      pw.println("/>");
    }
  }
  public ExtensibilityElement unmarshall(Class parentType, QName elementType, Element el, Definition def, ExtensionRegistry extReg) throws WSDLException {
    // createExtension instantiates the class mapped to this parent type and element name, which is
    // EJBAddressImpl under EJBExtensionRegistry, and so the cast holds for that mapping.
    EJBAddress ejbAddress = (EJBAddress)extReg.createExtension(parentType, elementType);

    String className = DOMUtils.getAttribute(el, "className");
    String jndiName = DOMUtils.getAttribute(el, "jndiName");
    String initialContextFactory = DOMUtils.getAttribute(el, "initialContextFactory");
    String jndiProviderURL = DOMUtils.getAttribute(el, "jndiProviderURL");

    // The required attribute is read in the WSDL namespace, unlike the unqualified address
    // attributes above.
    String requiredStr = DOMUtils.getAttributeNS(el, "http://schemas.xmlsoap.org/wsdl/", "required");

    // Attributes missing from the element are skipped, leaving the new instance's values for them
    // untouched.
    if (className != null) {
      ejbAddress.setClassName(className);
    }
    if (jndiName != null) {
      ejbAddress.setJndiName(jndiName);
    }
    if (initialContextFactory != null) {
      ejbAddress.setInitialContextFactory(initialContextFactory);
    }

    if (jndiProviderURL != null) {
      ejbAddress.setJndiProviderURL(jndiProviderURL);
    }

    if (requiredStr != null) {
      // new Boolean(String) yields true only for "true" in any letter case; any other text, such
      // as "yes" or "1", becomes false.
      ejbAddress.setRequired(new Boolean(requiredStr));
    }

    return ejbAddress;
  }
}
