/*
 * Loads every Area row and every Organ row through Hibernate and wraps them in AreaColl and
 * OrganColl. Each method takes the session bound to the current context and begins a transaction.
 * It then runs an unfiltered criteria query, adds the results to the collection in the order the
 * query returns them, and commits. A RuntimeException rolls the transaction back and is rethrown.
 * The entity classes are resolved by name on first use and kept in static fields.
 */
package com.neusoft.unieap.example.demo.dao.hiberante;

import com.neusoft.unieap.example.demo.dao.DictionaryDao;
import com.neusoft.unieap.example.demo.domain.Area;
import com.neusoft.unieap.example.demo.domain.AreaColl;
import com.neusoft.unieap.example.demo.domain.Organ;
import com.neusoft.unieap.example.demo.domain.OrganColl;
import com.neusoft.unieap.service.hibernate.persistence.HibernateUtil;

import java.util.Iterator;
import java.util.List;

import org.hibernate.Session;

public class DictionaryDaoImpl implements DictionaryDao {
	
	
	/**
	 * 获取行政区域信息
	 */
	public AreaColl getAreaAllInfo() {
		AreaColl areaColl = new AreaColl();
		
		Session session = HibernateUtil.getSessionFactory().getCurrentSession();
		session.beginTransaction();
		try {
		// The Area class is looked up by name only while areaClass is null; later calls reuse the
		// stored Class.
		List areas=session.createCriteria(areaClass != null
                ? areaClass : (areaClass = getAreaClass(
                        "com.neusoft.unieap.example.demo.domain.Area"))).list();
		for(Iterator iter=areas.iterator();iter.hasNext();)
		{
			Area element=(Area)iter.next();
			areaColl.addArea(element);
		}
		session.getTransaction().commit();
		} catch (RuntimeException e) {
			// Rolling back before rethrowing leaves the current session with no open transaction
			// for the next call.
			session.getTransaction().rollback();
			throw e;
		}
		
		return areaColl;
	}
	
	
	 
	
	
	
	/**
	 * 获取机构信息
	 * @return 获取机构信息列表
	 *         从机构信息数据库表中查询出机构信息，并存储到一个
	 *         OrganColl 集合中
	 */
	 
	public OrganColl getAllOrganInfo() {
		OrganColl organColl = new OrganColl();
		
		Session session = HibernateUtil.getSessionFactory().getCurrentSession();
		session.beginTransaction();
		try {
		// Same query, copy and commit path as the area list, for Organ entities.
		List organs=session.createCriteria(organClass != null
                ? organClass : (organClass = getOrganClass(
                        "com.neusoft.unieap.example.demo.domain.Organ"))).list();
		for(Iterator iter=organs.iterator();iter.hasNext();)
		{
			Organ element=(Organ)iter.next();
			organColl.addOrgan(element);
		}
		session.getTransaction().commit();
		} catch (RuntimeException e) {
			session.getTransaction().rollback();
			throw e;
		}
		
		return organColl;
	}
	
	
	static Class areaClass;
	private static Class getAreaClass(String className)
    {
        try
        {
            return Class.forName(className);
        }catch(ClassNotFoundException e)
        {
            // A class that cannot be found becomes a NoClassDefFoundError carrying the original
            // message.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    
    /**
     * Resolved by name the first time an organization list is requested, then reused.
     */
    static Class organClass;
    private static Class getOrganClass(String className)
    {
        try
        {
            return Class.forName(className);
        }catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
