/*
 * Builds a flat list of SecurityResource nodes for a web application's folders, its JSP pages and
 * the securityid values found inside those pages. generateTree picks the application folder under
 * the web root and adds a root node, then generate walks the folder depth-first. Each node's ID is
 * its path relative to basePath, with backslashes turned into slashes, and its parent ID is the
 * path of its parent folder. Results pile up in one Vector held by the instance, so a second
 * generateTree call on the same object appends to the earlier list.
 */
package com.neusoft.unieap.service.security.resource.adapters.page;

import com.neusoft.unieap.service.security.resource.SecurityResource;
import com.neusoft.unieap.service.security.resource.impl.SecurityResourceImpl;

import java.io.File;
import java.io.FileFilter;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * 树生成器
 *
 */
public class PagesTreeGenerater {
	
	private Vector result = new Vector();
	private String basePath = null;

	public Vector generateTree(File webroot,String appName) {
		File[] children = webroot.listFiles();
		// basePath stays the web root unless the branch below moves it up. Every relative ID is
		// cut from an absolute path at this length.
		basePath = webroot.getAbsolutePath();
		for (int i = 0; i < children.length; i++) {
			if (children[i].getName().equals(appName)) {
				webroot = children[i];
				break;
			}
		}
		// With an empty or unmatched appName, basePath moves up to webroot's parent, so IDs start with
		// webroot's own name, for example /webapp/a.jsp.
		if (appName.equals("") || webroot.getAbsolutePath().equals(basePath)) {
			basePath = webroot.getParentFile().getAbsolutePath();
			String webName = webroot.getAbsolutePath().substring(basePath.length() + 1);
			result.add(new SecurityResourceImpl("/" + webName, webName, null));
		} else {
			result.add(new SecurityResourceImpl("/"+appName, appName, null));
		}
		generate(webroot);

		return result;
	}

	private int generate(File dir) {
		int count = 0;
		FileFilter filter = new FileFilterImpl();
		File files[] = dir.listFiles(filter);
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				// Returns how many pages below this folder held securityids. The folder node is
				// added only when that count is positive, so branches with nothing to secure are
				// dropped. Child nodes enter the list before their folder.
				int j = generate(files[i]);
				if (j > 0) { 
					SecurityResource sr = new SecurityResourceImpl(files[i].getAbsolutePath().substring(
							basePath.length()).replace('\\', '/'), files[i].getName(),
							files[i].getParentFile().getAbsolutePath().substring(basePath.length()).replace('\\',
									'/'));

					result.add(sr);
					count += j;
				}
			} else if (files[i].isFile() && files[i].getName().endsWith(".jsp")) {
				JSPParser parser = new JSPParser();

				Map ids = parser.parse(files[i].getAbsolutePath());
				if (ids.size() > 0) {
					count++;
					SecurityResource sr = new SecurityResourceImpl(files[i].getAbsolutePath().substring(
							basePath.length()).replace('\\', '/'), files[i].getName(),
							files[i].getParentFile().getAbsolutePath().substring(basePath.length()).replace('\\',
									'/'));
					result.add(sr);

					Iterator iter = ids.keySet().iterator();
					for (int j = 0; j < ids.size(); j++) {						
						String securityid = iter.next().toString();					
						// Element IDs join the page path and the securityid with a colon, for
						// example /app/a.jsp:btnSave. The page's own path is the parent ID.
						SecurityResource pageSr = new SecurityResourceImpl(files[i].getAbsolutePath().substring(
								basePath.length()).replace('\\', '/') + ":" + securityid, securityid,
								files[i].getAbsolutePath().substring(basePath.length()).replace('\\','/'));
						
						result.add(pageSr);
					}
				}
			}
		}
		return count;
	}
	
	PagesTreeGenerater(){
	
	}
}
