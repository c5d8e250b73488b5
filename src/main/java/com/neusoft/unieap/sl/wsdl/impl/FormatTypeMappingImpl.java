/*
 * Holds the format binding element of a binding: encoding, style and an ordered list of type maps
 * from XML type to Java class. JavaBeanEmitter sets both encoding and style to Java.
 */
package com.neusoft.unieap.sl.wsdl.impl;

import com.neusoft.unieap.sl.wsdl.FormatTypeMapping;
import com.neusoft.unieap.sl.wsdl.TypeMap;
import com.neusoft.unieap.sl.wsdl.WsdlConstants;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * 绑定的格式类型映射：编码、风格及各项类型映射(TypeMap)
 */
public class FormatTypeMappingImpl implements FormatTypeMapping {
    protected QName elementType = WsdlConstants.Q_ELEM_FORMAT_BINDING;
    /**
     * Null means no required attribute is written.
     */
    protected Boolean required = null;
    protected String encoding = null;
    protected String style = null;
    /**
     * Kept in insertion order, which is the order the serializer writes them; duplicates are not
     * checked here.
     */
    protected List typeMaps = new ArrayList();
    public static final long serialVersionUID = 1L;

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void addTypeMap(TypeMap typeMap) {
        typeMaps.add(typeMap);
    }

    /**
     * Returns the list itself, so changes made by the caller change this mapping.
     */
    public List getTypeMaps() {
        return typeMaps;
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
