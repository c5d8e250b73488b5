/*
 * Builds data set metadata either from an XML file, through the inherited loading, or from a SQL
 * query. For a query, initOnSql grants insert, update and delete rights and has SqlAnalyse split
 * the query into tables, column list, filter and order. createAttrbites then runs the main query
 * under a false condition, so the empty result's metadata yields the attributes, and gives each
 * attribute its column, table, fake and key settings. initSql last assembles a select statement
 * that, unlike the inherited one, aliases each real column with its attribute name.
 */
package com.neusoft.udolink.common.metadata;

import com.neusoft.udolink.DBPersistenceManager;
import com.neusoft.udolink.DBSchemaHelper;
import com.neusoft.udolink.DBToolKit;
import com.neusoft.udolink.OPException;
import com.neusoft.udolink.OPSysManager;
import com.neusoft.udolink.common.dbschema.JdbcLogin;
import com.neusoft.udolink.common.dbschema.util.DBColumn;
import com.neusoft.udolink.common.dbschema.util.DBTable;
import com.neusoft.udolink.dataexpress.DataSet;
import com.neusoft.udolink.usertoolkit.ToolKitFactory;
import com.neusoft.unieap.util.SqlAnalyse;
import com.neusoft.uniecs.ExcAct;
import com.neusoft.util.StrTool;

import java.io.File;
import java.util.ArrayList;

