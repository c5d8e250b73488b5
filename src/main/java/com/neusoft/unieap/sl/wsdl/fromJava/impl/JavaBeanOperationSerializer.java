/*
 * Writes and reads the Java-bean operation extension on a WSDL binding operation. Its four string
 * fields and optional required flag become attributes of an operation element, and are read back
 * the same way. The registry registers one instance for both directions and maps the element to
 * the class that unmarshall receives from createExtension.
 */
package com.neusoft.unieap.sl.wsdl.fromJava.impl;

import com.ibm.wsdl.Constants;
import com.ibm.wsdl.util.xml.DOMUtils;
import com.neusoft.unieap.sl.wsdl.fromJava.JavaBeanOperation;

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

public class JavaBeanOperationSerializer implements ExtensionSerializer, ExtensionDeserializer, Serializable {

    public static final long serialVersionUID = 1L;

    public JavaBeanOperationSerializer() {
    }

    public void marshall(Class parentType, QName elementType, ExtensibilityElement extension, PrintWriter pw,
            Definition def, ExtensionRegistry extReg) throws WSDLException {
        JavaBeanOperation javaBeanOperation = (JavaBeanOperation) extension;
        // A null extension writes nothing at all.
        if (javaBeanOperation != null) {
            String namespaceURI = "http://schemas.xmlsoap.org/wsdl/java/";
            // Builds the tag as prefix:operation, using whatever prefix def declares for the Java
            // binding namespace.
            String tag = DOMUtils.getQualifiedValue(namespaceURI, "operation", def);
            pw.print("      <" + tag);
            // printAttribute writes nothing for a null value, so an unset field simply has no
            // attribute.
            DOMUtils.printAttribute("methodName", javaBeanOperation.getMethodName(), pw);
            DOMUtils.printAttribute("parameterOrder", javaBeanOperation.getParameterOrder(), pw);
            DOMUtils.printAttribute("methodType", javaBeanOperation.getMethodType(), pw);
            DOMUtils.printAttribute("returnPart", javaBeanOperation.getReturnPart(), pw);
            Boolean required = javaBeanOperation.getRequired();
            // The required flag is written in the WSDL namespace, which is where unmarshall looks
            // for it.
            if (required != null) {
                String requiredValue = required.toString();
                DOMUtils.printQualifiedAttribute(Constants.Q_ATTR_REQUIRED, requiredValue, def, pw);
            }
            pw.println("/>");
        }
    }

    public ExtensibilityElement unmarshall(Class parentType, QName elementType, Element element, Definition def,
            ExtensionRegistry extReg) throws WSDLException {
        // The instance comes from the registry mapping for this parent type and QName; if that
        // mapping names a class that is not a JavaBeanOperation, this cast fails.
        JavaBeanOperation javaBeanOperation = (JavaBeanOperation) extReg.createExtension(parentType, elementType);
        String methodName = DOMUtils.getAttribute(element, "methodName");
        String parameterOrder = DOMUtils.getAttribute(element, "parameterOrder");
        String methodType = DOMUtils.getAttribute(element, "methodType");
        String returnPart = DOMUtils.getAttribute(element, "returnPart");
        String requiredString = DOMUtils.getAttributeNS(element, Constants.NS_URI_WSDL, "required");
        // An absent attribute yields null here, so the field keeps whatever default the created
        // instance has.
        if (methodName != null) {
            javaBeanOperation.setMethodName(methodName);
        }
        if (parameterOrder != null) {
            javaBeanOperation.setParameterOrder(parameterOrder);
        }
        if (methodType != null) {
            javaBeanOperation.setMethodType(methodType);
        }
        if (returnPart != null) {
            javaBeanOperation.setReturnPart(returnPart);
        }
        if (requiredString != null) {
            // Boolean(String) is true only for "true" in any letter case: "TRUE" gives true, while
            // "yes" or "1" gives false.
            Boolean required = new Boolean(requiredString);
            javaBeanOperation.setRequired(required);
        }
        return javaBeanOperation;
    }
}
