/*
 * Holds shared constants: string keys, the built-in exception classes, and the numeric modes for
 * type schemes and code mapping. The order of EXC_TYPES defines the built-in codes that ExcCode
 * assigns.
 */
package com.neusoft.uniecs;

public class ExcConst {
	
	public static final String ROOT = "control";
	public static final String EXTENDS_TAG = "extends";

	public static final String EXT_OUTPUT = "output";
	public static final String EXT_TYPECODE = "code";
	public static final String EXT_TYPESCHEME = "scheme";
	public static final String DEFAULT_TAG = "default";
	public static final String GROUP_TAG = "group";
	public static final String CLASS_TAG = "class";
	public static final String TYPE_SCHEME = "scheme";
	public static final String METHOD = "method";
	public static final String NAME_ATTR = "name";
	public static final String VALUE_ATTR = "value";

	//LogCategory
	public static final String LOG_CUSTOMS_TAG = "logs";
	public static final String LOG_CUSTOM = "category";
	public static final String LOG_CUSTOM_VALUE = "category";
	public static final String LOG_ID = "id";
	/**
	 * LOG_FILE through LOG_CONSOLE equal the literal keys that CategoriesTrustee.addCategory puts
	 * into the property table it passes to Categories.addCategory.
	 */
	public static final String LOG_FILE = "file";
	public static final String LOG_APPEND = "append";
	public static final String LOG_PATTERN = "pattern";
	public static final String LOG_MAX_FILE_SIZE = "maxfilesize";
	public static final String LOG_MAX_BACKUP_INDEX = "maxbackupindex";
	public static final String LOG_CONSOLE = "console";
	
	public static final String LOG_LOGSYSTEM = "logsystem";
	public static final String LOG_TYPE = "type";	

	public static final String EXCEPTIONS_TAG = "exceptions";
	public static final String EXCEPTION_TAG = "exception";
	public static final String EXCEPTION_ID = "id";
	public static final String EXCEPTION_TYPE = "type";
	public static final String EXCEPTION_HANDLE = "handle";
	public static final String EXCEPTION_MAPPING = "mapping";
	public static final String EXCEPTION_DEFINE = "define";

	public final static String LOG_ERR =  "err";
	
	public static final String METHOD_CONSTRUCTOR_CONFIG = "[init]";
	/**
	 * "<init>" is the name the JVM gives constructors in stack trace elements.
	 */
	public static final String METHOD_CONSTRUCTOR_FLAG = "<init>";

	/**
	 * The index in this array is the built-in code: NullPointerException 0, SQLException 1,
	 * NoClassDefFoundError 2, NumberFormatException 3, StringIndexOutOfBoundsException 4. The
	 * cache fields below are still null when this initializer runs, so each entry calls
	 * classForName and stores the loaded class in its field.
	 */
	public static final Class[] EXC_TYPES =
		{
			ExcConst.nullPointerExceptionClass != null
				? ExcConst.nullPointerExceptionClass
				: (nullPointerExceptionClass =
					classForName("java.lang.NullPointerException")),
			ExcConst.sqlExceptionClass != null
				? ExcConst.sqlExceptionClass
				: (sqlExceptionClass = classForName("java.sql.SQLException")),
			ExcConst.noClassDefFoundErrorClass != null
				? ExcConst.noClassDefFoundErrorClass
				: (noClassDefFoundErrorClass =
					classForName("java.lang.NoClassDefFoundError")),
			ExcConst.numberFormatExceptionClass != null
				? ExcConst.numberFormatExceptionClass
				: (numberFormatExceptionClass =
					classForName("java.lang.NumberFormatException")),
			ExcConst.stringIndexOutOfBoundsExceptionClass != null
				? ExcConst.stringIndexOutOfBoundsExceptionClass
				: (stringIndexOutOfBoundsExceptionClass =
					classForName("java.lang.StringIndexOutOfBoundsException"))};
	//TypeScheme的模式
	public static final int SCHEME_COVER_MODE = 0;
	public static final int SCHEME_UNUSED_MODE = 1;
	public static final int SCHEME_CUS_MODE = 2;
	public static final int SCHEME_DEF_MODE = 3;
	/**
	 * TypeScheme.setMode accepts only 0 to 3, so modes 4 and 5 are replaced by
	 * TypeScheme.defaultMode.
	 */
	public static final int SCHEME_CUS_DEF_MODE = 4;
	public static final int SCHEME_DEF_CUS_MODE = 5;

	public static final int CODE_COVER_MODE = 0;
	public static final int CODE_UNUSED_MODE = 1;
	public static final int CODE_CUS_MODE = 2;
	/**
	 * ExcCode.setMode accepts 0 to 3. In mode 1, ExcCode.register adds nothing.
	 */
	public static final int CODE_DEF_MODE = 3;

	/**
	 * 按名称加载类，找不到时抛出NoClassDefFoundError
	 */
	static Class classForName(String className) {
		// ClassNotFoundException is checked, so it is turned into an Error here; that lets the
		// static array initializer above call this method.
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}

	}

	static Class noClassDefFoundErrorClass;
	static Class nullPointerExceptionClass;
	static Class numberFormatExceptionClass;
	static Class stringIndexOutOfBoundsExceptionClass;
	static Class sqlExceptionClass;	
	
}
