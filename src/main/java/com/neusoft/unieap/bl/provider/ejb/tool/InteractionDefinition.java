/*
 * Holds the names for one interaction and derives, in build, every generated EJB name from the
 * interface and implementation class names set beforehand. Callers set the name, class name and
 * interface name, call build with the package spec and the local flag, and only then read the EJB
 * getters, most of which return null before build. The local flag decides which fields get filled:
 * local builds set the local reference, and remote builds set the remote bean and wrapper bean
 * names.
 */
package com.neusoft.unieap.bl.provider.ejb.tool;

import java.io.Serializable;

public class InteractionDefinition implements Serializable{
	
	/**
	 * Prefixes joined with "_" to a simple class name, as in "ejb_Foo", "remote_Foo" and
	 * "wrap_Impl".
	 */
	public static final String PREFIX_EJB_FILE = "ejb";
	public static final String PREFIX_WRAPPER_BEAN = "wrap";
	public static final String PREFIX_REMOTE_BEAN = "remote";
	
	private String name = null;
	private String classname = null;
	private String interfacename = null;
	private String ejbHome = null;
	private String ejbBean = null;
	private String ejbObject = null;
	private String packageName = null;
	
	private String localReference = null;
	
	private String ejbName = null;
	private String jndiName = null;
	
	private String remoteBeanPackage = null;
	private String remoteBean = null;
	
	private String wrapperBeanPackage = null;
	private String warpperBean = null;

	public String getName() {
		return name;
	}

	public String getInterfacename() {
		return interfacename;
	}

	public String getEJBHome() {
		return ejbHome;
	}

	public String getEJBBean() {
		return ejbBean;
	}

	public String getEJBObject() {
		return ejbObject;
	}

	public String getPackageName() {
		return packageName;
	}
	
	public String getRemoteBean(){
		return remoteBean;
	}
	
	public String getRemoteBeanPackage(){
		return remoteBeanPackage;
	}
	
	public String getLocalReference(){
		return localReference;
	}
	
	public String getWrapperBean(){
		return warpperBean;
	}
	
	public String getWrapperBeanPackage(){
		return wrapperBeanPackage;
	}
	
	public String getEJBName(){
		return ejbName;
	}
	
	public String getJndiName(){
		return jndiName;
	}

	public void setClassname(String string) {
		classname = string;
	}

	public void setName(String string) {
		name = string;
	}

	public void setInterfacename(String string) {
		interfacename = string;
	}

	public String getClassname() {
		return classname;
	}
	
	/**
	 * Splits interfacename at its last dot, so "a.b.Foo" gives package "a.b" and simple name
	 * "Foo", which becomes both the EJB name and the JNDI name. A name with no dot, or one
	 * starting with a dot, is taken whole with an empty package. interfacename must be set, and in
	 * remote mode classname must be set too.
	 */
	public void build(String packageName,boolean bLocal){
		int pos = interfacename.lastIndexOf(".");
		String pName = "";
		String cName = "";
		
		if (pos > 0){
			cName = interfacename.substring(pos + 1,interfacename.length());
			pName = interfacename.substring(0,pos);
		}
		else
			cName = interfacename;
		
		remoteBeanPackage = pName;
		
		ejbName = cName;
		jndiName = cName;
		
		// packageName is "boPackage;ejbPackage" or just "ejbPackage". With "a;x.ejb" and interface
		// package "a.b", the prefix "a" is replaced, giving "x.ejb.b". With no match, or with no
		// ";", the result is ejbPackage. A null or empty argument leaves the package as it was.
		if (packageName != null && !packageName.equals("")){
			String ejbPk = "";
			String boPk = "";
			
			pos = packageName.indexOf(";");
			if (pos > 0){
				ejbPk = packageName.substring(pos + 1,packageName.length());
				boPk = packageName.substring(0,pos);
			}
			else
				ejbPk = packageName;
			
			pos = pName.indexOf(boPk);
			if (pos == 0 && boPk.length() > 0)
				this.packageName = ejbPk + pName.substring(pos + boPk.length(),pName.length());
			else
				this.packageName = ejbPk;
		}
		
		// For Foo, local mode gives ejb_FooLocalHome, ejb_FooLocalBean, ejb_FooLocal and the
		// reference "ejb/ejb_FooLocalRef". The fields of the other mode are left untouched.
		if (bLocal){
			ejbHome = new StringBuffer(PREFIX_EJB_FILE).append("_").append(cName).append("LocalHome").toString();
			ejbBean = new StringBuffer(PREFIX_EJB_FILE).append("_").append(cName).append("LocalBean").toString();
			ejbObject = new StringBuffer(PREFIX_EJB_FILE).append("_").append(cName).append("Local").toString();
			
			localReference = new StringBuffer("ejb/").append(ejbObject).append("Ref").toString();
		}
		else{
			ejbHome = new StringBuffer(PREFIX_EJB_FILE).append("_").append(cName).append("Home").toString();
			ejbBean = new StringBuffer(PREFIX_EJB_FILE).append("_").append(cName).append("Bean").toString();
			ejbObject = new StringBuffer(PREFIX_EJB_FILE).append("_").append(cName).toString();
			remoteBean = new StringBuffer(PREFIX_REMOTE_BEAN).append("_").append(cName).toString();
			
			// The wrapper bean is named from the implementation class, so "c.Impl" gives package
			// "c" and "wrap_Impl".
			pos = classname.lastIndexOf(".");
			if (pos > 0){
				cName = classname.substring(pos + 1,classname.length());
				pName = classname.substring(0,pos);
			}
			else{
				cName = classname;
				pName = "";
			}
			
			wrapperBeanPackage = pName;
			warpperBean = new StringBuffer(PREFIX_WRAPPER_BEAN).append("_").append(cName).toString();
		}
	}
}
