package com.neusoft.unieap.sl.domain;

import com.neusoft.unieap.sl.IServiceProvider;

import java.io.Serializable;

/**
 * Pairs a service type name with the provider that handles calls of that type.
 */
public class ServiceTypeVO implements Serializable {
	
	private String name;
	
	private IServiceProvider provider;

	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return Returns the provider.
	 */
	public IServiceProvider getProvider() {
		return provider;
	}
	/**
	 * @param provider The provider to set.
	 */
	public void setProvider(IServiceProvider provider) {
		this.provider = provider;
	}
}
