/*
 * Because the getter is synchronized, concurrent first callers build the factory only once. If the
 * build throws, the field stays null and the next call retries.
 */
package com.neusoft.unieap.service.hibernate.persistence;

import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

/**
 * Hibernate的SessionFactory：首次使用时按类路径上的hibernate.cfg.xml建立，此后共用
 */
public class HibernateUtil {

    private static SessionFactory sessionFactory = null;

    public static synchronized SessionFactory getSessionFactory() {
        if (sessionFactory == null) {
            sessionFactory = new Configuration().configure().buildSessionFactory();
        }
        return sessionFactory;
    }
}
