/*
 * Adapts a DataRow to the ValueDataRow interface by forwarding every getter, setter, dirty check
 * and old-value lookup to one wrapped row held in _row. It adds no state or conversion of its own,
 * so results, exceptions and column numbering are whatever that DataRow gives. Each column can be
 * addressed by number or by name through paired overloads. Only the one-argument constructor sets
 * _row; nothing in this class assigns it afterwards.
 */
package com.neusoft.unieap.util.datastore.impl;

import com.neusoft.drm.dataexpress.DataRow;
import com.neusoft.unieap.util.datastore.ValueDataRow;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;

public class ValueDataRowImpl implements ValueDataRow {
    /**
     * Held by reference as passed in, so writes through this wrapper land on the caller's DataRow,
     * and changes made there show up here.
     */
    private DataRow _row;

    /**
     * Leaves _row null and no method here sets it, so any forwarding call on such an instance
     * throws NullPointerException.
     */
    public ValueDataRowImpl() {
    }
    /**
     * Stores the row without a null check; a null row only fails at the first forwarded call.
     */
    public ValueDataRowImpl(DataRow row) {
        _row = row;
    }

    /**
     * Returns the wrapped DataRow typed as Object, so callers of the interface must cast it back
     * to use DataRow methods.
     */
    public Object getRowObj(){
        return _row;
    }


    /**
     * 获得所有变化的列号
     * @return Integer[]
     */
    public java.lang.Integer[] getDirtyColumns(){
        return _row.getDirtyColumns();
    }

    /**
     * 获得所有变化的列名
     * @return String[]
     */
    public String[] getDirtyColumnNames(){
        return _row.getDirtyColumnNames();
    }



    /**
     * Column-number accessors pass the number through untouched and rely on the DataRow's own
     * numbering and range checks.
     */
    public Object getObject(int i) {
        return _row.getObject(i);
    }


    public Object getObject(String s) {
        return _row.getObject(s);
    }


    public String getString(int i) {
        return _row.getString(i);
    }

    public int getInt(int i) {
        return _row.getInt(i);
    }

    public boolean getBoolean(int i) {
        return _row.getBoolean(i);
    }

    public float getFloat(int i) {
        return _row.getFloat(i);
    }

    public byte getByte(int i) {
        return _row.getByte(i);
    }

    public long getLong(int i) {
        return _row.getLong(i);
    }

    public double getDouble(int i) {
        return _row.getDouble(i);
    }

    public short getShort(int i) {
        return _row.getShort(i);
    }

    public byte[] getBytes(int col) {
        return _row.getBytes(col);
    }

    public BigDecimal getBigDecimal(int i) {
        return _row.getBigDecimal(i);
    }

    public Timestamp getTimestamp(int i) {
        return _row.getTimestamp(i);
    }

    public Date getDate(int col) {
        return _row.getDate(col);
    }

    public int getColumnCount() {
        return _row.getColumnCount();
    }


    /**
     * Setters write straight into the wrapped row; any dirty marking that getDirtyColumns or
     * isDirty later report is done by the DataRow, not here.
     */
    public void setObject(int i, Object value) {
        _row.setObject(i, value);
    }

    public void setObject(String s, Object value) {
        _row.setObject(s, value);
    }


    public void setString(int i, String s) {
        _row.setString(i, s);
    }

    public void setInt(int i, int iValue){
        _row.setInt(i, iValue);
    }
    public void setBoolean(int i, boolean b) {
        _row.setBoolean(i, b);
    }

    public void setFloat(int i, float f) {
        _row.setFloat(i, f);
    }

    public void setByte(int i, byte b) {
        _row.setByte(i, b);
    }

    public void setLong(int i, long l) {
        _row.setLong(i, l);
    }

    public void setDouble(int i, double d) {
        _row.setDouble(i, d);
    }

    public void setShort(int i, short s) {
        _row.setShort(i, s);
    }

    public void setBytes(int col, byte[] x) {
        _row.setBytes(col, x);
    }

    public void setBigDecimal(int i, BigDecimal bd) {
        _row.setBigDecimal(i, bd);
    }

    public void setTimestamp(int i, Timestamp ts) {
        _row.setTimestamp(i, ts);
    }

    public void setDate(int col, Date x) {
        _row.setDate(col, x);
    }



    /**
     * From here the name-based overloads mirror the number forms. Resolving the name, and what
     * happens for an unknown name, is left to DataRow.
     */
    public Object getValue(java.lang.String sName) {
        return _row.getValue(sName);
    }
    public String getString(String sName) {
        return _row.getString(sName);
    }
    public int getInt(String sName) {
        return _row.getInt(sName);
    }
    public boolean getBoolean(String sName)
    {
        return _row.getBoolean(sName);
    }
    public float getFloat(String sName)
    {
        return _row.getFloat(sName);
    }
    public byte getByte(String sName)
    {
        return _row.getByte(sName);
    }
    public byte[] getBytes(String sName)
    {
        return _row.getBytes(sName);
    }
    public long getLong(String sName)
    {
        return _row.getLong(sName);
    }
    public double getDouble(String sName)
    {
        return _row.getDouble(sName);
    }
    public short getShort(String sName)
    {
        return _row.getShort(sName);
    }
    public Date getDate(String sName)
    {
        return _row.getDate(sName);
    }
    public Timestamp getTimestamp(String sName)
    {
        return _row.getTimestamp(sName);
    }
    /**
     * Answers from the same DataRow that backs getDirtyColumns and getDirtyColumnNames, so the
     * three views stay consistent.
     */
    public boolean isDirty(int index){
    	return _row.isDirty(index);
    }
    
    public void setValue(String sName, Object value)
    {
        _row.setValue(sName, value);
    }
    public void setString(String sName, String s) {
        _row.setString(sName, s);
    }
    public void setInt(String sName, int i){
        _row.setInt(sName, i);
    }
    public void setBoolean(String sName, boolean b)
    {
        _row.setBoolean(sName, b);
    }
    public void setFloat(String sName,float f)
    {
        _row.setFloat(sName, f);
    }
    public void setByte(String sName, byte b){
        _row.setByte(sName, b);
    }
    public void setBytes(String sName, byte[] b){
        _row.setBytes(sName, b);
    }
    public void setLong(String sName, long l)
    {
        _row.setLong(sName,l);
    }
    public void setDouble(String sName,double d)
    {
        _row.setDouble(sName,d);
    }
    public void setShort(String sName,short s)
    {
        _row.setShort(sName,s);
    }
    public void setDate(String sName,Date d)
    {
        _row.setDate(sName,d);
    }
    public void setTimestamp(String sName,Timestamp ts)
    {
        _row.setDate(sName,ts);
    }

    /**
     * Name-based counterpart of isDirty(int), likewise decided entirely by the wrapped row.
     */
    public boolean isDirty(String name){
      return _row.isDirty(name);
    }

    /**
     * Returns whatever earlier value the wrapped row keeps for this column. The number and name
     * forms both forward without change.
     */
    public Object getOldValue(int index){
        return _row.getOldValue(index);
    }

    public Object getOldValue(String name){
        return _row.getOldValue(name);
    }


}
