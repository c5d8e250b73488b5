/*
 * Builds list objects in two ways: shaped by a named profile whose attribute names and keys come
 * from the system manager's metadata, or shaped only by field names, either given or read from a
 * JDBC ResultSet. Rows read from a result set take one of two paths: named lists fill each row by
 * attribute name through getOneRowDataObj, unnamed lists copy columns by position through
 * getOneRowValues. The readers position the cursor, append rows until a count or a configured
 * limit is reached, then move the list back to its first row. Failures in the public readers go to
 * ExcAct.doHandle and yield null.
 */
package com.neusoft.udolink.op;

import com.neusoft.udolink.OPPersistenceException;
import com.neusoft.udolink.OPSysManager;
import com.neusoft.udolink.common.metadata.Attribute;
import com.neusoft.udolink.common.metadata.MetaData;
import com.neusoft.udolink.common.metadata.MetaDataImpl;
import com.neusoft.udolink.dataexpress.impl.DataRowImpl;
import com.neusoft.udolink.dataexpress.impl.DataSetImpl;
import com.neusoft.udolink.op.impl.DataObjImpl;
import com.neusoft.udolink.op.impl.DataObjListImpl;
import com.neusoft.udolink.op.impl.ObjectID;
import com.neusoft.uniecs.ExcAct;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * 批量数据对象工厂类，负责创建批量数据对象。
 */
public class DataObjListFactory {

  /**
   * 构造函数。
   */
  public DataObjListFactory() {
  }

  /**
   * 得到一个结构。
  * @param strName 批量数据对象名称。
  * @return    批量数据对象。
  */
  public static DataObjList createDataObjList(String strName) {
    // A null or blank name gives null, not an empty list; makeSuitableDataObjList uses this null
    // to reject a bad profile name.
    if (strName == null || strName.trim().length() ==0) {
      return null;
    }

    //创建批量结构
    DataSetImpl dataSet = new DataSetImpl();
    dataSet.setName(strName);

    //得到表结构
    MetaData metaData = getMetaData( strName);
    // With no metadata for the name, the list keeps only its name and has no attribute names or
    // primary keys.
    if (metaData == null) {
      return dataSet;
    }

    //计算字段名
    dataSet.setAttrNames(((MetaDataImpl)metaData).getAttrNames());

    //计算主键
    dataSet.setPrimaryKeys(metaData.getPrimaryKeys());

    return dataSet;
  }

  /**
   * 得到一个结构。
  * @param strField 批量数据对象字段属性列表。
  * @return    批量数据对象。
  */
  public static DataObjList createDataObjList(String[] strField) {
    if (strField == null || strField.length ==0) {
      return null;
    }

    //创建批量结构
    DataSetImpl dataSet = new DataSetImpl();
    // Only attribute names are set, so such a list has no name and no primary keys.
    dataSet.setAttrNames(strField);

    return dataSet;
  }

  /**
    * 从系统管理器得到元数据。
    * @param strName 表名。
    * @return 元数据类的实例。
    */
   private static MetaData getMetaData( String strName )
   {
	     //直接从系统管理器得到
	     return OPSysManager.getInstance().getMetaData(strName);
   }

  /**
    * 在事务指定的事务环境中，批量读取一个ResultSet类型的结构数据集合。
    * 结构数据集合类型保持一致。
    *
    * @param strName 批量数据对象名称。
    * @param rst 结构。
    * @return    批量数据对象。
    */
   public static DataObjList createDataObjList(String strName,ResultSet rst)
   {
     // Offset 1 and count -1 read from the first row with no row count, up to the configured limit.
     return DataObjListFactory.createDataObjList(strName,rst, 1, -1);
   }

