/*
 * Builds SQL UPDATE statements in two ways. The set overloads map columns to values in _updates
 * and record each column's table in the inherited _tables. toString then renders "UPDATE <table>
 * SET col = literal, ...", adding WHERE only when a where clause exists, and takes each literal
 * from the platform's toSQL for that column's type. makeSQL instead builds a parameterised
 * statement from a data object: its dirty attributes become "col = ?" assignments and the main
 * table's primary-key columns form the WHERE clause, with values stored in _values in placeholder
 * order and the text in _generatedSQL.
 */
package com.neusoft.udolink.common.sqlstatement;

import com.neusoft.udolink.OPPersistenceException;
import com.neusoft.udolink.OPSysManager;
import com.neusoft.udolink.common.dbplatform.DatabasePlatform;
import com.neusoft.udolink.common.dbschema.util.DBColumn;
import com.neusoft.udolink.common.impl.DataItemImpl;
import com.neusoft.udolink.common.metadata.Attribute;
import com.neusoft.udolink.common.metadata.MetaData;
import com.neusoft.udolink.common.metadata.MetaDataImpl;
import com.neusoft.udolink.common.metadata.Table;
import com.neusoft.udolink.common.util.Logger;
import com.neusoft.udolink.op.DataObj;
import com.neusoft.udolink.op.impl.DataObjImpl;

import java.util.Hashtable;
import java.util.Set;

public class Update extends NonSelectingSQL {
	
	private Logger _log = null;

    /**
     * set ( ) -> values ( )
     */
    private Hashtable _updates;
    
    public Update() {
	}

    public Update(DatabasePlatform platform) {
        super(platform);
        _updates = new Hashtable();
        
        _log=Logger.getInstance(Update.class.getName());
    }
    
    public Update(Update copy) {
        super(copy);
        // A shallow copy: the new Hashtable holds the same column and value objects, but later
        // puts or clears do not affect the original.
        _updates = new Hashtable(copy._updates);
        
        _log=Logger.getInstance(Update.class.getName());
    }
    
    /**
     * Setting the same column again replaces its earlier value.
     */
    public Update set(DBColumn col, Object value) {
    	String tableName = col.getTableName(); 
    	_tables.add(tableName);
    	_updates.put(col, value);
        return this;
    }
    /**
     * The arrays are paired by index, so values must be at least as long as col.
     */
    public Update set(DBColumn[] col, Object[] values) {
    	for (int i = 0; i < col.length; i++) {
    		_tables.add(col[i].getTableName());
    		_updates.put(col[i], values[i]);
    	}
    	return this;
    }
    
    public Object getSetValue(DBColumn col) {
        return _updates.get(col);
    }
    public DBColumn[] getSetColumns() {
        Set updates = _updates.keySet();
        // Hashtable key order is unspecified, so the SET order in toString need not match the
        // order of set calls.
        return (DBColumn[])updates.toArray(new DBColumn[_updates.size()]);
    }
    
    public void clearSet() {
        _updates.clear();
    }
    
    /**
     * 清除所有值.
     */
    public void clear() {
        super.clear();
        _updates.clear();
    }
    
    public boolean isValid() {
        return super.isValid() && _updates.size()>0;
    }
    
    /**
     * 返回完整的UPDATE语句
     */
    public String toString() {
    	StringBuffer strBuffer = new StringBuffer ("UPDATE ");
        DatabasePlatform db = getDatabasePlatform();
        
        strBuffer.append(getTable());
        
        strBuffer.append(" SET ");
        
        DBColumn[] column = getSetColumns();
        for (int i = 0; i < column.length; i++) {
        	strBuffer.append(column[i].getFullName());
        	strBuffer.append(" = ");
        	
        	// The platform converts each value into a SQL literal according to the column's type,
        	// so no placeholders are used on this path.
        	strBuffer.append(db.toSQL(column[i].getType(), getSetValue(column[i])));
        	strBuffer.append(",");
        }
        // Removes the comma left after the last assignment.
        strBuffer.deleteCharAt(strBuffer.length() - 1);
       
        String strWhere = getWhere();
        if (strWhere != null) {
        	strBuffer.append(" WHERE ");
        	strBuffer.append(strWhere);
        }
        
        String str_sql =  strBuffer.toString();
        _log.info("Delete Return SQL: " + str_sql);
        return str_sql;
    }

	/**
	 * [修改 SQL]
	 * 生成带占位符的UPDATE语句, 参数值保存在 _values 中.
	 * @param dataObj 数据实体(对象)
	 * @return SQL; 无法生成时返回 ""
	 */
	public String makeSQL(DataObj dataObj) {
		super.makeSQL(dataObj);
		// Returns "" when there is no object, no metadata, no dirty field or no real primary-key
		// attribute.
		if(dataObj == null)
			return "";
		DataObjImpl dataObjImpl = (DataObjImpl)dataObj;
		MetaData _meta = OPSysManager.getInstance().getMetaData(dataObjImpl.getName());
		if(_meta == null)
			return "";
		Table table = ((MetaDataImpl)_meta).getMainTable();
		Integer[] s = dataObjImpl.getDirtyFieldIndexesOnMeta();
		if(s == null || s.length == 0)
			return "";
		Attribute[] attrs = ((MetaDataImpl)_meta).getRealPKAttributes(table.getTableName());
		if(attrs == null || attrs.length == 0)
			return "";
		int j = 0;
		// One slot per dirty field, then one per key column; e.g. 2 dirty fields and 1 key column
		// give indexes 0 and 1 for SET and 2 for WHERE.
		Object[] values = new Object[attrs.length + s.length];
		StringBuffer sql = new StringBuffer(" UPDATE ").append(table.getTableName()).append(" SET ");
		for(int i = 0; i < s.length; i++){
			String colName = _meta.getAttribute(s[i].intValue()).getColumnName();
			// The comma goes only between assignments, e.g. "A = ? ,B = ? ".
			sql = sql.append(new StringBuffer(colName).append(" = ? ").append((i < s.length - 1) ? ",": ""));
			// j equals i throughout this loop, so s[j] is the same dirty index; j then carries on
			// into the key loop.
			values[j] = dataObjImpl.getValue(s[j].intValue());
			j++;
		}
		sql.append(" WHERE ");
		boolean pkModifyFlag = dataObjImpl.isPKModified();
		for(int i = 0; i < attrs.length; i++){
			sql = sql.append(new StringBuffer(attrs[i].getColumnName()).append("=?").append(i < attrs.length - 1 ? " AND " : ""));
			DataItemImpl dataItem = dataObjImpl.getAttribute(attrs[i].getAttrName());
			if( dataItem == null)
				throw new OPPersistenceException(" DataItem can not be null :  " + attrs[i].getAttrName());
			// 主键被修改时用旧值定位记录
			values[j++] = pkModifyFlag && dataItem.isPKModified() ? dataItem.getOldValue() : dataItem.getValue();
		}
		// Stores the values for binding in placeholder order, together with the generated text.
		_values = values;
		_generatedSQL = sql.toString();
		return _generatedSQL;
	}
}