public class DataSetMetaDataImpl
    extends MetaDataImpl implements DataSetMetaData {

  //-------------------------constructor-------------------------------//
  public DataSetMetaDataImpl(String dsetName) {
    super(dsetName);
  }

  public DataSetMetaDataImpl(String name, File f) throws
      OPException {
    super(name, f);
  }

  public DataSetMetaDataImpl(String name, String fName) throws
      OPException {
    super(name, fName);
  }

  /**
   * Only the type "SQL", compared without case, builds metadata from the query; any other type
   * leaves just the name set, and a null type throws NullPointerException.
   */
  public DataSetMetaDataImpl(String name, String sql, String type) throws
      OPException {
    super(name);
    if (type.equalsIgnoreCase("SQL")) {
      this._name = name;
      initOnSql(sql);
    }
  }

  /**
   * Throws OPException for a null query, or when createAttrbites returns null, which happens when
   * the probe query fails. The three rights are appended to any list already present.
   */
  protected void initOnSql(String sql) throws OPException {
    if (sql == null) {
      throw new OPException(" Can not generate metadata, because sql is null");
    }
    if (_auth == null) {
      _auth = new ArrayList();
    }
    _auth.add("INSERT");
    _auth.add("UPDATE");
    _auth.add("DELETE");
    SqlAnalyse sa = new SqlAnalyse(sql);
    // Must come before createAttrbites, which reads the first table through getTables().
    _tables = createTables(sa);
    _attributes = createAttrbites(sa);
    if (_attributes == null) {
      throw new OPException(" Can not generate metadata, because sql can not be parsed");
    }
    // Filter and ordering are kept as the parser returns them; the file-based path instead
    // rewrites them through attrToFullName.
    _fixedFilter = sa.getFilter();
    _fixedOrdering = sa.getOrder();
    initSql();
  }

  /**
   * The first table name becomes the main table; with no table names the array is empty and
   * tables[0] throws ArrayIndexOutOfBoundsException.
   */
  private Tables createTables(SqlAnalyse sa) {
    Table tables[] = new Table[sa.getTableNames().length];
    for (int i = 0; i < sa.getTableNames().length; i++) {
      tables[i] = new Table(sa.getTableNames()[i]);
    }
    tables[0].setIsMainTable(true);
    return new Tables(tables);
  }

  private Attributes createAttrbites(SqlAnalyse sa) {
    Attributes attrs = null;
    //根据sql生成1>2的查询以便从结果集中获得attrs
    String sql = sa.getMainSql().concat(" where 1>2");
    JdbcLogin login = OPSysManager.getLogin(OPSysManager.getInstance().
                                            getDefaultDatasSourceID());
    DBPersistenceManager pm = OPSysManager.getInstance().
        getDBPersistenceManager();
    DBToolKit tkit = (DBToolKit) pm.getToolkit(ToolKitFactory.
                                               DB_TOOLKIT);
    DBSchemaHelper dbhelper = tkit.getDBSchemaHelper();
    // Schema lookup of the first table in the default data source's default schema; its columns
    // serve only to mark primary keys below, and a null table skips that marking.
    DBTable table = dbhelper.getDBTable(login.getDataSourceID(),
                                        login.getDefaultDBSchemaName(),
                                        this.getTables().getTable(0).getTableName());
    DBColumn columns[] = null;
    if (table != null) {
      columns = table.getColumns();
    }
    try {
      DataSet ds = (DataSet) pm.executeQuery(sql);
      //得到Attributes
      DataSetMetaData metaData = ds.getDataSetMetaData();
      attrs = metaData.getAttributes();
    }
    catch (OPException ex) {
      ExcAct.log("can not parse sql when try to generate dataset metadata", ex);
    }
    finally {
      // Closed whether or not the query succeeded; a failed query leaves attrs null, so the
      // marking below is skipped and initOnSql throws.
      pm.close();
    }

    //设置Attributes
    Attribute attr;
    if (attrs != null) {
      // An asterisk anywhere after the first character of the probe query counts as select *; each
      // attribute then maps to the same-named column of the first table.
      if (sql.indexOf("*") > 0) { //select * 格式的查询
        for (int i = 0; i < attrs.size(); i++) {
          attr = attrs.getAttribute(i);
          attr.setIndex(i + 1);
          attr.setColumnName(attr.getAttrName());
          attr.setTableName(this.getTables().getTable(0).getTableName());
          attr.setFakeColumn("false");
          attr.setPrimaryKey("false");
        }
      }
      else { //显式指定所有列的格式的查询
        // The explicit column list is split on commas and matched to the result attributes by
        // position, so the i-th entry describes the i-th result column.
        sql = sa.getColStr();
        String[] cols = StrTool.split(sql, ",");
        for (int i = 0; i < cols.length; i++) {
          String col = cols[i];
          attr = attrs.getAttribute(i);
          attr.setIndex(i + 1);
          attr.setPrimaryKey("false");
          //处理“as”真正的列名
          int as = SqlAnalyse.locateSqlKeyWord(col, "AS", 0);
          if (as > 0) {
            attr.setAttrName(StrTool.globalTrim(col.substring(as +
                "AS".length())));
            col = col.substring(0, as);
          }
          //处理空列
          if (StrTool.globalTrim(col).equals("")) {
            attr.setFakeColumn("true");
          }
          else {
            attr.setFakeColumn("false");
          }
          //处理带前缀的列名
          if (col.indexOf(".") > 0) {
            attr.setTableName(StrTool.globalTrim(col.substring(0, col.indexOf(
                "."))));
            col = col.substring(col.indexOf(".") + 1);
          }
          else {
            attr.setTableName(this.getTables().getTable(0).getTableName());
          }
          attr.setColumnName(StrTool.globalTrim(col));
        }
      }
    }
   //设置主键
    if (columns != null && attrs != null) {
      for (int i = 0; i < columns.length; i++) {
        if (columns[i].isPrimaryKey()) { //当前列是主键
          for (int j = 0; j < attrs.size(); j++) {
            if (attrs.getAttribute(j).getColumnName().equalsIgnoreCase(columns[
                i].getColumnName())) {
              attrs.getAttribute(j).setPrimaryKey("true");
            }
          }
        }
      }
    }
    return attrs;
  }

  //-------------------------public methods-----------------------------//

  public void setDataSourceName(String dataSourceName) {
    this._dataSourceName = dataSourceName;
  }

  /**
   * A non-null array also replaces the attribute set with one built from these names; a null one
   * only clears the cached name list.
   */
  public void setAttrNames(String[] attrNames) {
    this._attrNames = attrNames;
    if (attrNames != null)
      this._attributes = new Attributes(attrNames);
  }

  public void setAuths(ArrayList alist) {
    this._auth = alist;
  }

  public void setTables(Tables tables) {
    this._tables = tables;
  }

  public void setAttributes(Attributes attributes) {
    this._attributes = attributes;
  }

  /**
   * Each real column is written as its full name, then "as" and the attribute name, and a fake one
   * as an empty string under that name; " from " is written only after the last attribute.
   */
  protected void initSql() {
    StringBuffer sb = new StringBuffer();
    sb.append("select ");
    Attribute attribute = null;
    for (int i = 0; i < _attributes.size(); i++) {
      attribute = _attributes.getAttribute(i);
      if (attribute.isFakeColumn()) {
        sb.append("'' as ").append(attribute.getAttrName());
      }
      else {
        sb.append(attribute.getFullName()).append(" as ").append(attribute
            .getAttrName());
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
}
