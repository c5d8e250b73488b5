/*
 * Writes and reads the java address element of a port. marshall prints a self-closing element with
 * className and an optional WSDL required attribute, and unmarshall rebuilds the object from the
 * same attributes.
 */
package com.neusoft.unieap.sl.wsdl.fromJava.impl;

import com.ibm.wsdl.Constants;
import com.ibm.wsdl.util.xml.DOMUtils;
import com.neusoft.unieap.sl.wsdl.fromJava.JavaBeanAddress;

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

/**
 * 读写端口的Java地址：&lt;java:address className=".."/&gt;
 */
public class JavaBeanAddressSerializer implements ExtensionSerializer, ExtensionDeserializer, Serializable {
    public static final long serialVersionUID = 1L;

    public void marshall(Class parentType, QName elementType, ExtensibilityElement extension, PrintWriter pw,
            Definition def, ExtensionRegistry extReg) throws WSDLException {
        JavaBeanAddress address = (JavaBeanAddress) extension;
        // A null extension prints nothing.
        if (address != null) {
            // The qualified tag takes its prefix from the namespaces declared on the definition.
            pw.print("      <" + DOMUtils.getQualifiedValue(elementType.getNamespaceURI(), elementType.getLocalPart(), def));
            DOMUtils.printAttribute("className", address.getClassName(), pw);
            if (address.getRequired() != null)
                DOMUtils.printQualifiedAttribute(Constants.Q_ATTR_REQUIRED, address.getRequired().toString(), def, pw);
            pw.println("/>");
        }
    }

    public ExtensibilityElement unmarshall(Class parentType, QName elementType, Element el, Definition def,
            ExtensionRegistry extReg) throws WSDLException {
        // The registry must map this parent and element type to a JavaBeanAddress implementation
        // for the cast to hold.
        JavaBeanAddress address = (JavaBeanAddress) extReg.createExtension(parentType, elementType);
        address.setClassName(DOMUtils.getAttribute(el, "className"));
        // Only a required attribute in the WSDL namespace counts, and if it is absent the flag
        // stays null. Boolean.valueOf reads any value other than true, ignoring case, as false.
        String required = DOMUtils.getAttributeNS(el, Constants.NS_URI_WSDL, "required");
        if (required != null)
            address.setRequired(Boolean.valueOf(required));
        return address;
    }
}
