/*
 * Maps JDBC type codes onto a smaller set of value kinds and converts text into Java objects of
 * those kinds. The kind codes reuse java.sql.Types values, so a code from getType is one that
 * strToObj's switch accepts, and getTypeStr gives the matching name. strToObj relies on
 * getDateStrFormat to pick a date pattern from the shape of the text.
 */
package com.neusoft.udolink.common.util;

import com.neusoft.udolink.OPException;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OPTypes {

    /**
     * Each kind constant is the java.sql.Types code of its SQL counterpart, with STREAM taking
     * Types.OTHER.
     */
    public static final int STRING = Types.VARCHAR;
    
    public static final int NUMBER = Types.NUMERIC;
    
    public static final int BOOLEAN = Types.BOOLEAN;
    
    public static final int INTEGER = Types.INTEGER;
    
    public static final int LONG = Types.BIGINT;
    
    public static final int FLOAT = Types.FLOAT;
    
    public static final int DOUBLE = Types.DOUBLE;
    
    public static final int BIGDECIMAL = Types.DECIMAL;

    public static final int TIMESTAMP = Types.TIMESTAMP;
    
    public static final int STREAM = Types.OTHER;

    /**
     * Returns the name of the kind that getType picks for the same code; unlisted codes such as
     * ARRAY give "STRING".
     */
    public static String getTypeStr(int sqlType) {
        String type = "STRING";

        switch (sqlType) {
        case Types.BOOLEAN:
            type = "BOOLEAN";
            break;

        case Types.BINARY:
        case Types.VARBINARY:
        case Types.LONGVARBINARY:
            type = "STREAM";
            break;

        case Types.NUMERIC:
            type = "NUMBER";
            break;

        case Types.CHAR:
        case Types.VARCHAR:
        case Types.LONGVARCHAR:
            type = "STRING";
            break;

        case Types.BIT:
        case Types.TINYINT:
        case Types.SMALLINT:
            type = "INTEGER";
            break;

        case Types.INTEGER:
            type = "INTEGER";
            break;

        case Types.BIGINT:
            type = "LONG";
            break;

        case Types.REAL:
            type = "FLOAT";
            break;

        case Types.FLOAT:
        case Types.DOUBLE:
            type = "DOUBLE";
            break;

        case Types.DECIMAL:
            type = "BIGDECIMAL";
            break;

        case Types.DATE:
        case Types.TIME:
        case Types.TIMESTAMP:
            type = "TIMESTAMP";
            break;

        // CLOB is treated as a stream here, not as a string.
        case Types.BLOB:
        case Types.CLOB:
        case Types.OTHER:
            {
                type = "STREAM";
                break;
            }
        default:
            type = "STRING";
        }
        return type;
    }

    /**
     * Several SQL codes collapse onto one kind: BIT, TINYINT and SMALLINT become INTEGER, REAL
     * becomes FLOAT, and SQL FLOAT becomes DOUBLE. Because FLOAT equals Types.FLOAT,
     * getType(FLOAT) returns DOUBLE, while the other kind constants map to themselves.
     */
    public static int getType(int sqlType) {
        int type = STRING;

        switch (sqlType) {
        case Types.BOOLEAN:
            type = BOOLEAN;
            break;

        case Types.BINARY:
        case Types.VARBINARY:
        case Types.LONGVARBINARY:
            type = STREAM;
            break;

        case Types.NUMERIC:
            type = NUMBER;
            break;

        case Types.CHAR:
        case Types.VARCHAR:
        case Types.LONGVARCHAR:
            type = STRING;
            break;

        case Types.BIT:
        case Types.TINYINT:
        case Types.SMALLINT:
            type = INTEGER;
            break;

        case Types.INTEGER:
            type = INTEGER;
            break;

        case Types.BIGINT:
            type = LONG;
            break;

        case Types.REAL:
            type = FLOAT;
            break;

        case Types.FLOAT:
            type = DOUBLE;
            break;

        case Types.DOUBLE:
            type = DOUBLE;
            break;

        case Types.DECIMAL:
            type = BIGDECIMAL;
            break;

        case Types.DATE:
        case Types.TIME:
        case Types.TIMESTAMP:
            type = TIMESTAMP;
            break;

        case Types.BLOB:
        case Types.CLOB:
        case Types.OTHER:
            {
                type = STREAM;
                break;
            }
        default:
            type = STRING;
        }
        return type;

    }

    /**
     * Null or empty text gives null for every kind. NUMBER and BIGDECIMAL both build a BigDecimal,
     * and kinds without a case, STRING and STREAM included, return the text unchanged.
     */
    public static Object strToObj(String strValue, int curType) throws OPException {
        if (strValue == null || strValue.equals("")) {
            return null;
        }



        // Every failure, including the pattern error from getDateStrFormat, is rewrapped as one
        // OPException naming the input, so the original message is lost; for example, "12.5" as
        // INTEGER fails in Integer's parser.
        try {


            switch (curType) {
            case NUMBER:
                return new BigDecimal(strValue);
            case LONG:
                return new Long(strValue);
            case INTEGER:
                return new Integer(strValue);
            case FLOAT:
                return new Float(strValue);
            case DOUBLE:
                return new Double(strValue);
            case BIGDECIMAL:
                return new BigDecimal(strValue);
            case TIMESTAMP:

                // SimpleDateFormat is lenient by default, so an out-of-range field such as month
                // 13 rolls over instead of failing.
                SimpleDateFormat df = new SimpleDateFormat(getDateStrFormat(strValue));
                Date date = df.parse(strValue);
                return new java.sql.Timestamp(date.getTime());
            case BOOLEAN:
                // Boolean.valueOf is true only for "true" in any case; "yes" or "1" become false
                // here, unlike in OPConfigrator.getBoolean.
                return Boolean.valueOf(strValue);
            default:
                return strValue;
            }
        } catch (Exception e) {
            throw new OPException(" can not convert String to Obj, " + strValue);
        }
    }

    /**
     * Chooses a pattern from the trimmed length and the index of the first space. The 19- and
     * 16-character forms need the space at index 10, while the 10, 8, 7, 6 and 4 character forms
     * must have none. For example, a 16-character value with its space at index 10 gets
     * "yyyy-MM-dd HH:mm"; any other shape throws OPException.
     */
    private static String getDateStrFormat(String strValue) throws OPException {
        if (strValue == null || strValue.trim().length() == 0) {
            // Blank text comes back as is; strToObj has already turned the empty string into null.
            return strValue;
        } else {
                String sTemp = strValue.trim();
                int iBlank = sTemp.indexOf(" ");
                if (sTemp.length() == 19 && iBlank == 10) {
                    return "yyyy-MM-dd HH:mm:ss";
                } else if (sTemp.length() == 16 && iBlank == 10) {
                    return "yyyy-MM-dd HH:mm";
                } else if (sTemp.length() == 10 && iBlank < 0) {
                    return "yyyy-MM-dd";
                } else if (sTemp.length() == 7 && iBlank < 0) {
                    return "yyyy-MM";
                } else if (sTemp.length() == 4 && iBlank < 0) {
                    return "yyyy";
                } else if (sTemp.length() == 06 && iBlank < 0) {
                    return "yyyyMM";
                } else if (sTemp.length() == 8 && iBlank < 0) {
                    return "yyyyMMdd";
                } else {
                    throw new OPException("  error data format of  " + strValue);
                }
        }
    }
}
