/*
 * Reads and changes Employee records through Hibernate. Each method opens its own session and
 * closes it before returning. Lists are queried by work number, by area with role or organization,
 * and by a date range parsed from year-month-day strings. Single records are loaded, updated,
 * deleted or saved by id. Reads and delete release their session through close, which rolls back a
 * transaction still active. Update and insert instead catch any Exception, roll back and print it
 * rather than rethrowing.
 */
package com.neusoft.unieap.example.demo.dao.hiberante;

import com.neusoft.unieap.example.demo.dao.OptrMaintDao;
import com.neusoft.unieap.example.demo.domain.Employee;
import com.neusoft.unieap.service.hibernate.persistence.HibernateUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Expression;
import org.springframework.dao.DataAccessException;

public class OptrMaintDaoImpl implements OptrMaintDao{
	
	/**
	 * 获取操作人员信息列表
	 */	
	public List getOptrsByWorkNo(String workNo)
			throws DataAccessException {
		// A newly opened session, not the context-bound one, so the method owns it and closes it
		// in the finally block.
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
		session.beginTransaction();
		List optrs = session.createCriteria(employeeClass != null
			    ? employeeClass : (employeeClass = getEmployeeClass(
			            "com.neusoft.unieap.example.demo.domain.Employee"))).add(Expression.eq("workNo",workNo)).list();
		session.getTransaction().commit();		
		// The list is returned after its session closes, so its entities are detached when the
		// caller uses them.
		return optrs;
		} finally {
			close(session);
		}
	}
	
	/**
	 * 获取操作人员信息列表
	 */	
	public List getOptrsByRole(String areaId,String roleId)
			throws DataAccessException {
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
		session.beginTransaction();
		// The HQL path e.roles.roleId matches employees through their roles mapping.
		Query query=session.createQuery("from Employee as e where e.areaId=:areaId and e.roles.roleId=:roleId");
		query.setString("areaId",areaId);
		// roleId must be a decimal integer string; otherwise Integer.valueOf throws
		// NumberFormatException before the query runs, and close rolls back the open transaction.
		query.setParameter("roleId",Integer.valueOf(roleId));
		List optrs = query.list();
		session.getTransaction().commit();		
		return optrs;
		} finally {
			close(session);
		}
	}
	
	/**
	 * 获取操作人员信息列表
	 */	
	public List getOptrsByOrg(String areaId,String orgId)
			throws DataAccessException {
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
		session.beginTransaction();
		Query query=session.createQuery("from Employee as e where e.areaId=:areaId and e.orgId=:orgId");
		query.setString("areaId",areaId);
		query.setString("orgId",orgId);
		List optrs = query.list();
		session.getTransaction().commit();		
		return optrs;
		} finally {
			close(session);
		}
	}
	
	/**
	 * 获取操作人员信息列表
	 */	
	public List getOptrsByDate(String startDate,String endDate)
			throws DataAccessException {
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
		session.beginTransaction();
		
		// Both bounds are parsed inside the try, so a malformed date string still reaches close.
		Date start=getDate(startDate);
		Date end=getDate(endDate);
		
		List optrs = session.createCriteria(employeeClass != null
			    ? employeeClass : (employeeClass = getEmployeeClass(
				            "com.neusoft.unieap.example.demo.domain.Employee")))
				.add(Expression.between("dbDate",start,end)).list();
		session.getTransaction().commit();		
		return optrs;
		} finally {
			close(session);
		}
	}
	
	public int updateOptrById(String id, Employee vo)
			throws DataAccessException {
		Session session = HibernateUtil.getSessionFactory().openSession();
		Transaction tx = null;
		try {
			tx=session.beginTransaction();
			// The instance for the id receives only the account number, name and area id from vo;
			// other fields keep their stored values.
			Employee employee = (Employee)session.load( employeeClass != null
					? employeeClass : (employeeClass = getEmployeeClass(
					"com.neusoft.unieap.example.demo.domain.Employee")), id);
			employee.setAccountNo(vo.getAccountNo());
			employee.setName(vo.getName());
			employee.setAreaId(vo.getAreaId());
			session.update(employee);
			tx.commit();
		} catch (Exception e) {
			if(tx!=null)	
				tx.rollback();
			e.printStackTrace();
		}finally {
			session.close();
		}
		
		return 0;
	}

	public int deleteOptrById(String id)
			throws DataAccessException {
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
		session.beginTransaction();
		Employee employee = (Employee)session.load( employeeClass != null
				? employeeClass : (employeeClass = getEmployeeClass(
				"com.neusoft.unieap.example.demo.domain.Employee")), id);
		// If the delete or the commit fails, the transaction is still active and close rolls it
		// back.
		session.delete(employee);
		session.getTransaction().commit();
		return 0;
		} finally {
			close(session);
		}
	}

	public Employee findOptrById(String id)
			throws DataAccessException {
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
		session.beginTransaction();
		// load may return a proxy without reading the row, so it is initialized before the
		// session closes; a missing id fails here.
		Employee employee = (Employee)session.load( employeeClass != null
				? employeeClass : (employeeClass = getEmployeeClass(
				"com.neusoft.unieap.example.demo.domain.Employee")), id);
		Hibernate.initialize(employee);
		session.getTransaction().commit();	
		return employee;
		} finally {
			close(session);
		}
	}

	public boolean addNewEmployee(Employee vo)
			throws DataAccessException {
		Session session = HibernateUtil.getSessionFactory().openSession();
		 Transaction tx = null;
	     try {
	    	 tx = session.beginTransaction();
	         session.save(vo);
	         tx.commit();
	     } catch (Exception e) {
	            if (tx != null)
	                tx.rollback();
	            e.printStackTrace();
	            // false reports a failed save; the exception itself is only printed.
	            return false;
	     } finally {
	         session.close();
	     }
		return true;
	}
	
	/** Rolls back a transaction that did not commit, then closes the session. */
	private static void close(Session session) {
		// A committed transaction is no longer active, so successful calls skip the rollback.
		if (session.getTransaction().isActive())
			session.getTransaction().rollback();
		session.close();
	}

	private Date getDate(String dateStr)
	{
		Calendar cal=Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		// Expects year, month and day separated by '-'; fewer than three parts throws
		// ArrayIndexOutOfBoundsException.
		String[] temp=dateStr.split("-");
		int year=Integer.parseInt(temp[0]);
		int month;
		// One leading zero is dropped before parsing; Integer.parseInt accepts "07" as well, so
		// both branches give 7.
		if (temp[1].startsWith("0"))
			 month=Integer.parseInt(temp[1].substring(1));
		else
			 month=Integer.parseInt(temp[1]);
		int date;
		if (temp[2].startsWith("0"))
			date=Integer.parseInt(temp[2].substring(1));
		else
			date=Integer.parseInt(temp[2]);
		// Calendar months are zero-based, hence month-1; only the date fields are replaced, so the
		// time stays at the midnight set above.
		cal.set(year,month-1,date);
		return cal.getTime();
	}
	
	/**
	 * Employee class resolved by name on first use and shared by every method.
	 */
	static Class employeeClass;
	private static Class getEmployeeClass(String className)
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
