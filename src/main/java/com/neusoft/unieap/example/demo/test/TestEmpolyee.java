/*
 * JUnit test that fetches all rows with the HQL query from EmployeeVO, casts each to Employee and
 * prints its fields joined by #; it asserts nothing.
 */
package com.neusoft.unieap.example.demo.test;

import com.neusoft.unieap.example.demo.domain.Employee;
import com.neusoft.unieap.service.hibernate.persistence.HibernateUtil;

import java.util.Iterator;
import java.util.List;

import junit.framework.TestCase;

import org.hibernate.Session;
import org.hibernate.SessionFactory;

public class TestEmpolyee extends TestCase {
    private SessionFactory sessionFactory = null;

    protected void setUp() throws Exception {
        sessionFactory = HibernateUtil.getSessionFactory();
    }

    public void testQueryEmployee() {
        Session session = sessionFactory.getCurrentSession();
        session.beginTransaction();
        // HQL names the entity EmployeeVO; the mapped class must be Employee or a subtype for the
        // cast below to succeed.
        List list = session.createQuery("from EmployeeVO").list();
        session.getTransaction().commit();
        Iterator iter = list.iterator();
        while (iter.hasNext()) {
            Employee element = (Employee) iter.next();
            // The doubled separators after cert type and after remark leave an empty column, so
            // each line has twelve #-delimited slots from eleven separators.
            System.out.println(element.getAccountNo() + "#" +
                    element.getAreaId() + "#" +
                    element.getCertNumber() + "#" +
                    element.getCertType() + "#" + "#" +
                    element.getEmail() + "#" +
                    element.getMoney() + "#" +
                    element.getName() + "#" +
                    element.getOrgId() + "#" +
                    element.getRemark() + "#" + "#" +
                    element.getTelephone());
        }
    }

    protected void tearDown() throws Exception {
        super.tearDown();
    }
}
