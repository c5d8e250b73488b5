/*
 * Every generic object operation here either returns null or does nothing. The subclasses shown do
 * their real persistence through their own SQL via DrmDaoSupport.
 */
package com.neusoft.unieap.service.orgnization.dao.drm;

import com.neusoft.unieap.service.orgnization.dao.IBaseDao;

import java.io.Serializable;
import java.util.List;

public class BaseDaoDrm implements IBaseDao {

	public Object getObject(Class clazz, Serializable id) {
		return null;
	}

	public List getObjects(Class clazz) {
		
		return null;
	}

	public Object loadObject(Class clazz, Serializable id) {
		
		return null;
	}

	public void removeObject(Object obj) {
		

	}

	public void removeObject(Class clazz, Serializable id) {
		

	}

	public Serializable saveObject(Object obj) {
		
		return null;
	}

	public void updateObject(Object obj) {
		

	}

}
