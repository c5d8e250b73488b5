/*
 * Maps one attribute straight onto one database column, and the constructor links both the column
 * and the attribute back to this mapping. Column name, full name, key status and the printed form
 * are read from the column, and setAttrValue writes values by reflection into a public field named
 * after the attribute.
 */
package com.neusoft.udolink.common.metadata;

import com.neusoft.udolink.OPPersistenceException;
import com.neusoft.udolink.common.dbschema.util.DBColumn;

public class DirectFieldMapping extends DatabaseMapping implements Cloneable {

  public DirectFieldMapping() {
    super();
  }

  /**
   * A null column throws NullPointerException when it is linked back to this mapping.
   */
  public DirectFieldMapping(MetaData metaData,DBAttribute attr,DBColumn column) {
    super(metaData,attr);
    _column=column;
    _column.setMapping(this);
    _attr.setParent(this);
  }

  //以下是override父类方法

  public boolean isDirectFieldMapping(){
     return true;
  }

  //获取映射的字段
  public DBColumn getColumn(){
    return _column;
  }

  //设置映射的字段
  public void setColumn(DBColumn column){
    // Unlike the constructor, this does not point the new column back at this mapping.
    _column=column;
  }

  //以下是自身方法

  public Object clone(){
    // Object.clone makes a shallow copy, so the copy shares this column, attribute and parent.
    try {
      return super.clone();
    }catch (CloneNotSupportedException e ) {
      // Not reached while the class implements Cloneable.
      throw new InternalError();
    }
  }

  public String getColumnName() {
  	return _column.getColumnName() ;
  }

  public String getFullColumnName() {
    return _column.getFullName();
  }
  
  public Object getAttrValue(Object source){
    try{
      return null ;
    }catch(Exception e){
    }
    return null ;
  }

  public void setAttrValue(Object source,Object value){
    try{
      // Writes to a public field named exactly as the attribute. Any failure, such as no such
      // field or a type mismatch, is thrown as an OPPersistenceException.
      source.getClass().getField(getAttrName()).set(source,value);
    }catch(Exception e){
      throw new OPPersistenceException(" can not set attribute " + getAttrName(), e);
    }
  }
  
  public static DirectFieldMapping getInstance(DBAttribute attr) {
  	return null ;
  }
  
	public boolean isPrimaryKeyMappings() {
		// Key status comes from the column, so it throws NullPointerException when no column is
		// set.
		return _column.isPrimaryKey() ;
	}
  
  /**
   * To String
   */
  public String toString() {
    // Example: attribute "age" on column "AGE" prints as the class name then "[age-->AGE]".
    return String.valueOf(new StringBuffer(String.
        valueOf(this.getClass().getName())).
                                         append("[").append(getAttrName()).
                                         append("-->").append(getColumnName()).
                                         append("]"));
  }

  //-------------------------members-----------------------------------//
  protected DBColumn _column=null;
}
