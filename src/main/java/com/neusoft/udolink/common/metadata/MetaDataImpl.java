/*
 * Holds the description of one data set, namely its name, data source, rights, attributes, tables,
 * fixed filter and ordering, callback settings and a select statement built from them, and answers
 * lookups by attribute position or name. init reads these from an XML file in a set order:
 * callback and rights, then attributes and tables, then filter and ordering, which are parsed
 * against the attributes just loaded, and last the statement. The result-set style getters take
 * 1-based positions while getAttribute(int) takes a 0-based index. The attribute name list and
 * callback class are cached on first use.
 */
package com.neusoft.udolink.common.metadata;

import org.w3c.dom.NodeList;

import org.w3c.dom.Node;

import org.w3c.dom.Element;

import java.util.HashMap;

import com.neusoft.udolink.OPException;
import com.neusoft.udolink.OPPersistenceException;
import com.neusoft.udolink.common.expression.EAPFilterParser;
import com.neusoft.uniecs.ExcAct;
import com.neusoft.util.DOMTool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.Document;

public class MetaDataImpl implements MetaData, com.neusoft.drm.common.metadata.MetaDataImpl {

  //-------------------------constructor-------------------------------//

  public MetaDataImpl() {

  }

  public MetaDataImpl(String dsetName) {
    this._name = dsetName;

  }

  public MetaDataImpl(String name, File f) throws OPException {
    this._name = name;
    this.init(f);
  }

  /**
   * A missing file throws OPException before the name is set.
   */
  public MetaDataImpl(String name, String fName) throws OPException {
    File f = new File(fName);
    if (!f.exists()) {
      throw new OPException(" file not found ");
    }
    _name = name;
    this.init(f);
  }

  //------------------------member accessors ----------------------------//
  /**
   * 获取主键
   * @return String[] 获取元数据定义的所有主键集合属性
   */
  public String[] getPrimaryKeys() {
    // Collects key attribute names in attribute order; the result is an empty array, not null,
    // when no attribute is a key.
    int iCounts = this._attributes.size();
    ArrayList arr = new ArrayList(3);
    Attribute attr = null;
    for (int i = 0; i < iCounts; i++) {
      attr = getAttribute(i);
      if (attr.isPrimaryKey()) {
        arr.add(attr.getAttrName());
      }
    }

    return (String[]) arr.toArray(new String[arr.size()]);
  }

  public boolean isMutiPrimaryKey() {
    String[] spks = this.getPrimaryKeys();
    // True only for two or more key attributes; one key or none gives false.
    return spks == null ? false : spks.length > 1;
  }

  public String getColNameByAttr(String attrName) {
    // The name is trimmed before lookup, so a null name throws NullPointerException; an unknown
    // name gives an empty string rather than null.
    attrName = attrName.trim();
    Attribute attr = this.getAttribute(attrName);
    return attr == null ? "" : attr.getFullName();
  }

  /* get & set */
  public String[] getAttrNames() {
    // Built once and cached; replacing the attribute set through setAttributes does not clear this
    // cache.
    if (_attrNames != null) {
      return _attrNames;
    }
    int iCounts = this._attributes.size();
    this._attrNames = new String[iCounts];
    for (int i = 0; i < iCounts; i++) {
      _attrNames[i] = getAttribute(i).getAttrName();
    }

    return _attrNames;
  }

  //-------------------------protected methods-----------------------------//

  protected void init(File f) throws OPException {
    Document doc;
    try {
      doc = DOMTool.loadDocumentFromFile(f);
    }
    catch (Exception e) {
      // Any load exception turns into a null document, so every load failure surfaces as one
      // OPException naming the file.
      doc = null;
    }
    if (doc == null) {
      throw new OPException(" Can not Parse Metadata File : ".concat(String.
          valueOf(String.valueOf(f.getName()))))
          ;
    }

    this._dataSourceName = DOMTool.getSingleNodeValue(doc, "dataSourceName");

    this.initCallbackClass(doc);
    this.initEAPCallback(doc);
    this.initAuth(doc);

    // Attributes must be loaded before the filter and ordering, since attrToFullName resolves
    // attribute names against this object.
    this._attributes = new Attributes(DOMTool.getSingleNode(doc, "attributes"));
    this._tables = new Tables(DOMTool.getSingleNode(doc, "tables"));

    this.initFixedFilter(doc);
    this.initFixedOrdering(doc);

    // Runs last because it reads both attributes and tables.
    this.initSql();
  }

  /**
   * 初始化callbackclass
   */
  protected void initCallbackClass(Document doc) throws OPException {
    this._callbackClassName = DOMTool.getSingleNodeValue(doc,
        "callBackClassImpl");
  }

  public void setCallbackClassName(String callbackClassName) {
    this._callbackClassName = callbackClassName;
  }

  /**
   * 根据CallBack class 名 返回CallBack 类实例
   */

