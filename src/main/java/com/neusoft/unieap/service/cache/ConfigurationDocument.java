/*
 * Declares the XMLBeans types for a cache configuration document, whose root configuration element
 * holds an ordered list of region elements (RegionDocument.Region). The document type is looked up
 * in the schema type system by namespace and local name. The nested element type is read from that
 * document type's first element property. Factory.parse loads a file as this document type, and
 * the Configuration accessors then read and change the regions by index.
 */
package com.neusoft.unieap.service.cache;

import java.io.File;
import java.io.IOException;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;

/**
 * A document containing one configuration element (namespace http://com/neusoft/unieap/service/cache).
 */
public interface ConfigurationDocument extends XmlObject {

    public static final SchemaType type = schema.system.s0B3F3273AFD4681CBFB786B66AC00FE1.TypeSystemHolder.typeSystem
            .findDocumentType(new QName("http://com/neusoft/unieap/service/cache", "configuration"));

    ConfigurationDocument.Configuration getConfiguration();

    void setConfiguration(ConfigurationDocument.Configuration configuration);

    ConfigurationDocument.Configuration addNewConfiguration();

    /**
     * The configuration element: its region elements.
     */
    public interface Configuration extends XmlObject {

        /**
         * Index 0 is the document's single root element, so this type depends on the document type
         * being found first.
         */
        public static final SchemaType type = ConfigurationDocument.type.getElementProperties()[0].getType();

        RegionDocument.Region[] getRegionArray();

        /**
         * Indexed forms follow the XMLBeans convention of zero-based positions in the region list.
         */
        RegionDocument.Region getRegionArray(int i);

        int sizeOfRegionArray();

        void setRegionArray(RegionDocument.Region[] regionArray);

        void setRegionArray(int i, RegionDocument.Region region);

        /**
         * insertNewRegion places a new empty region at position i, while addNewRegion appends one
         * at the end.
         */
        RegionDocument.Region insertNewRegion(int i);

        RegionDocument.Region addNewRegion();

        void removeRegion(int i);
    }

    public static final class Factory {

        /**
         * The private constructor leaves parse as the only way to use Factory.
         */
        private Factory() {
        }

        public static ConfigurationDocument parse(File file) throws XmlException, IOException {
            // The context type loader parses the file against this document's type, and the cast
            // relies on it returning that type.
            return (ConfigurationDocument) XmlBeans.getContextTypeLoader().parse(file, type, null);
        }
    }
}
