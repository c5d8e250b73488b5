/*
 * Maps between POJOs and row data by reflection, in both directions. getPojoEntity fills a new
 * instance from a JSON row: keys "_t", "_s" and "_o" set the entity's status, selection and
 * original values, and every other key goes to setProperty. setProperty converts each value to the
 * field's declared type, while getPropertyMap, createDataStore and getProperties read values back
 * as strings or base types. A static per-class cache shared by setProperty, getPropertyMap and
 * createDataStore decides which fields count as properties: a field counts only if it has both a
 * public getter and a public setter.
 */
package com.neusoft.unieap.ria.pojo.util;

import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.ria.IDataStore;
import com.neusoft.unieap.ria.IMetaData;
import com.neusoft.unieap.ria.exception.DataCenterException;
import com.neusoft.unieap.ria.impl.DataStore;
import com.neusoft.unieap.ria.impl.MetaDataColumn;
import com.neusoft.unieap.ria.pojo.model.PojoEntity;
import com.neusoft.unieap.ria.util.ConvertionUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.json.JSONObject;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Hibernate;

/**
 * POJO工具类
 */
public class PojoUtil {

	//静态对象，进行JAVA POJO对象属性的缓存
	private static Map pojoProperty = new HashMap();

	/**
	 * 创建PojoEntity
	 * 
	 * @param pojoName
	 * @return
	 */
	public static PojoEntity createPojoEntity(String pojoName) {
		Object obj = null;
		try {
			// Uses the public no-arg constructor; any of the three reflection failures is logged
			// and rethrown as DataCenterException with code -8 and the class name.
			obj = Class.forName(pojoName).newInstance();
		} catch (InstantiationException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("创建对象实例出错", e);
			e.printStackTrace();
			throw new DataCenterException(-8, "创建对象实例出错" + pojoName);
		} catch (IllegalAccessException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("创建对象实例出错", e);
			e.printStackTrace();
			throw new DataCenterException(-8, "创建对象实例出错" + pojoName);
		} catch (ClassNotFoundException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("创建对象实例出错", e);
			e.printStackTrace();
			throw new DataCenterException(-8, "创建对象实例出错" + pojoName);
		}
		return new PojoEntity(obj);

	}

	/**
	 * 使用参数rowObj中的属性值构建一个POJO对象
	 * 
	 * @param pojoName
	 * @param rowObj
	 * @return
	 * @throws SecurityException
	 * @throws IllegalArgumentException
	 * @throws NoSuchFieldException
	 * @throws ClassNotFoundException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 */
	public static PojoEntity getPojoEntity(String pojoName,
			JSONObject rowObj) throws SecurityException,
			IllegalArgumentException, NoSuchFieldException,
			ClassNotFoundException, InstantiationException,
			IllegalAccessException, InvocationTargetException,
			NoSuchMethodException {
		PojoEntity entity = createPojoEntity(pojoName);
		Map orignValue = null;
		Iterator items = rowObj.entrySet().iterator();
		while (items.hasNext()) {
			Map.Entry entry = (Map.Entry) items.next();
			String key = (String) entry.getKey();
			Object value = entry.getValue();

			// net.sf.json holds a JSON null as a JSONObject whose isNullObject is true, so it is
			// turned into a Java null before the property is set.
			if (value instanceof net.sf.json.JSONObject
					&& ((JSONObject) value).isNullObject())
				value = null;
			// "_t" carries the row status as text, for example "2" parsed to 2.
			if ("_t".equals(key))
				entity.setStatus(Integer.parseInt(value.toString()));
			else if ("_s".equals(key)) {
				// Only the exact String "true" marks the row selected; any other value clears the
				// flag.
				if ("true".equals(value))
					entity.setSelected(true);
				else
					entity.setSelected(false);
			}else if ("_o".equals(key))
				orignValue = (Map) value;
			else
				setProperty(entity.getPojoObj(), key, value);
		}
		// Stores the raw row after the loop has already applied every ordinary key.
		entity.setJSONObject(rowObj);

		// The original object starts as a serialized deep copy of the already updated POJO, and
		// "_o" values are laid over it. A field absent from "_o" therefore keeps its current value
		// in the original as well.
		if (orignValue != null) {
			Object orignObj = depthClone(entity.getPojoObj());
			entity.setOrignPojoObj(orignObj);
			items = orignValue.entrySet().iterator();
			while (items.hasNext()) {
				Map.Entry entry = (Map.Entry) items.next();
				String key = (String) entry.getKey();
				Object value = entry.getValue();

				if (value instanceof net.sf.json.JSONObject
						&& ((JSONObject) value).isNullObject())
					value = null;
				setProperty(orignObj, key, value);
			}
		}
		return entity;
	}