   /**
    * 在事务指定的事务环境中，批量读取一个ResultSet类型的结构数据集合。
    * 结构数据集合类型保持一致。
    *
    * @param rst 结构。
    * @return    批量数据对象。
    */
   public static DataObjList createDataObjList(ResultSet rst)
   {
     try{
       if (rst == null ) {
         return null;
       }
       //批量数据对象最大记录数
       int limitation = OPSysManager.getInstance().getResultSetLimitation();
       // A zero or negative configured limit falls back to 1000 rows.
       if (limitation <= 0) {
         limitation = 1000;
       }

       //创建批量结构
       DataSetImpl dataSet = new DataSetImpl();

       // Names come from the column metadata, upper-cased and in column order, which
       // getOneRowValues relies on.
       String[] fields = getFieldsNameList(rst);
       dataSet.setAttrNames(fields);

       DataObjImpl dataObj = null;
       while (rst.next()) {
         dataObj = getOneRowValues(dataSet, rst, fields);
         if (dataObj != null) {
           dataObj.setAttrNames(fields);
         }
         // Pre-decrement stops the loop after exactly limitation rows, e.g. a limit of 1000 reads
         // rows 1 to 1000 and leaves the rest unread.
         if (--limitation <= 0) {
           break;
         }
       }
       //让结构在第一行
       if (dataSet != null && dataSet.getRowCount() > 0) {
         dataSet.moveFirst();
       }

       return dataSet;
     }
     catch(Exception e){
   	 // Any failure, including SQL errors, is passed to ExcAct.doHandle and the caller gets null
   	 // instead of an exception.
   	 ExcAct.doHandle(e);
       return null;
     }

   }
   
   /**
    * 根据批量业务对象名称,确定创建出来的的对象集合的形式，
    * 如果DataObjList不为null,那么就按照strProfileSpec指定的样式重新构建一个。
    * strProfileSpec不能为空。
    * 此种情形：
    * 1.客户本身不需要一个复杂的数据集合,但结果是通过联合表查询出来，结果集的形式就是DBTable类型的。
    *    这就是JDBC规范解析性差的地方，这样的信息，就只能通过MetaData得到
    */
   public static DataObjList makeSuitableDataObjList(String strProfileSpec,DataObjList dataObjList){
   
   	 //如果strProfileSpec为null,那么就不需要了形状了。
     if(strProfileSpec==null || strProfileSpec.trim().length()==0)
       return dataObjList;

     // An empty list shaped by the profile's metadata; rows are appended to it below.
     DataObjList dataObjListBO= DataObjListFactory.createDataObjList(strProfileSpec);

     //strProfileSpec有毛病
     if (dataObjListBO == null)
       return null;

     // Missing metadata throws OPPersistenceException here, unlike the null returned above for a
     // blank name.
     MetaData metaData=OPSysManager.getInstance().getMetaData(strProfileSpec);
	 String[] attrs=dataObjListBO.getAttrNames();
	 if(metaData==null)
	    throw new OPPersistenceException(" can not find metadata ");


	 //属性对应的列名
     String colNo="";
     //属性名
     String attrName="";
     int attrCounts=attrs.length;

     //批量数据对象中记录的个数
     int rowCounts=dataObjList==null ? 0 : dataObjList.size();

     //返回的业务对象
     DataObj row=null;
     //批量数据对象中取出的业务对象
     DataObj rowDB = null;
     // One target row is created per source row and each profile attribute is copied by the same
     // attribute name, so source attributes not in the profile are dropped; a null source gives
     // zero rows and an empty shaped list.
     for (int i = 0; i < rowCounts; i++) {
       row = dataObjListBO.createDataObj();
       rowDB = dataObjList.getDataObj(i);
       for (int j = 0; j < attrCounts; j++) {
         attrName = attrs[j];
         colNo = getColNameByAttr(metaData, attrName);
         row.setValue(attrName, rowDB.getValue(attrName));
       }
     }
     return dataObjListBO;
   }


