/*
 * Object a repository XML parses into: locators and providers sit in two maps keyed by their
 * names, beside debug, message and exception flags that InteractionObjectFactory copies into
 * LogHandler after each load.
 */
package com.neusoft.unieap.bl.interaction;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**  
 * 类描述：ProviderRepositoryDefinition 包括debug,msg,exp的信息，以及定位LocatorDefinition和
 * ProviderDefinition的HashMap 序列化
 */
public class ProviderRepositoryDefinition implements Serializable {

	private Map locatorMap;
	private Map providerMap; // 以name为Key的ProviderDefinition

	private boolean debug;

	private boolean msg;

	private boolean exp;

	public ProviderRepositoryDefinition() {

		locatorMap = new HashMap();
		providerMap = new HashMap();

		// Defaults that apply when the XML omits an attribute: debug off, messages on, exceptions
		// off.
		debug = false;
		msg = true;
		exp = false;
	}

	public void setDebug(String debug) {
		// Null or empty keeps the current value; any other text is true only if it equals "true"
		// ignoring case, so "yes" turns the flag off.
		if (debug != null && !debug.equals("")) {
			this.debug = debug.equalsIgnoreCase("true");
		}
	}

	public void setMessage(String msg) {
		if (msg != null && !msg.equals("")) {
			this.msg = msg.equalsIgnoreCase("true");
		}
	}

	public void setException(String exp) {
		if (exp != null && !exp.equals("")) {
			this.exp = exp.equalsIgnoreCase("true");
		}
	}

	public boolean isDebug() {
		return debug;
	}

	public boolean isMssage() {
		return msg;
	}

	public boolean isException() {
		return exp;
	}

	/**
	 * 各个定位的内容
	 * 
	 * @param locator
	 */
	public void addLocator(LocatorDefinition locator) {
		// A second entry with the same name replaces the first; lookup of an unknown name returns
		// null.
		locatorMap.put(locator.getName(), locator);
	}

	public LocatorDefinition getLocator(String name) {
		return (LocatorDefinition) locatorMap.get(name);
	}

	/**
	 * 各个定位里对应的ProviderDefinition的内容
	 * @param provider
	 */
	public void addProvider(ProviderDefinition provider) {
		providerMap.put(provider.getName(), provider);
	}

	public ProviderDefinition getProvider(String name) {
		return (ProviderDefinition) providerMap.get(name);
	}
}
