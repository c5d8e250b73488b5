/*
 * Maps one interaction name to the JNDI name of its home object and to the class that wraps beans
 * got from a remote context; ProviderDefinition keys these records by name.
 */
package com.neusoft.unieap.bl.provider.ejb.weblogic;

import java.io.Serializable;

/**
 * 描述：interaction描述类，用来记录interaction的名称、jndi名、java类名
 */
public class InteractionDefinition implements Serializable{
	//name
	private String name = null;
	//jndiname
	private String jndiname = null;
	//classname
	private String classname = null;

	public String getName() { return name; }
	
	public void setJndiname(String jndiname) { this.jndiname = jndiname; }

	public void setName(String name) { this.name = name; }

	public void setClassname(String classname) { this.classname = classname; }
	
	public String getJndiname() { return jndiname; }

	public String getClassname() { return classname; }
}
