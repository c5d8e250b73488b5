package com.neusoft.unieap.sl.serviceType;

import java.io.File;
import java.io.IOException;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;

import schema.system.s3675044BD497A61BFD81CA8C50E6E22C.TypeSystemHolder;

/**
 * Binding of serviceType.xml: the document whose root element "serviceType" lists the providers
 * (src/main/resources/xsd/schema.system.s3675044BD497A61BFD81CA8C50E6E22C/serviceType.xsd).
 */
public interface ServiceTypeDocument extends XmlObject
{
    SchemaType type = (SchemaType) TypeSystemHolder.typeSystem.resolveHandle("servicetypee187doctype");

    /**
     * Gets the "serviceType" element
     */
    ServiceTypeDocument.ServiceType getServiceType();

    /**
     * Content of the "serviceType" element: its "provider" entries.
     */
    public interface ServiceType extends XmlObject
    {
        SchemaType type = (SchemaType) TypeSystemHolder.typeSystem.resolveHandle("servicetypeb32celemtype");

        /**
         * Gets array of all "provider" elements
         */
        ProviderType[] getProviderArray();

        /**
         * Returns number of "provider" element
         */
        int sizeOfProviderArray();
    }

    final class Factory
    {
        public static ServiceTypeDocument parse(File file) throws XmlException, IOException {
          return (ServiceTypeDocument) XmlBeans.getContextTypeLoader().parse( file, type, null ); }

        private Factory() { } // No instance of this class allowed
    }
}
