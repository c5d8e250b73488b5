/*
 * Loads an interface by name through reflection and renders it back as Java source for an
 * interface with the same name and package. Construction walks the superinterfaces and public
 * methods and turns every type into a printable name through parseClass, which also records
 * imports in importMap as it goes. toString then writes the package line, the collected imports,
 * the extends clause and one MethodDefinition per method. Because imports are gathered only while
 * names are parsed, toString shows every type seen up to that point.
 */
package com.neusoft.unieap.bl.provider.ejb.tool;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class InterfaceDefinition {
	
	protected List methodList = new LinkedList();
	protected List superList = new LinkedList();
	protected Map importMap = new HashMap();
	protected String name = null;
	protected String pname = null;
	
	/**
	 * Loads through the thread's context class loader. Any failure, including a missing class, is
	 * rethrown unchecked, carrying only the exception's text.
	 */
	public InterfaceDefinition(String interfaceClassName){
		Class clazz = null;
		try {
			clazz = Thread.currentThread().getContextClassLoader().loadClass(interfaceClassName);
			
			buildClass(clazz);
		} catch (Exception ex) {
			throw new RuntimeException(ex.toString());
		} 
	}
	
	private void buildClass(Class clazz){
		this.pname = clazz.getPackage().getName();
		int pos = clazz.getName().lastIndexOf(".");
		
		if (pos > 0)
			this.name = clazz.getName().substring(pos + 1,clazz.getName().length());
		else
			this.name = clazz.getName();
		
		Class[] clazzs = clazz.getInterfaces();
		for (int i = 0; i < clazzs.length; i++)
			superList.add(parseClass(clazzs[i]));
		
		// getMethods also returns public methods inherited from superinterfaces, so those are
		// written into the generated body as well.
		Method[] methods = clazz.getMethods();
		for (int i = 0; i < methods.length; i++)
			buildMethod(methods[i]);
	}
	
	private void buildMethod(Method method){
		MethodDefinition def = new MethodDefinition();
		
		def.setName(method.getName());
		def.setReturnType(parseClass(method.getReturnType()));
		
		Class[] clazzs = method.getExceptionTypes();
		for (int i = 0; i < clazzs.length; i++)
			def.addThrows(parseClass(clazzs[i]));
		
		clazzs = method.getParameterTypes();
		for (int i = 0; i < clazzs.length; i++)
			def.addParameter(parseClass(clazzs[i]));
		
		methodList.add(def);
	}
	
	/**
	 * Primitives and classes in the default package have no dot and come back unchanged. An
	 * "int[][]" type recurses twice and comes back as "int[][]".
	 */
	public String parseClass(Class clazz){
		String className = clazz.getName();
		// An array is rendered as its component type followed by "[]".
		if (clazz.isArray()) 
			return parseClass(clazz.getComponentType()) + "[]";
		
		int pos = className.lastIndexOf(".");
		if (pos <= 0)	
			return className;
		
		String packageName = className.substring(0,pos);
		className = className.substring(pos + 1,className.length());
		
		return parseClass(packageName,className,clazz.isArray());
	}
	
	/**
	 * The first package seen for a simple name claims the import. A later type with the same
	 * simple name from another package is written fully qualified, so java.util.Date followed by
	 * java.sql.Date gives "Date" and "java.sql.Date". The interface itself is never imported.
	 */
	public String parseClass(String packageName, String className, boolean bArray){
		// The java.lang package itself is left unimported.
		if (packageName.equals("java.lang"))
			return bArray ? className + "[]" : className;
		
		if (packageName.equals(pname) && className.equals(name))
			return bArray ? className + "[]" : className;
		
		String pkname = (String)importMap.get(className);
		if (pkname == null){
			importMap.put(className,packageName);
			return bArray ? className + "[]" : className;
		}
		
		if (pkname.equals(packageName))
			return bArray ? className + "[]" : className;

		className = packageName + "." + className;
		return bArray ? className + "[]" : className;
	}
	
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("package ");
		sb.append(pname);
		sb.append(";\n");
		
		// HashMap iteration leaves the order of the import lines unspecified. The local pname
		// shadows the field only after the package line has been written.
		Iterator itor = importMap.keySet().iterator();
		String cname = null;
		String pname = null;
		while (itor.hasNext()){
			cname = (String)itor.next();
			pname = (String)importMap.get(cname);
			
			sb.append("import " + pname + "." + cname);
			sb.append(";\n");
		}
		
		sb.append("public interface ");
		sb.append(name);
		
		if (!superList.isEmpty()){
			sb.append(" extends ");
			for (int i = 0; i < superList.size(); i++){
				if (i > 0)
					sb.append(", ");
				sb.append((String)superList.get(i));
			}
		}
		
		sb.append(" {\n");
		for (int i = 0; i < methodList.size(); i++){
			sb.append("\t");
			sb.append((MethodDefinition)methodList.get(i));
			sb.append(";\n");
		}
		
		sb.append("}");
		return sb.toString();
	}
	
	public static void main(String[] args){
		InterfaceDefinition t = new InterfaceDefinition("java.util.List");
		System.out.println(t);
	}
}
