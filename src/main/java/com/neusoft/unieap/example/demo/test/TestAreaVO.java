/*
 * JUnit test that loads every Area row through a Hibernate Criteria with no restrictions and
 * prints each as areaId#areaName#areaCode#parentAreaId; nothing is asserted, so it fails only on
 * an exception.
 */
package com.neusoft.unieap.example.demo.test;

import com.neusoft.unieap.example.demo.domain.Area;
import com.neusoft.unieap.service.hibernate.persistence.HibernateUtil;

import java.util.Iterator;
import java.util.List;

import junit.framework.TestCase;

import org.hibernate.Session;
import org.hibernate.SessionFactory;

public class TestAreaVO extends TestCase {
    private SessionFactory sessionFactory = null;

    protected void setUp() throws Exception {
        sessionFactory = HibernateUtil.getSessionFactory();
    }

    public void testQueryAreaVO() {
        Session session = sessionFactory.getCurrentSession();
        session.beginTransaction();
        // list() runs the query inside the transaction, so the loop below works on objects already
        // loaded before commit.
        List list = session.createCriteria(Area.class).list();
        session.getTransaction().commit();
        Iterator iter = list.iterator();
        while (iter.hasNext()) {
            Area element = (Area) iter.next();
            System.out.println(element.getAreaId() + "#" +
                    element.getAreaName() + "#" + element.getAreaCode() + "#" +
                    element.getParentAreaId());
        }
    }
}