   /**
    * 在事务指定的事务环境中，批量读取一个ResultSet类型的结构数据集合。
    * 结构数据集合类型不需要与strProfileSpec保持一致。
    * 
    * 但如果DataObjList不为null,那么就按照strProfileSpec指定的样式重新构建一个。
    * strProfileSpec不能为空。
    * 此种情形：
    * 1.客户本身不需要一个复杂的数据集合,但结果是通过联合表查询出来，结果集的形式就是DBTable类型的。
    *    这就是JDBC规范解析性差的地方，这样的信息，就只能通过MetaData得到
    * 2.客户其实需要一个复杂的数据集合，但由于结果集是单表的形式，而不是复杂的数据集合的形式。
    * @param strProfileSpec 批量数据对象名称。
    * @param rst 结构对象。
    * @param iOffset 起始位置。
    * @param iNumber 记录个数。
    * @return    批量数据对象。
    *
    */
   public static DataObjList createDataObjList(String strProfileSpec,ResultSet rst, int iOffset, int iNumber)
   {
     // A null result set returns null without reaching the error handler.
     if (rst == null ) return null;
	 
	 int offset=iOffset;
	 int number=iNumber;

     try{
       //让结构真正在第一行
       if (offset <= 1)
         rst.beforeFirst();
       else
         rst.absolute(offset - 1);

       //批量数据对象最大记录数
       int limitation = OPSysManager.getInstance().getResultSetLimitation();
       if (limitation <= 0) {
         limitation = 1000;
       }

       //创建批量结构
       DataSetImpl dataSet = (DataSetImpl)createDataObjList(strProfileSpec);
	   
       int counts = number;
       DataObjImpl dataObj=null;

       while (rst.next()) {
		 // getOneRowDataObj appends the new row to dataSet itself, so the returned reference is
		 // not needed here.
		 dataObj = getOneRowDataObj(dataSet, rst);
         // A positive count stops after that many rows; zero or negative reads to the end or to
         // the configured limit. For example, offset 3 and number 2 read rows 3 and 4.
         if (number > 0) {
           if (--counts <= 0) {
             break;
           }
         }
         else if (--limitation <= 0) {
           break;
         }
       }
       //让结构在第一行
       if (dataSet != null && dataSet.getRowCount() > 0) {
         dataSet.moveFirst();
       }

       return dataSet;
     }
     catch(Exception e){
   	 // After the handler runs, control falls through to the null return below.
   	 ExcAct.doHandle(e);
     }
	 return null;

   }
   

   /**
    * 在事务指定的事务环境中，根据记录集的指定开始序号和指定条数批量读取一个结构，
    * 并将他的属性转换成dataObjList。
    * @param rst 结构。
    * @param iOffset 起始位置。
    * @param iNumber 记录个数。
    * @return    批量数据对象。
    */

   public static DataObjList createDataObjList(ResultSet rst, int iOffset, int iNumber)
   {
     try{
	 
	 int offset=iOffset;
	 int number=iNumber;
	 
       if (rst == null ) return null;

       //让结构真正在第一行
       if (offset <= 1)
         rst.beforeFirst();
       else
         rst.absolute(offset - 1);

       //创建批量结构
       DataSetImpl dataSet = new DataSetImpl();

       // Column-derived names as in the reader without offset, so rows are filled by position.
       String[] fields = getFieldsNameList(rst);
       dataSet.setAttrNames(fields);

       int counts = number;
       DataObjImpl dataObj=null;

       while (rst.next()) {
         dataObj = getOneRowValues(dataSet,rst,fields);
         if (dataObj != null) {
           dataObj.setAttrNames(fields);
         }
         // A positive number stops after that many rows, e.g. offset 2 and number 3 read rows 2 to
         // 4; this variant applies no configured limit, so zero or a negative number reads to the
         // end of the result set.
         if (number > 0) {
           if (--counts <= 0) {
             break;
           }
         }
       }
       //让结构在第一行
       if (dataSet != null && dataSet.getRowCount() > 0) {
         dataSet.moveFirst();
       }

       return dataSet;
     }
     catch(Exception e){
   	 ExcAct.doHandle(e);
     }
	 return null;

   }  

    /**
   * 根据结构得到其中的字段名清单。
   *
   * @param  resultset 增加的结构。
   * @return 字段名清单。
   */
  private static String[] getFieldsNameList(ResultSet resultset) {

    try {
      ResultSetMetaData rsetMetaData = resultset.getMetaData();
      int iColTotal = resultset.getMetaData().getColumnCount();
      String [] strColumn = new String[iColTotal];
      String s = null;
      //得到结构的字段名
      for (int j=0; j < iColTotal; j ++){
        // An unnamed column gets a positional name, e.g. the third becomes C3; all names are
        // upper-cased, so lookups must use upper case.
        s = rsetMetaData.getColumnName(j +1 );
         if (s == null || s.trim().equals(""))
           s = "C" + (j + 1);
        strColumn[j] = s.toUpperCase();
      }

      return strColumn;
    }
    catch (java.sql.SQLException exc) {
      // OPPersistenceException is thrown from a method with no throws clause, so it is unchecked;
      // the calling readers catch it and return null.
      throw new OPPersistenceException(exc.getMessage());
    }
  }

