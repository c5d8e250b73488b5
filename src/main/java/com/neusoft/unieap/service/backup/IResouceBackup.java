package com.neusoft.unieap.service.backup;

/**
 * 现有资源备份的实现接口，如操作日志
 * 各个模块根据自己实体表的形式去实现此类，对真正操作表格以工具类去实现
 */
public interface IResouceBackup {
	
	/**
	 * Runs one backup pass; BackupManager discards the returned value.
	 */
	public int executeBackup();
	
	/**
	 * 将查询语句中与资源原表格有关的表格名替换为对应的备份表格
	 * @param sql 原查询sql
	 * @param tableNames 与原查询语句相关的表名
	 * @return 原查询与替换为备份表名后的查询合并后的sql
	 */
	public String getQuerySQL(String sql,String[] tableNames);
	/**
	 * 取得与更新sql相关的sql组
	 * @param sql 原更新语句
	 * @param tableNames 原更新语句的表名
	 * @return 原更新sql与将原表名称换为备份表名后的更新sql数据
	 */
	public String[] getQuerySQLs(String sql,String[] tableNames);

}
