/*
 * Reads and writes EJBOperation extension elements for binding operations. marshall emits one
 * self-closing operation element with methodName, parameterOrder, interface and returnPart
 * attributes, plus wsdl:required when set. unmarshall gets a fresh instance from the registry and
 * copies in each of those attributes that is present. The property spelled Iinterface carries the
 * XML attribute interface, so both directions have to keep that mapping in step.
 */
package com.neusoft.unieap.sl.wsdl.fromEJB.impl;

import com.ibm.wsdl.Constants;
import com.ibm.wsdl.util.xml.DOMUtils;
import com.neusoft.unieap.sl.wsdl.fromEJB.EJBOperation;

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

public class EJBOperationSerializer
  implements ExtensionSerializer, ExtensionDeserializer, Serializable
{
  public void marshall(Class parentType, QName elementType, ExtensibilityElement extension, PrintWriter pw, Definition def, ExtensionRegistry extReg)
    throws WSDLException
  {
    EJBOperation ejbBeanOperation = (EJBOperation)extension;
    // No output is written for a null extension.
    if (ejbBeanOperation != null) {
      // The tag name is the prefix that def binds to the EJB namespace joined to operation,
      // whatever the elementType argument holds.
      String tagName = DOMUtils.getQualifiedValue("http://schemas.xmlsoap.org/wsdl/ejb/", "operation", def);

      pw.print(new StringBuffer("      <").append(tagName).toString());
      DOMUtils.printAttribute("methodName", ejbBeanOperation.getMethodName(), pw);
      DOMUtils.printAttribute("parameterOrder", ejbBeanOperation.getParameterOrder(), pw);
      // The Java property iinterface goes out under the XML name interface, the same name
      // unmarshall reads back.
      DOMUtils.printAttribute("interface", ejbBeanOperation.getIinterface(), pw);
      DOMUtils.printAttribute("returnPart", ejbBeanOperation.getReturnPart(), pw);
      Boolean required = ejbBeanOperation.getRequired();
      if (required != null) {
        DOMUtils.printQualifiedAttribute(Constants.Q_ATTR_REQUIRED, required.toString(), def, pw);
      }
      pw.println("/>");
    }
  }
  public ExtensibilityElement unmarshall(Class parentType, QName elementType, Element el, Definition def, ExtensionRegistry extReg) throws WSDLException {
    // The registry decides the concrete class; with EJBExtensionRegistry and a BindingOperation
    // parent, that class is EJBOperationImpl.
    EJBOperation ejbOperation = (EJBOperation)extReg.createExtension(parentType, elementType);

    String methodName = DOMUtils.getAttribute(el, "methodName");
    String parameterOrder = DOMUtils.getAttribute(el, "parameterOrder");
    String iinterface = DOMUtils.getAttribute(el, "interface");
    String returnPart = DOMUtils.getAttribute(el, "returnPart");
    String requiredStr = DOMUtils.getAttributeNS(el, "http://schemas.xmlsoap.org/wsdl/", "required");

    // Each setter runs only for an attribute that is present, leaving the others at the instance's
    // defaults.
    if (methodName != null) {
      ejbOperation.setMethodName(methodName);
    }

    if (parameterOrder != null) {
      ejbOperation.setParameterOrder(parameterOrder);
    }

    if (iinterface != null) {
      ejbOperation.setIinterface(iinterface);
    }

    if (returnPart != null) {
      ejbOperation.setReturnPart(returnPart);
    }

    if (requiredStr != null) {
      // Only "true" in any letter case yields true; text such as "1" or "yes" becomes false.
      ejbOperation.setRequired(new Boolean(requiredStr));
    }

    return ejbOperation;
  }
}
