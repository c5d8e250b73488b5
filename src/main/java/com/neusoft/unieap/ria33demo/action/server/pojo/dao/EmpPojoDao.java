/*
 * Gives employee pojo access through Spring's Hibernate template. query runs a DataStore-built
 * Hibernate query, exist asks whether that query finds any row, and getMetaData delegates to
 * HibernateHelper. saveInsert, saveUpdate and saveDelete each take a list of PojoEntity objects
 * and apply one operation per element in a single callback. They return at once on a null or empty
 * list, and unlike the Company and practise DAOs none of these methods wraps exceptions.
 */
package com.neusoft.unieap.ria33demo.action.server.pojo.dao;

import com.neusoft.unieap.ria.IDataStore;
import com.neusoft.unieap.ria.IMetaData;
import com.neusoft.unieap.ria.pojo.model.PojoEntity;
import com.neusoft.unieap.ria.pojo.util.HibernateHelper;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class EmpPojoDao extends HibernateDaoSupport {
	
	public List query(final IDataStore ds) {
		return (List) getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) {
				Query query = HibernateHelper.createQuery(ds, session);
				return query.list();
			}
		});
	}
	
	/**
	 * Runs the full query and loads every matching row just to test for emptiness, so one or more
	 * matches give true and zero give false.
	 */
	public boolean exist(IDataStore ds) {
		if (query(ds).isEmpty())
			return false;
		else
			return true;
	}
	
	public IMetaData getMetaData(String pojoName){
		return HibernateHelper.createMetaData(pojoName);
	}
	
	public void saveInsert(final List list){
		if(list==null || list.isEmpty()){
			return;
		}
		getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) {
				HibernateTemplate htp = getHibernateTemplate();
				for(int i=0;i<list.size();i++){
					PojoEntity entity = (PojoEntity)list.get(i);
					htp.save(entity.getPojoObj());
				}
				return null;
			}
		});
	}
	
	public void saveUpdate(final List list){
		if(list==null || list.isEmpty()){
			return;
		}
		getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) {
				HibernateTemplate htp = getHibernateTemplate();
				for(int i=0;i<list.size();i++){
					PojoEntity entity = (PojoEntity)list.get(i);
					htp.update(entity.getPojoObj());
				}
				return null;
			}
		});
	}
	/**
	 * For each entity the original object is deleted when present, otherwise the current one.
	 * Every list element must be a PojoEntity or the cast throws.
	 */
	public void saveDelete(final List list){
		if(list==null || list.isEmpty()){
			return;
		}
		getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) {
				HibernateTemplate htp = getHibernateTemplate();
				for(int i=0;i<list.size();i++){
					PojoEntity entity = (PojoEntity)list.get(i);
					Object obj = entity.getOrignPojoObj();
					if(obj==null){
						obj = entity.getPojoObj();
					}
					htp.delete(obj);
				}
				return null;
			}
		});
	}
}
