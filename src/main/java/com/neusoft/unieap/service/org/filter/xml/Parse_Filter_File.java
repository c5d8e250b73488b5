/*
 * Reads an XML filter file at construction and copies its settings into static OrgConfig fields,
 * so the file parsed last decides the global values. A missing filter element turns grade policy
 * off. Otherwise each of the three filter class names comes from the file or falls back to a fixed
 * default.
 */
package com.neusoft.unieap.service.org.filter.xml;

import com.neusoft.unieap.config.OrgConfig;
import com.neusoft.unieap.misc.DOMTool;

import java.io.File;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class Parse_Filter_File {

	private String file_Name = null;

	/**
	 * Parsing runs eagerly here, so creating the object rewrites global configuration as a side
	 * effect.
	 */
	public Parse_Filter_File(String fileName) {
		file_Name = fileName;
		parse(fileName);
	}

	public void parse(String fileName) {
		File file = new File(fileName);
		Document doc = DOMTool.loadDocumentFromFile(file);
		Node node = DOMTool.getSingleNode(doc, "filter");
		// isGradePolicy is only cleared here and never set to true, so a file with a filter
		// element leaves its earlier value.
		if (node == null) {
			OrgConfig.isGradePolicy = false;
		} else {
			String person_filter = DOMTool.getSingleNodeValue(node,
					"person_filter_className");
			// An absent element and an empty one both count as unset, so a blank tag still yields
			// the default class name.
			if (person_filter == null || "".equals(person_filter))
				OrgConfig.person_filter_className = "com.neusoft.unieap.example.org.manager.action.PersonFilterImpl";
			else
				OrgConfig.person_filter_className = person_filter;
			String role_filter = DOMTool.getSingleNodeValue(node,
					"role_filter_className");
			if (role_filter == null || "".equals(role_filter))
				OrgConfig.role_filter_className = "com.neusoft.unieap.example.org.manager.action.RoleFilterImpl";
			else
				OrgConfig.role_filter_className = role_filter;
			String unite_filter = DOMTool.getSingleNodeValue(node,
					"unit_filter_className");
			if (unite_filter == null || "".equals(unite_filter))
				OrgConfig.unit_filter_className = "com.neusoft.unieap.example.org.manager.action.UnitFilterImpl";
			else
				OrgConfig.unit_filter_className = unite_filter;
		}
	}
}
