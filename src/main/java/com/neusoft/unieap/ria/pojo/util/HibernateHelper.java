/*
 * Bridges the DataStore row model and Hibernate. createQuery builds an HQL query from a store's
 * row set name, condition, order, positional condition values and paging. createPojoList turns the
 * store's current, filtered and deleted JSON rows into entities to save or delete. transformPojo
 * copies query results back into the store as rows shaped by its metadata. createMetaData walks a
 * mapped class's identifier and simple properties, recursing into many-to-one targets, to build
 * per-column metadata keyed by dotted property path.
 */
package com.neusoft.unieap.ria.pojo.util;

import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.ria.IDataStore;
import com.neusoft.unieap.ria.IMetaData;
import com.neusoft.unieap.ria.exception.DataCenterException;
import com.neusoft.unieap.ria.impl.DataStore;
import com.neusoft.unieap.ria.impl.MetaData;
import com.neusoft.unieap.ria.pojo.impl.HibernateSessionFactoryBean;
import com.neusoft.unieap.ria.pojo.model.PojoList;
import com.neusoft.unieap.ria.util.ConvertionUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import org.apache.commons.logging.LogFactory;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.mapping.Column;
import org.hibernate.mapping.ManyToOne;
import org.hibernate.mapping.PersistentClass;
import org.hibernate.mapping.Property;
import org.hibernate.mapping.SimpleValue;
import org.hibernate.mapping.Value;

/**
 * 运用Hibernate封装的工具类
 */
public class HibernateHelper {

    /**
     * 运用DataStore的条件创建query对象
     */
    public static Query createQuery(IDataStore store, Session session) {
        StringBuffer hsql = new StringBuffer();
        hsql.append(" from " + store.getRowSetName());
        // The condition is appended verbatim, so its positional placeholders must line up with the
        // entries of getConditionValues.
        if (store.getCondition() != null && !"".equals(store.getCondition().trim())) { //把条件串加到hsql语句中
            hsql.append(" where " + store.getCondition());
        }
        String order = store.getOrder();
        if (order != null && !"".equals(order.trim())) { //把排序串放入hsql语句中
            hsql.append(" order by " + order);
        }

        Query query = session.createQuery(hsql.toString());
        if (store.getConditionValues() != null) {
            //将条件置入到query中
            int sqlType = 0;
            for (int i = 0; i < store.getConditionValues().size(); i++) {
                // Each condition value is a two-element array holding the value at index 0 and a
                // type code at index 1, whose text must parse as an int or parseInt throws.
                Object[] obj = (Object[]) store.getConditionValues().get(i);
                Object paraValue = obj[0];
                String dataType = obj[1].toString();
                sqlType = Integer.parseInt(dataType);
                // Index i binds the i-th positional placeholder, so value order must match
                // placeholder order in the condition.
                query.setParameter(i, ConvertionUtil
                        .constructObject(paraValue, sqlType));
            }
        }
        if (store.getPageSize() > 0) {
            // Page numbers are 1-based: page 3 with size 20 skips 40 rows and returns at most 20;
            // a page size of zero or less returns every row.
            query.setFirstResult((store.getPageNo() - 1) * store.getPageSize());
            query.setMaxResults(store.getPageSize());
        }
        return query;
    }

    /**
     * 将DataStore中数据的追加、更新、删除转换成hibernate操作需要的数据
     */
    public static PojoList createPojoList(IDataStore store) {
        List data = ((DataStore) store).getRowDataObjs();
        //将过滤的数据加入列表中
        data.addAll(((DataStore) store).getFilterRowDataObjs());
        //把的rowSetName赋给PojoList
        String pojoName = store.getRowSetName();
        PojoList list = new PojoList(pojoName);

        //把更新和新增的entity加入PojoList中
        try {
            for (int i = 0, l = data.size(); i < l; i++) {
                list.addPojo(PojoUtil.getPojoEntity(pojoName, (JSONObject) data
                        .get(i)));
            }
            //把删除的entity加入PojoList中
            data = ((DataStore) store).getDeleteRowObjs();
            for (int i = 0, l = data.size(); i < l; i++) {
                list.deletePojo(PojoUtil.getPojoEntity(pojoName,
                        (JSONObject) data.get(i)));
            }
            return list;
        } catch (Exception e) {
            // Any failure converting a row is logged and rethrown as a DataCenterException
            // carrying only the message.
            LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
            throw new DataCenterException(e.getMessage());
        }
    }

