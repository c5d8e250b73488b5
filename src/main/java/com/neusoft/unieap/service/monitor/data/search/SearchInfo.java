/*
 * Keeps search result rows in a Hashtable keyed by row key, each row being a Hashtable of field
 * values. It also records the value class of each field, taken from the first row stored through
 * setRow.
 */
package com.neusoft.unieap.service.monitor.data.search;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * 用于封装监控中心查询结果数据的类
 * 
 */
public class SearchInfo  extends Hashtable
{

	private static final long serialVersionUID = -3886874485341144896L;
	private Map types = null;

	public Map getTypes()
	{
		return types;
	}

	
	/**
	 * 根据一行数据记录各字段值的类型
	 * @param props
	 */
	protected void setTypes(Hashtable props)
	{
		// The map is created once; later calls add to it or overwrite entries for the same field.
		if(types ==null)
			types = new Hashtable();
		
		Iterator iter = props.keySet().iterator();
		String key = null;
		Object value = null;
		while(iter.hasNext())
		{
			key = (String)iter.next();
			value = props.get(key);
			types.put(key, getType(value));
		}
	}
	
	protected Class getType(Object value)
	{
		// Hashtable values cannot be null, so every field from a row gets a class.
		return value.getClass();
	}
	
	public void setRow(String key,Hashtable props)
	{
		if(props == null)
			return;
		put(key, props);
		
		if(types ==null)
			setTypes(props);
	}
	
	public Hashtable getRow(String key)
	{
		// A missing row is created empty and stored. Because of this, getRow and getField never
		// see a null row, and looking up an unknown key leaves an empty row in the table.
		Hashtable row = (Hashtable)get(key);
		
		if(row ==null)
		{
			row = new Hashtable();
			put(key, row);
		}
		return row;
	}
	
	public Object getField(String key,String propName)
	{
		Hashtable data = getRow(key);
		return data.get(propName);
	}
	
	public void removeRow(String key){
		remove(key);
	}
}
