/*
 * JUnit test that lists all Role rows through a Criteria with no restrictions and prints
 * roleId#roleName#roleType for each; it asserts nothing.
 */
package com.neusoft.unieap.example.demo.test;

import com.neusoft.unieap.example.demo.domain.Role;
import com.neusoft.unieap.service.hibernate.persistence.HibernateUtil;

import java.util.Iterator;
import java.util.List;

import junit.framework.TestCase;

import org.hibernate.Session;
import org.hibernate.SessionFactory;

public class TestRoleVO extends TestCase {
    private SessionFactory sessionFactory = null;

    protected void setUp() throws Exception {
        sessionFactory = HibernateUtil.getSessionFactory();
    }

    public void testQueryRoleVO() {
        // getCurrentSession binds the session to the Hibernate context, so a transaction is begun
        // on it before querying and committed afterwards.
        Session session = sessionFactory.getCurrentSession();
        session.beginTransaction();
        // list() returns every mapped Role, or an empty list when the table has none.
        List list = session.createCriteria(Role.class).list();
        session.getTransaction().commit();
        Iterator iter = list.iterator();
        while (iter.hasNext()) {
            Role element = (Role) iter.next();
            System.out.println(element.getRoleId() + "#" +
                    element.getRoleName() + "#" + element.getRoleType());
        }
    }

    protected void tearDown() throws Exception {
        super.tearDown();
    }
}
