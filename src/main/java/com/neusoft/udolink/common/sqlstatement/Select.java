/*
 * Builds a SELECT statement step by step. The select, selectCount and orderBy overloads append
 * comma-terminated fragments to two buffers and record each referenced table in the inherited
 * _tables, while setDistinct and setUpdate set flags. getSelect and getOrderBy strip the trailing
 * comma, and toString passes these pieces, the inherited table and where text, and both flags to
 * the DatabasePlatform to render the statement. execute renders through toString and runs the SQL,
 * either as plain text or as a PreparedStatement when the inherited _values holds bound values.
 * Most setters return this, so calls can be chained.
 */
package com.neusoft.udolink.common.sqlstatement;

import com.neusoft.udolink.common.dbplatform.DatabasePlatform;
import com.neusoft.udolink.common.dbschema.util.DBColumn;
import com.neusoft.udolink.common.dbschema.util.DBTable;
import com.neusoft.udolink.common.util.Logger;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class Select extends SQLStatement {
	/**
	 * Select items, each followed by a comma, e.g. "COUNT(*)," after selectCount(table); getSelect
	 * removes the final comma.
	 */
	private StringBuffer _selects;
	/**
	 * Order items, each followed by a comma, e.g. a column's full name plus " DESC,"; getOrderBy
	 * removes the final comma.
	 */
	private StringBuffer _orders;
	private boolean _distinct;
	private boolean _update;
	//做个标志，标记是select for update
	
	private Logger _log=null;
    
    public Select(DatabasePlatform platform) {
        super(platform);
        _selects = new StringBuffer();
        _orders = new StringBuffer();
        _distinct = false;
        _update = false;
        
        _log=Logger.getInstance(Select.class.getName());
    }

    /**
     * Copies the buffer contents into new buffers, so later appends on either object do not affect
     * the other; a null buffer in copy becomes an empty one.
     */
    public Select(Select copy) {
        super(copy);
        if (copy._selects!=null) {
            _selects = new StringBuffer(copy._selects.toString());
        } else {
            _selects = new StringBuffer();
        }
        if (copy._orders!=null) {
            _orders = new StringBuffer(copy._orders.toString());
        } else {
            _orders = new StringBuffer();
        }
        _distinct = copy._distinct;
        _update = copy._update;
        
        _log=Logger.getInstance(Select.class.getName());
    }
    
    /**
     * 设置是否加DISTINCT标记.
     * @param distinctValue true 添加; false 不添加
     */
    public Select setDistinct(boolean distinctValue) {
        _distinct = distinctValue;
        return this;
    }
    public boolean isDistinct() {
        return _distinct;
    }
    
	public Select setUpdate(boolean update)
	{
		_update = update;
		return this;
	}
	public boolean isUpdate()
	{
		return _update;
	}
    /**
     * 增加选择的字段.
     * @param col 增加的字段; 如果为null，不增加; 如果col中的表名为null或""，不增加
     */
    public Select select(DBColumn col) {
        // A null column or one without a table name is dropped silently, so every item appended
        // here has its table recorded in _tables.
        if (col==null) return this;
        if (col.getTableName()==null || col.getTableName().length()==0) return this;
        _selects.append(col.getFullName()).append(",");
        _tables.add(col.getTableName());
        return this;
    }
    /**
     * 增加选择的字段.
     * @param col 增加的字段组; 如果为null，不增加; 如果col中的某个字段的表名为null或""，不增加
     */
    public Select select(DBColumn[] col) {
        // A null or empty array is a no-op; inside the loop, null elements and elements without a
        // table name are skipped while the rest are still appended.
        if (col==null || col.length<=0) return this;
        for (int i=0; i<col.length; i++) {
        		if ((col != null ) && (col[i]!=null && col[i].getTableName()!=null && col[i].getTableName().length()!=0)) {
        			_selects.append(col[i].getFullName()).append(",");
        			_tables.add(col[i].getTableName());
        		}	
        }
        return this;
    }
    /**
     * 增加选择的字段.
     * @param tablename 表名, 如果为null，不增加
     * @param colName 字段名, 如果为null，不增加
     */
    Select select(String tablename, String colName) {
        if (tablename==null || tablename.length()==0) return this;
        if (colName==null || colName.length()==0) return this;
        // Only the bare column name is appended, without the table prefix, though the table is
        // still added to _tables.
        _selects.append(new StringBuffer().append(colName));
        _selects.append(",");
        _tables.add(tablename);
        return this;
    }
    /**
     * 增加COUNT(*)选择.
     */
    public Select selectCount(DBTable table) {
        if (table==null) return this;
        if (table.getTableName()==null || table.getTableName().length()==0) return this;
        // COUNT(*) names no column, so the table is registered explicitly to keep it in the
        // statement's table list.
        _tables.add(table.getTableName());
        _selects.append("COUNT(*)").append(",");
        return this;
    }
    /**
     * 增加COUNT选择.
     * @param col 需要执行COUNT的字段, 如果为null，不增加
     */
    public Select selectCount(DBColumn col) {
        if (col==null) return this;
        if (col.getTableName()==null || col.getTableName().length()==0) return this;
        _tables.add(col.getTableName());
        _selects.append(new StringBuffer().append("COUNT(").append(col.getFullName()).append(")")).append(",");
        return this;
    }
    /**
     * 增加COUNT选择.
     * @param tablename 表名, 如果为null，不增加
     * @param colName 字段名, 如果为null，不增加
     */
    Select selectCount(String tablename, String colName) {
        if (tablename==null || tablename.length()==0) return this;
        if (colName==null || colName.length()==0) return this;
        _tables.add(tablename);
        // The count is qualified here, e.g. ("EMP", "ID") appends "COUNT(EMP.ID),".
        _selects.append(new StringBuffer().append("COUNT(").append(tablename).append(".").append(colName).append(")"));
        _selects.append(",");
        return this;
    }
    
    /**
     * 取得选择的字符串.
     */
    public String getSelect() {
        String str = _selects!=null ? _selects.toString() : null;
        // 去掉末尾的逗号
        if (str!=null && str.length()>1) return str.substring(0, str.length()-1);
        return str;
    }
    /**
     * 清除SELECT项.
     */
    public void clearSelect() {
        _selects = new StringBuffer();
    }
    
    /**
     * 增加排序.
     * @param fullColName 排序的字段名，是带表名的.
     *   如果为null，不增加
     */
    public Select orderBy(String fullColName) {
        // The text is appended as given, so it may carry its own ASC or DESC; unlike the other
        // overloads this one adds nothing to _tables.
        if (fullColName==null) return this;
        _orders.append(fullColName).append(",");
        return this;
    }
    /**
     * 增加排序.
     * @param col 排序的字段, 如果为null或不含表名，不增加
     * @param ascend true 升序; false 降序
     */
    public Select orderBy(DBColumn col, boolean ascend) {
        if (col==null) return this;
        if (col.getTableName()==null || col.getTableName().length()==0) return this;
        _tables.add(col.getTableName());
        // With ascend false, a column whose full name is X yields "X DESC,".
        StringBuffer str = new StringBuffer().append(col.getFullName()).append(" ");
        if (ascend) {
            _orders.append(str.append("ASC"));
        } else {
            _orders.append(str.append("DESC"));
        }
        _orders.append(",");
        return this;
    }
    /**
     * 增加排序.
     * @param tablename 表名
     * @param colName 字段名
     * @param ascend true 升序; false 降序
     */
    Select orderBy(String tablename, String colName, boolean ascend) {
        if (tablename==null || colName==null) return this;
        _tables.add(tablename);
        StringBuffer str = new StringBuffer().append(colName).append(" ");
        if (ascend) {
            _orders.append(str.append("ASC"));
        } else {
            _orders.append(str.append("DESC"));
        }
        _orders.append(",");
        return this;
    }
    /**
     * 取得排序字符串.
     */
    public String getOrderBy() {
        String str = _orders!=null ? _orders.toString() : null;
        // 去掉末尾的逗号
        if (str!=null && str.length()>1) return str.substring(0, str.length()-1);
        return str;
    }
    /**
     * 清除排序项.
     */
    public void clearOrderBy() {
        _orders = new StringBuffer();
    }
    
    /**
     * 执行查询.
     */
    public ResultSet execute(Statement statement) throws SQLException {
    		_log.info("This is a info test:the method execute(Statement statement) execute the SQL:"+toString());
        try {
        	// With no stored values, the SQL is sent as literal text through the given statement.
        	if (_values.isEmpty())
        		return statement.executeQuery(toString());
        	// where(table, col, value) gave "?" placeholders: their values are bound in order.
        	PreparedStatement ps = statement.getConnection().prepareStatement(toString());
        	for (int i = 0; i < _values.size(); i++)
        		ps.setObject(i + 1, _values.get(i));
        	return ps.executeQuery();
        }catch(SQLException ex) {
        	_log.error("The method execute(Statement statement) has throwed SQLException.");
        	throw ex;
        }
    }
    
    /**
     * 判断SELECT SQL语句的正确性
     */
    public boolean isValid() {
        // Also requires at least one select item; toString relies on this to decide whether to
        // render anything.
        return super.isValid() && _selects.length()!=0;
    }
    
    /**
     * 清除所有值.
     */
    public void clear() {
        // Resets the flags as well, so a reused object starts with no DISTINCT and no FOR UPDATE.
        super.clear();
        _selects = new StringBuffer();
        _orders = new StringBuffer();
        _distinct = false;
        _update = false;
    }
    
    /**
     * 返回完整的SELECT语句
     */
    public String toString() {
        // An invalid statement renders as "" instead of throwing.
        if (!isValid()) {
            _log.info("This is a info test:the method toString() returns \"\"");
            return "";
        }
        String strOrder = getOrderBy();
        // An empty order string becomes null before it is handed to the platform.
        if (strOrder.equals("")) strOrder = null;
        
        String result =_platform.toSelect(getSelect(), getTable(), getWhere(), 
                                    strOrder, isDistinct(),isUpdate());
        _log.info("This is a info test:the method toString() returns:"+result);
        return result;
    }
}
