/*
 * Stores one row of a data set as an array of data items and exposes it through typed accessors
 * with 1-based column numbers. Each number is converted to the 0-based slot of _attributesList
 * used by the inherited object code. Reads go through getObject and writes through setObject, so
 * every typed getter and setter shares the same storage and the same index shift. Name lookups are
 * case-insensitive and are turned into 1-based numbers before they reach the index methods. Change
 * tracking, original values and undo come from the parent class's dirty-state support.
 */
package com.neusoft.udolink.dataexpress.impl;

import com.neusoft.udolink.OPPersistenceException;
import com.neusoft.udolink.common.metadata.DataSetMetaData;
import com.neusoft.udolink.common.spi.DataItem;
import com.neusoft.udolink.dataexpress.DataRow;
import com.neusoft.udolink.op.DataObjList;
import com.neusoft.udolink.op.impl.DataObjImpl;

import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;

/**
 * 数据行对象接口的默认实现。
 * 
 * <p>该类直接继承自针对对象的持久化的默认实现类 DataObjImpl，比较简单的实现类。</p>
 * 
 */
public class DataRowImpl extends DataObjImpl implements DataRow
{
	
	/**
	 * 元数据
	 */
	private transient DataSetMetaData _metaData;
	
	public DataRowImpl() 
	{
	}

	public DataRowImpl(DataObjList obj)
	{
		super(obj);
	}
	
	/**
	 * 获得当前数据集
	 * @return DataSetImpl
	 */
	public DataSetImpl getDataSet()
	{
		// The row's parent is taken to be the owning data set; a parent of another type makes this
		// cast throw ClassCastException.
		return (DataSetImpl) _parent;
	}
	
	public Object getObject(int index)
	{
        // There is no bounds check here. Column 1 is slot 0, and a number outside
        // 1..getColumnCount() throws ArrayIndexOutOfBoundsException rather than the
        // OPPersistenceException of assertColumnIndex.
        DataItem dataItem = (DataItem) _attributesList[index - 1];
		return dataItem.getValue();
	}
	
	public Object getObject(String name)
	{
		return super.getValue(name);
	}
	
	public void setObject(int index, Object objValue)
	{
		super.setValue(index - 1, objValue);	
	}
	
	public void setObject(String name, Object objValue)
	{
		super.setValue(name, objValue);
	}
	
	public String getString(int index)
	{
		assertColumnIndex(index);

		Object obj = getObject(index);
		return (obj == null ? null : obj.toString());
	}
	
	public int getInt(int index)
	{
		// A null value reads as 0 here and in the other numeric getters; a non-numeric value makes
		// the cast throw ClassCastException.
		Number iValue = (Number) getObject(index);

		if (iValue != null)
		{
			return iValue.intValue();
		}
		else
		{
			return 0;
		}
	}
	
	public boolean getBoolean(int index)
	{
		// Null reads as false, and only a Boolean value can be read here.
		Boolean b = (Boolean) getObject(index);

		if (b != null)
		{
			return b.booleanValue();
		}
		else
		{
			return false;
		}
	}
	
	public float getFloat(int index)
	{
		Number f = (Number) getObject(index);

		if (f != null)
		{
			return f.floatValue();
		}
		else
		{
			return (float) 0.0;
		}
	}
	
	public byte getByte(int index)
	{
		Number b = (Number) getObject(index);

		if (b != null)
		{
			return b.byteValue();
		}
		else
		{
			return 0;
		}
	}
	
	public byte[] getBytes(int index)
	{
		byte[] bs = (byte[]) getObject(index);

		return bs;
	}

	public long getLong(int index)
	{
		Number l = (Number) getObject(index);

		if (l != null)
		{
			return l.longValue();
		}
		else
		{
			return 0;
		}
	}
	
	public double getDouble(int index)
	{
		// Like the other numeric getters, this converts through Number, so an Integer or BigDecimal
		// value is read as its double value.
		Number d = (Number) getObject(index);

		if (d != null)
		{
			return d.doubleValue();
		}
		else
		{
			return 0.0;
		}
	}
	
	public short getShort(int index)
	{
		Number s = (Number) getObject(index);

		if (s != null)
		{
			return s.shortValue();
		}
		else
		{
			return (short) 0;
		}
	}
	
	public BigDecimal getBigDecimal(int index)
	{
		Object obj = getObject(index);

		// A cast of null already yields null, so only a value that is not a BigDecimal fails here,
		// with ClassCastException.
		return (obj == null ? null : (BigDecimal) obj);
	}

	public Timestamp getTimestamp(int index)
	{
		Object obj = getObject(index);

		return (obj == null ? null : (Timestamp) obj);
	}

	public Time getTime(int index)
	{
		Object obj = getObject(index);

		return (obj == null ? null : (Time) obj);
	}
	
	public Date getDate(int index)
	{
		Object obj = getObject(index);

		return (obj == null ? null : (Date) obj);
	}
	
