/*
 * Builds, while a SAX parser walks a Struts configuration, a Hashtable from each action path to
 * the list of forward paths it can go to. Callers read the table with getMenuToJsp after parsing.
 */
package com.neusoft.unieap.example.permissionconf.pagepermission;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析struts-config.xml文件
 */
public class StrutsConfigHandler extends DefaultHandler {

	private String currentPath;

	private List paths = new ArrayList();

	private Hashtable menuToJsp = new Hashtable();

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (qName.equals("action")) {
			handleAction(attributes);
		}
		if (qName.equals("forward")) {
			handerForward(attributes);
		}
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (qName.equals("action")) {
			// The first entry for an action path wins, so a repeated path, or one already stored
			// from its forward attribute, is not replaced.
			if (!menuToJsp.containsKey(currentPath)) {
				menuToJsp.put(currentPath, paths);
				paths = new ArrayList();
			}
		}
	}

	private void handleAction(Attributes attributes) {
		if(attributes==null)
			return;

		String forward = attributes.getValue("forward");
		String path = attributes.getValue("path");

		if (path != null)
			currentPath = path;

		// An action's forward attribute is stored at once as a one-item list: path /a with forward
		// /a.jsp maps /a to [/a.jsp].
		if (forward != null) {
			paths.add(forward);
			menuToJsp.put(currentPath, paths);
			paths = new ArrayList();
		}

	}

	private void handerForward(Attributes attributes) {
		if(attributes==null)
			return;

		String path = attributes.getValue("path");

		// Forward elements met before any action path has been set are skipped.
		if (path != null && currentPath != null)
			paths.add(path);
	}

	public Hashtable getMenuToJsp() {
		return menuToJsp;
	}
}
