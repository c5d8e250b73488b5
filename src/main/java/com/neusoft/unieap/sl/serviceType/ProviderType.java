package com.neusoft.unieap.sl.serviceType;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;

import schema.system.s3675044BD497A61BFD81CA8C50E6E22C.TypeSystemHolder;

/**
 * Binding of one "provider" entry of serviceType.xml: the service type's name and the class of
 * its IServiceProvider.
 */
public interface ProviderType extends XmlObject
{
    SchemaType type = (SchemaType) TypeSystemHolder.typeSystem.resolveHandle("providertype3ae9type");

    /**
     * Gets the "name" attribute
     */
    java.lang.String getName();

    /**
     * Gets the "class" attribute
     */
    java.lang.String getClazz();
}
