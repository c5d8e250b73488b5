/*
 * JUnit test that builds an InnerTreeDaoImpl directly, asks it for the area tree data and prints
 * every TreeData node as id, parent id, text, value and end-node flag, separated by spaces;
 * nothing is asserted.
 */
package com.neusoft.unieap.example.demo.test;

import com.neusoft.unieap.example.demo.dao.InnerTreeDao;
import com.neusoft.unieap.example.demo.dao.hiberante.InnerTreeDaoImpl;
import com.neusoft.unieap.taglib.innertree.TreeData;

import java.util.Enumeration;
import java.util.Vector;

import junit.framework.TestCase;

public class TestInnerAreaTree extends TestCase {
    protected void setUp() throws Exception {
        super.setUp();
    }

    public void testInnerAreaTree() {
        InnerTreeDao inner = new InnerTreeDaoImpl();
        Vector vec = inner.getAreaData();
        // The DAO returns a Vector, walked here with its Enumeration in stored order.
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
