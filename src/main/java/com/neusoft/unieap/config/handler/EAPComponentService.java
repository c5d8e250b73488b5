/*
 * Holds two static registries shared across the application. The first is a list of text values
 * gathered from configuration nodes by initConfig. The second is a map from component name to an
 * "enabled" string, which setEnabledService and stopService change and isEnabled reads. Neither
 * registry is tied to an instance, so every caller sees the same data.
 */
package com.neusoft.unieap.config.handler;

import com.neusoft.unieap.misc.DOMTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EAPComponentService {

	private static List list = new ArrayList();

	/**
	 * Appends values without clearing the list first, so calling it twice with the same node adds
	 * each value twice. Call clear() beforehand to start fresh.
	 */
	public static void initConfig(Node node, String config) {
		NodeList l = DOMTool.getMultiNodes(node, config);
		for (int i = 0; i < l.getLength(); i++) {
			list.add(DOMTool.getNodeValue(l.item(i)));
		}
	}

	public static List getConfig() {
		return list;
	}

	public static void clear() {
		list.clear();
	}

	private static Map service = new HashMap();

	public static final String WORKFLOW = "workflow";

	public static final String REPORT = "report";

	public static final String FORM = "form";

	/**
	 * A component that was never registered, or was stopped, gives false. Only a stored "true"
	 * gives true.
	 */
	public static boolean isEnabled(String comp) {
		String enabled = (String) service.get(comp);
		if ("true".equals(enabled))
			return true;
		else
			return false;
	}

	public static void setEnabledService(String comp) {
		service.put(comp, "true");
	}

	/**
	 * Stores "false" rather than removing the entry, so isEnabled reports false from then on.
	 */
	public static void stopService(String comp) {
		service.put(comp, "false");
	}

}
