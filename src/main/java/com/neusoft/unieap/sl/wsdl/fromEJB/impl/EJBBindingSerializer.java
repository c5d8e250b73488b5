/*
 * Writes and reads the EJB binding WSDL element. marshall prints it as an empty element carrying
 * only the optional "required" attribute. unmarshall creates the element through the extension
 * registry and restores that attribute.
 */
package com.neusoft.unieap.sl.wsdl.fromEJB.impl;

import com.ibm.wsdl.Constants;
import com.ibm.wsdl.util.xml.DOMUtils;
import com.neusoft.unieap.sl.wsdl.fromEJB.EJBBinding;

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
 * 读写EJB绑定(元素名为WsdlConstants.Q_ELEM_EJB_BINDING)
 */
public class EJBBindingSerializer implements ExtensionSerializer, ExtensionDeserializer, Serializable {
    public static final long serialVersionUID = 1L;

    public void marshall(Class parentType, QName elementType, ExtensibilityElement extension, PrintWriter pw,
            Definition def, ExtensionRegistry extReg) throws WSDLException {
        EJBBinding binding = (EJBBinding) extension;
        // A null binding writes nothing.
        if (binding != null) {
            pw.print("    <" + DOMUtils.getQualifiedValue(elementType.getNamespaceURI(), elementType.getLocalPart(), def));
            // The attribute is written only when required is set.
            if (binding.getRequired() != null)
                DOMUtils.printQualifiedAttribute(Constants.Q_ATTR_REQUIRED, binding.getRequired().toString(), def, pw);
            pw.println("/>");
        }
    }

    public ExtensibilityElement unmarshall(Class parentType, QName elementType, Element el, Definition def,
            ExtensionRegistry extReg) throws WSDLException {
        EJBBinding binding = (EJBBinding) extReg.createExtension(parentType, elementType);
        // The attribute is read in the WSDL namespace. If it is absent, required stays unset. Any
        // value other than "true", in any letter case, becomes false through Boolean.valueOf.
        String required = DOMUtils.getAttributeNS(el, Constants.NS_URI_WSDL, "required");
        if (required != null)
            binding.setRequired(Boolean.valueOf(required));
        return binding;
    }
}
