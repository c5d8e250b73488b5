/*
 * Builds metadata for any bean class by reflection at request time: getMetaData loads the class by
 * name, asks POJOUtil for each property's Java type and turns every type into a java.sql.Types
 * code. Nothing is preloaded or cached, and init only logs. An unknown class name is logged and
 * yields an empty MetaDataAttributes rather than an exception.
 */
package com.neusoft.unieap.riaclient.store.impl;

import com.neusoft.unieap.riaclient.model.MetaDataAttribute;
import com.neusoft.unieap.riaclient.model.MetaDataAttributes;
import com.neusoft.unieap.riaclient.store.IMetaDataManager;
import com.neusoft.unieap.riaclient.util.internal.POJOUtil;

import java.sql.Types;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 通用的Pojobean的元数据管理器
 * 
 */
public class CommonPOJOMetaDataManager implements IMetaDataManager {

	private static Log logger = LogFactory.getLog(CommonPOJOMetaDataManager.class);
	
	public void init() {
		// TODO 初始化加载POJO元数据！！！！
		logger.info("//TODO 初始化加载POJO元数据！！！！");
	}

	/**
	 * 根据bean类型获取元数据信息(bean的属性信息)
	 * 
	 * @param name
	 * @return MetaDataAttributes
	 */
	public MetaDataAttributes getMetaData(String name) {
		MetaDataAttributes pojoAttrs = new MetaDataAttributes();
		Map propertys = null;
		try {
			// The name must be fully qualified and loadable by this class's loader.
			propertys = POJOUtil.getPOJOPropertieTypeMap(Class.forName(name));
		} catch (ClassNotFoundException e) {
			logger.error("类型为" + name + "对象不存在！");
			e.printStackTrace();
		}
		// Covers both a class that failed to load and a null map from POJOUtil.
		if (propertys == null) {
			return pojoAttrs;
		}

		Iterator propIter = propertys.keySet().iterator();
		while (propIter.hasNext()) {
			MetaDataAttribute pojoAttr = new MetaDataAttribute();
			String attrName = (String) propIter.next();
			pojoAttr.setName(attrName);
			// 取得JAVA类型,并将其转换成SQL的类型
			pojoAttr.setDataType(javaTypeToSqlType((Class) propertys.get(attrName)));
			pojoAttrs.setAttribute(pojoAttr);
		}

		return pojoAttrs;
	}

	/**
	 * java类型转换为sql类型
	 * 
	 * @param javaType
	 *            类型
	 * @return sql的类型
	 */
	private static int javaTypeToSqlType(Class javaType) {
		// Types match by exact class name with VARCHAR as the fallback, so primitives such as int
		// and unlisted classes such as java.util.Date map to VARCHAR, and Long shares INTEGER with
		// Integer.
		int type = Types.VARCHAR;
		if (javaType.getName().equals("java.lang.Integer")) {
			type = Types.INTEGER;
		} else if (javaType.getName().equals("java.lang.Long")) {
			type = Types.INTEGER;
		} else if (javaType.getName().equals("java.lang.Double")) {
			type = Types.DOUBLE;
		} else if (javaType.getName().equals("java.sql.Date")) {
			type = Types.DATE;
		} else if (javaType.getName().equals("java.sql.Timestamp")) {
			type = Types.TIMESTAMP;
		} else if (javaType.getName().equals("java.lang.Float")) {
			type = Types.FLOAT;
		}

		return type;
	}
}