  /**
   * Creates a row in dataList named by ss and copies column j into ss[j-1], so ss needs one name
   * per column in column order, as getFieldsNameList gives; dataList must be a DataObjListImpl and
   * each row must be a DataRowImpl.
   */
  private static DataObjImpl getOneRowValues(DataObjList dataList, ResultSet resultset, String[] ss) throws java.sql.SQLException {
    DataRowImpl dbRow = (DataRowImpl)((DataObjListImpl)dataList).createDBRowDataObj(ss);
    dbRow.setDBInitilizing(true);

    //得到结构的列数
    int iColTotal = resultset.getMetaData().getColumnCount();

    String[]   attrs = dbRow.getAttrNames();
	
	for (int j = 1; j <= iColTotal; j++) {
        	dbRow.setValue(ss[j-1],resultset.getObject(j));
   }
   return dbRow;
  }
  
  
   /**
    * 根据元数据和属性名确定其对应的列名。
    * @param metaData 元数据。
    * @param attr 属性名。
    * @return 列名，找不到属性时为空串。
    */
   private static String getColNameByAttr(MetaData metaData, String attr) {
	// An attribute absent from the metadata yields an empty string rather than null.
	String colName="";
	Attribute attribute=metaData.getAttribute(attr);
	if(attribute==null) {
		colName="";
	}else{
		colName=attribute.getColumnName();
	}
	return colName;
   }
   
   /**
    * 在事务指定的事务环境中，根据批量数据对象名称，取一个ResultSet类型的结构数据集合。
    * 数据对象结果集合类型是固定的。
    * 此种情形：
    * 1.客户本身需要一个智能的数据对象。
    * 2.客户需要的数据其实就是一个单表的数据对象，只是联表查询的结果，所以只能构造一个相同结构的数据集合了。
    *
    * @param dataList 批量数据对象。
    * @param rs 结构。
    * @return    数据对象。
    *
    */
   private static DataObjImpl getOneRowDataObj(DataObjList dataList, ResultSet rs)
   {
     // createDataObj adds the new row to dataList, and its attribute names come from the list's
     // shape.
     DataRowImpl dbRow = (DataRowImpl)((DataObjListImpl)dataList).createDataObj();
     dbRow.setDBInitilizing(true);
	 

     String[] attrs = dbRow.getAttrNames();
	 // Metadata is looked up again for every row by the list's name; missing metadata throws.
	 MetaData metaData = OPSysManager.getInstance().getMetaData(dataList.getName());
	 if(metaData==null)
	    throw new OPPersistenceException(" can not find metadata ");
	 
	 //属性对应的列名
     String colName="";
	 //属性名
     String attrName="";
     int attrCounts=attrs.length;
	 //主键
	 HashMap pks=new HashMap(3);
	 //ResultSet中取得的字段值
	 Object value=null;

     try{
       for (int i = 0; i < attrCounts; i++) {
         attrName = attrs[i];
         
         colName = getColNameByAttr(metaData, attrName);
		 
         //按属性名从结果集中取值（元数据的SQL以属性名为列别名），结果集中没有该属性名时按列名取值
         try {
           // The attribute name is tried first; if the result set has no such column, getObject
           // throws SQLException and the metadata column name is tried instead.
           value =  rs.getObject(attrName);
         } catch (SQLException e) {
           value =  rs.getObject(colName);
         }
		 
         if (dbRow.isPK(attrName)) {
           pks.put(attrName, value);
         }
         dbRow.setValue(attrName,value);
       }
	   // The ObjectID pairs the row with its key values, e.g. STUDENT_ID mapped to 1011.
	   dbRow.setObjectID(new ObjectID(dbRow, pks));
	   return dbRow;
     }
     catch(Exception e){
       // Any failure is wrapped; the named reader catches it, passes it to the handler and returns
       // null.
       throw new OPPersistenceException(e);
     }
   }
}