  public Object getInstanceCallback() {
    // Each call makes a new instance; any failure, such as no no-argument constructor, is passed
    // to ExcAct.doHandle and null is returned.
    try {
      Class cls = this.getInstanceCallackClass();
      return cls == null ? null : cls.newInstance();
    }
    catch (Exception e) {
      ExcAct.doHandle(e);
      return null;
    }
  }

  //权限
  protected void initAuth(Document doc) {
    // A fresh list each time, holding every auth node's value in document order.
    this._auth = new ArrayList();
    String[] auths = DOMTool.getMultiNodeValues(doc, "auth");
    for (int i = 0; i < auths.length; i++) {
      _auth.add(auths[i]);
    }
  }

  //固定过滤条件
  protected void initFixedFilter(Document doc) throws OPException {
    String[] fixedFilters = DOMTool.getMultiNodeValues(doc, "fixedFilter");

    // With no fixedFilter nodes the filter stays null, and printAll then adds no where clause.
    if (fixedFilters.length == 0) {
      return;
    }

    // Example: filters "a=1" and "b=2" become "(a=1) and (b=2)" before attribute names in it are
    // turned into full names.
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < fixedFilters.length; i++) {
      sb.append("(").append(fixedFilters[i]).append(")");
      if (i < fixedFilters.length - 1) {
        sb.append(" and ");
      }
    }
    this._fixedFilter = attrToFullName(sb.toString());
  }

  //固定排序
  protected void initFixedOrdering(Document doc) throws OPException {
    this._fixedOrdering = attrToFullName(DOMTool.getSingleNodeValue(doc,
        "fixedOrdering"));
  }

  //生成查询sql
  protected void initSql() {
    // Real columns are written as full names without alias, and fake ones as an empty string under
    // the attribute name; " from " follows only the last attribute.
    StringBuffer sb = new StringBuffer();
    sb.append("select ");
    Attribute attribute = null;
    for (int i = 0; i < _attributes.size(); i++) {
      attribute = _attributes.getAttribute(i);
      if (attribute.isFakeColumn()) {
        sb.append("'' as ").append(attribute.getAttrName());
      }
      else {
        sb.append(attribute.getFullName());
      }
      if (i < _attributes.size() - 1) {
        sb.append(",");
      }
      else {
        sb.append(" from ");
      }
    }
    for (int i = 0; i < _tables.size(); i++) {
      sb.append(_tables.getTable(i).getTableName()).append(",");
    }
    // Removes the comma after the last table name.
    sb.deleteCharAt(sb.length() - 1);
    _sql = sb.toString();
  }

  //-------------------------public methods-----------------------------//

  public String getName() {
    return this._name;
  }

  public String getDataSourceName() {
    return this._dataSourceName;
  }

  public List getAuth() {
    return this._auth;
  }

  public int getAttrCount() {
    return this._attributes.size();
  }

  public Tables getTables() {
    return this._tables;
  }

  public Attribute getAttribute(int index) {
    return this._attributes.getAttribute(index);
  }

  public Attribute getAttribute(String attrName) {
    Attribute attr = this._attributes.getAttribute(attrName);
    return attr;
  }

  public Attributes getAttributes() {
    return this._attributes;
  }

  public String getFixedFilter() {
    return this._fixedFilter;
  }

  public String getFixedOrdering() {
    return this._fixedOrdering;
  }

  public String getSql() {
    return this._sql;
  }

  /**
   * The first table flagged primary, or null when none is.
   */
  public Table getMainTable() {
    Tables ts = this.getTables();
    for (int i = 0; i < ts.size(); i++) {
      Table table = ts.getTable(i);
      if (table.isPrimary()) {
        return table;
      }
    }
    return null;
  }

  /**
   * Keeps non-fake attributes whose table name matches, ignoring case, in attribute order; an
   * attribute with a null table name throws NullPointerException here.
   */
  public Attribute[] getRealAttributes(String tableName) {
    int iCounts = this.getAttrCount();
    Vector v = new Vector(10);
    for (int i = 0; i < iCounts; i++) {
      Attribute attribute = this.getAttribute(i);
      if (!attribute.isFakeColumn() &&
          attribute.getTableName().equalsIgnoreCase(tableName)) {
        v.addElement(attribute);
      }
    }
    return (Attribute[]) v.toArray(new Attribute[v.size()]);
  }
  /**
   * Same test as getRealAttributes, also requiring the attribute to be a key.
   */
  public Attribute[] getRealPKAttributes(String tableName) {
      int iCounts = this.getAttrCount();
      Vector v = new Vector(10);
      for (int i = 0;i<iCounts;i++) {
        Attribute attribute = this.getAttribute(i);
        if ((!attribute.isFakeColumn()) &&
            (attribute.getTableName().equalsIgnoreCase(tableName))&&attribute.isPrimaryKey()) {
          v.addElement(attribute);
        }
       }
      return (Attribute[])v.toArray(new Attribute[v.size()]);
    }

  protected String attrToFullName(String expr) throws OPException {
    return EAPFilterParser.parse(expr, this);
  }

  public Class getInstanceCallackClass() {
    try {
      // The loaded class is cached; a failure is not cached, so each later call tries again and
      // returns null.
      if (_callBackClass == null && _callbackClassName != null) {
        _callBackClass = Class.forName(_callbackClassName);

      }
      return this._callBackClass;
    }
    catch (Exception e) {
      return null;
    }
  }

  //获取字段在结果集中的字段名
  public String getAttrName(int i) {
    // Positions are 1-based as in JDBC result sets: i = 1 reads attribute 0.
    Attribute attr = getAttribute(i - 1);
    return attr == null ? null : attr.getAttrName();
  }

  //获取字段在结果集中的字段类型
  public int getAttrType(int i) {
    Attribute attr = getAttribute(i - 1);
    // Unlike getAttrName and getAttrTypeName, which give null, a missing attribute here throws
    // OPPersistenceException.
    if (attr == null){
      throw new OPPersistenceException(" can not find attribute");
    }
    else {
      return attr.getDataType();
    }
  }

  public int getAttrType(String name) {
    Attribute attr = getAttribute(name);
    if (attr == null){
          throw new OPPersistenceException(" can not find attribute");
    }
    else {
          return attr.getDataType();
    }
  }

  //字段在结果集中的字段类型名称
  public String getAttrTypeName(int i) {
    Attribute attr = getAttribute(i - 1);
    return attr == null ? null : attr.getDataTypeName();
  }
  public String getAttrTypeName(String name) {
    Attribute attr = getAttribute(name);
    return attr == null ? null : attr.getDataTypeName();
  }

  //获取字段的最大长度
  public int getAttrMaxLength(int i) {
    Attribute attr = getAttribute(i - 1);
    if (attr == null){
      throw new OPPersistenceException(" can not find attribute");
    }
    else {
          return attr.getMaxlength();
    }
  }

  public int getAttrMaxLength(String name) {
    Attribute attr = getAttribute(name);
    if (attr == null){
          throw new OPPersistenceException(" can not find attribute");
    }
    else {
      return attr.getMaxlength();
    }
  }

  //获取字段的小数位数
  public int getAttrScale(int i) {
    Attribute attr = getAttribute(i - 1);
    if (attr == null){
      throw new OPPersistenceException(" can not find attribute");
    }
    else {
          return attr.getScale();
    }
  }

  public int getAttrScale(String name) {
    Attribute attr = getAttribute(name);
    if (attr == null){
          throw new OPPersistenceException(" can not find attribute");
    }
    else {
      return attr.getScale();
    }
  }

  //-------------------------members-----------------------------//
  //dataobject名称
  protected String _name;
  //数据源名称
  protected String _dataSourceName;
  //操作权限定义
  protected List _auth;
  //字段集合
  protected Attributes _attributes;
  //表集合
  protected Tables _tables;
  //固定过滤条件
  protected String _fixedFilter;
  //固定排序
  protected String _fixedOrdering;
  /**
   * Select statement built by initSql; the fixed filter and ordering are kept apart from it.
   */
  protected String _sql;
  protected String _callbackClassName = "";
  /**
   * Class loaded from _callbackClassName on the first getInstanceCallackClass call.
   */
  protected Class _callBackClass;
  //缓存结果集的字段名
  protected String[] _attrNames = null;


  //-------------------------EAP callback (later version)-----------------------------//

  /**
   * Reads EAPCallBackName (the class that stores of this DataSet call back), EAPCallbackParas
   * (para children: name attribute, text value) and pageSize.
   */
  protected void initEAPCallback(Document doc) {
    _eapCallBackName = DOMTool.getSingleNodeValue(doc, "EAPCallBackName");
    _eapCallbackParas = new HashMap();
    Node paras = DOMTool.getSingleNode(doc, "EAPCallbackParas");
    if (paras != null) {
      NodeList nl = DOMTool.getMultiNodes(paras, "para");
      for (int i = 0; i < nl.getLength(); i++) {
        // Each para's name attribute is the key and its text the value; a repeated name keeps the
        // last value.
        _eapCallbackParas.put(DOMTool.getAttributeValue((Element) nl.item(i), "name"),
            DOMTool.getNodeValue(nl.item(i)));
      }
    }
    String size = DOMTool.getSingleNodeValue(doc, "pageSize");
    // A missing or blank pageSize gives 0; a non-numeric one throws NumberFormatException out of
    // init.
    _pageSize = (size == null || size.trim().length() == 0) ? 0 : Integer.parseInt(size.trim());
  }

  public String getEAPCallBackName() {
    return _eapCallBackName;
  }

  public HashMap getEAPCallbackParas() {
    return _eapCallbackParas;
  }

  public void setEAPCallbackParas(HashMap paras) {
    _eapCallbackParas = paras;
  }

  /** The page size the meta data names; 0 when it names none. */
  public int getPageSize() {
    return _pageSize;
  }

  protected String _eapCallBackName;
  protected HashMap _eapCallbackParas;
  protected int _pageSize;
}
