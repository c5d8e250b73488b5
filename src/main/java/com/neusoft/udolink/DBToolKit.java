package com.neusoft.udolink;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;

/**
 * Each method returns a String holding the value in the form of the current database, for use in
 * SQL text.
 */
public interface DBToolKit{

  /**
   * 字符串转换成对应数据库字符串
   * @param sStr String 字符串
   * @return String 转换以后的字符串
   */
  public String getString(String sStr);

  /**
   * 数字转换成对应数据库的形式
   * @param number Number 数字
   * @return String 转换以后的字符串
   */
  public String getNumber(Number number);

  /**
   * 把BOOL值（true或false）转换成对应数据库的形式
   * @param bool Boolean
   * @return String
   */
  public String getBoolean(Boolean bool);

  /**
   * 二进制数据转成对应数据库的形式
   * @param byArray byte[]
   * @return String
   */
  public String getByteArray(byte byArray[]);

  /**
   * 字符串日期转换成对应数据库的形式
   * @return String
   */
  public String getDate(String sDate);

  /**
   * Takes java.util.Date, so java.sql.Date and Timestamp values also match this overload.
   */
  public String getDate(Date dat);

  /**
   * 把字符串时间变成TimeStamp
   * @param sDateTime String
   * @return Timestamp
   */
  public Timestamp makeTimeStamp(String sDateTime);
  /**
   *
   * @param datetime Timestamp
   * @return String
   */
  public String getTimestamp(Timestamp datetime);

  /**
   * 时间类型转换
   * @param Datetime Time
   * @return String
   */
  public String getTime(Time Datetime);
/**
 * 测试SQL
 * @return String
 */
  public String getDBTestSQL();
  /**
  * 获得指定数据库schema下的表的信息
  * @return DBSchemaHelper
  */
 public DBSchemaHelper getDBSchemaHelper();

}
