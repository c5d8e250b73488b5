/*
 * Describes a log4j appender by its name, class name and parameter map. It can also list a class's
 * configurable properties: getParas resolves the class name, and getClassParas instantiates that
 * class by reflection and reads each property's current value.
 */
package com.neusoft.unieap.service.log.listener;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;

public class AppenderProxy implements Serializable
{
	public String name;
	public String className;
	public HashMap param = new HashMap();
	
	public HashMap getClassParas(String ClassName){
		HashMap vt=new HashMap();
		try {
			Class cs = Class.forName(ClassName);
			Object ob=cs.newInstance();
			Method[] md = cs.getMethods();
			for (int i = 0; i < md.length; i++) {
				// Each public one-argument setter counts as a property named by the text after
				// set. Its value comes from a getter named get plus that text, ignoring case, or
				// stays empty if no getter exists or it returns null.
				if (md[i].getName().startsWith("set") && md[i].getParameterTypes().length == 1) {
					String name = md[i].getName().substring(3);
					String value = "";
					for (int j = 0; j < md.length; j++) {
						if (md[j].getName().equalsIgnoreCase(new StringBuffer("get").append(name).toString())) {
							Object oc = (Object)md[j].invoke(ob,null);
							if (oc != null)
								value = oc.toString();
						}
					}

					vt.put(name, value);
				}
			}

			return vt;

		}
		catch (ClassNotFoundException e) {
			// Reflection failures are printed, and the map filled so far is returned.
			e.printStackTrace();
		}
		catch (InstantiationException e) {
			e.printStackTrace();
		}
		catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		return vt;

	}
	
	public  HashMap getParas(String name)
	{
		
		// A dot after the first character marks a full class name; otherwise File becomes
		// org.apache.log4j.FileAppender.
		if (name.indexOf(".")>0) return getClassParas(name);
		return getClassParas(new StringBuffer("org.apache.log4j.").append(name).append("Appender").toString());
	}
	
	
	public String getConversionPattern(String list,String separator)
	{
	
		return null;
	}
	
	public static void main(String[] args) {
		AppenderProxy qd =new AppenderProxy();
		HashMap hm=qd.getParas("File");
		
		Iterator em=hm.keySet().iterator();
		while (em.hasNext())
		{
			System.out.println(em.next());
		
		}	
		em=hm.values().iterator();
		while (em.hasNext())
		{
			System.out.println(em.next());
		
		}		
		System.out.println(hm.size());
	}	

}
