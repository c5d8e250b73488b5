package com.neusoft.unieap.misc.dbview;

import java.math.BigDecimal;
import java.sql.Timestamp;

/**
 * Internal types are a subset of java.sql.Types codes. The constant names equal getTypeStr's
 * results, which DAOPanel resolves by reflection.
 */
public class OPTypes
{
  public static final int STRING = 12;
  public static final int INTEGER = 4;
  public static final int LONG = -5;
  public static final int BIGDECIMAL = 3;
  public static final int FLOAT = 6;
  public static final int DOUBLE = 8;
  public static final int TIMESTAMP = 93;
  public static final int STREAM = 1111;

  /**
   * Example: NUMERIC (2) gives "BIGDECIMAL" and BLOB (2004) gives "STREAM". Codes not listed give
   * "STRING".
   */
  public static String getTypeStr(int sqlType)
  {
    switch (sqlType) {
    case -5:
      return "LONG";
    case -4:
    case -3:
    case -2:
    case 2004:
    case 2005:
    case 1111:
      return "STREAM";
    case -1:
    case 1:
    case 12:
      return "STRING";
    case 3:
    case 2:
      return "BIGDECIMAL";
    case -7:
    case -6:
    case 4:
    case 5:
      return "INTEGER";
    case 6:
      return "FLOAT";
    case 7:
    case 8:
      return "DOUBLE";
    case 91:
    case 92:
    case 93:
      return "TIMESTAMP";
    }return "STRING";
  }

  /**
   * Returns the internal code for the same groups as getTypeStr. Example: SMALLINT (5) gives 4.
   * Unlisted codes give 12.
   */
  public static int getType(int sqlType)
  {
    switch (sqlType) {
    case -7:
    case -6:
    case 4:
    case 5:
      return 4;
    case -5:
      return -5;
    case -1:
    case 1:
    case 12:
      return 12;
    case 3:
    case 2:
      return 3;
    case 6:
      return 6;
    case 7:
    case 8:
      return 8;
    case 91:
    case 92:
    case 93:
      return 93;
    case -4:
    case -3:
    case -2:
    case 1111:
    case 2004:
    case 2005:
      return 1111;
    }return 12;
  }

  /**
   * Parses str by internal type. TIMESTAMP expects epoch millis, e.g. "0". STREAM and unknown
   * types give null.
   */
  public static Object strToObj(String str, int types)
  {
    switch (types) {
    case -5:
      return new Long(str);
    case 93:
      return new Timestamp(new Long(str).longValue());
    case 12:
      return str;
    case 3:
      return new BigDecimal(str);
    case 4:
      return new Integer(str);
    case 6:
      return new Float(str);
    case 8:
      return new Double(str);
    }return null;
  }
}
