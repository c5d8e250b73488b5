/*
 * Describes how one attribute of a metadata object maps to the database: the attribute, a back
 * reference to its owning metadata, read-only and public flags, and the getter and setter names
 * derived from the attribute name. All four is...Mapping tests answer false here, so a subclass
 * overrides the one that fits it.
 */
package com.neusoft.udolink.common.metadata;

/**
 * <p>
 * 针对数据库的映射关系
 * </p>
 */

public class DatabaseMapping {

  public DatabaseMapping() {
  }


  /**
   * Accessor names come from capitalizing the attribute name: "userName" gives "getUserName" and
   * "setUserName"; they can be replaced later with setGetMethod and setSetMethod.
   */
  public DatabaseMapping(MetaData metaData, DBAttribute attr) {
    _attr = attr;
    _parent = metaData;
    _getMethod = "get".concat(String.valueOf(this.getAttrNameForMethod(
        attr.getName())))
        ;
    _setMethod = "set".concat(String.valueOf(this.getAttrNameForMethod(
        attr.getName())));
  }

  //处理get，set ,可以对属性命名进行一定约束
  public String getAttrNameForMethod(String attrName) {
    // Only the first character changes, so "ID" stays "ID"; an empty name makes substring(0, 1)
    // throw StringIndexOutOfBoundsException and a null one throws NullPointerException.
    String strbgn = attrName.substring(0, 1);
    String strend = attrName.substring(1);
    String strchg = strbgn.toUpperCase();
    String result = String.valueOf(strchg).concat(String.valueOf(strend));
    return result;
  }

  //type accessor;
  public boolean isDirectFieldMapping() {
    return false;
  }

  public boolean isOneToOneMapping() {
    return false;
  }

  public boolean isOneToManyMapping() {
    return false;
  }

  public boolean isManyToManyMapping() {
    return false;
  }

  //attr accessor
  public DBAttribute getAttr() {
    return _attr;
  }

  //attr name accessor;
  public String getAttrName() {
    // Throws NullPointerException when no attribute is set, as after the no-argument constructor;
    // toString relies on it too.
    return _attr.getName();
  }

  public void setAttr(DBAttribute attr) {
    _attr = attr;
  }

  public void setAttr(String attrName) {
    // Makes a new attribute owned by this mapping, replacing any previous one; the getter and
    // setter names are not derived again.
    _attr = new DBAttribute(attrName, this); 
  }

  //parent accessor;
  public MetaData getParent() {
    return _parent;
  }

  public void setParent(MetaData parent) {
    _parent = parent;
  }

  //isReadOnly accessor;
  public boolean isReadOnly() {
    return _isReadOnly;
  }

  public void setIsReadOnly(boolean isReadOnly) {
    _isReadOnly = isReadOnly;
  }

  //to String

  public String toString() {
    // Example: a mapping of attribute "age" prints as the class name followed by "[age]".
    return String.valueOf(new StringBuffer(String.valueOf(this.
        getClass().getName())).append("[").append(
        getAttrName()).append("]"));
  }

  //其它
  //保存getXXX属性方法命名，此命名可以由配置文件指定，也可以根据默认机制生成
  public String getGetMethod() {
    return this._getMethod;
  }

  //保存setXXX属性方法命名，此命名可以由配置文件指定，也可以根据默认机制生成
  public String getSetMethod() {
    return this._setMethod;
  }

  //设置getXXX属性方法命名
  public void setGetMethod(String getMethod) {
    this._getMethod = getMethod;
  }

  //设置setXXX属性方法命名
  public void setSetMethod(String setMethod) {
    this._setMethod = setMethod;
  }

  //设置属性是否公有
  public void setIsPublic(boolean isPublic) {
    this._isPublic = isPublic;
  }

  //返回属性是否公有
  public boolean getIsPublic() {
    return this._isPublic;
  }

  //-------------------------members------------------------------------//
  protected DBAttribute _attr = null;
  //是否只读字段
  protected boolean _isReadOnly;
  //属性Get方法(getXXX(),如果是只读属性此命名应该不变)
  protected String _getMethod;
  //属性Set方法(setXXX(),如果是只读属性此命名应该不变)
  protected String _setMethod;
  //所属元数据的back Reference
  protected MetaData _parent = null;

  //定义标识此映射是否在原对象中属性是否是公有
  protected boolean _isPublic;

}
