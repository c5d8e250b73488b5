/*
 * Declares generic entity operations keyed by class and Serializable id: list all, get or load
 * one, save with a Serializable result, update and remove.
 */
package com.neusoft.unieap.service.orgnization.dao;

import java.io.Serializable;
import java.util.List;

/**
 * 数据访问对象基接口。
 * <p>
 */
public interface IBaseDao {
    List getObjects(Class clz);

    Object getObject(Class clz, Serializable id);

    Object loadObject(Class clz, Serializable id);

    Serializable saveObject(Object o);

    void updateObject(Object o);

    void removeObject(Object o);

    void removeObject(Class clz, Serializable id);
}
