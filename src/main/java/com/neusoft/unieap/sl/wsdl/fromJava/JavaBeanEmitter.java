/*
 * Extends the Axis WSDL emitter to describe a class with Java binding extension elements instead
 * of SOAP ones. writeBinding declares the java and format namespaces, then adds a java binding
 * plus a format type mapping gathered from the operations' parameter and return types.
 * writeBindingOperation attaches a java operation element holding the method name, parameter order
 * and static or instance kind. writeMessages later records the return part on that same element.
 * writeService adds a single port whose java address names the serving class, and the protected
 * create and naming hooks let subclasses change these elements.
 */
package com.neusoft.unieap.sl.wsdl.fromJava;

import com.neusoft.unieap.sl.wsdl.FormatTypeMapping;
import com.neusoft.unieap.sl.wsdl.TypeMap;
import com.neusoft.unieap.sl.wsdl.WsdlConstants;
import com.neusoft.unieap.sl.wsdl.fromJava.impl.JavaBeanAddressImpl;
import com.neusoft.unieap.sl.wsdl.fromJava.impl.JavaBeanBindingImpl;
import com.neusoft.unieap.sl.wsdl.fromJava.impl.JavaBeanExtensionRegistry;
import com.neusoft.unieap.sl.wsdl.fromJava.impl.JavaBeanOperationImpl;
import com.neusoft.unieap.sl.wsdl.impl.FormatTypeMappingImpl;
import com.neusoft.unieap.sl.wsdl.impl.TypeMapImpl;

import java.lang.reflect.Modifier;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.wsdl.Binding;
import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.Operation;
import javax.wsdl.OperationType;
import javax.wsdl.Part;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.description.OperationDesc;
import org.apache.axis.description.ParameterDesc;
import org.apache.axis.utils.JavaUtils;
import org.apache.axis.wsdl.fromJava.Emitter;

/**
 * 生成类的WSDL，以Java绑定代替SOAP绑定：绑定为java:binding加格式类型映射(XML类型到Java类)，
 * 每个操作为java:operation(方法名、参数顺序、返回值部分)，端口地址为java:address(类名)。
 */
public class JavaBeanEmitter extends Emitter {

    /**
     * The extension registry is set before any extension element is added, and the namespace
     * prefixes are declared before writeFormatTypeMapping looks them up. With the default hooks,
     * the bindingPrefix line repeats the java pair. With add false, the binding is built but not
     * put into the definition.
     */
    protected Binding writeBinding(Definition def, boolean add) {
        def.setExtensionRegistry(createExtensionRegistry());
        // the binding elements are in the java namespace (WsdlConstants)
        def.addNamespace("java", WsdlConstants.NS_URI_JAVA);
        def.addNamespace(bindingPrefix(), bindingNamespace());
        def.addNamespace("format", WsdlConstants.NS_URI_FORMAT);
        Binding binding = def.createBinding();
        binding.setUndefined(false);
        // For example, port name Calc gives CalcJavaBinding in the interface namespace.
        binding.setQName(new QName(getIntfNamespace(), getServicePortName() + bindingSuffix()));
        binding.addExtensibilityElement(createBinding());
        binding.addExtensibilityElement(writeFormatTypeMapping(def));
        if (add)
            def.addBinding(binding);
        return binding;
    }

    /**
     * 各操作参数与返回值的XML类型及对应的Java类
     */
    protected FormatTypeMapping writeFormatTypeMapping(Definition def) {
        // Keyed by qualified XML type name in first-seen order; a later Java class for a name
        // already seen is ignored.
        Map types = new LinkedHashMap();
        for (Iterator it = getServiceDesc().getOperations().iterator(); it.hasNext();) {
            OperationDesc desc = (OperationDesc) it.next();
            for (Iterator params = desc.getParameters().iterator(); params.hasNext();) {
                ParameterDesc param = (ParameterDesc) params.next();
                addType(def, types, param.getTypeQName(), param.getJavaType());
            }
            addType(def, types, desc.getReturnType(), desc.getReturnClass());
        }
        FormatTypeMapping mapping = new FormatTypeMappingImpl();
        // With no operations, the mapping is written with no type maps.
        mapping.setEncoding("Java");
        mapping.setStyle("Java");
        for (Iterator it = types.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            TypeMap typeMap = new TypeMapImpl();
            typeMap.setTypeName((String) e.getKey());
            typeMap.setFormatType((String) e.getValue());
            mapping.addTypeMap(typeMap);
        }
        return mapping;
    }

