/*
 * Spreads interaction lookups over the contexts configured for a provider. Contexts that build are
 * kept in useList and those that fail go to errList. Each request first retries error contexts
 * whose check interval has passed, then picks a context by rotation or at random. A context whose
 * lookup throws is moved to errList, and the request is tried again on the next pick.
 */
package com.neusoft.unieap.bl.provider.ejb.weblogic;

import com.neusoft.unieap.bl.provider.LogHandler;

import java.util.List;
import java.util.ListIterator;
import java.util.Random;
import java.util.Vector;

/**
 * 描述：管理context集合，实现负载均衡
 */
public class LoadBalance{
	//负载均衡对象集合
	private List useList = new Vector();
	//错误负载均衡对象集合
	private List errList = new Vector();
	//随机数
	private Random random = null;
	//Provider描述对象
	private ProviderDefinition providerDefinition = null;

	//常量定义
	public static final int LOAD_CIRCLE = 0;
	public static final int LOAD_RANDOM = 1;

	public LoadBalance(ProviderDefinition providerDefinition) {
		this.providerDefinition = providerDefinition;

		ContextDefinition definition = null;
		ContextObject cxtObject = null;
		// Contexts are tried in configuration order. A failed build still keeps the object in
		// errList, without a cache, for later retries.
		for (int i = 0; i < providerDefinition.getContextSize(); i ++) {
			definition = providerDefinition.getContext(i);
			try{
				cxtObject = new ContextObject(definition, providerDefinition);
				cxtObject.buildContext();
				cxtObject.initializeCache();
				useList.add(cxtObject);
			}catch (Exception ex) {
				errList.add(cxtObject);
				LogHandler.exception(ex.getMessage());
				LogHandler.log(new StringBuffer("cannot create context used ").append(definition.getUrlMessage()).toString());
			}
		}
	}

	/**
	 * 描述：在负载均衡集合中获得一个interaction object
	 */
	public Object getInteractionObject(String name) {
		ContextObject cxtObject = getContext();
		// Returns null when no context is in use; WLSEJBProvider turns this into an exception.
		if (cxtObject == null)
			return null;

		Object interactionObject = null;
		try {
			interactionObject = cxtObject.getInteractionObject(name);
		}catch (Exception ex) {
			useList.remove(cxtObject);
			errList.add(cxtObject);			
			LogHandler.exception(ex.getMessage());
			LogHandler.log(new StringBuffer("cannot lookup enterprise bean ").append(name).append(" from ").append(cxtObject.getContextDefinition().getUrlMessage()).toString());
			
			// The recursion picks again and ends when a lookup succeeds or getContext finds
			// useList empty.
			return getInteractionObject(name);
		}

		LogHandler.debug("return interaction object to user");
		return interactionObject;
	}

	/**
	 * 描述：根据负载均衡的方法从负载均衡集合中获得一个context
	 */
	private ContextObject getContext() {
		LogHandler.debug(new StringBuffer("[used]=").append(useList.size()).append(", [error]=").append(errList.size()).toString());
		
		checkErrorContext();
		ContextObject cxtObject = null;
		// The default value 0 selects rotation; any other value selects random.
		if (providerDefinition.getLoadBalance() == LOAD_CIRCLE)
			cxtObject = getContextByCircle();
		else
			cxtObject = getContextByRandom();
		return cxtObject;
	}

	/**
	 * 描述：得到随机方式负载的对象
	 */
	private ContextObject getContextByRandom() {
		ContextObject cxtObject = null;
		if (!useList.isEmpty()) {
			if (useList.size() == 1)
				cxtObject = (ContextObject)useList.get(0);
			else{
				if (random == null)
					random = new Random();
				// nextInt(size) gives each in-use context the same chance; with three contexts it
				// returns 0, 1 or 2.
				cxtObject = (ContextObject)useList.get(random.nextInt(useList.size()));
			}
		}
		return cxtObject;
	}
	
	/**
	 * 描述：得到轮循方式负载对象
	 */
	private ContextObject getContextByCircle() {
		ContextObject cxtObject = null;
		if (!useList.isEmpty()) {
			// Rotation moves the head to the tail: [A, B, C] hands out A and leaves [B, C, A].
			cxtObject = (ContextObject) useList.remove(0);

			useList.add(cxtObject);
		}

		return cxtObject;
	}

	/**
	 * 描述：检查错误context的服务器是否可用
	 *       如果可用就把其放入属性有效的集合中
	 */
	private void checkErrorContext() {
		ContextObject cxtObject = null;
		for (ListIterator itor = errList.listIterator(); itor.hasNext(); ) {
			cxtObject = (ContextObject)itor.next();
			// The interval is in seconds and lastCheckTime is in milliseconds. With checkinterval
			// 30, a context is retried once 30000 ms have passed since its last attempt; 0 or less
			// turns retries off.
			if (providerDefinition.getCheckInterval() > 0 && System.currentTimeMillis() - cxtObject.getLastCheckTime() >= providerDefinition.getCheckInterval() * 1000) {
				try{
					LogHandler.debug("start check error context......");
					cxtObject.checkContext();
					//初次构造失败的context尚无缓存
					cxtObject.initializeCache();
					// Removing through the iterator keeps the loop over errList valid while the
					// context moves to useList.
					itor.remove();
					useList.add(cxtObject);
				}catch (Exception ex) {
					LogHandler.exception(ex.getMessage());
					LogHandler.debug(new StringBuffer("create context failed used ").append(cxtObject.getContextDefinition().getUrlMessage()).toString());
					cxtObject = null;
				}
			}
		}
	}


	public void destroy() {
		for (int i = 0; i < errList.size(); i ++)
			((ContextObject)errList.get(i)).destroy();
		for (int i = 0; i < useList.size(); i ++)
			((ContextObject)useList.get(i)).destroy();

		errList.clear();
		useList.clear();
	}
}
