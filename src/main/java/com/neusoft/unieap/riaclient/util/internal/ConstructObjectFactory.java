/*
 * Builds a Java value from a value sent by the client and a java.sql.Types code passed as decimal
 * text. Dates and timestamps are read as epoch milliseconds. Every other type is created by
 * calling a String constructor on the class chosen by sqlType2JavaType. Failures in building the
 * value print their stack trace and are rethrown as EAPException.
 */
package com.neusoft.unieap.riaclient.util.internal;

import com.neusoft.unieap.service.exception.EAPException;

import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

import net.sf.json.JSONObject;

public class ConstructObjectFactory {

	public static Object constructObject(Object valueObject, String typeID) throws EAPException {
		
		// A JSON null arrives as a json-lib null object, and the method returns null before it
		// parses the type code.
		if (valueObject instanceof JSONObject){
			if(((JSONObject)valueObject).isNullObject())
				return null;
		}
		// A non-numeric typeID throws NumberFormatException here, outside the try blocks, so it is
		// not wrapped in EAPException.
		int sqlType = new Integer(typeID).intValue();
		Object para = null;
		String value = valueObject.toString();
		if (sqlType == Types.DATE) {
			try {
				// DATE produces a java.util.Date, so "0" gives the epoch instant.
				para = new Date(new Long(value).longValue());
			} catch (Exception e) {
				e.printStackTrace();
				throw new EAPException("根据" + value + "构造java.util.Date类型的对象出错！");
			}
		} else if (sqlType == Types.TIMESTAMP) {
			try {
				para = new Timestamp(new Long(value).longValue());
			} catch (Exception e) {
				e.printStackTrace();
				throw new EAPException("根据" + value + "构造java.sql.Timestamp类型的对象出错！");
			}
		} else {
			String type = sqlType2JavaType(sqlType);
			try {
				Class targetClass = Class.forName(type);
				para = targetClass.getConstructor(new Class[] {String.class}).newInstance(
						new Object[] {value});
			} catch (Exception e) {
				e.printStackTrace();
				throw new EAPException("根据" + value + "构造" + type + "类型的对象出错！");
			}
		}
		return para;
	}

	/**
	 * Unlisted codes fall back to String, so the value passes through as text.
	 */
	private static String sqlType2JavaType(int sqlType) {
		switch (sqlType) {
			case Types.INTEGER :
				return "java.lang.Integer";
			case Types.FLOAT :
				return "java.lang.Float";
			case Types.DOUBLE :
				return "java.lang.Double";
			case Types.VARCHAR :
				return "java.lang.String";
			default :
				return "java.lang.String";
		}
	}

	public static void main(String[] args) {
		String value = "1205325429968";
		String type = "java.util.Date";
		value = "100";
		type = "java.lang.Integer";
		value = "11.345";
		type = "java.lang.Float";
		type = String.valueOf(Types.DOUBLE);
		Object obj = null;
		try {
			obj = constructObject(value, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		obj.toString();
	}
}
