package com.neusoft.unieap.comp.report;

/**
 * Results come back as a string array per row.
 */
public interface DBConn {
    /** 预设SQL语句的执行。
      @param SQL 设置的SQL语句的执行
      @param vars SQL语句中"?"取代的变量
      @return 返回语句执行所得到的结果集
    */
    public String[][] executeQuery(String SQL, Object[] vars) throws Exception;

}
