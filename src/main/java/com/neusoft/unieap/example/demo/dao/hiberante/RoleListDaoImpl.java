/*
 * Lists the Role rows whose areaId equals the given value. The query runs in a transaction on the
 * session bound to the current context, and that transaction is committed before the list is
 * returned. The Role class is resolved by name on the first call and kept in roleClass.
 */
package com.neusoft.unieap.example.demo.dao.hiberante;

import com.neusoft.unieap.example.demo.dao.RoleListDao;
import com.neusoft.unieap.service.hibernate.persistence.HibernateUtil;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.criterion.Expression;

public class RoleListDaoImpl  implements RoleListDao{
	
	 /**
     * 获取角色信息表
     * @return List
     */
	public List getRolesByAreaId(String areaId) {
		
		Session session = HibernateUtil.getSessionFactory().getCurrentSession();
		session.beginTransaction();
		// Equality filter on the areaId property only; the query returns no other constraint or
		// ordering.
		List rolelist=session.createCriteria(roleClass != null
                ? roleClass : (roleClass = getRoleClass(
                        "com.neusoft.unieap.example.demo.domain.Role"))).add(Expression.eq("areaId",areaId)).list();
		
		session.getTransaction().commit();
		
		return rolelist;
	}
	
	static Class roleClass;
	private static Class getRoleClass(String className)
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
