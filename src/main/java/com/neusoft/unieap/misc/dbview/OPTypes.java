/*
 * Groups java.sql.Types codes into eight internal types, each equal to one representative Types
 * code, so a getType result is itself a valid Types code. getTypeStr names the same groups, and
 * for each of the eight constants it returns that constant's own field name. This lets callers
 * turn the name back into the code with getDeclaredField. strToObj parses text into a Java object
 * of the given internal type.
 */
package com.neusoft.unieap.misc.dbview;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.sql.Types;

public class OPTypes
{
  /**
   * Field names must stay equal to the strings getTypeStr returns, because DAOPanel looks these
   * constants up by name.
   */
  public static final int STRING = Types.VARCHAR;
  public static final int INTEGER = Types.INTEGER;
  public static final int LONG = Types.BIGINT;
  public static final int BIGDECIMAL = Types.DECIMAL;
  public static final int FLOAT = Types.FLOAT;
  public static final int DOUBLE = Types.DOUBLE;
  public static final int TIMESTAMP = Types.TIMESTAMP;
  public static final int STREAM = Types.OTHER;

  /**
   * Example: NUMERIC gives "BIGDECIMAL" and BLOB gives "STREAM". Codes not listed give
   * "STRING".
   */
  public static String getTypeStr(int sqlType)
  {
    switch (sqlType) {
    case Types.BIGINT:
      return "LONG";
    case Types.LONGVARBINARY:
    case Types.VARBINARY:
    case Types.BINARY:
    case Types.BLOB:
    case Types.CLOB:
    case Types.OTHER:
      return "STREAM";
    case Types.LONGVARCHAR:
    case Types.CHAR:
    case Types.VARCHAR:
      return "STRING";
    case Types.DECIMAL:
    case Types.NUMERIC:
      return "BIGDECIMAL";
    case Types.BIT:
    case Types.TINYINT:
    case Types.INTEGER:
    case Types.SMALLINT:
      return "INTEGER";
    case Types.FLOAT:
      return "FLOAT";
    case Types.REAL:
    case Types.DOUBLE:
      return "DOUBLE";
    case Types.DATE:
    case Types.TIME:
    case Types.TIMESTAMP:
      return "TIMESTAMP";
    }return "STRING";
  }

  /**
   * Returns the internal code for the same groups as getTypeStr. Example: SMALLINT gives INTEGER.
   * Unlisted codes give STRING.
   */
  public static int getType(int sqlType)
  {
    switch (sqlType) {
    case Types.BIT:
    case Types.TINYINT:
    case Types.INTEGER:
    case Types.SMALLINT:
      return INTEGER;
    case Types.BIGINT:
      return LONG;
    case Types.LONGVARCHAR:
    case Types.CHAR:
    case Types.VARCHAR:
      return STRING;
    case Types.DECIMAL:
    case Types.NUMERIC:
      return BIGDECIMAL;
    case Types.FLOAT:
      return FLOAT;
    case Types.REAL:
    case Types.DOUBLE:
      return DOUBLE;
    case Types.DATE:
    case Types.TIME:
    case Types.TIMESTAMP:
      return TIMESTAMP;
    case Types.LONGVARBINARY:
    case Types.VARBINARY:
    case Types.BINARY:
    case Types.OTHER:
    case Types.BLOB:
    case Types.CLOB:
      return STREAM;
    }return STRING;
  }

  /**
   * Example: ("42", INTEGER) gives Integer 42, and ("0", TIMESTAMP) gives the Timestamp at epoch
   * millisecond 0. STREAM and unknown codes give null, and text that fails to parse throws
   * NumberFormatException.
   */
  public static Object strToObj(String str, int types)
  {
    switch (types) {
    case LONG:
      return new Long(str);
    case TIMESTAMP:
      return new Timestamp(new Long(str).longValue());
    case STRING:
      return str;
    case BIGDECIMAL:
      return new BigDecimal(str);
    case INTEGER:
      return new Integer(str);
    case FLOAT:
      return new Float(str);
    case DOUBLE:
      return new Double(str);
    }return null;
  }
}
