/*
 * Static pass-through that gives the grid example a SessionFactory without calling HibernateUtil
 * directly, and holds no state of its own.
 */
package com.neusoft.unieap.example.ext.gridDemo.model;

import com.neusoft.unieap.service.hibernate.persistence.HibernateUtil;

import org.hibernate.SessionFactory;

/**
 * 表格例子的SessionFactory：与HibernateUtil共用类路径上hibernate.cfg.xml建立的那一个
 */
public class HibernateSessionFactory {

	public static SessionFactory getSessionFactory() {
		return HibernateUtil.getSessionFactory();
	}
}
