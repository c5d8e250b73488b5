/*
 * Collects a provider's configuration: the retry interval in seconds for failed contexts, the
 * load-balancing mode, the interactions keyed by name and the contexts in file order. The string
 * setters keep the default of 0 when given null or empty text.
 */
package com.neusoft.unieap.bl.provider.ejb.weblogic;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 描述：provider组件描述类，用来记录provider的检查时间和负载均衡、interaction和context的属性
 */
public class ProviderDefinition implements Serializable{
	//检查周期
	private int checkinterval = 0;
	//负载均衡方式
	private int loadbalance = 0;

	//interaction集合
	private Map interactionMap = new HashMap();
	//Context集合
	private List contextList = new LinkedList();

	public void setCheckInterval(String checkinterval) {
		if (checkinterval != null && !checkinterval.equals(""))
			this.checkinterval = Integer.parseInt(checkinterval);
	}

	public void setLoadBalance(String loadbalance) {
		if (loadbalance != null && !loadbalance.equals("")) {
			// "circle" in any letter case selects rotation; any other non-empty value selects
			// random.
			if (loadbalance.equalsIgnoreCase("circle"))
				this.loadbalance = LoadBalance.LOAD_CIRCLE;
			else
				this.loadbalance = LoadBalance.LOAD_RANDOM;
		}
	}
	
	public int getCheckInterval(){ return checkinterval; }
	
	public int getLoadBalance() { return loadbalance; }
	
	public void addInteraction(InteractionDefinition interaction){
		// A second interaction with the same name replaces the first.
		interactionMap.put(interaction.getName(), interaction);
	}
	
	public InteractionDefinition getInteraction(String name){
		return (InteractionDefinition)interactionMap.get(name);
	}
	
	public void addContext(ContextDefinition context){
		contextList.add(context);
	}

	public int getContextSize(){ return contextList.size(); }
	
	/**
	 * The index runs from 0 to getContextSize() minus 1, and LoadBalance reads the contexts in
	 * this order.
	 */
	public ContextDefinition getContext(int index){ return(ContextDefinition)contextList.get(index); }
}