    /**
     * 将list中的pojo对象转换成DataStore格式，并放入store中
     */
    public static void transformPojo(IDataStore store, List list) {
        IMetaData meta = store.getMetaData();
        try {
            for (int i = 0, l = list.size(); i < l; i++) {
                // Each result object is read through the store's metadata, so only properties
                // described there become row fields.
                store.addRowData(PojoUtil.getProperties(list.get(i), meta));
            }
        } catch (Exception e) {
            LogFactory.getLog(SystemConfig.logCatagroy).error("", e);
            e.printStackTrace();
            throw new DataCenterException(e.getMessage());
        }
    }

    /**
     * 构造各个metaData,如label(别名)，dataType(列类型)、primaryKey(主键)、nullable(对应列是否可空)、defaultValue(对应列默认值)，
     * precision(列长度)
     */
    public static IMetaData createMetaData(String pojoName) {

        IMetaData meta = new MetaData();
        Map columns;
        PersistentClass clazz = HibernateSessionFactoryBean
                .getPersistentClass(pojoName);
        // A null sub-entity means top-level properties are keyed by their bare names.
        columns = initCloumns(clazz, null);
        Map.Entry colEntry = null;
        Iterator iter = columns.entrySet().iterator();
        while (iter.hasNext()) {
            colEntry = (Map.Entry) iter.next();
            meta.addColumn((String) colEntry.getKey(), (Map) colEntry.getValue());
        }
        return meta;
    }

    /**
     * Builds a map from property path to column metadata; for a many-to-one property dept whose
     * target has id and name, the keys are dept.id and dept.name.
     */
    private static Map initCloumns(PersistentClass clazz, String subEntity) {
        Map pojoAttrs = new HashMap();
        Property idProp = null;
        Iterator props;
        Property prop = null;
        Value value;
        String pix = "";
        if (subEntity != null) {
            pix = subEntity + ".";
        }
        idProp = clazz.getIdentifierProperty();
        Map map;
        if (idProp != null) {
            value = idProp.getValue();
            // Only a simple identifier is described, since composite identifiers do not map to one
            // column.
            if (value.isSimpleValue()) {
                map = initColumn(pix, idProp, true);
                pojoAttrs.put(pix + idProp.getName(), map);
            }
        }

        props = clazz.getPropertyIterator();
        while (props.hasNext()) {
            prop = (Property) props.next();
            value = prop.getValue();
            // Properties that are not simple values, such as collections, get no metadata.
            if (value.isSimpleValue()) {
                if (value instanceof ManyToOne) {
                    String assEntity = ((ManyToOne) value)
                            .getReferencedEntityName();
                    // Reassigning clazz does not disturb the loop, which already holds the
                    // iterator of the outer class.
                    clazz = HibernateSessionFactoryBean
                            .getPersistentClass(assEntity);
                    // Stops recursion when the property name already appears as a segment of the
                    // prefix: with pix dept. and property dept, .dept. is found in .dept. and no
                    // descent happens.
                    if (("." + pix).indexOf("." + prop.getName() + ".") < 0) {
                        pojoAttrs.putAll(initCloumns(clazz, pix
                                + prop.getName()));
                    }
                } else {
                    map = initColumn(pix, prop, false);
                    pojoAttrs.put(pix + prop.getName(), map);
                }
            }
        }
        return pojoAttrs;
    }

    private static Map initColumn(String pix, Property prop, boolean pk) {
        Column column = null;
        Value value = prop.getValue();
        SimpleValue sv = (SimpleValue) value;
        // Only the first constraint column is used, so a multi-column property is described by
        // that column alone.
        column = (Column) sv.getConstraintColumns().get(0);
        /**
         * 构造各个metaData
         */
        Map map = new HashMap();
        map.put("label", pix + prop.getName());
        if (sv.getTypeName() != null) {
            // The SQL type code is derived from the Java class the Hibernate type returns.
            map
                    .put("dataType", new Integer(ConvertionUtil
                            .javaTypeToSqlType(sv.getType().getReturnedClass().getName())));
        }
        if (pk) {
            // The primaryKey entry is present only for the identifier; other columns omit it.
            map.put("primaryKey", pk);
        }
        map.put("nullable", column.isNullable());
        if (column.getDefaultValue() != null) {
            map.put("defaultValue", column.getDefaultValue());
        }
        // BigDecimal columns report their precision; all others report their length under the same
        // key.
        if (sv.getTypeName() != null
                && java.math.BigDecimal.class.equals(sv.getType().getReturnedClass())) {
            map.put("precision", new Integer(column.getPrecision()));
        } else {
            map.put("precision", new Integer(column.getLength()));
        }

        return map;
    }
}
