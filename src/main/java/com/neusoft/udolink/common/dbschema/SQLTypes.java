/*
 * Maps Java classes to this module's own integer type codes. A static block fills _javaToType,
 * registering each primitive and its wrapper class under the same code, plus String and
 * java.util.Date. getTypeConstant looks a class up there, treats any unknown class as BLOB and
 * refines String by an attribute length.
 */
package com.neusoft.udolink.common.dbschema;

import java.util.HashMap;
import java.util.Map;

public class SQLTypes {

    /**
     * The values do not follow declaration order: BLOB and CLOB take 8 and 9, STRING 11, DATE 12
     * and LENSTRING 13, and none of these constants uses 10.
     */
    public static final int BOOLEAN = 0;

    public static final int BYTE = 1;

    public static final int CHARACTER = 2;

    public static final int DOUBLE = 3;

    public static final int FLOAT = 4;

    public static final int INTEGER = 5;

    public static final int LONG = 6;

    public static final int SHORT = 7;

    public static final int STRING = 11;

    public static final int LENSTRING = 13;

    public static final int DATE = 12;

    public static final int BLOB = 8;

    public static final int CLOB = 9;

    public static final int UNKNOWN = -1;

    /**
     * Sized for exactly the 18 entries the static block adds. It must be declared before that
     * block so that it is non-null when the block runs.
     */
    private static final Map _javaToType = new HashMap(18, 1.0F);

    /**
     * Lookup is by exact class, so a subclass such as java.sql.Timestamp is not found and gets
     * BLOB. A null class gives UNKNOWN.
     */
    public static int getTypeConstant(Class clazz, int attributeLength) {
        if (clazz == null) {
            return UNKNOWN;
        }
        Integer type = (Integer) _javaToType.get(clazz);
        if (type == null) {
            return BLOB;
        }
        // Worked cases: (String.class, 40) gives LENSTRING, (String.class, 0) gives STRING,
        // (Long.class, -1) gives LONG, and (byte[].class, 0) already returned BLOB above.
        int result = type;
        // Only strings depend on length: -1 gives CLOB, 0 stays STRING, and any other value gives
        // LENSTRING.
        if (result == STRING) {
            if (attributeLength == -1) {
                return CLOB;
            }
            if (attributeLength != 0) {
                return LENSTRING;
            }
        }
        return result;
    }

    /**
     * Class objects filled once by the lookups in the static block below.
     */
    private static Class booleanClass;
    private static Class byteClass;
    private static Class characterClass;
    private static Class doubleClass;
    private static Class floatClass;
    private static Class integerClass;
    private static Class longClass;
    private static Class shortClass;
    private static Class stringClass;
    private static Class dateClass;

    static {
        // Primitive and wrapper are registered separately because a map lookup on Class is exact;
        // both int.class and Integer.class therefore give INTEGER.
        _javaToType.put(boolean.class, new Integer(BOOLEAN));
        _javaToType.put(booleanClass == null ? (booleanClass = classForName("java.lang.Boolean")) : booleanClass, new Integer(BOOLEAN));
        _javaToType.put(byte.class, new Integer(BYTE));
        _javaToType.put(byteClass == null ? (byteClass = classForName("java.lang.Byte")) : byteClass, new Integer(BYTE));
        _javaToType.put(char.class, new Integer(CHARACTER));
        _javaToType.put(characterClass == null ? (characterClass = classForName("java.lang.Character")) : characterClass, new Integer(CHARACTER));
        _javaToType.put(double.class, new Integer(DOUBLE));
        _javaToType.put(doubleClass == null ? (doubleClass = classForName("java.lang.Double")) : doubleClass, new Integer(DOUBLE));
        _javaToType.put(float.class, new Integer(FLOAT));
        _javaToType.put(floatClass == null ? (floatClass = classForName("java.lang.Float")) : floatClass, new Integer(FLOAT));
        _javaToType.put(int.class, new Integer(INTEGER));
        _javaToType.put(integerClass == null ? (integerClass = classForName("java.lang.Integer")) : integerClass, new Integer(INTEGER));
        _javaToType.put(long.class, new Integer(LONG));
        _javaToType.put(longClass == null ? (longClass = classForName("java.lang.Long")) : longClass, new Integer(LONG));
        _javaToType.put(short.class, new Integer(SHORT));
        _javaToType.put(shortClass == null ? (shortClass = classForName("java.lang.Short")) : shortClass, new Integer(SHORT));
        // String and java.util.Date have no primitive twin, so each takes one entry, bringing the
        // total to 18.
        _javaToType.put(stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, new Integer(STRING));
        _javaToType.put(dateClass == null ? (dateClass = classForName("java.util.Date")) : dateClass, new Integer(DATE));
    }

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError so the static block needs no try/catch.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
