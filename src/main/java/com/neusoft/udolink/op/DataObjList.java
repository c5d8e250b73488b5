package com.neusoft.udolink.op;

import java.io.Serializable;
import java.util.Enumeration;

/**
 * 批量数据对象接口，各种批量数据对象都要继承此接口。
 */
public interface DataObjList extends Serializable{

  /**
   * 得到记录数。
   * @return 批量业务对象记录数。
   */
  public int size();

  /**
   * Names shared by every element. They come from metadata or from result-set column labels,
   * upper-cased.
   */
  public String[] getAttrNames();
  
  /**
   * The factory uses this name as the metadata lookup key, so a list filled by attribute name
   * needs a name that has metadata.
   */
  public String getName();

  /**
   * 得到主键值清单。
   * @return  主键值清单。
   */
  public String[] getPrimaryKeys();

  /**
   * 根据记录编号，得到一个数据对象。
   * @param  index 记录编号。
   * @return    该记录结构的类实例。
   */
  public DataObj getDataObj(int index);

  /**
    * 根据字段名和它对应的值，得到一个数据对象。如果不止一条记录，也只返回第一条。
  *
    * 比如: getDataObj("student_id",1011)
    *然后可以得到学生编号为1011的学生信息的所有字段值。
    *@param attrName 字段名。
   * @param value 查询值。
   * @return    数据对象。
   */  
  public DataObj getDataObj(String attrName, Object value);

  /**
  根据字段名和它对应的值，得到一个数据对象。如果不止一条记录，也只返回第一条。
  * @param attrName 字段名数组。
  * @param value 查询值。
  * @return    数据对象。
  */
  public DataObj getDataObj(String[] attrName, Object[] value);

  /**
    * 根据字段名和它对应的多个值，得到一个数据子列表。
      * 比如: getSubList("student_id",new int[]{1001,1003,1005})
      * 然后可以得到符合条件的学生的所有信息。
      * @param attrName 字段名。
    * @param value 查询值数组。
      * @return 数据子列表。
    */
  public DataObjList getSubList(String attrName,Object[] value);

  /**
    * 根据条件构造一个子集。
      * @param condition 条件。
      * @return 一个子集。
    */
  public DataObjList getSubList(String condition) ;
  
  /**
   * 返回数据列表中的每一个元素
   * @return 数据列表中的每一个元素
   */
  public Enumeration getElements();
  
  /**
   * 根据记录编号，删除一个数据对象。
   * @param  index 记录编号。
   * @return    被删除的数据对象。
   */
  public DataObj deleteDataObj(int index);
  
  /**
   * 将一个数据对象从批量业务对象中删除。
   * 非'新增'类型的，该方法将不会将数据库中的记录删除。
   * 只有调用事务的commit方法，删除动作才会被执行。
   * @param dataObj 数据对象引用。
   * @return 操作成功标志。
   */
  public boolean deleteDataObj(DataObj dataObj);
  
  /**
   * 将批量数据对象中的所有记录都删除。
   * 需要调用事务的commit操作，删除才会完成。
   */
  public void deleteAll();
  
  /**
   * 清空批量数据对象中的数据，但保留结构。
   */
  public void clear();
  
  /**
   * 创建一个新的数据对象并加入到批量数据对象中。
   * 该数据对象的状态类型为'新增'，下次调用事务的commit方法时将会增加。
   * @return 创建好的结构对象。
   */
  public DataObj createDataObj();
  
  /**
   * 判断数据对象是否包含在批量数据对象中。
   * @param dataObj 数据对象引用。
   * @return 包含则true，否则false。
   */
  public boolean contains(DataObj dataObj);
  
  /**
   * 判断批量数据对象是否包含有数据。
   * @return 无数据则true，否则false。
   */  
  public boolean isEmpty();

}
