/*
 * Writes an XML data island listing which child data windows of a multi data window are present in
 * page scope, and records those children in the session. doEndTag walks the Match names that
 * MultiDataWindowMgr gives for multiDataWindowName and reads each match's root and child names as
 * page attributes. It emits one childWindow element per child found and collects child name to
 * attribute value in a map. addMapToSesssion then files that map under the root id in the session
 * map CHILD_DW_MAP.
 */
package com.neusoft.unieap.taglib;

import com.neusoft.unieap.datawindow.multidatawindow.Match;
import com.neusoft.unieap.datawindow.multidatawindow.MultiDataWindowMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.util.ResponseUtils;

public class MultiDataWindowTag extends BodyTagSupport {

	private String multiDataWindowName;


	public int doEndTag() throws JspException {

		// Each name in the list is resolved to its Match one at a time through getMatch, so the
		// list must hold Strings.
		ArrayList list = MultiDataWindowMgr.getInstace()
				.getMatchNames(multiDataWindowName);
		StringBuffer output = new StringBuffer(
				"<XML id=\"MDW_Information\" name=\"MDW_Information\" > <childWindows name = \""
						+ multiDataWindowName + "\">");
		ListIterator iter = list.listIterator();
		boolean isRootSet = false;
		String rootId = "";
		HashMap map = new HashMap();
		while (iter.hasNext()) {
			Match conf = MultiDataWindowMgr.getInstace().getMatch(
					(String) iter.next());
			// The root id comes from the first match whose root attribute is set, and later
			// matches are not consulted for it. An empty list leaves rootId as the empty string,
			// and a list where no root attribute is set leaves it null.
			if (!isRootSet) {
				rootId = (String) pageContext.getAttribute(conf.getRootName());
				if (rootId != null) {
					isRootSet = true;
				}
			}

			Object id = pageContext.getAttribute(conf.getChildName());
			// Children missing from page scope are left out of both the XML and the map, so three
			// matches with one child set yield one childWindow element.
			if (id != null) {
				output.append("<childWindow name=\"" + conf.getChildName()
						+ "\"/>");
				map.put(conf.getChildName(), id);
			}

		}
		output.append("</childWindows></XML>");
		ResponseUtils.write(this.pageContext, output.toString());
		addMapToSesssion(rootId, map);
		return TagSupport.EVAL_PAGE;
	}

	/**
	 * The session map is created and stored on first use. Pruning and insertion then run while
	 * holding its monitor, so two requests in one session cannot interleave the iteration and the
	 * put.
	 */
	private void addMapToSesssion(String id, HashMap map) {
		HashMap childDWMap = (HashMap) pageContext.getSession().getAttribute(
				"CHILD_DW_MAP");
		if (childDWMap == null) {
			childDWMap = new HashMap();
			pageContext.getSession().setAttribute("CHILD_DW_MAP", childDWMap);
		}
		synchronized (childDWMap) {
			// drop entries whose root window is no longer in the session
			Iterator iter = childDWMap.keySet().iterator();
			while (iter.hasNext()) {
				String oldId = (String) iter.next();
				if (pageContext.getSession().getAttribute(oldId) == null) {
					iter.remove();
				}
			}

			// A repeated root id replaces the child map stored earlier for it.
			childDWMap.put(id, map);
		}
	}

	public String getMultiDataWindowName() {
		return multiDataWindowName;
	}

	public void setMultiDataWindowName(String multiDataWindowName) {
		this.multiDataWindowName = multiDataWindowName;
	}

}
