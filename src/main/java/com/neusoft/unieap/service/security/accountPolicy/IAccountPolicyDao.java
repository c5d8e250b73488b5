package com.neusoft.unieap.service.security.accountPolicy;

import com.neusoft.unieap.service.exception.EAPException;

/**
 * This is a data access object interface which persistence the account policy
 * beans.
 */
public interface IAccountPolicyDao {
    
    /**
     * 表名
     */
    public static final String LOGIN_TABLENAME="UP_LOGIN_ACCOUNTLIST";
    public static final String LOGIN_BACKUP_TABLENAME="UP_LOGIN_ACCOUNT_BACKUP";
    
    /**
     * Persistence the bean
     */
    public  void makePersistenceToDB(Object obj);
    
    /**
     * query Account Policy From DB
     */
    public Object queryAccountPolicyFromDB(String select) throws EAPException;

    /**
     * insert a new lock record
     * @param obj
     */
    public  void insertNewLockRecord(Object obj);
    
    /**
     * delete record from db
     * @param obj
     */
    public  void deleteBeanFromDB(Object obj);
    
    /**
     * Takes the account name, not a bean, and removes that account's stored login row before a
     * newer login is written.
     */
    public void deleteLoginBeanFromDB(String key);
}
