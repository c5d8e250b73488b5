/*
 * JUnit test that calls RoleListDaoImpl.getRolesByAreaId for two fixed area ids and prints, under
 * a header naming each id, the roleId#roleName of every returned Role; nothing is asserted.
 */
package com.neusoft.unieap.example.demo.test;

import com.neusoft.unieap.example.demo.dao.RoleListDao;
import com.neusoft.unieap.example.demo.dao.hiberante.RoleListDaoImpl;
import com.neusoft.unieap.example.demo.domain.Role;

import java.util.Iterator;
import java.util.List;

import junit.framework.TestCase;

public class TestRoloListDaoImpl extends TestCase {
    /**
     * Left empty and without super.setUp(); TestCase's own setUp does nothing, so no setup is
     * skipped.
     */
    protected void setUp() throws Exception {
    }

    public void testGetRolesByAreaId() {
        RoleListDao roleListDao = new RoleListDaoImpl();
        List roleList = roleListDao.getRolesByAreaId("00001000");
        System.out.println("Area Id is 00001000");
        Iterator iter = roleList.iterator();
        while (iter.hasNext()) {
            Role element = (Role)iter.next();
            System.out.println(element.getRoleId() + "#" +
                               element.getRoleName());
        }
        // The same DAO and variables are reused for the second id; iter is reassigned to walk the
        // new list.
        roleList = roleListDao.getRolesByAreaId("050501");
        System.out.println("Area Id is 050501");
        iter = roleList.iterator();
        while (iter.hasNext()) {
            Role element = (Role)iter.next();
            System.out.println(element.getRoleId() + "#" +
                               element.getRoleName());
        }

    }
}
