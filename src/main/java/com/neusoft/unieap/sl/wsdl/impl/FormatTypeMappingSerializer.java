/*
 * Writes and reads the format binding element of a binding. marshall prints an opening tag with
 * encoding, style and an optional WSDL required attribute, then one self-closing typeMap child per
 * type map in list order, then the closing tag. unmarshall reads those attributes back and turns
 * each child element into a TypeMapImpl.
 */
package com.neusoft.unieap.sl.wsdl.impl;

import com.ibm.wsdl.Constants;
import com.ibm.wsdl.util.xml.DOMUtils;
import com.neusoft.unieap.sl.wsdl.FormatTypeMapping;
import com.neusoft.unieap.sl.wsdl.TypeMap;
import com.neusoft.unieap.sl.wsdl.WsdlConstants;

import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Iterator;

import javax.wsdl.Definition;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.ExtensionDeserializer;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.extensions.ExtensionSerializer;
import javax.xml.namespace.QName;

import org.w3c.dom.Element;

/**
 * 读写绑定中的格式类型映射：
 * &lt;format:binding encoding=".." style=".."&gt;&lt;format:typeMap typeName=".." formatType=".."/&gt;...&lt;/format:binding&gt;
 */
public class FormatTypeMappingSerializer implements ExtensionSerializer, ExtensionDeserializer, Serializable {
    public static final long serialVersionUID = 1L;

    public void marshall(Class parentType, QName elementType, ExtensibilityElement extension, PrintWriter pw,
            Definition def, ExtensionRegistry extReg) throws WSDLException {
        FormatTypeMapping mapping = (FormatTypeMapping) extension;
        // A null extension prints nothing at all.
        if (mapping == null)
            return;
        String tag = DOMUtils.getQualifiedValue(elementType.getNamespaceURI(), elementType.getLocalPart(), def);
        // Child tags are always qualified in the format namespace, whatever namespace elementType
        // uses, so the definition needs a prefix for it; JavaBeanEmitter declares format for this.
        String mapTag = DOMUtils.getQualifiedValue(WsdlConstants.NS_URI_FORMAT, "typeMap", def);
        pw.print("    <" + tag);
        DOMUtils.printAttribute("encoding", mapping.getEncoding(), pw);
        DOMUtils.printAttribute("style", mapping.getStyle(), pw);
        if (mapping.getRequired() != null)
            DOMUtils.printQualifiedAttribute(Constants.Q_ATTR_REQUIRED, mapping.getRequired().toString(), def, pw);
        // For a typical mapping this gives an opening tag with encoding Java and style Java, a
        // typeMap line with typeName xsd:int and formatType int, and then the closing tag.
        pw.println(">");
        for (Iterator it = mapping.getTypeMaps().iterator(); it.hasNext();) {
            TypeMap typeMap = (TypeMap) it.next();
            pw.print("      <" + mapTag);
            DOMUtils.printAttribute("typeName", typeMap.getTypeName(), pw);
            DOMUtils.printAttribute("formatType", typeMap.getFormatType(), pw);
            pw.println("/>");
        }
        pw.println("    </" + tag + ">");
    }

    public ExtensibilityElement unmarshall(Class parentType, QName elementType, Element el, Definition def,
            ExtensionRegistry extReg) throws WSDLException {
        FormatTypeMapping mapping = (FormatTypeMapping) extReg.createExtension(parentType, elementType);
        mapping.setEncoding(DOMUtils.getAttribute(el, "encoding"));
        mapping.setStyle(DOMUtils.getAttribute(el, "style"));
        // Only a required attribute in the WSDL namespace is read; otherwise the flag stays as
        // created.
        String required = DOMUtils.getAttributeNS(el, Constants.NS_URI_WSDL, "required");
        if (required != null)
            mapping.setRequired(Boolean.valueOf(required));
        // Every child element becomes a type map in document order, regardless of its name or
        // namespace.
        for (Element child = DOMUtils.getFirstChildElement(el); child != null; child = DOMUtils.getNextSiblingElement(child)) {
            TypeMap typeMap = new TypeMapImpl();
            typeMap.setTypeName(DOMUtils.getAttribute(child, "typeName"));
            typeMap.setFormatType(DOMUtils.getAttribute(child, "formatType"));
            mapping.addTypeMap(typeMap);
        }
        return mapping;
    }
}
