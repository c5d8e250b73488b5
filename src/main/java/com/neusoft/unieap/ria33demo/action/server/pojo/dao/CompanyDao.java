/*
 * Reads and writes Company rows through Spring's Hibernate template. query turns a DataStore into
 * a Hibernate query via HibernateHelper and returns its result list. update applies a PojoList's
 * inserted, modified and deleted entities, in that order, within one template callback. Both
 * methods catch Spring's DataAccessException, log it to the SystemConfig.logCatagroy log and
 * rethrow it wrapped in an AppException with error code -1 and a fixed message.
 */
package com.neusoft.unieap.ria33demo.action.server.pojo.dao;

import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.ria.impl.DataStore;
import com.neusoft.unieap.ria.pojo.model.PojoEntity;
import com.neusoft.unieap.ria.pojo.model.PojoList;
import com.neusoft.unieap.ria.pojo.util.HibernateHelper;
import com.neusoft.unieap.service.exception.AppException;

import java.util.List;

import org.apache.commons.logging.LogFactory;
import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class CompanyDao extends HibernateDaoSupport {
	
	/**
	 * HibernateHelper builds the query from the store's settings. A runtime exception other than
	 * DataAccessException leaves this method unwrapped and unlogged.
	 */
	public List query(final DataStore compDS) throws AppException {
		List list = null;
		try {
			list = (List) super.getHibernateTemplate().execute(
					new HibernateCallback() {
						public Object doInHibernate(Session session) {
							Query query = HibernateHelper.createQuery(compDS, session);
							return query.list();
						}
					});
		} catch (DataAccessException e) {
			AppException ex = new AppException(e);
			ex.setErrCode(-1);
			ex.setErrMsg("查询Company表失败。");
			LogFactory.getLog(SystemConfig.logCatagroy).error("查询Company表失败",e);			
			throw ex;
		}
		return list;
	}

	public void update(final PojoList list) throws AppException {
		try {
			// Deletes run after inserts and updates. Each delete uses the entity's original object
			// when one is kept and falls back to the current object otherwise.
			getHibernateTemplate().execute(new HibernateCallback() {
				public Object doInHibernate(Session session) {
					HibernateTemplate htp = getHibernateTemplate();
					for(int i=0;i<list.getInsertedPojo().size();i++){
						PojoEntity entity = (PojoEntity)list.getInsertedPojo().get(i);
						htp.save(entity.getPojoObj());
					}
					for(int i=0;i<list.getModifiedPojo().size();i++){
						PojoEntity entity = (PojoEntity)list.getModifiedPojo().get(i);
						htp.update(entity.getPojoObj());
					}
					for(int i=0;i<list.getDeletedPojo().size();i++){
						PojoEntity entity = (PojoEntity)list.getDeletedPojo().get(i);
						Object obj = entity.getOrignPojoObj();
						if(obj==null){
							obj = entity.getPojoObj();
						}
						htp.delete(obj);
					}
					return null;
				}
			});
		} catch (DataAccessException e) {
			AppException ex = new AppException(e);
			ex.setErrCode(-1);
			ex.setErrMsg("保存失败。");
			LogFactory.getLog(SystemConfig.logCatagroy).error("保存失败",e);			
			throw ex;
		}
	}
}
