/*
 * Builds an extension registry that handles the EJB and format-mapping WSDL extensions. For each
 * element it registers one object as both serializer and deserializer, and it maps the element to
 * the class that createExtension should instantiate, so parsing a document and writing it back use
 * the same pairing. Bindings get the EJB binding and format binding elements, binding operations
 * get the EJB operation handler, and ports get the EJB address.
 */
package com.neusoft.unieap.sl.wsdl.fromEJB.impl;

import com.neusoft.unieap.sl.wsdl.WsdlConstants;
import com.neusoft.unieap.sl.wsdl.impl.FormatTypeMappingImpl;
import com.neusoft.unieap.sl.wsdl.impl.FormatTypeMappingSerializer;

import javax.wsdl.extensions.ExtensionRegistry;

public class EJBExtensionRegistry extends ExtensionRegistry {
	public static final long serialVersionUID = 1L;

	/**
	 * All registration happens in the constructor, so a registry is complete once built and needs
	 * no further setup before a reader or writer uses it.
	 */
	public EJBExtensionRegistry() {
		EJBBindingSerializer ejbBindingSerializer = new EJBBindingSerializer();
		/**
		 * 把EJBBinding写入WSDLDefinition
		 */
		registerSerializer(javax.wsdl.Binding.class,
				WsdlConstants.Q_ELEM_EJB_BINDING, ejbBindingSerializer);

		/**
		 * 从WSDLDefinition中解析得到EJBBinding
		 */
		registerDeserializer(javax.wsdl.Binding.class,
				WsdlConstants.Q_ELEM_EJB_BINDING, ejbBindingSerializer);

		/**
		 * 指定创建EJBBinding扩展元素时使用的实现类
		 */
		mapExtensionTypes(javax.wsdl.Binding.class,
				WsdlConstants.Q_ELEM_EJB_BINDING, EJBBindingImpl.class);

		// The format type mapping is registered on bindings next to the EJB binding, which lets
		// one binding carry both extension elements.
		FormatTypeMappingSerializer formatTypeMappingSerializer = new FormatTypeMappingSerializer();
		registerSerializer(javax.wsdl.Binding.class,
				WsdlConstants.Q_ELEM_FORMAT_BINDING,
				formatTypeMappingSerializer);
		registerDeserializer(javax.wsdl.Binding.class,
				WsdlConstants.Q_ELEM_FORMAT_BINDING,
				formatTypeMappingSerializer);
		mapExtensionTypes(javax.wsdl.Binding.class,
				WsdlConstants.Q_ELEM_FORMAT_BINDING, FormatTypeMappingImpl.class);

		// These entries are keyed by BindingOperation, so the EJB binding QName here resolves to
		// EJBOperationSerializer and EJBOperationImpl, kept apart from the Binding entry that uses
		// the same QName.
		EJBOperationSerializer ejbOperationSerializer = new EJBOperationSerializer();
		registerSerializer(javax.wsdl.BindingOperation.class,
				WsdlConstants.Q_ELEM_EJB_BINDING, ejbOperationSerializer);
		registerDeserializer(javax.wsdl.BindingOperation.class,
				WsdlConstants.Q_ELEM_EJB_BINDING, ejbOperationSerializer);
		mapExtensionTypes(javax.wsdl.BindingOperation.class,
				WsdlConstants.Q_ELEM_EJB_BINDING, EJBOperationImpl.class);

		// Ports use the EJB address element, which EJBAddressSerializer reads and writes and which
		// is created as EJBAddressImpl.
		EJBAddressSerializer ejbAddressSerializer = new EJBAddressSerializer();
		registerSerializer(javax.wsdl.Port.class,
				WsdlConstants.Q_ELEM_EJB_ADDRESS, ejbAddressSerializer);
		registerDeserializer(javax.wsdl.Port.class,
				WsdlConstants.Q_ELEM_EJB_ADDRESS, ejbAddressSerializer);
		mapExtensionTypes(javax.wsdl.Port.class,
				WsdlConstants.Q_ELEM_EJB_ADDRESS, EJBAddressImpl.class);
	}
}
