/*
 * JUnit test that asks DrivenTreeDaoImpl for the tree nodes of area 050501 and prints each
 * TreeData as id, parent id, text, value and end-node flag separated by spaces; nothing is
 * asserted.
 */
package com.neusoft.unieap.example.demo.test;

import com.neusoft.unieap.example.demo.dao.DrivenTreeDao;
import com.neusoft.unieap.example.demo.dao.hiberante.DrivenTreeDaoImpl;
import com.neusoft.unieap.taglib.innertree.TreeData;

import java.util.Enumeration;
import java.util.Vector;

import junit.framework.TestCase;

public class TestOrganTree extends TestCase {
    protected void setUp() throws Exception {
        super.setUp();
    }

    public void testOrganTree() {
        DrivenTreeDao inner = new DrivenTreeDaoImpl();
        // Declared through the DrivenTreeDao interface, so another implementation can be swapped
        // in at this one line.
        Vector vec = inner.getOrgsByAreaId("050501");
        Enumeration en = vec.elements();
        while (en.hasMoreElements()) {
            TreeData treeData = (TreeData) en.nextElement();
            System.out.println(treeData.getNodeID() + " " +
                    treeData.getParentID() + " " + treeData.getText() +
                    " " + treeData.getValue() + " " +
                    treeData.getEndNode() + " ");
        }
    }
}
