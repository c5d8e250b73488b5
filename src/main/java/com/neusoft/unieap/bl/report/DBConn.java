package com.neusoft.unieap.bl.report;

/**
 * <p>Title: bl_reportcomposition</p>
 *
 * <p>Description: 数据库连接接口，由用户确定数据库连接方式，本包只通过接口访问数据库</p>
 *
 */
public interface DBConn{
  /**
   * 根据传入的SQL去获取结果集，该结果集以String[][]方式返回，顺序不能变，如果不存在记录返回值为空。
   * @param sql
   * @return String[][]
   */
  public String[][] executeQuery(String sql);

  /**
   * 转换源日期格式为目标数据库日期格式，由于Excel接受的日期格式为固定方式：XXXX-XX-XX，所以该接口用于固定格式的转换。
   * 例如从oracle
   * xxxx-xx-xx weblogic jdbc->xxxx-xx-xx esql/c -> xx/xx/xx oracle->xx/xx/xx weblogic
   * jdbc -> xx/xx/xx foxpro
   * @param dateFormat String
   * @return String
   */
  public String convertToTargetDBDate(String dateFormat);

}
