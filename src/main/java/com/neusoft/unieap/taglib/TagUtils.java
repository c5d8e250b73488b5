/*
 * Helpers for JSP tags that find a scoped attribute by name, walk a dotted chain of no-argument
 * method calls on it, turn arrays, collections, iterators or maps into an Iterator, and derive an
 * identity string from toString. retrieve(PageContext, ...) searches page, request and then
 * session scope, then calls retrieve(Object, String) once per dot-separated token, each call
 * applying the next method to the previous result.
 */
package com.neusoft.unieap.taglib;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

public final class TagUtils {

	/**
	 * 从pageContext中取obj
	 * render property. the property can be name.getProperty() format
	 */
	public static Object retrieve(PageContext pageContext, String collection, String property) throws JspException {
		Object obj = null;

		// try the page scope
		obj = pageContext.getAttribute(collection);

		// try the request scope
		if (obj == null) {
			obj = pageContext.getRequest().getAttribute(collection);
		}

		// try the session scope
		if (obj == null) {
			obj = pageContext.getSession().getAttribute(collection);
		}

		// if no property, the obj here should be Iterator/.../..
		if (property == null) {
			return obj;
		} else {
			// Each token is a method name called with no arguments; for example "getUser.getName"
			// calls obj.getUser() and then getName() on that result. A null intermediate result
			// makes the next call throw an uncaught NullPointerException.
			StringTokenizer strTok = new StringTokenizer(property, ".");

			String name = null;
			while (strTok.hasMoreTokens()) {
				// iterate one toke name
				name = strTok.nextToken();
				obj = retrieve(obj, name);
			}

			return obj;
		}
	}

	/**
	 * 获取对象的唯一标识id值,为toString()中'@'以后的全部串
	 */
	public static String getUniqueId(Object bo) {
		String id = null;
		try {
			// The Method is taken from Object, yet an override in bo's class still runs by dynamic
			// dispatch. The text after the first '@' is returned, or the whole string when there
			// is no '@' (indexOf gives -1, so substring(0)).
			Method m =
				(objectClass != null
					? objectClass
					: (objectClass = Class.forName("java.lang.Object")))
					.getMethod("toString", null);
			id = (String)m.invoke(bo, null);
			return id.substring(id.indexOf('@') + 1);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	static Class objectClass;

	/**
	 * 从obj中获取propertyName的值
	 * render property. the property can be name.getProperty() format
	 */
	public static Object retrieve(Object obj, String propertyName) throws JspException {
		Object retObj = null;
		try {
			// Only public methods with no parameters are found; a null parameter array is treated
			// as empty.
			Method m = obj.getClass().getMethod(propertyName, null);
			retObj = m.invoke(obj, null);
		} catch (SecurityException ex) {
			throw new JspException("Property: " + propertyName + " can not be retrieved for security reason");
		} catch (NoSuchMethodException ex) {
			throw new JspException("Property: " + propertyName + " not found");
		} catch (IllegalArgumentException ex) {
			throw new JspException("Property: " + propertyName + " not found");
		} catch (IllegalAccessException ex) {
			throw new JspException("Illegam access to property: " + propertyName + "\n" + ex.getMessage());
		} catch (InvocationTargetException ex) {
			throw new JspException("InvocationTargetException on property: " + propertyName + "\n" + ex.getMessage());
		}

		return retObj;
	}

	/**
	 * 获取一个迭代器，可以处理collection,map,obj[]{}
	 * get the iterator of the collection which can be collection /map/objects[]
	 */
	public static Iterator getIterator(Object obj) throws JspException {
		// Only arrays of reference types fit the Object[] cast; a primitive array such as int[]
		// throws ClassCastException here.
		if (obj.getClass().isArray()) {
			obj = Arrays.asList((Object[])obj);
		}

		if (obj instanceof Collection) {
			return ((Collection)obj).iterator();
		} else if (obj instanceof Iterator) {
			return (Iterator)obj;
		} else if (obj instanceof Map) {
			// Iterating a Map yields Map.Entry objects, not its values.
			return ((Map)obj).entrySet().iterator();
		} else {
			throw new JspException(obj.toString());
		}
	}
}
