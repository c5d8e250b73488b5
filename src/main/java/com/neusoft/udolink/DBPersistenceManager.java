package com.neusoft.udolink;

import com.neusoft.udolink.common.dbplatform.DatabasePlatform;

import java.util.List;
import java.util.Map;

/**
 * 数据库连接
 */
public interface DBPersistenceManager  extends PersistenceManager, com.neusoft.drm.DBPersistenceManager {
         /**
         * 执行SQL操作的方法：insert,update,delete
         * @param sql String执行的sql语句
         * @return int 返回的影响行数
         */
        public int executeUpdate(String sql) throws OPException;

        /**
        * 执行SQL操作的方法：insert,update,delete
        * @param sql String执行的sql语句
        * @param params Object[]参数列表
        * @return int 返回的影响行数
        */
        public int executeUpdate(String sql, Object[] params) throws OPException;

        /**
         * 执行SQL操作的方法：insert,update,delete
         * @param sql String执行的sql语句
         * @param params Object[] 参数列表，Object[]内的数据性质(List),必须与sql内的"?"的个数一致,且?有序
        *                         即 sql=" select * from aa01 where aaz001=? and aac002=?";
        *                                params ={ "001234567890",null };
         * @param isCommit boolean 是否提交
         * @return int 返回的插入行数
         * @throws OPException
         */
        public int executeUpdate(String sql,Object[] params,boolean isCommit) throws OPException;

        /**
         * 批量执行SQL操作的方法：insert,update,delete
         * @param sql String执行的sql语句
         * @param params List 数据列表,执行的顺序是sql的顺序
         * @return int[] 返回的每句执行影响行数
         * @throws OPException
         */
        public int[] executeUpdateBatch(String sql, List params) throws OPException;

        /**
         * 批量执行SQL操作的方法：insert,update,delete
         * @param sql String[]执行的sql语句集合，存放SQL语句的数据，可实现批量处理
         * @return int[] 返回的每句执行影响行数
         * @throws OPException
         */
        public int[] executeUpdateBatch(String[] sql) throws OPException;

        /**
        * 执行SQL查找的方法：select
        * @param sql String执行的sql语句
        * @return Object 结果集
        */
        public Object executeQuery(String sql) throws OPException;

        /**
         * 执行SQL查找的方法：select
         * @param sql String执行的sql语句
         * @param params Object[] 参数列表,Object[]内的数据性质(List),必须与sql内的"?"的个数一致,且?有序
         * @return Object 结果集
         */
        public Object executeQuery(String sql, Object[] params) throws OPException;

        /**
         * 执行SQL查找的方法:select,分页显示
         * @param sql String 执行的sql语句
         * @param objParams Object[] 参数列表,Object[]内的数据性质(List),必须与sql内的"?"的个数一致,且?有序
         * @param nStartRow int 起始行
         * @param nEndRow int 结束行
         * @return Object   为当前返回的结果集
         * @throws OPException
         */
        public Object executeQuery(String sql,Object[] objParams,int nStartRow,int nEndRow) throws OPException;

        /**
         * 执行SQL查找的方法：select,数据量大，返回是的大结果集（Cursor类型）
         * @param sql String 执行的sql语句
         * @param params Object[] 参数列表,Object[]内的数据性质(List),必须与sql内的"?"的个数一致,且?有序
         * @param type int LargeResult.CURSOR_STREAM方式才返回结果集；LargeResult.FILE_STREAM(返回结果集并存放到文件上)；LargeResult.CURSOR_RELOAD(只返回游标，不返回结果集)
         * @return LargeResult 大结果集
         * @throws OPException
         */
        public LargeResult executeWithLargeResult(String sql,
                         Object[] params, int type) throws OPException;

       /**
        * 执行SQL查找的方法：select,XML方式返回的是字符串类型
        * @param sql String 执行的sql语句
        * @param params Object[] 参数列表,Object[]内的数据性质(List),必须与sql内的"?"的个数一致
        * @return Object 返回的String类型的XML文本
        * @throws OPException
        */
       public Object executeWithXML(String sql, Object[] params) throws
                       OPException;

       /**
        * 执行SQL查找的方法:select,XML方式返回的是字符串类型,分页显示
        * @param sql String 执行的sql语句
        * @param params Object[] 参数列表,Object[]内的数据性质(List),必须与sql内的"?"的个数一致,且?有序
        * @param startRow int 起始行
        * @param endRow int 结束行
        * @return Object 返回的是XML字符串
        * @throws OPException
        */
       public Object executeWithXML(String sql,Object[] params,int startRow,int endRow)
                       throws OPException;

       /**
        * 创建DBFile对象实例，提供以后的二进制数据编程
        * @param sql String 执行的sql语句
        * @param params Map 参数的MAP
        * @return UDOLinkLob 二进制编程接口
        */
       public UDOLinkLob newUDOLinkLob(String sql, Map params);
       /**
        * 用于存放和提取二进制数据
        * @param sql String 执行的sql语句
        * @param params Map 参数的MAP
        * @param value  Object 二进制数据的值，存放则value有值，提取时value为空
        * @return UDOLinkLob 二进制编程接口
        */
       public UDOLinkLob newUDOLinkLob(String sql, Map params, Object value);

       /**
        * 返回当前连接对应的DatabasePlatform类.
        * @return DatabasePlatform
        */
       public DatabasePlatform getDatabasePlatform();
       /**
        * 得到当前连接的数据库类型
        * @return String
        */
       public String getPlatform();
       
       /**
        * 创建过程对象实例
        * @param sProcedureName String 过程名称
        * @return StoredProcedure pInvoker过程
        */
       public StoredProcedure newProcedure(String sProcedureName);
       /**
        * 带参数的创建过程对象实例
        * @param sProcedureName String 过程名称
        * @param objParams Object[] 参数列表
        * @return StoredProcedure pInvoker过程
        */
       public StoredProcedure newProcedure(String sProcedureName,Object[] objParams);
       /**
        * 带参数的创建过程对象实例，有输出类型的参数
        * @param sProcedureName String 过程名称
        * @param pParamDef ProcPara[] 参数列表
        * @return StoredProcedure pInvoker过程
        */
       public StoredProcedure newProcedure(String sProcedureName, ProcPara[] pParamDef);
       /**
        * 获得缓冲区的已经缓存的过程对象
        * @param sProcedureName String 过程名称
        * @return StoredProcedure pInvoker过程
        */
       public StoredProcedure getCachedProcedure(String sProcedureName) ;
       /** 缓存，以后可以直接取出使用
        * 缓存持久化对象实例
        * @param sObjectID String 相关对象名称
        * @param obj Object 缓存的对象实例
        */
       public void cacheObjects(String sObjectID,Object obj);  
       
       /**
        * 获得缓存的持久化对象实例
        * @param sDataSourceID String 数据源标识
        * @param sObjectID String 对象标识
        * @return Object 相关的对象实例
        */
       public Object getCachedObjects(String sDataSourceID,String sObjectID);
       
    
       /**
        * 得到Sequence生产器
        * @return SequenceGenerator
        */
       public SequenceGenerator getSequenceGenerator();
       
      
       /**
        * 设置DB字符集
        * @param sCharset String 字符集
        */
      public void setDBCharSet(String sCharset);
      
      /**
       * 检测当前对应的数据库连接有效否
       * @return boolean 有效表示true，无效表示false
       */
      public boolean isConnectValid();
      
      /** 
       * 根据名称获得工具对象
       * @param name String
       * @return Object
       */
      public Object getToolkit(String name);

}
