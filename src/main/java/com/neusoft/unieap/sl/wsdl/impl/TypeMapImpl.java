/*
 * Holds one type map of a format binding: an XML type name and the Java class text it maps to. Its
 * element type is the format namespace with local name typeMap, the name the serializer writes.
 */
package com.neusoft.unieap.sl.wsdl.impl;

import com.neusoft.unieap.sl.wsdl.TypeMap;
import com.neusoft.unieap.sl.wsdl.WsdlConstants;

import javax.xml.namespace.QName;

/**
 * 格式绑定中的一项类型映射：XML类型名与其格式类型(Java类名)
 */
public class TypeMapImpl implements TypeMap {
    protected QName elementType = new QName(WsdlConstants.NS_URI_FORMAT, "typeMap");
    protected Boolean required = null;
    /**
     * A qualified name such as xsd:int, or a bare local part when the namespace has no prefix.
     */
    protected String typeName = null;
    /**
     * Java class text such as int or java.lang.String[].
     */
    protected String formatType = null;
    public static final long serialVersionUID = 1L;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getFormatType() {
        return formatType;
    }

    public void setFormatType(String formatType) {
        this.formatType = formatType;
    }

    public QName getElementType() {
        return elementType;
    }

    public void setElementType(QName elementType) {
        this.elementType = elementType;
    }

    public Boolean getRequired() {
        return required;
    }

    public void setRequired(Boolean required) {
        this.required = required;
    }
}
