/*
 * Uses the SessionFactory's ClassMetadata to list a mapped class's property paths and each path's
 * Java class. The identifier comes first in the list, and entity-typed properties are expanded one
 * level into "assoc.prop" names. sessionFactory must be set before either public method is called.
 */
package com.neusoft.unieap.riaclient.store.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.SessionFactory;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.type.Type;

/**
 * POJOUtil的hibernate实现
 */
public class HibernatePOJOUtil extends CommonPOJOUtil {
    private SessionFactory sessionFactory;

    public List getPOJOProperties(Class clazz) {
        return getPOJOProperties(null, clazz);
    }

    /**
     * Nesting depth is tracked by pix: the top call has "" so entities expand, but inside an
     * expansion pix contains "." and nested entity properties are left out entirely. For
     * Employee.dept this yields "dept.id", "dept.name", but nothing for dept.company.
     */
    private List getPOJOProperties(String subType, Class clazz) {
        ClassMetadata cm = sessionFactory.getClassMetadata(clazz);
        String[] props = cm.getPropertyNames();
        String pix = "";
        if (subType != null) {
            pix = new StringBuffer(subType).append(".").toString();
        }

        List propList = new ArrayList();
        if (cm.hasIdentifierProperty()) {
            //主键属性放在最前面
            propList.add(new StringBuffer(pix).append(cm.getIdentifierPropertyName()).toString());
        }
        for (int i = 0; i < props.length; i++) {
            Type propType = cm.getPropertyType(props[i]);
            if (propType.isEntityType()) {
                if (pix.indexOf(".") < 0) {
                    //关联实体只展开一层
                    propList.addAll(getPOJOProperties(new StringBuffer(pix).append(props[i]).toString(), propType.getReturnedClass()));
                }
            } else {
                propList.add(new StringBuffer(pix).append(props[i]).toString());
            }
        }
        return propList;
    }

    public Map getPOJOPropertieTypeMap(Class clazz) {
        return getPOJOPropertieTypeMap(null, clazz);
    }

    /**
     * Uses the same expansion rule as getPOJOProperties, but the HashMap keeps no order, so the
     * identifier is not first here.
     */
    private Map getPOJOPropertieTypeMap(String subType, Class clazz) {
        ClassMetadata cm = sessionFactory.getClassMetadata(clazz);
        String[] props = cm.getPropertyNames();
        String pix = "";
        if (subType != null) {
            pix = new StringBuffer(subType).append(".").toString();
        }

        Map propTypeMap = new HashMap();
        if (cm.hasIdentifierProperty()) {
            //主键属性
            propTypeMap.put(new StringBuffer(pix).append(cm.getIdentifierPropertyName()).toString(), cm.getIdentifierType().getReturnedClass());
        }
        for (int i = 0; i < props.length; i++) {
            Type propType = cm.getPropertyType(props[i]);
            if (propType.isEntityType()) {
                if (pix.indexOf(".") < 0) {
                    //关联实体只展开一层
                    propTypeMap.putAll(getPOJOPropertieTypeMap(new StringBuffer(pix).append(props[i]).toString(), propType.getReturnedClass()));
                }
            } else {
                propTypeMap.put(new StringBuffer(pix).append(props[i]).toString(), cm.getPropertyType(props[i]).getReturnedClass());
            }
        }
        return propTypeMap;
    }

    public SessionFactory getSessionFactory() {
        return sessionFactory;
    }

    public void setSessionFactory(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }
}
