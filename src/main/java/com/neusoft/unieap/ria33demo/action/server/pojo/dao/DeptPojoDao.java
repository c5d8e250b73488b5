/*
 * Declares a Hibernate DAO with no members of its own, so it offers only what HibernateDaoSupport
 * supplies.
 */
package com.neusoft.unieap.ria33demo.action.server.pojo.dao;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class DeptPojoDao extends HibernateDaoSupport {
	
}
