/*
 * Holds zone contents by name in insertion order; adding a repeated name replaces its content but
 * keeps its first position.
 */
package com.neusoft.unieap.comp.ajaxanywhere.parser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 从HTML页面中取出的各区域(aazone)的内容.
 */
public class ResponseBean {
	private Map zones = new LinkedHashMap();

	public void addZone(String name, String content) {
		zones.put(name, content);
	}

	public String getZone(String name) {
		return (String) zones.get(name);
	}

	public Map getZones() {
		return zones;
	}
}
