/*
 * Generic service contract. A DAO is injected through setDao, and the listing, lookup, save and
 * remove methods work on entities by class and Serializable ID.
 */
package com.neusoft.unieap.service.orgnization.service;

import com.neusoft.unieap.service.orgnization.dao.IBaseDao;

import java.io.Serializable;
import java.util.List;

/**
 * Each data method is documented as going through the DAO given to setDao, so the DAO is injected
 * first.
 */
public interface IService
{
    //注入DAO
    public void setDao(final IBaseDao dao);
    
    //调用DAO获取OBJECT
    public List getObjects(Class objClass);
    
    //调用DAO根据指定的ID获取OBJECT
    public Object getObject(Class objClass, Serializable id);
    
    //保存或更新OBJECT
    public void saveObject(Object object);
    
    //删除OBJECT
    public void removeObject(Class objClass, Serializable id);
    
}
