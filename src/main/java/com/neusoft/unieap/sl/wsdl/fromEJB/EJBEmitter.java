/*
 * Produces WSDL through JavaBeanEmitter's hooks, swapping the SOAP-specific pieces for EJB ones.
 * These are the extension registry, the "ejb" prefix and namespace, the "EJBBinding" binding
 * suffix, the binding element, the per-operation elements and the port address.
 */
package com.neusoft.unieap.sl.wsdl.fromEJB;

import com.neusoft.unieap.sl.wsdl.WsdlConstants;
import com.neusoft.unieap.sl.wsdl.fromEJB.impl.EJBAddressImpl;
import com.neusoft.unieap.sl.wsdl.fromEJB.impl.EJBBindingImpl;
import com.neusoft.unieap.sl.wsdl.fromEJB.impl.EJBExtensionRegistry;
import com.neusoft.unieap.sl.wsdl.fromEJB.impl.EJBOperationImpl;
import com.neusoft.unieap.sl.wsdl.fromJava.JavaBeanEmitter;

import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.ExtensionRegistry;

import org.apache.axis.description.OperationDesc;

/**
 * 生成类的WSDL，以EJB绑定代替SOAP绑定：每个操作为ejb:operation(远程接口的方法)，
 * 端口地址为ejb:address(类名，JNDI名为类的简单名)。
 */
public class EJBEmitter extends JavaBeanEmitter {

    protected ExtensionRegistry createExtensionRegistry() {
        return new EJBExtensionRegistry();
    }

    protected String bindingPrefix() {
        return "ejb";
    }

    protected String bindingNamespace() {
        return WsdlConstants.NS_URI_EJB;
    }

    protected String bindingSuffix() {
        return "EJBBinding";
    }

    protected ExtensibilityElement createBinding() {
        return new EJBBindingImpl();
    }

    /**
     * Each operation names its Java method and parameter order, and is always bound to the remote
     * interface.
     */
    protected ExtensibilityElement createOperation(OperationDesc desc, String parameterOrder) {
        EJBOperation operation = new EJBOperationImpl();
        operation.setMethodName(desc.getMethod().getName());
        operation.setParameterOrder(parameterOrder);
        operation.setIinterface("remote");
        return operation;
    }

    protected void setReturnPart(ExtensibilityElement operation, String part) {
        ((EJBOperation) operation).setReturnPart(part);
    }

    protected ExtensibilityElement createAddress(Class cls) {
        EJBAddress address = new EJBAddressImpl();
        address.setClassName(cls.getName());
        // The JNDI name is the class name after its last dot: "a.b.Foo" gives "Foo". A class with
        // no package keeps its whole name, since lastIndexOf returns -1.
        address.setJndiName(cls.getName().substring(cls.getName().lastIndexOf('.') + 1));
        return address;
    }
}
