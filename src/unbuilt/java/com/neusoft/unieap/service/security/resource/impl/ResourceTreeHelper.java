/*
 * Builds a nested resource tree from a flat Vector of SecurityResource objects by matching parent
 * IDs. Each level holds a resource followed, when it has children, by a Vector of its subtree, and
 * a level with no matches is null rather than empty. getResourceTree just starts the recursion at
 * the given parent ID.
 */
package com.neusoft.unieap.service.security.resource.impl;

import com.neusoft.unieap.service.security.resource.SecurityResource;

import java.util.Iterator;
import java.util.Vector;

/**
 * 本类用于获得完整的资源树
 */

public class ResourceTreeHelper {

    private Vector getChildTree(Vector srs, String parentReousrceID) {
        Vector vt = new Vector();
        Iterator iterRoles = srs.iterator();
        while (iterRoles.hasNext()) {
            SecurityResource sr = (SecurityResource) iterRoles.next();
            if (sr.getParentID().equals(parentReousrceID)) {
                System.out.println(sr.getID() + sr.getParentID()
                        + sr.getClass());
                vt.add(sr);
                Vector children = this.getChildTree(srs, sr.getID());
                if (children != null) {
                    vt.add(children);
                }
            }
        }
        if (vt.size() < 1) {
            return null;
        }
        return vt;

    }

    public Vector getResourceTree(Vector srs, String parentReousrceID) {
        return getChildTree(srs, parentReousrceID);
    }
}