	public void setString(int index, String value)
	{
		setObject(index, value);
	}
	
	public void setInt(int index, int value)
	{
		// Primitives are boxed so every column holds an object. The typed getters cast back, so
		// the boxed type decides which getters can read it; for example, a value from setInt
		// fails in getBoolean.
		setObject(index, new Integer(value));
	}
	
	public void setBoolean(int index, boolean value)
	{
		setObject(index, new Boolean(value));
	}
	
	public void setFloat(int index, float value)
	{
		setObject(index, new Float(value));
	}
	
	public void setByte(int index, byte value)
	{
		setObject(index, new Byte(value));
	}
	
	public void setBytes(int index, byte[] value)
	{
		setObject(index, value);
	}

	public void setLong(int index, long value)
	{
		setObject(index, new Long(value));
	}
	
	public void setDouble(int index, double value)
	{
		setObject(index, new Double(value));
	}
	
	public void setShort(int index, short value)
	{
		setObject(index, new Short(value));
	}
	
	public void setBigDecimal(int index, BigDecimal value)
	{
		setObject(index, value);
	}
	
	public void setTimestamp(int index, Timestamp value)
	{
		setObject(index, value);
	}
	
	public void setDate(int index, Date value)
	{
		setObject(index, value);
	}
	
	// 判断 index 是否合法，否则抛异常
	protected void assertColumnIndex(int index)
	{
		int iCounts = getColumnCount();
		// Valid numbers run from 1 to the column count; with 3 columns, 0 and 4 are rejected.
		if (!(index >= 1 && index <= iCounts))
		{
			throw new OPPersistenceException("Column index out of boundary");
		}
	}
	
	//------------------------------------------------------------
	// 以下方法完成根据列的名称查找索引号功能
	//------------------------------------------------------------

	/**
	 * 定位列的索引
	 * @param    name 列的名称
	 * @return   int  列的索引
	 */
	public int indexOfIgnoreCase(String name)
	{
		int index = super.indexOfIgnoreCase(_attributesList, name);
		
		return index;
	}
	
	// 根据列名获得索引 - 0-based 
	private int getIndex(String attrName)
	{
		return indexOfIgnoreCase(attrName);
	}

	// 根据列名获得索引 - 1-based
	private int getSuitableIndex(String attrName)
	{
		int index = getIndex(attrName);
		// A not-found result stays negative so that the caller's bounds check rejects it; a name
		// found in slot 0 becomes column 1.
		return (index >= 0 ? (index + 1) : index);
	}
	
	public Object getOriObject(int index)
	{
		assertColumnIndex(index);
		
		return super.getOldValue(index - 1);
	}

	public boolean isModefied(int index)
	{
		assertColumnIndex(index);
		return super.isDirty(index - 1);
	}
	
	public boolean isModefied(String name)
	{
		return super.isDirty(name);
	}
	
	public boolean cancelUpdates()
	{
		return super.cancelUpdates();
	}
	
	
	public void setReadOnly(int index, boolean readOnly)
	{
        // Like getObject(int), this shifts the 1-based number to slot index - 1 without a bounds
        // check.
        DataItem dataItem = (DataItem) _attributesList[index - 1];
        dataItem.setIsReadOnly(readOnly);
	}
	
	public int getColumnCount()
	{
		return _attributesList.length;
	}

	public Object getOriObject(String name)
	{
		// A name that matches slot 2 case-insensitively gives 3 from getSuitableIndex, and
		// getOriObject(3) reads the old value from slot 2. An unknown name fails in
		// assertColumnIndex.
		return getOriObject(getSuitableIndex(name));
	}
	
	/**
	 * 获得修改过的列的索引
	 * @return  Integer[]  存放修改过的所有列的信息。
	 */
    public Integer[] getDirtyColumns(){
    	ArrayList arrDirty = new ArrayList(3);
    	for(int i=0; i<_attributesList.length; i++){
    		if(_attributesList[i].isDirty()){
    			// Unlike the accessors, these are 0-based slot indices. If only the second column
    			// changed, the result is {1}, which getObject(2) reads. When nothing changed, the
    			// array is empty.
    			arrDirty.add(new Integer(i));
    		}
    	}
    	return (Integer[])arrDirty.toArray(new Integer[arrDirty.size()]);
    }
	
    /**
     * 获得修改过的列的名字
     * @return String[]  存放修改过的所有列的信息
     */
    public String[] getDirtyColumnNames(){
    	ArrayList arrDirty = new ArrayList(3);
    	for(int i=0; i<_attributesList.length; i++){
    		if(_attributesList[i].isDirty()){
    			// Names come in column order, and an unchanged row gives an empty array rather
    			// than null.
    			arrDirty.add(_attributesList[i].getName());
    		}
    	}
    	return (String[])arrDirty.toArray(new String[arrDirty.size()]);
    }
    
}