	/**
	 * 给POJO对象设置属性值
	 * 
	 * @param obj
	 * @param name
	 * @param value
	 * @throws SecurityException
	 * @throws NoSuchFieldException
	 * @throws ClassNotFoundException
	 * @throws IllegalArgumentException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 */
	public static void setProperty(Object obj, String name, Object value)
			throws SecurityException, NoSuchFieldException,
			ClassNotFoundException, IllegalArgumentException,
			InstantiationException, IllegalAccessException,
			InvocationTargetException, NoSuchMethodException {
		//具有getter方法+setter方法对应的属性才进行设置
		Set properties = getProps(obj);
		Object valueObj = null;
		//对级联属性进行设置
		if (name.indexOf(".") != -1) {
			String entityName = name.substring(0, name.indexOf('.'));
			Object subObj = PropertyUtils.getProperty(obj, entityName);
			String attrName = name.substring(name.indexOf('.') + 1);
			// A missing sub-object is created from its declared field type's no-arg constructor
			// and attached before its attribute is set.
			if (subObj == null) {
				String type = obj.getClass().getDeclaredField(entityName)
						.getType().getName();
				Class cls = Class.forName(type);
				subObj = cls.newInstance();
				PropertyUtils.setProperty(obj, entityName, subObj);
			}
			// getDeclaredField searches only the class itself, so an inherited field here raises
			// NoSuchFieldException.
			String type = subObj.getClass().getDeclaredField(attrName).getType()
					.getName();
			valueObj = getValueObj(type, value);
			// For non-String fields an empty input stays "" through getValueObj and is cleared to
			// null, so "" on an Integer field stores null.
			if (type.indexOf(".String") < 0 && valueObj != null
					&& "".equals(valueObj.toString()))
				valueObj = null;
			
			PropertyUtils.setProperty(subObj, attrName, valueObj);
		}
		//如果不是级联属性，则直接设置值
		if (properties.contains(name)) {
			String type = obj.getClass().getDeclaredField(name).getType()
					.getName();
			valueObj = getValueObj(type, value);
			if (type.indexOf(".String") < 0 && valueObj != null
					&& "".equals(valueObj.toString()))
				valueObj = null;
			
			PropertyUtils.setProperty(obj, name, valueObj);
		}

	}

	/**
	 * Converts a value to the type named by a field. null and "" come back unchanged.
	 */
	private static Object getValueObj(String type, Object value)
			throws ClassNotFoundException, IllegalArgumentException,
			SecurityException, InstantiationException, IllegalAccessException,
			InvocationTargetException, NoSuchMethodException {
		Object valueObj = null;
		if (value == null || "".equals(value.toString()))
			return value;
		// SQL dates arrive as epoch milliseconds, for example "86400000" becomes one day after the
		// epoch.
		if (type.equals("java.sql.Date"))
			valueObj = new Date(new Long(value.toString()).longValue());
		else if (type.equals("java.sql.Timestamp"))
			valueObj = new Timestamp(new Long(value.toString()).longValue());
		else {
			// Any other type is built through its one-String constructor, for example type "int"
			// yields new Integer("42"). A type without such a constructor throws
			// NoSuchMethodException.
			Class cls = wrapperClass(type);
			valueObj = cls.getConstructor(String.class).newInstance(
					value.toString());
		}
		return valueObj;
	}

	/**
	 * Primitive names cannot be loaded with Class.forName and have no constructors, so they map to
	 * their wrappers. "char" is not mapped and reaches Class.forName.
	 */
	private static Class wrapperClass(String type) throws ClassNotFoundException {
		if ("int".equals(type)) return Integer.class;
		if ("long".equals(type)) return Long.class;
		if ("boolean".equals(type)) return Boolean.class;
		if ("double".equals(type)) return Double.class;
		if ("float".equals(type)) return Float.class;
		if ("short".equals(type)) return Short.class;
		if ("byte".equals(type)) return Byte.class;
		return Class.forName(type);
	}

