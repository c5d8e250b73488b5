/*
 * Builds a WSDL extension registry that knows the Java-bean binding, format type mapping,
 * Java-bean operation and Java-bean address elements. For each element, the constructor registers
 * one serializer object as both writer and reader under a parent WSDL type and a QName. It then
 * maps that pair to the implementation class that createExtension instantiates. Parent and
 * implementation classes are resolved by name once and cached in static fields shared by all
 * instances, so later constructions reuse them.
 */
package com.neusoft.unieap.sl.wsdl.fromJava.impl;

import com.neusoft.unieap.sl.wsdl.WsdlConstants;
import com.neusoft.unieap.sl.wsdl.impl.FormatTypeMappingSerializer;

import javax.wsdl.extensions.ExtensionRegistry;
import javax.xml.namespace.QName;

public class JavaBeanExtensionRegistry extends ExtensionRegistry {

    public static final long serialVersionUID = 1L;

    /**
     * Cached javax.wsdl.Binding class; it is filled on first construction and used as the parent
     * type for both binding-level extensions.
     */
    static Class bindingClass;

    /**
     * Implementation class that createExtension instantiates for the Java-bean binding QName under
     * a Binding parent.
     */
    static Class javaBeanBindingImplClass;

    static Class formatTypeMappingImplClass;

    /**
     * Cached javax.wsdl.BindingOperation class, the parent type for the operation extension.
     */
    static Class bindingOperationClass;

    static Class javaBeanOperationImplClass;

    /**
     * Cached javax.wsdl.Port class, the parent type for the address extension.
     */
    static Class portClass;

    static Class javaBeanAddressImplClass;

    /**
     * Each class field is set before the call that uses it. When Class.forName fails, the
     * ClassNotFoundException is rethrown as NoClassDefFoundError, an Error, so the constructor
     * needs no throws clause and the failure ends construction.
     */
    public JavaBeanExtensionRegistry() {
        // This one serializer instance handles both marshalling and unmarshalling of the binding
        // element.
        JavaBeanBindingSerializer bindingSerializer = new JavaBeanBindingSerializer();
        if (bindingClass == null) {
            try {
                bindingClass = Class.forName("javax.wsdl.Binding");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        this.registerSerializer(bindingClass, WsdlConstants.Q_ELEM_JAVABEAN_BINDING, bindingSerializer);
        // This and the later null checks on the same field find it already set by the first lookup
        // and do nothing; only the first check per field, during the first construction, loads the
        // class.
        if (bindingClass == null) {
            try {
                bindingClass = Class.forName("javax.wsdl.Binding");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        this.registerDeserializer(bindingClass, WsdlConstants.Q_ELEM_JAVABEAN_BINDING, bindingSerializer);
        if (bindingClass == null) {
            try {
                bindingClass = Class.forName("javax.wsdl.Binding");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        QName qNamejavaBeanBindingImpl = WsdlConstants.Q_ELEM_JAVABEAN_BINDING;
        if (javaBeanBindingImplClass == null) {
            try {
                javaBeanBindingImplClass = Class.forName("com.neusoft.unieap.sl.wsdl.fromJava.impl.JavaBeanBindingImpl");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        // After this mapping, createExtension for a Binding parent and the binding QName returns a
        // new JavaBeanBindingImpl.
        mapExtensionTypes(bindingClass, qNamejavaBeanBindingImpl, javaBeanBindingImplClass);
        // The format type mapping element also hangs off Binding, but under its own QName, and
        // reuses the cached Binding class.
        FormatTypeMappingSerializer moduleBindingSerializer = new FormatTypeMappingSerializer();
        if (bindingClass == null) {
            try {
                bindingClass = Class.forName("javax.wsdl.Binding");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        this.registerSerializer(bindingClass, WsdlConstants.Q_ELEM_FORMAT_BINDING, moduleBindingSerializer);
        if (bindingClass == null) {
            try {
                bindingClass = Class.forName("javax.wsdl.Binding");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        this.registerDeserializer(bindingClass, WsdlConstants.Q_ELEM_FORMAT_BINDING, moduleBindingSerializer);
        if (bindingClass == null) {
            try {
                bindingClass = Class.forName("javax.wsdl.Binding");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        QName qNameFormatTypeMappingImpl = WsdlConstants.Q_ELEM_FORMAT_BINDING;
        if (formatTypeMappingImplClass == null) {
            try {
                formatTypeMappingImplClass = Class.forName("com.neusoft.unieap.sl.wsdl.impl.FormatTypeMappingImpl");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        mapExtensionTypes(bindingClass, qNameFormatTypeMappingImpl, formatTypeMappingImplClass);
        // The operation extension is registered under the same QName as the binding extension. The
        // registry keys its entries by parent type as well, so BindingOperation gets its own
        // serializer and implementation class.
        JavaBeanOperationSerializer javaBeanOperationSerializer = new JavaBeanOperationSerializer();
        if (bindingOperationClass == null) {
            try {
                bindingOperationClass = Class.forName("javax.wsdl.BindingOperation");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        this.registerSerializer(bindingOperationClass, WsdlConstants.Q_ELEM_JAVABEAN_BINDING, javaBeanOperationSerializer);
        if (bindingOperationClass == null) {
            try {
                bindingOperationClass = Class.forName("javax.wsdl.BindingOperation");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        this.registerDeserializer(bindingOperationClass, WsdlConstants.Q_ELEM_JAVABEAN_BINDING, javaBeanOperationSerializer);
        if (bindingOperationClass == null) {
            try {
                bindingOperationClass = Class.forName("javax.wsdl.BindingOperation");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        QName qNameBindingElementToJavaBeanOperation = WsdlConstants.Q_ELEM_JAVABEAN_BINDING;
        if (javaBeanOperationImplClass == null) {
            try {
                javaBeanOperationImplClass = Class.forName("com.neusoft.unieap.sl.wsdl.fromJava.impl.JavaBeanOperationImpl");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        // JavaBeanOperationSerializer.unmarshall casts the result of createExtension to
        // JavaBeanOperation, so this mapping must name a class that implements it, or that cast
        // fails.
        mapExtensionTypes(bindingOperationClass, qNameBindingElementToJavaBeanOperation, javaBeanOperationImplClass);
        // The address element is attached to Port, the WSDL element that carries a service
        // endpoint.
        JavaBeanAddressSerializer javaBeanAddressSerializer = new JavaBeanAddressSerializer();
        if (portClass == null) {
            try {
                portClass = Class.forName("javax.wsdl.Port");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        this.registerSerializer(portClass, WsdlConstants.Q_ELEM_JAVABEAN_ADDRESS, javaBeanAddressSerializer);
        if (portClass == null) {
            try {
                portClass = Class.forName("javax.wsdl.Port");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        this.registerDeserializer(portClass, WsdlConstants.Q_ELEM_JAVABEAN_ADDRESS, javaBeanAddressSerializer);
        if (portClass == null) {
            try {
                portClass = Class.forName("javax.wsdl.Port");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        QName qNameJavaBeanAddressImpl = WsdlConstants.Q_ELEM_JAVABEAN_ADDRESS;
        if (javaBeanAddressImplClass == null) {
            try {
                javaBeanAddressImplClass = Class.forName("com.neusoft.unieap.sl.wsdl.fromJava.impl.JavaBeanAddressImpl");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        mapExtensionTypes(portClass, qNameJavaBeanAddressImpl, javaBeanAddressImplClass);
    }
}
