/*
 * JUnit test that calls OptrMaintDaoImpl.getOptrsByRole with two fixed ids and prints each
 * returned Employee in the same #-joined layout as TestEmpolyee; it asserts nothing, so only an
 * exception fails it.
 */
package com.neusoft.unieap.example.demo.test;

import com.neusoft.unieap.example.demo.dao.OptrMaintDao;
import com.neusoft.unieap.example.demo.dao.hiberante.OptrMaintDaoImpl;
import com.neusoft.unieap.example.demo.domain.Employee;

import java.util.Iterator;
import java.util.List;

import junit.framework.TestCase;

public class TestOptrMaintDaoImpl extends TestCase {

    protected void setUp() throws Exception {
        super.setUp();
    }

    public void testQueryByAreaAndRole() {
       OptrMaintDao optr = new OptrMaintDaoImpl();
       // An empty result list prints nothing and still passes, since the loop simply does not run.
       List list = optr.getOptrsByRole("050501","119");
       Iterator iter = list.iterator();
       while (iter.hasNext()) {
           // Each element must be an Employee, or the cast throws ClassCastException.
           Employee element = (Employee) iter.next();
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
}
