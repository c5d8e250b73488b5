/*
 * Builds column metadata for Hibernate-mapped classes: init loads every mapping file from the
 * configured directories into a Configuration, then walks each mapped class. Each class gets one
 * MetaDataAttributes, keyed by class name, that lists the simple identifier and simple properties
 * with nullability, primary key flag, scale, precision, default value and types. Many-to-one
 * associations are flattened into dotted names such as "dept.name". setMappingDirectoryLocations
 * must be called before init, and getMetaData returns nothing for any class until init has run.
 */
package com.neusoft.unieap.riaclient.store.impl;

import com.neusoft.unieap.riaclient.model.MetaDataAttribute;
import com.neusoft.unieap.riaclient.model.MetaDataAttributes;
import com.neusoft.unieap.riaclient.store.IMetaDataManager;

import java.io.File;
import java.io.IOException;
import java.sql.Types;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.hibernate.cfg.Configuration;
import org.hibernate.mapping.Column;
import org.hibernate.mapping.ManyToOne;
import org.hibernate.mapping.PersistentClass;
import org.hibernate.mapping.Property;
import org.hibernate.mapping.SimpleValue;
import org.hibernate.mapping.Value;
import org.springframework.core.io.Resource;

public class HibernatePOJOMetaDataManager implements IMetaDataManager {
    private Configuration configuration;
    private Resource[] mappingDirectoryLocations;
    /**
     * Maps class name to MetaDataAttributes; only init fills it.
     */
    private Map pojoAttrsMap = new HashMap();

    public void init() {
        configuration = new Configuration();
        for (int i = 0; i < this.mappingDirectoryLocations.length; i++) {
            try {
                // If a location cannot be resolved to a File, the error is printed and that
                // directory is skipped while the rest still load.
                File file = this.mappingDirectoryLocations[i].getFile();
                configuration.addDirectory(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Iterator clazzs = configuration.getClassMappings();
        while (clazzs.hasNext()) {
            PersistentClass clazz = (PersistentClass) clazzs.next();
            MetaDataAttributes pojoAttrs = initOnePOJO(clazz, null, null);
            pojoAttrsMap.put(clazz.getClassName(), pojoAttrs);
        }
    }

    public MetaDataAttributes getMetaData(String name) {
        return (MetaDataAttributes) pojoAttrsMap.get(name);
    }

    /**
     * Recursive: subEntity is the dotted path of the association being expanded, and pojoAttrs is
     * shared so attributes of referenced entities land in the top-level class's object.
     */
    private MetaDataAttributes initOnePOJO(PersistentClass clazz,
                                           String subEntity, MetaDataAttributes pojoAttrs) {
        if (pojoAttrs == null) {
            pojoAttrs = new MetaDataAttributes();
        }
        String pix = "";
        if (subEntity != null) {
            pix = new StringBuffer(subEntity).append(".").toString();
        }

        Property idProp = clazz.getIdentifierProperty();
        if (idProp != null) {
            Value value = idProp.getValue();
            // Identifiers whose value is not simple are skipped.
            if (value.isSimpleValue()) {
                MetaDataAttribute pojoAttr = initOneAttribute(pix, idProp, true);
                pojoAttrs.setAttribute(pojoAttr);
            }
        }

        Iterator props = clazz.getPropertyIterator();
        while (props.hasNext()) {
            Property prop = (Property) props.next();

            Value value = prop.getValue();
            // Properties whose value is not simple are skipped and get no attribute.
            if (value.isSimpleValue()) {
                // Now just consider the kind of ManyToOne
                if (value instanceof ManyToOne) {
                    String assEntity = ((ManyToOne) value)
                            .getReferencedEntityName();
                    // The property iterator was taken before this assignment, so this loop still
                    // visits the same class's properties.
                    clazz = configuration.getClassMapping(assEntity);
                    // Loop guard: it recurses only if the property name is not already a segment
                    // of the path. With pix "dept." a property "dept" is skipped because ".dept."
                    // contains ".dept.", while "manager" recurses as "dept.manager".
                    if (("." + pix).indexOf("." + prop.getName() + ".") < 0) {
                        initOnePOJO(clazz, pix + prop.getName(),
                                pojoAttrs);
                    }
                    // The association itself gets no attribute; only the target's columns are
                    // added.
                    continue;
                }
                MetaDataAttribute pojoAttr = initOneAttribute(pix, prop, false);
                pojoAttrs.setAttribute(pojoAttr);
            }
        }
        return pojoAttrs;
    }

    private MetaDataAttribute initOneAttribute(String pix, Property prop,
                                               boolean pk) {
        MetaDataAttribute pojoAttr = new MetaDataAttribute();
        Column column = null;

        Value value = prop.getValue();
        SimpleValue sv = (SimpleValue) value;
        // Only the first constraint column is read, so multi-column properties describe just that
        // column.
        column = (Column) sv.getConstraintColumns().get(0);

        // The name carries the path and the label does not: "dept.name" is labelled "name".
        pojoAttr.setName(pix + prop.getName());
        pojoAttr.setLabel(prop.getName());
        pojoAttr.setNullable(column.isNullable());
        pojoAttr.setPrimaryKey(pk);
        pojoAttr.setScale(column.getScale());

        if (sv.getTypeName() != null) {
            pojoAttr.setDataType(javaTypeToSqlType(sv.getTypeName()));
            pojoAttr.setJavaType(sv.getTypeName());
        }

        pojoAttr.setDefaultValue(column.getDefaultValue());

        // Column precision is used only for BigDecimal-typed properties; every other property
        // reports the column length as its precision.
        if (sv.getTypeName() != null
                && java.math.BigDecimal.class.equals(sv.getType().getReturnedClass())) {
            pojoAttr.setPrecision(column.getPrecision());
        } else {
            pojoAttr.setPrecision(column.getLength());
        }

        return pojoAttr;
    }

    /**
     * Only exact class names match; any other type name falls back to VARCHAR.
     */
    private int javaTypeToSqlType(String javaType) {
        int type = Types.VARCHAR;
        if (javaType.equals("java.lang.Integer")) {
            type = Types.INTEGER;
        } else if (javaType.equals("java.lang.Long")) {
            type = Types.INTEGER;
        } else if (javaType.equals("java.lang.Double")) {
            type = Types.DOUBLE;
        } else if (javaType.equals("java.sql.Date")) {
            type = Types.DATE;
        } else if (javaType.equals("java.sql.Timestamp")) {
            type = Types.TIMESTAMP;
        } else if (javaType.equals("java.lang.Float")) {
            type = Types.FLOAT;
        }
        return type;
    }

    public Resource[] getMappingDirectoryLocations() {
        return mappingDirectoryLocations;
    }

    public void setMappingDirectoryLocations(Resource[] mappingDirectoryLocations) {
        this.mappingDirectoryLocations = mappingDirectoryLocations;
    }
}