    /**
     * Skips null types or classes and void. The key uses the definition's prefix for the
     * namespace, else the bare local part. An XML Schema int under prefix xsd with class int gives
     * xsd:int to int, and a String[] parameter maps to java.lang.String[] via getTextClassName.
     */
    private void addType(Definition def, Map types, QName type, Class cls) {
        if (type == null || cls == null || cls == void.class)
            return;
        String prefix = def.getPrefix(type.getNamespaceURI());
        String name = prefix == null ? type.getLocalPart() : prefix + ":" + type.getLocalPart();
        if (!types.containsKey(name))
            types.put(name, JavaUtils.getTextClassName(cls.getName()));
    }

    protected BindingOperation writeBindingOperation(Definition def, Binding binding, Operation oper,
            OperationDesc desc) {
        BindingOperation bindingOper = def.createBindingOperation();
        bindingOper.setName(oper.getName());
        bindingOper.setOperation(oper);
        // Parameter names are joined by single spaces in declaration order, e.g. "a b"; no
        // parameters give an empty string.
        StringBuffer order = new StringBuffer();
        for (Iterator it = desc.getParameters().iterator(); it.hasNext();) {
            if (order.length() > 0)
                order.append(' ');
            order.append(((ParameterDesc) it.next()).getName());
        }
        bindingOper.addExtensibilityElement(createOperation(desc, order.toString()));
        bindingOper.setBindingInput(def.createBindingInput());
        // A binding output is added only when the exchange pattern is not one-way.
        if (!OperationType.ONE_WAY.equals(desc.getMep()))
            bindingOper.setBindingOutput(def.createBindingOutput());
        binding.addBindingOperation(bindingOper);
        return bindingOper;
    }

    /**
     * 响应消息写出后，其返回值部分的名称记入操作
     */
    protected void writeMessages(Definition def, Operation oper, OperationDesc desc, BindingOperation bindingOper)
            throws WSDLException, AxisFault {
        super.writeMessages(def, oper, desc, bindingOper);
        // Nothing is recorded for a void or missing return, an absent output, or an output message
        // without parts. Element 0 must be the java operation that writeBindingOperation added
        // first.
        if (desc.getReturnClass() == null || desc.getReturnClass() == void.class || oper.getOutput() == null)
            return;
        List parts = oper.getOutput().getMessage().getOrderedParts(null);
        if (!parts.isEmpty())
            setReturnPart((ExtensibilityElement) bindingOper.getExtensibilityElements().get(0),
                    ((Part) parts.get(0)).getName());
    }

    protected void writeService(Definition def, Binding binding) {
        Service service = def.createService();
        service.setQName(new QName(getImplNamespace(), getServiceElementName()));
        Port port = def.createPort();
        port.setBinding(binding);
        port.setName(getServicePortName());
        // The address names the implementation class when one is set, otherwise the class given to
        // the emitter.
        port.addExtensibilityElement(createAddress(getImplCls() != null ? getImplCls() : getCls()));
        service.addPort(port);
        def.addService(service);
    }

    protected ExtensionRegistry createExtensionRegistry() {
        return new JavaBeanExtensionRegistry();
    }

    protected String bindingPrefix() {
        return "java";
    }

    protected String bindingNamespace() {
        return WsdlConstants.NS_URI_JAVA;
    }

    protected String bindingSuffix() {
        return "JavaBinding";
    }

    protected ExtensibilityElement createBinding() {
        return new JavaBeanBindingImpl();
    }

    protected ExtensibilityElement createOperation(OperationDesc desc, String parameterOrder) {
        JavaBeanOperation operation = new JavaBeanOperationImpl();
        operation.setMethodName(desc.getMethod().getName());
        operation.setParameterOrder(parameterOrder);
        // Static methods are marked static, and all others instance.
        operation.setMethodType(Modifier.isStatic(desc.getMethod().getModifiers()) ? "static" : "instance");
        return operation;
    }

    protected void setReturnPart(ExtensibilityElement operation, String part) {
        ((JavaBeanOperation) operation).setReturnPart(part);
    }

    protected ExtensibilityElement createAddress(Class cls) {
        JavaBeanAddress address = new JavaBeanAddressImpl();
        // getName gives the binary name, e.g. Outer$Inner for a nested class.
        address.setClassName(cls.getName());
        return address;
    }
}
