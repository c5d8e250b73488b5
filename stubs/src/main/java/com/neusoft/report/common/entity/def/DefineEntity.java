/* Stand-in for the maker's report engine (com.neusoft.report, not served by Maven Central): only the members the grid print calls. */
package com.neusoft.report.common.entity.def;

import com.neusoft.report.engine.util.Property;

import java.util.LinkedHashMap;
import java.util.Map;

/** A part of a report definition: its properties by name. */
public class DefineEntity {
	private Map properties = new LinkedHashMap();

	public void addProperty(Property property) {
		properties.put(property.getName(), property);
	}

	public Property getProperty(String name) {
		return (Property) properties.get(name);
	}
}
