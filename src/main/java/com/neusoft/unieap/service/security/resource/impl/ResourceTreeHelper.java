/*
 * Builds a nested tree from a flat resource list by matching parent IDs. Each resource is followed
 * by a Vector holding its own subtree, when it has children.
 */
package com.neusoft.unieap.service.security.resource.impl;

import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.service.security.resource.SecurityResource;

import java.util.Iterator;
import java.util.Vector;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

public class ResourceTreeHelper {
	
	private Log log = LogFactory.getLog(SystemConfig.logCatagroy);
	
	private Vector getChildTree(Vector srs, String parentReousrceID) {
		Vector vt = new Vector();
		
		Iterator iterRoles = srs.iterator();
		while (iterRoles.hasNext()) {
			SecurityResource sr = (SecurityResource) iterRoles.next();
			// Every resource in srs needs a non-null parent ID, because equals is called on it.
			if(sr.getParentID().equals(parentReousrceID)){
				
				log.warn(new StringBuffer(String.valueOf(sr.getID())).append(sr.getParentID()).append(sr.getClass()).toString());
				vt.add(sr);
				Vector children = getChildTree(srs, sr.getID());
				if (children != null) {
					vt.add(children);
				}
			}
		}
		// Null, not an empty vector, means no children: with A under p and B under A, p gives [A,
		// [B]].
		if(vt.size() < 1){
			return null;
		}
		return vt;
	}
	
	public Vector getResourceTree(Vector srs, String parentReousrceID){
		return getChildTree(srs, parentReousrceID);
	}
}
