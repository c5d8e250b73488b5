/*
 * Digester copies a locator element's attributes into this bean through its setters, and the
 * repository stores it via addLocator.
 */
package com.neusoft.unieap.bl.interaction;

import java.io.Serializable;

/**
 * provider_map.xml中的locator：交互对象的名称及提供它的provider的名称
 */
public class LocatorDefinition implements Serializable {

	private String name;
	/**
	 * A null or empty provider makes the factory throw when this locator is requested.
	 */
	private String provider;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}
}
