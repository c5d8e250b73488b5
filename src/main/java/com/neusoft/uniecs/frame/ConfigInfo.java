/*
 * Holds the parsed configuration in static registries: groups keyed by package prefix, classes
 * keyed by exact class name (each optionally with method entries), and exception handler entries
 * keyed by id. getCurrentScheme resolves a class and method to a type scheme. It looks first at
 * exact classes, then at the longest matching group prefix, then at the defaults from
 * ExcAct.getSet(). It returns -1 when an exception has occurred and the chosen mapping id has a
 * handler for ExcAct.currentException. As a side effect it sets CategoriesTrustee's current log
 * category.
 */
package com.neusoft.uniecs.frame;

import com.neusoft.uniecs.ExcAct;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class ConfigInfo {
	public static Vector groups=null;
	public static Vector classes=null;
	private static Hashtable exceptions = new Hashtable();
		
	public static Vector getGroups(){
		if( groups == null )
			groups = new java.util.Vector();
		return groups;
	}
	
	public static Vector getClasses(){
		if( classes == null )
			classes = new java.util.Vector();
		return classes;
	}
	
	private static String getParsedName(String strName){
		// Called only for names ending in ".*", so a dot is present. For "com.x.*" the last dot is
		// the one before '*', which gives "com.x".
		int index=strName.lastIndexOf(".");
		return strName.substring(0,index);
	}
	
	/**
	 * add a group and its attributes
	 */	
	public static void addGroup(String strName,int typeScheme,String logcustom,String mappingID){
		if( strName == null || strName.equals("") ){
			return;
		}else if( strName.endsWith(".*") ){
			String parsedName=getParsedName(strName);
			// A repeated group is reported, and the first configuration is kept.
			if( isSameInGroup(parsedName) ){
				ExcUmpire.out(1,strName+"组重复配置","取第一次配置值");
				return;
			}
			getGroups().addElement(new GroupTag(parsedName,typeScheme,logcustom,mappingID));
		}else{
			addClass(strName,typeScheme,logcustom,mappingID,null);
		}
	}
	
	/**
	 * add a class and its attributes
	 */
	public static void addClass(String strName,int typeScheme,String logcustom,String mappingID,java.util.Vector methods){
		if( strName == null || strName.equals("") )
			return;
		if( isSameInClass(strName) ){
			ExcUmpire.out(1,strName+"类重复配置","取第一次配置值");
			return;
		}
		getClasses().addElement(new ClassTag(strName,typeScheme,logcustom,mappingID,methods));
	}

	/**
	 * add a exception
	 */
	public static void addException(String id,ExceptionTag et){
		if( id == null || id.equals("") )
			return;
		// A repeated id is ignored without a report, so the first ExceptionTag stays.
		if( isSameInException(id) )
			return;
		exceptions.put(id,et);
	}

	private static boolean existExceptionHandler(String id,Throwable e){
		if( exceptions == null ){
			return false;
		}
		if( id == null || id.equals("") )
			return false;
		ExceptionTag et = (ExceptionTag)exceptions.get(id);
		if( et == null )
			return false;
		return et.existExceptionHandler(e);
	}
	
	private static boolean isSameInGroup(String strName){
		if( groups == null )
			return false;
		GroupTag groupTag = null;
		for( int i = 0 ; i < groups.size() ; i ++ ){
			groupTag = (GroupTag)groups.elementAt(i);
			if( groupTag.getName().equals(strName) )
				return true;
		}
		return false;
	}
	
	private static boolean isSameInClass(String strName){
		if( classes == null )
			return false;
		ClassTag classTag = null;
		for( int i = 0 ; i < classes.size() ; i ++ ){
			classTag = (ClassTag)classes.elementAt(i);
			if( classTag.getName().equals(strName) )
				return true;
		}
		return false;	
	}
	
	private static boolean isSameInException(String id){
		return exceptions.containsKey(id);
	}
	
	/**
	 * return <i>int</i> current scheme.
	 *
	 *@return current scheme
	 */
	public static int getCurrentScheme( String className , String methodName , boolean bExceptionOccurred ) throws Throwable{
		// Exact class entries take precedence over groups. The field is read directly, so a null
		// list simply means there are no class entries yet.
		if( classes != null ){
			ClassTag classTag = null;
			MethodTag methodTag = null;
			java.util.Vector methods = null;

			for( int i = 0 ; i < classes.size() ; i ++ ){
				classTag = (ClassTag)classes.elementAt(i);
				if( classTag.getName().equals(className) ){
					// The class's log category is selected before the handler check, so it stays
					// set even when -1 is returned.
					CategoriesTrustee.setCurrentID(classTag.getLogCustom());
					methods = classTag.getMethods();
					if( methods != null ){						
						for( int x = 0 ; x < methods.size() ; x ++ ){
							methodTag = (MethodTag)methods.elementAt(x);
							if( methodTag.getName().equals(methodName) ){
								// A matched method decides on its own, using its mapping id and
								// scheme; the class-level mapping is not checked.
								if(bExceptionOccurred && existExceptionHandler(methodTag.getMappingID(),ExcAct.currentException))
									return -1;
								return methodTag.getScheme();
							}
						}
					}
					if(bExceptionOccurred && existExceptionHandler(classTag.getMappingID(),ExcAct.currentException))
						return -1;
					return classTag.getTypeScheme();
				}
			}
		}
		
		if( groups != null ){
			GroupTag groupTag = null;
			// An empty class name yields no tokens, so group matching is skipped and the defaults
			// apply.
			StringTokenizer st = new StringTokenizer(className,".");
			int count = st.countTokens();
			String[] token = new String[count];

			for( int i = 0 ; i < count ; i ++ )
				token[i] = st.nextToken();

			String name;			
			// Prefixes are tried longest first. For "com.a.b.Foo" the names compared are
			// "com.a.b.Foo", "com.a.b", "com.a", then "com", so the most specific group wins.
			for( int i = count - 1 ; i >= 0 ; i-- ){
				name = "";
				for( int x = 0 ; x <= i ; x ++ ){
					if( x == 0 ){
						name = name.concat(token[x]);	
					}else{
						name = name.concat(".").concat(token[x]);
					}
				}	
				for( int y = 0 ; y < groups.size() ; y ++ ){
					groupTag = (GroupTag)groups.elementAt(y);
					if( groupTag.getName().equals(name) ){
						// The match is cached as a class entry with the group's settings, so the
						// next lookup for this class takes the exact-class branch above.
						addClass(className,groupTag.getTypeScheme(),groupTag.getLogCustom(),groupTag.getMappingID(),null);
						if(bExceptionOccurred && existExceptionHandler(groupTag.getMappingID(),ExcAct.currentException))
							return -1;
						// Here the category changes only after the handler check, so a -1 return
						// keeps the previous current id.
						CategoriesTrustee.setCurrentID(groupTag.getLogCustom());
						return groupTag.getTypeScheme();
					}
				}
			}	
		}
		if(bExceptionOccurred && existExceptionHandler(ExcAct.getSet().getDefaultMappingID(),ExcAct.currentException))
			return -1;
		// Nothing matched, so the current id is cleared and CategoriesTrustee.log falls back to
		// the default category.
		CategoriesTrustee.setCurrentID(null);		
		return ExcAct.getSet().getDefaultTypeScheme();
	}
	
	
	
}
