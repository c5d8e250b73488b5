/*
 * Plain holder for the Java-bean binding extension element: it stores an element QName and a
 * required flag, and toString prints both.
 */
package com.neusoft.unieap.sl.wsdl.fromJava.impl;

import com.neusoft.unieap.sl.wsdl.WsdlConstants;
import com.neusoft.unieap.sl.wsdl.fromJava.JavaBeanBinding;

import javax.xml.namespace.QName;

public class JavaBeanBindingImpl implements JavaBeanBinding {

    /**
     * Starts as the binding QName that the registry maps to this class, so a new instance matches
     * its registration until setElementType replaces it.
     */
    protected QName elementType = WsdlConstants.Q_ELEM_JAVABEAN_BINDING;

    /**
     * Null means no required flag was given; toString then prints required=null.
     */
    protected Boolean required = null;

    public static final long serialVersionUID = 1;

    public QName getElementType() {
        return elementType;
    }

    public Boolean getRequired() {
        return required;
    }

    public void setElementType(QName elementType) {
        this.elementType = elementType;
    }

    public void setRequired(Boolean required) {
        this.required = required;
    }

    public String toString() {
        StringBuffer strBuf = new StringBuffer();
        strBuf.append("JavaBeanBinding (" + elementType + "):");
        strBuf.append("\nrequired=" + required);
        return strBuf.toString();
    }
}
