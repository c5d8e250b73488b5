package com.neusoft.udolink.common.datasource;

import javax.sql.DataSource;

/**
 * OPConnectionFactory管理类
 * 
 */
public interface OPPoolManager extends Runnable {
    
    public DataSource addConnectionFactory(String dataSourceID,DataSource cf);
    public DataSource removeConnectionFactory(DataSource cf);
    public DataSource removeConnectionFactory(String dataSourceID);
    /**
     * 根据name查找ConnectionFactory
     * @param dataSoureID
     * @return ConnectionFactory
     */
    public DataSource getConnectionFactory(String dataSoureID);
    	
    /**
     * 获取缺省的ConnectionFactory 
     * @return ConnectionFactory实例
     */
    public DataSource getConnectionFactory();
    	
    /**
     * 创建ConnectionFactory
     * @param driver
     * @param dataSoureceID
     * @param username
     * @param password
     * @param aNumber
     * @param fNumber 
     * @param loginTimeOut
     * @return 新创建的ConnectionFactory
     */
    public DataSource createConnectionFactory(String driver,String dataSoureceID,String username,String password,int aNumber,int fNumber,int loginTimeOut);
    
    /**
     * 清除全部的ConnectionFactory
     *
     */
    public void clear();
    /**
     * Asks the polling loop to end after its current pass.
     */
    public void stopRun();
    /**
     * Number of factories currently registered.
     */
    int size();
}
