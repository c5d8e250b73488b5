/*
 * JUnit test that loads every Organ through the HQL query from Organ within one transaction on the
 * current session, then prints organId#organName for each; nothing is asserted.
 */
package com.neusoft.unieap.example.demo.test;

import com.neusoft.unieap.example.demo.domain.Organ;
import com.neusoft.unieap.service.hibernate.persistence.HibernateUtil;

import java.util.Iterator;
import java.util.List;

import junit.framework.TestCase;

import org.hibernate.Session;
import org.hibernate.SessionFactory;

public class TestOrganVO extends TestCase {
    private SessionFactory sessionFactory = null;

    protected void setUp() throws Exception {
        sessionFactory = HibernateUtil.getSessionFactory();
    }

    public void testQueryOrganVO() {
        Session session = sessionFactory.getCurrentSession();
        session.beginTransaction();
        List list = session.createQuery("from Organ").list();
        session.getTransaction().commit();
        Iterator iter = list.iterator();
        while (iter.hasNext()) {
            // Only id and name are printed; the other Organ fields are loaded but not shown.
            Organ organ = (Organ) iter.next();
            System.out.println(organ.getOrganId() + "#" +
                    organ.getOrganName());
        }
    }
}