	/**
	 * 获取POJO对象所有属性<BR>
	 * 
	 * @param obj
	 * @return
	 */
	public static synchronized Set getProps(Object obj) {
		//从缓存中获取对象的属性
		Set properties = (Set) pojoProperty.get(obj.getClass());
		//缓存中没有时才计算，否则直接返回
		if (properties == null) {
			//根据自省机制获取对象的属性
			properties = new HashSet();
			// The set is cached before it is filled. Because the method is synchronized, no other
			// caller can read it half built. Entries are never removed.
			Class clazz = obj.getClass();
			pojoProperty.put(clazz, properties);
			// Declared fields include private ones but not inherited ones. getMethods returns
			// public methods, inherited ones included.
			Field[] fields = clazz.getDeclaredFields();
			Set methodNames = new HashSet();
			Method[] methods = clazz.getMethods();
			int methodCount = methods.length;
			for (int i = 0; i < methodCount; i++) {
				String methodName = methods[i].getName();
				methodNames.add(methodName);
			}

			int fieldCount = fields.length;
			for (int i = 0; i < fieldCount; i++) {
				String fieldName = fields[i].getName();
				String upperFieldName = upperFirstCharactor(fieldName);
				// Field "name" qualifies only if public getName and setName both exist. Boolean
				// fields with only an isX getter are left out.
				if (methodNames.contains("get".concat(upperFieldName))
						&& methodNames.contains("set".concat(upperFieldName)))
					properties.add(fieldName);
			}
			return properties;
		} else {
			return properties;
		}
	}

	/**
	 * Upper-cases the first character, for example "name" to "Name". replaceFirst reads that
	 * character as a regular expression.
	 */
	private static String upperFirstCharactor(String str) {
		String regex = String.valueOf(str.charAt(0));
		String replacement = regex.toUpperCase();
		return str.replaceFirst(regex, replacement);
	}

	/**
	 * 克隆POJO对象
	 * 
	 * @param obj
	 * @return
	 */
	public static Object clone(Object obj) {
		try {
			// BeanUtils.cloneBean copies properties into a new instance, so nested objects are
			// shared rather than copied. Failures are rethrown with code -3.
			return BeanUtils.cloneBean(obj);
		} catch (IllegalAccessException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("克隆对象出错", e);
			e.printStackTrace();
			throw new DataCenterException(-3, "克隆对象出错");
		} catch (InvocationTargetException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("克隆对象出错", e);
			e.printStackTrace();
			throw new DataCenterException(-3, "克隆对象出错");
		} catch (NoSuchMethodException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("没有找到类", e);
			e.printStackTrace();
			throw new DataCenterException(-3, "没有找到类");
		} catch (InstantiationException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("克隆对象出错", e);
			e.printStackTrace();
			throw new DataCenterException(-3, "克隆对象出错");
		}
	}

	//通过序列化的方式完成对象的拷贝
	private static Object depthClone(Object srcObj) {
		// Writes the object to bytes and reads it back, giving an independent copy. The whole
		// object graph must be Serializable.
		Object cloneObj = null;
		//通过ObjectOutputStream和ObjectInputStream从一个流里克隆一个对象
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ObjectOutputStream oo = new ObjectOutputStream(out);
			oo.writeObject(srcObj);

			ByteArrayInputStream in = new ByteArrayInputStream(out
					.toByteArray());
			ObjectInputStream oi = new ObjectInputStream(in);
			cloneObj = oi.readObject();
		} catch (IOException e) {
			// On failure this throws a DataCenterException.
			LogFactory.getLog(SystemConfig.logCatagroy).error("克隆对象出错", e);
			e.printStackTrace();
			throw new DataCenterException(-3, "克隆对象出错");
		} catch (ClassNotFoundException e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("克隆对象出错", e);
			e.printStackTrace();
			throw new DataCenterException(-3, "克隆对象出错");
		}

