/*
 * Orders log appender and category entries by their name fields, and any other object by its
 * lowercased toString. Proxy names are used exactly as stored.
 */
package com.neusoft.unieap.example.log.config.action;

import com.neusoft.unieap.service.log.listener.AppenderProxy;
import com.neusoft.unieap.service.log.listener.CategoryProxy;

import java.util.Comparator;

public class CaseInsensitiveComparator implements Comparator {
	public int compare(Object element1, Object element2) {
		String lowerCaseElement1 = null;
		if (element1 instanceof AppenderProxy) {
			lowerCaseElement1 = ((AppenderProxy) element1).name;
		} else if (element1 instanceof CategoryProxy) {
			lowerCaseElement1 = ((CategoryProxy) element1).name;
		} else {
			lowerCaseElement1 = element1.toString().toLowerCase();
		}
		String lowerCaseElement2 = null;
		if (element2 instanceof AppenderProxy) {
			lowerCaseElement2 = ((AppenderProxy) element2).name;
		} else if (element2 instanceof CategoryProxy) {
			lowerCaseElement2 = ((CategoryProxy) element2).name;
		} else {
			lowerCaseElement2 = element2.toString().toLowerCase();
		}
		// Plain String ordering of the two keys. A null element fails earlier, with a
		// NullPointerException from toString.
		return lowerCaseElement1.compareTo(lowerCaseElement2);
	}
}
