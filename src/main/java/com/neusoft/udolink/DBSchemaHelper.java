package com.neusoft.udolink;

import com.neusoft.udolink.common.dbschema.StoredProcedureSchema;
import com.neusoft.udolink.common.dbschema.util.DBColumn;
import com.neusoft.udolink.common.dbschema.util.DBTable;

/**
 * 取得数据库表和过程的相关信息接口
 */
public interface DBSchemaHelper
{

    /**
     * 获得指定数据库schema下的表的所有信息
     * @param sCataLog String
     * @param sSchemaPattern String
     * @return DBTable[] 包含表的列的信息DBTable[]
     */

    public DBTable[] getAllTables(String sCataLog, String sSchemaPattern);

    /**
     * 获得指定数据库schema下的表的某一个表的信息
     * @param sCataLog String
     * @param sSchemaPattern String
     * @param sTableName String
     * @return DBTable DBTable
     */
    public DBTable getDBTable(String sCataLog, String sSchemaPattern,
                              String sTableName);



  /**
   * 获得指定数据库schema下的表的某个的主键
   * @param sCataLog String
   * @param sSchemaPattern String
   * @param sTableName String
   * @return DBColumn[] 数据库表的主健信息
   */
    public DBColumn[] getPrimaryKey(String sCataLog,
                                    String sSchemaPattern, String sTableName);

    /**
     * 获得指定数据库schema下的过程的所有信息，不包括系统过程
     * @param sCataLog String
     * @param sSchemaPattern String
     * @return StoredProcedureSchema[]  过程名列表
     */

    public StoredProcedureSchema[] getAllProcedures(String sCataLog,
            String sSchemaPattern);
}
