/*
 * Passes IBaseDao calls straight to the HibernateTemplate that HibernateDaoSupport provides, so a
 * session factory must be set before any method is called.
 */
package com.neusoft.unieap.service.orgnization.dao.hibernate;

import java.io.Serializable;
import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

import com.neusoft.unieap.service.orgnization.dao.IBaseDao;

/**
 * The generic operations of the Hibernate DAOs, through Spring's HibernateTemplate.
 */
public class BaseDaoHibernate extends HibernateDaoSupport implements IBaseDao {

	public List getObjects(Class clz) {
		return getHibernateTemplate().loadAll(clz);
	}

	/**
	 * get returns null when no row has this id.
	 */
	public Object getObject(Class clz, Serializable id) {
		return getHibernateTemplate().get(clz, id);
	}

	/**
	 * load expects the row to exist and may return an uninitialised proxy, so a missing row shows
	 * up as an exception rather than null.
	 */
	public Object loadObject(Class clz, Serializable id) {
		return getHibernateTemplate().load(clz, id);
	}

	public Serializable saveObject(Object o) {
		return getHibernateTemplate().save(o);
	}

	public void updateObject(Object o) {
		getHibernateTemplate().update(o);
	}

	public void removeObject(Object o) {
		getHibernateTemplate().delete(o);
	}

	/**
	 * This goes through loadObject, so deleting an id that has no row fails instead of doing
	 * nothing.
	 */
	public void removeObject(Class clz, Serializable id) {
		getHibernateTemplate().delete(loadObject(clz, id));
	}
}
