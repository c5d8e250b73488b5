/*
 * Static holder for the one Categories implementation that all log output passes through, plus the
 * current and default category ids that choose where output goes. constructCategories must run
 * first. It falls back to DefaultCategories when no class name is given or the named class cannot
 * be loaded or instantiated. addCategory fills each missing or unrecognised setting from the
 * private defaults below. log writes to the current id, which ConfigInfo.getCurrentScheme updates,
 * and otherwise to the default id.
 */
package com.neusoft.uniecs.frame;

import com.neusoft.uniecs.Categories;
import com.neusoft.uniecs.logimpl.DefaultCategories;

import java.util.Hashtable;

public class CategoriesTrustee {
	private static String currentID = null;
	private static String defaultID = null;	
	private static String DefaultFile = "Error.log";
	private static boolean DefaultAppend = true;
	private static String DefaultPattern = "%d - %l - %m%n";
	private static String DefaultMaxSize = "10MB";
	private static int DefaultMaxIndex = 3;
	private static boolean DefaultConsole = true;	
	
	/**
	 * Null until constructCategories runs. The log methods use it directly, so it must be
	 * constructed before any logging.
	 */
	private static Categories categories = null;
	private CategoriesTrustee() {
	}
	
	public static boolean isConstructed() {
		return categories != null;
	}

	public static void setCurrentID(String currentID) {
		CategoriesTrustee.currentID = currentID;
	}
	
	public static void setDefaultID(String defaultID) {
		CategoriesTrustee.defaultID = defaultID;
		// Setting the default also makes it the current id until ConfigInfo selects another.
		CategoriesTrustee.setCurrentID(defaultID);
	}
	
	public static void addCategory(String id, String file, String append, String pattern,
	                               String maxsize,
	                               String maxindex, String console) {
		Hashtable props = new Hashtable();
		props.put("file", getParsedFile(file));
		props.put("append", getParsedAppend(append));
		props.put("pattern", getParsedPattern(pattern));
		props.put("maxfilesize", getParsedSize(maxsize));
		props.put("maxbackupindex", getParsedIndex(maxindex));
		props.put("console", getParsedConsole(console));
		try{
			// Any Throwable from the implementation is reported through ExcUmpire.out and not
			// rethrown. This includes the NullPointerException raised when constructCategories has
			// not run yet.
			categories.addCategory(id, props);
		}catch(Throwable exp){
			ExcUmpire.out(exp,0,"创建输出种类失败","忽略");
		}
	}
	
	
	private static String getParsedPattern(String pattern) {
		if (pattern == null) {
			return DefaultPattern;
		} else {
			return pattern;
		}
	}
	
	private static String getParsedFile(String file) {
		if (file == null) {
			return DefaultFile;
		} else {
			return file;
		}
	}
	
	/**
	 * The match ignores case: "YES" gives true, "No" gives false, and any other text, such as "1",
	 * falls back to DefaultAppend (true).
	 */
	private static Boolean getParsedAppend(String append) {
		if (append == null) {
			return new Boolean(DefaultAppend);
		} else if (append.equalsIgnoreCase("true")
				|| append.equalsIgnoreCase("yes")) {
			return new Boolean(true);
		} else if (append.equalsIgnoreCase("false")
				|| append.equalsIgnoreCase("no")) {
			return new Boolean(false);
		}
		return new Boolean(DefaultAppend);
	}	
	
	private static String getParsedSize(String maxsize) {
		if (maxsize == null) {
			return DefaultMaxSize;
		} else {
			return maxsize;
		}
	}	
	
	private static Integer getParsedIndex(String maxindex) {
		if (maxindex == null) {
			return new Integer(DefaultMaxIndex);
		} else {
			return new Integer(ExcPlug.getInt(maxindex, DefaultMaxIndex));
		}
	}	
	
	/**
	 * Follows the same rules as getParsedAppend, with DefaultConsole (true) as the fallback.
	 */
	private static Boolean getParsedConsole(String console) {
		if (console == null) {
			return new Boolean(DefaultConsole);
		} else if (console.equalsIgnoreCase("true")
				   || console.equalsIgnoreCase("yes")) {
			return new Boolean(true);
		} else if (console.equalsIgnoreCase("false")
				   || console.equalsIgnoreCase("no")) {
			return new Boolean(false);
		}
		return new Boolean(DefaultConsole);
	}

	public static void log(
		Object obj) {
		// A null or empty current id, as ConfigInfo leaves it when nothing matched, sends the
		// message to defaultID instead.
		if( currentID != null && !currentID.equals("") ){
			categories.log(currentID,obj);
		}else{
			categories.log(defaultID,obj);
		}
	}

	
	public static void log(
		Object obj,
		Throwable t) {
		if( currentID != null && !currentID.equals("") ){
			categories.log(currentID,obj,t);
		}else{
			categories.log(defaultID,obj,t);
		}
	}
	
	public static void constructCategories(String logTypeClass) {
		// A null or empty class name selects DefaultCategories without any report. Each reflective
		// failure is reported first and then falls back to the same class.
		if ((logTypeClass != null) && (!logTypeClass.equals(""))) {
			try {
				Class theClass = Class.forName(logTypeClass);
				categories = (Categories) theClass.newInstance();
			} catch (ClassNotFoundException e) {
				ExcUmpire.out(
						e,
						0,
						new StringBuffer("扩展类").
						append(logTypeClass).
						append("不存在").
						toString(),
						"使用缺省类");
				categories = new DefaultCategories();
			} catch (InstantiationException e) {
				ExcUmpire.out(
						e,
						0,
						new StringBuffer("扩展类").
						append(logTypeClass).
						append("构造器参数有误").
						toString(),
						"使用缺省类");
				categories = new DefaultCategories();
			} catch (IllegalAccessException e) {
				ExcUmpire.out(
					e,
					0,
					new StringBuffer("扩展类").
						append(logTypeClass).
						append("实例化失败").
						toString(),
					"使用缺省类");
				categories = new DefaultCategories();	
			}
		}else{
			categories = new DefaultCategories();
		}
	}
}