		return cloneObj;
	}

	/**
	 * Builds a map from each metadata column name to that column's value on obj, with the value
	 * passed through ConvertionUtil.toBaseType.
	 */
	@SuppressWarnings("unchecked")
	public static Map getProperties(Object obj, IMetaData meta)
			throws IllegalAccessException, InvocationTargetException,
			NoSuchMethodException, SecurityException, NoSuchFieldException {
		Class clazz = obj.getClass();
		List properties = getPOJOProperties(clazz, meta);
		Iterator propIter = properties.iterator();
		Map result = new HashMap();
		while (propIter.hasNext()) {
			String attrName = (String) propIter.next();
			// Names with two or more dots are skipped; in "a.b.c" the first dot is at index 1 and
			// the last at index 3.
			if (attrName.indexOf(".") != attrName.lastIndexOf(".")) {
				continue;
			}
			//判断属性是否拥有代理
			if (attrName.indexOf('.') > 0) {
				String subPojoName = attrName.substring(0, attrName.indexOf("."));
				if (!Hibernate.isInitialized(PropertyUtils.getProperty(obj,
						subPojoName))
						&& !meta.getColumn(attrName).isPrimaryKey())
					continue;
			} else {
				// Hibernate.isInitialized returns true for plain values, so only unloaded lazy
				// properties are skipped here.
				if (!Hibernate.isInitialized(PropertyUtils.getProperty(obj,
						attrName)))
					continue;
			}

			Object attrValue = null;
			if (attrName.indexOf('.') > 0) {
				// 如果是关联pojo,则判断关联对象是否为null
				String entityName = attrName.substring(0, attrName.indexOf('.'));
				// Checking the association first leaves attrValue null for a null link, instead of
				// letting PropertyUtils fail on the nested path.
				if (PropertyUtils.getProperty(obj, entityName) != null) {
					attrValue = PropertyUtils.getProperty(obj, attrName);
				}
			} else {
				attrValue = PropertyUtils.getProperty(obj, attrName);
			}
			result.put(attrName, ConvertionUtil.toBaseType(attrValue));
		}
		return result;
	}

	/**
	 * 获取POJO对象属性名称与Value的Map<BR>
	 * 
	 * @param obj
	 * @return
	 */
	public static Map getPropertyMap(Object obj) {
		return getPropertyMap(obj, null);
	}

	/**
	 * 获取POJO对象属性名称与Value的Map<BR>
	 * 
	 * @param properties
	 * @param obj
	 * @return
	 */
	public static Map getPropertyMap(Object obj, Set properties) {
		// With no explicit set, the cached getter/setter properties of obj's class are used.
		if (properties == null)
			properties = getProps(obj);

		Map result = new HashMap();
		Iterator items = properties.iterator();
		while (items.hasNext()) {
			String name = (String) items.next();
			try {
				Object attrValue = PropertyUtils.getProperty(obj, name);
				// Every value defaults to "". SQL dates become millisecond strings, and other
				// java.* values become their toString. java.util.Date and non-JDK objects such as
				// nested POJOs stay "", so Integer 5 gives "5" while a Dept object gives "".
				String attrValue_string = "";
				if (attrValue != null) {
					if (attrValue instanceof Date)
						attrValue_string = String.valueOf(((Date) attrValue)
								.getTime());
					else if (attrValue instanceof Timestamp)
						attrValue_string = String
								.valueOf(((Timestamp) attrValue).getTime());
					else if (!(attrValue instanceof java.util.Date)
							&& attrValue.getClass().getName().startsWith(
									"java.")) {
						attrValue_string = attrValue.toString();
					}
				}
				result.put(name, attrValue_string);
			} catch (IllegalAccessException e) {
				LogFactory.getLog(SystemConfig.logCatagroy).error("类型转换错误", e);
				e.printStackTrace();
				throw new DataCenterException(-3, "类型转换错误");
			} catch (InvocationTargetException e) {
				LogFactory.getLog(SystemConfig.logCatagroy).error("类型转换错误", e);
				e.printStackTrace();
				throw new DataCenterException(-3, "类型转换错误");
			} catch (NoSuchMethodException e) {
				LogFactory.getLog(SystemConfig.logCatagroy).error("没有找到类", e);
				e.printStackTrace();
				throw new DataCenterException(-3, "没有找到类");
			}
		}
		return result;
	}

	/**
	 * The property set comes from the first element and is reused for every row, which assumes all
	 * elements share the same properties. An empty list yields a store with no rows.
	 */
	public static IDataStore createDataStore(String storeName, List list) {
		IDataStore ds = new DataStore(storeName);
		if (list.isEmpty())
			return ds;
		else {
			Set props = getProps(list.get(0));
			for (int i = 0; i < list.size(); i++) {
				ds.addRowData(getPropertyMap(list.get(i), props));
			}
			return ds;
		}
	}

	/**
	 * Returns the metadata's column names, in column order, as property paths.
	 */
	public static List getPOJOProperties(Class clazz, IMetaData meta) {
		return getPOJOProperties(null, clazz, meta);
	}

	@SuppressWarnings("unchecked")
	private static List getPOJOProperties(String subType, Class clazz,
			IMetaData meta) {
		List propList = new ArrayList();
		List cols = meta.getColumns();
		MetaDataColumn col = (MetaDataColumn) cols.get(0);
		col.getColumnName();

		// Each column name is added as is, so dotted names pass through to getProperties
		// unchanged.
		for (int i = 0; i < cols.size(); i++) {
			col = (MetaDataColumn) cols.get(i);
			propList.add(col.getColumnName());
		}
		return propList;
	}
}
