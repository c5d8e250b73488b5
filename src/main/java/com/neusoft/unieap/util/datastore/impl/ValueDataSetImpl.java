/*
 * Adapts a DataSet to the ValueDataSet interface. Cursor movement, change tracking, cancellation
 * and cell access are forwarded to the wrapped set in _dset. Callback name and parameters are kept
 * locally. getDataSetNode, getAttributesNode and getTemplateNode also render the set as DOM
 * elements through DOMTool: the current rows, the column metadata and an empty template row. Cell
 * accessors act on whichever row the cursor is on, so callers must position it first, as
 * getDataSetNode does with moveTo.
 */
package com.neusoft.unieap.util.datastore.impl;

import com.neusoft.drm.DrmSysManager;
import com.neusoft.drm.common.metadata.Attribute;
import com.neusoft.drm.common.metadata.DataSetMetaData;
import com.neusoft.drm.dataexpress.DataSet;
import com.neusoft.drm.dataexpress.impl.DataSetImpl;
import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.util.datastore.ValueDataSet;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ValueDataSetImpl implements ValueDataSet {
    /**
     * The set every method reads and writes. It is shared by reference with whoever supplied it,
     * and setDataSet can replace it.
     */
    private DataSet _dset;
    /**
     * The callback parameters and callbackName are only stored and returned; nothing in this class
     * passes them to _dset.
     */
    private Map callbackParas;
    private String callbackName;
    /**
     * Leaves _dset null until setDataSet is called; forwarding calls before that throw
     * NullPointerException.
     */
    public ValueDataSetImpl() {
    }

    public ValueDataSetImpl(DataSet dset) {
        _dset = dset;
    }

    public String getDataSetName(){
        return _dset.getDataSetName();
    }

    public String getCallbackName(){
	    return callbackName;
    }
    public Map getCallbackParas(){
	    return callbackParas;
    }

    /**
     * Replaces both callback values together; passing null clears them.
     */
    public void setCallback(String callbackName, Map callbackParas){
	    this.callbackName = callbackName;
	    this.callbackParas = callbackParas;
    }

    public boolean next(){
        return _dset.next();
    }

    public boolean previous(){
        return _dset.previous();
    }

    public int getRowCount() {
        return _dset.getRowCount();
    }

    public int insertRow() {
        // Calls the manager's markDataSet before every insert; no other method here does, so
        // inserts made directly on getDataSet() skip that call.
        DrmSysManager.getInstance().markDataSet();
        return _dset.insertRow();
    }

    public void deleteRow() {
        _dset.deleteRow();
    }

    public boolean moveTo(int row) {
        return _dset.moveTo(row);
    }

    public void moveFirst() {
        _dset.moveFirst();
    }

    public void moveLast() {
        _dset.moveLast();
    }

    public int getCurrentRow() {
        return _dset.getCurrentRow();
    }

    public boolean rowInserted() {
        return _dset.rowInserted();
    }

    public boolean rowUpdated() {
        return _dset.rowUpdated();
    }

    public boolean hasDeleteRows() {
        return _dset.hasDeleteRows();
    }

    public boolean cancelAllRowDeleted() {
        return _dset.cancelAllRowDeleted();
    }

    public boolean cancelAllRowInserted() {
        return _dset.cancelAllRowInserted();
    }

    public boolean cancelAllRowUpdated() {
        return _dset.cancelAllRowUpdated();
    }

    public boolean cancelAllModifys() {
        return _dset.cancelAllModifys();
    }

    public DataSetMetaData getDataSetMetaData() {
        return _dset.getDataSetMetaData();
    }

    /**
     * Returns the wrapped set itself. mergeDataSet and mergeCurrentRow use it to unwrap their
     * argument.
     */
    public DataSet getDataSet(){
        return _dset;
    }

    public int getColumnIndex(String s){
        return _dset.getColumnIndex(s);
    }

    public void setIsReadOnly(boolean b){
        _dset.setIsReadOnly(b);
    }

    /**
     * Like getDeleteRows and getSubSet, this returns a raw DataSet; wrap it with the one-argument
     * constructor to use it as a ValueDataSet.
     */
    public DataSet splitDataSet(String dsetName,String[] pars){
        return _dset.splitDataSet(dsetName,pars);
    }

    public DataSet getDeleteRows(){
        return _dset.getDeleteRows();
    }

    public DataSet getSubSet(String sWhere, Object[] args){
        return _dset.getSubSet(sWhere,args);
    }

    public DataSet getSubSet(String sWhere){
        return _dset.getSubSet(sWhere);
    }


    /***************************DataRow 方法***********************************************/


    public Object getObject(int i) {
        // Cell reads and writes go to the wrapped set's current row, so move the cursor with
        // moveTo, next or moveFirst before calling them.
        return _dset.getObject(i);
    }

    public Object getObject(String s) {
        return _dset.getObject(s);
    }
    public String getString(int i) {
        return _dset.getString(i);
    }

    public int getInt(int i) {
        return _dset.getInt(i);
    }

    public boolean getBoolean(int i) {
        return _dset.getBoolean(i);
    }

    public float getFloat(int i) {
        return _dset.getFloat(i);
    }

    public byte getByte(int i) {
        return _dset.getByte(i);
    }

    public long getLong(int i) {
        return _dset.getLong(i);
    }

    public double getDouble(int i) {
        return _dset.getDouble(i);
    }

    public short getShort(int i) {
        return _dset.getShort(i);
    }

    public byte[] getBytes(int col) {
        return _dset.getBytes(col);
    }

    public BigDecimal getBigDecimal(int i) {
        return _dset.getBigDecimal(i);
    }

    public Timestamp getTimestamp(int i) {
        return _dset.getTimestamp(i);
    }

    public Date getDate(int col) {
        return _dset.getDate(col);
    }

    public int getColumnCount() {
        return _dset.getColumnCount();
    }

    public void setObject(int i, Object value) {
        _dset.setObject(i, value);
    }

    public void setObject(String s, Object value) {
        _dset.setObject(s, value);
    }

    public void setString(int i, String s) {
        _dset.setString(i, s);
    }

    public void setInt(int i, int iValue) {
        _dset.setInt(i, iValue);
    }

    public void setBoolean(int i, boolean b) {
        _dset.setBoolean(i, b);
    }

    public void setFloat(int i, float f) {
        _dset.setFloat(i, f);
    }

    public void setByte(int i, byte b) {
        _dset.setByte(i, b);
    }

    public void setLong(int i, long l) {
        _dset.setLong(i, l);
    }

    public void setDouble(int i, double d) {
        _dset.setDouble(i, d);
    }

    public void setShort(int i, short s) {
        _dset.setShort(i, s);
    }

    public void setBytes(int col, byte[] x) {
        _dset.setBytes(col, x);
    }

    public void setBigDecimal(int i, BigDecimal bd) {
        _dset.setBigDecimal(i, bd);
    }

    public void setTimestamp(int i, Timestamp ts) {
        _dset.setTimestamp(i, ts);
    }

    public void setDate(int col, Date x) {
        _dset.setDate(col, x);
    }

    public Object getValue(java.lang.String sName) {
        return _dset.getValue(sName);
    }
    public String getString(String sName) {
        return _dset.getString(sName);
    }
    public int getInt(String sName) {
        return _dset.getInt(sName);
    }
    public boolean getBoolean(String sName)
    {
        return _dset.getBoolean(sName);
    }
    public float getFloat(String sName)
    {
        return _dset.getFloat(sName);
    }
    public byte getByte(String sName)
    {
        return _dset.getByte(sName);
    }
    public byte[] getBytes(String sName)
    {
        return _dset.getBytes(sName);
    }
    public long getLong(String sName)
    {
        return _dset.getLong(sName);
    }
    public double getDouble(String sName)
    {
        return _dset.getDouble(sName);
    }
    public short getShort(String sName)
    {
        return _dset.getShort(sName);
    }
    public Date getDate(String sName)
    {
        return _dset.getDate(sName);
    }
    public Timestamp getTimestamp(String sName)
    {
        return _dset.getTimestamp(sName);
    }
    public boolean isDirty(int index){
    	return _dset.isDirty(index);
    }
    public void setValue(String sName, Object value)
    {
        _dset.setValue(sName, value);
    }
    public void setString(String sName, String s) {
        _dset.setString(sName, s);
    }
    public void setInt(String sName, int i){
        _dset.setInt(sName, i);
    }
    public void setBoolean(String sName, boolean b)
    {
        _dset.setBoolean(sName, b);
    }
    public void setFloat(String sName,float f)
    {
        _dset.setFloat(sName, f);
    }
    public void setByte(String sName, byte b) {
        _dset.setByte(sName, b);
    }
    public void setBytes(String sName, byte[] b) {
        _dset.setBytes(sName, b);
    }
    public void setLong(String sName, long l)
    {
        _dset.setLong(sName,l);
    }
    public void setDouble(String sName,double d)
    {
        _dset.setDouble(sName,d);
    }
    public void setShort(String sName,short s)
    {
        _dset.setShort(sName,s);
    }
    public void setDate(String sName,Date d)
    {
        _dset.setDate(sName,d);
    }
    public void setTimestamp(String sName,Timestamp ts)
    {
        _dset.setDate(sName,ts);
    }
    public boolean isDirty(String name){
      return _dset.isDirty(name);
    }

    /**
     * Requires the wrapped set to be a DataSetImpl; for any other DataSet the cast throws
     * ClassCastException. The no-argument markDelete has no such requirement.
     */
    public void markDelete(int rowIndex){
        ((DataSetImpl)_dset).markDelete(rowIndex);
    }


    /*********************EAP 相关************************************************/
    public void setDataSetAssistant(Object dsa){
    }

    /**
     * Swaps the wrapped set without touching the callback fields, so they carry over to the new
     * set.
     */
    public void setDataSet(DataSet dset){
        _dset = dset;
    }

    public boolean rowDeleted(){
        return _dset.rowDeleted();
    }

    public int[] getDeleteRowsIndex(){
        return _dset.getDeleteRowsIndex();
    }
    public int[] getUpdateRowsIndex(){
        return _dset.getUpdateRowsIndex();
    }
    public int[] getInsertRowsIndex(){
        return _dset.getInsertRowsIndex();
    }

    /**
     * The cancal methods without an argument and those taking a row number are forwarded
     * unchanged; their meaning is defined by the DataSet.
     */
    public boolean cancalDelete(){
        return _dset.cancalDelete();
    }

    public boolean cancalUpdate(){
        return _dset.cancalUpdate();
    }

    public boolean cancalInsert(){
        return _dset.cancalInsert();
    }

    public boolean cancalDelete(int row){
        return _dset.cancalDelete(row);
    }

    public boolean cancalUpdate(int row){
        return _dset.cancalUpdate(row);
    }

    public boolean cancalInsert(int row){
        return _dset.cancalInsert(row);
    }

    public void markDelete(){
      _dset.markDelete();
    }


    /**
     * Appends a dataSet element holding one dataObj per row, each with one attribute element per
     * column. Example: 2 rows of 3 columns yield 2 dataObj elements with 3 attributes each. An
     * empty set yields an empty dataSet element.
     */
    public Node getDataSetNode(Node parent){
        Element element_ds = DOMTool.createAndAppendElement(parent, "dataSet", null);
        int i = 0, j = 0;

        // Rows run 1..getRowCount inclusive. Each moveTo moves the wrapped set's cursor, which is
        // left on the last row afterwards.
        for (i=1; i<=getDataSet().getRowCount(); i++) {
            getDataSet().moveTo(i);
            Element element_rs = DOMTool.createAndAppendElement(element_ds, "dataObj", null);

            DOMTool.setAttribute(element_rs, "index", new Integer(i).toString());
            // Every row is written as UNCHANGED and not selected, whatever rowInserted or
            // rowUpdated would report.
            DOMTool.setAttribute(element_rs, "status", "UNCHANGED");
            DOMTool.setAttribute(element_rs, "selected", "false");
            // The column count comes from the wrapped set's getColumnCount. The loop is 0-based
            // while reads and the emitted index use j+1.
            for (j = 0; j<this.getColumnCount(); j++) {
                getDataSet().getColumnCount();
                getDataSet().getCurrentRow();

                Element element_col = DOMTool.createAndAppendElement(element_rs, "attribute", null);
                Object obj = getDataSet().getObject(j+1);
                // A null cell becomes "", so null and an empty string look the same in the XML.
                // value and newValue are written equal and modified is false.
                String value =(obj==null?"":obj.toString());
                DOMTool.setAttribute(element_col, "index", new Integer(j+1).toString());
                DOMTool.setAttribute(element_col, "value", value);
                DOMTool.setAttribute(element_col, "newValue", value);
                DOMTool.setAttribute(element_col, "modified", "false");
            }
        }

        return element_ds;
    }

    /**
     * Appends one attribute element per metadata attribute. getAttribute is read from 0 but
     * emitted as index i+1, so it lines up with the column indexes in getDataSetNode.
     */
    public Node getAttributesNode(Node parent){
      Element element_templ = DOMTool.createAndAppendElement(parent, "attributes", null);
      for (int i=0; i<this.getDataSetMetaData().getAttrCount(); i++) {
          Attribute ar = this.getDataSetMetaData().getAttribute(i);
          Element element_templAttr = DOMTool.createAndAppendElement(element_templ, "attribute", null);
          DOMTool.setAttribute(element_templAttr, "attrName", ar.getAttrName());
          DOMTool.setAttribute(element_templAttr, "dataType", ar.getDataTypeName());
          DOMTool.setAttribute(element_templAttr, "index", String.valueOf(i + 1));
          DOMTool.setAttribute(element_templAttr, "isAutoIncrement", String.valueOf(ar.isAutoIncrement()));
          DOMTool.setAttribute(element_templAttr, "isNullable", String.valueOf(ar.isNullable()));
          DOMTool.setAttribute(element_templAttr, "isPrimaryKey", String.valueOf(ar.isPrimaryKey()));
          DOMTool.setAttribute(element_templAttr, "length", String.valueOf(ar.getMaxlength()));
          // title comes from the column name, while attrName uses the attribute name; the two can
          // differ.
          DOMTool.setAttribute(element_templAttr, "title", ar.getColumnName());
      }
      return element_templ;
    }

    /**
     * Appends a template holding one blank dataObj marked INSERTED.
     */
    public Node getTemplateNode(Node parent){

          Element element_templ = DOMTool.createAndAppendElement(parent, "template", null);
          Element element_templDataObj = DOMTool.createAndAppendElement(element_templ, "dataObj", null);

          DOMTool.setAttribute(element_templDataObj, "status", "INSERTED");
          // Index 0 lies outside the 1..n range that getDataSetNode gives real rows.
          DOMTool.setAttribute(element_templDataObj, "index", "0");
          DOMTool.setAttribute(element_templDataObj, "selected", "false");
          // The attribute count is taken from the metadata rather than getColumnCount, and every
          // value and newValue starts empty.
          for (int i = 0; i < this.getDataSet().getDataSetMetaData().getAttrCount(); i++) {
              Element element_templAttr = DOMTool.createAndAppendElement(element_templDataObj, "attribute", null);
              DOMTool.setAttribute(element_templAttr, "index", new Integer(i + 1).toString());
              DOMTool.setAttribute(element_templAttr, "value", "");
              DOMTool.setAttribute(element_templAttr, "newValue", "");
              DOMTool.setAttribute(element_templAttr, "modified", "false");
          }

        return element_templ;
    }

    public void mergeDataSet(ValueDataSet dataSet){
        // Unwraps the argument with getDataSet; a null argument throws NullPointerException here.
        _dset.mergeDataSet(dataSet.getDataSet());
    }

    public Object getOldValue(int index){
        return _dset.getOldValue(index);
    }

    public Object getOldValue(String name){
        return _dset.getOldValue(name);
    }

  /**
   * 表示此数据集是否可持久化
   * @return boolean
   */
  public boolean isPersistenceCapable(){
      return _dset.isPersistenceCapable();
  }

  /**
   * 合并当前行的数据
   * @param dataSet ValueDataSet
   */
  public void mergeCurrentRow(ValueDataSet dataSet){
        // Unwraps the argument the same way as mergeDataSet and leaves the actual merge to the
        // wrapped set.
        _dset.mergeCurrentRow(dataSet.getDataSet());
    }


  public ValueDataSet splitDataSet(String dataSetName){
      return null;
  }

  public List splitDataSet(){
      return null;
  }
}
