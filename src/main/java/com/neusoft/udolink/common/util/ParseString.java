/*
 * Reads and escapes strings of name:value pairs separated by ';', where '/' escapes the separator
 * after it. GetNames and GetParaByName walk the pairs with GetSeparatorPosition, which skips a
 * separator preceded by an odd run of slashes. GetParseString adds the escapes and
 * GetEncipherString removes them, and both are built on ReplaceString.
 */
package com.neusoft.udolink.common.util;

import java.util.Vector;

public class ParseString {
    
    private static String strDelimeter1 = ":";
    
    private static String strDelimeter2 = ";";

    /**
     * Collects each trimmed name before an unescaped ':' and moves past the next unescaped ';',
     * stopping when either is missing; "a:1;b:2" gives [a, b]. The input must be non-null, and
     * null rather than an empty Vector comes back when no name is found.
     */
    public static Vector GetNames(String s) {
      Vector vecNames = new Vector();
      String strFormatString = s;
      while(strFormatString.length() > 0 && GetSeparatorPosition(strFormatString, strDelimeter1) != -1) {
        vecNames.addElement(strFormatString.substring(0, GetSeparatorPosition(strFormatString, strDelimeter1)).trim());
        if(GetSeparatorPosition(strFormatString, strDelimeter2) == -1) {
          break;
        }
        strFormatString = strFormatString.substring(GetSeparatorPosition(strFormatString, strDelimeter2) + 1);
      }
      if(vecNames.isEmpty()) {
        return null;
      }
      return vecNames;
    }

    /**
     * Finds the first pair whose trimmed name equals strParaName ignoring case. It returns the
     * trimmed value up to the next unescaped ';' or the end, with escapes left in place. For
     * example, "a:1;b:2" with "B" gives "2", and an absent name gives null.
     */
    public static String GetParaByName(String s, String strParaName) {
        String strParaIndex = null;
        String strFormatString = s;
        while(strFormatString.length() > 0 && GetSeparatorPosition(strFormatString, strDelimeter1) != -1) {
          String strTemp = strFormatString.substring(0, GetSeparatorPosition(strFormatString, strDelimeter1)).trim();
          if(strTemp.equalsIgnoreCase(strParaName)) {
            if(GetSeparatorPosition(strFormatString, strDelimeter2) == -1) {
              strParaIndex = strFormatString.substring(GetSeparatorPosition(strFormatString, strDelimeter1) + 1).trim();
              return strParaIndex;
            } else {
              strParaIndex = strFormatString.substring(GetSeparatorPosition(strFormatString, strDelimeter1) + 1,
                                                       GetSeparatorPosition(strFormatString, strDelimeter2)).trim();
              return strParaIndex;
            }

          } else {
            if(GetSeparatorPosition(strFormatString, strDelimeter2) == -1) {
              break;
            }
            strFormatString = strFormatString.substring(GetSeparatorPosition(strFormatString, strDelimeter2) + 1);
          }
        }
        return strParaIndex;
    }
    public static String GetParseString(String strDataString) {
        if(strDataString == null){
           return "";
        }
        String strRet = strDataString;
        // Slashes are doubled first so that the slashes added for the other characters are not
        // doubled again; "x/y:z" becomes "x//y/:z".
        strRet = ReplaceString(strRet, "/", "//");
        strRet = ReplaceString(strRet, "'", "/'");
        strRet = ReplaceString(strRet, ":", "/:");
        strRet = ReplaceString(strRet, ";", "/;");
        strRet = ReplaceString(strRet, "[", "/[");
        strRet = ReplaceString(strRet, "]", "/]");
        return strRet;

    }

    public static String GetEncipherString(String strDataString) {
        if(strDataString == null){
           return "";
        }
        String strRet = strDataString;
        // Undoes GetParseString, except that an escaped quote becomes two quotes. The "//" pair is
        // collapsed last: "///:", an escaped slash then an escaped colon, becomes "//:" after the
        // colon step and "/:" at the end.
        strRet = ReplaceString(strRet, "/'", "''");
        strRet = ReplaceString(strRet, "/:", ":");
        strRet = ReplaceString(strRet, "/;", ";");
        strRet = ReplaceString(strRet, "/[", "[");
        strRet = ReplaceString(strRet, "/]", "]");
        strRet = ReplaceString(strRet, "//", "/");
        return strRet;

    }

    /**
     * Replaces each non-overlapping match from left to right, so ("a;b;c", ";", "/;") gives
     * "a/;b/;c". strFind must not be empty, since an empty match never shortens the remainder.
     */
    public static String ReplaceString(String s, String strFind, String strReplace) {
      int index;
      String strDataString = s;
      index = strDataString.indexOf(strFind);
      String strRDataString = "";
      if (index >= 0) {
        while (index >= 0) {
          strRDataString  +=  strDataString.substring(0,index)+strReplace;
          strDataString = strDataString.substring(index + strFind.length());
          index = strDataString.indexOf(strFind);
        }
        strRDataString += strDataString;
        return strRDataString;
      } else {
        return strDataString;
      }
    }

    /**
     * Returns the index of the last single quote when an even number of '/' precede it. It returns
     * -1 when there is no quote, or when that last quote is escaped, because no later quote
     * exists. For example, "'ab/'c'" gives 6 and "'ab/'" gives -1.
     */
    public static int getEndValueTokenPosition(String strDataString) {
    int nCount = 0;
    String strSeparator = "'";
    String strLeft = "";
    String strRight = strDataString;
    boolean bFlag = false;
    int nPos = strRight.indexOf(strSeparator);
    if (nPos >= 0) {
      // move nPos to the last quote in the string
      String sTmp = strRight;

      while ( nPos <= sTmp.length()){
        sTmp = sTmp.substring(nPos+1);
        int i = sTmp.indexOf(strSeparator); 
        if ( i < 0){
          nPos = strRight.length() - sTmp.length() - 1;
          break;
        }else{
          nPos = i;
        }
      }
    }


    int nPosition = nPos;
    while (nPosition <= strDataString.length()) {
      if ( nPos > 0) {
        strLeft = strRight.substring(0,nPos);
      } else {
        bFlag = false;
        break;
      }

      if (strLeft.length() > 0) {
        while (strLeft.length() >= 0 ){
          if (strLeft.endsWith("/")) {
            strLeft = strLeft.substring(0,strLeft.length()-1);
            nCount++;
            continue;
          }else{
            break;
          }
        }
      } else {
        bFlag = false;
        nCount = 0;
        break;
      }
      if (nCount % 2 == 0) {
        bFlag = false;
      } else {
        bFlag = true;
      }
      nCount = 0;
      if (bFlag == false) break;
      strRight = strRight.substring(nPos + 1);

      nPos = strRight.indexOf(strSeparator);
      if (nPos == -1) return -1;

      nPosition += nPos + 1;
    }
    return nPosition;
  }

    // Position of the first separator not escaped by an odd number of '/'.
    public static int GetSeparatorPosition(String strDataString, String strSeparator) {
      // A separator at index 0 is returned as 0 without checking, and -1 means none was found. The
      // result is absolute, built by adding each skipped offset, so in "a/:b;c:d" the escaped ':'
      // at 2 is skipped and 6 is returned.
      int nCount = 0;
      String strLeft = "";
      String strRight = strDataString;
      boolean bFlag = false;
      int nPos = strRight.indexOf(strSeparator);
      int nPosition = nPos;
      while (nPosition <= strDataString.length()) {
        if ( nPos > 0) {
          strLeft = strRight.substring(0,nPos);
        } else {
          bFlag = false;
          break;
        }

        if (strLeft.length() > 0) {
          // Counts the slashes directly before the candidate; an even run, as in "a//:", leaves it
          // unescaped.
          while (strLeft.length() >= 0 ){
            if (strLeft.endsWith("/")) {
              strLeft = strLeft.substring(0,strLeft.length()-1);
              nCount++;
              continue;
            }else{
              break;
            }
          }
      } else {
        bFlag = false;
        nCount = 0;
        break;
      }
      if (nCount % 2 == 0) {
          bFlag = false;
        } else {
          bFlag = true;
        }
        nCount = 0;
        if (bFlag == false) {
          break;
        }
        strRight = strRight.substring(nPos + 1);
        nPos = strRight.indexOf(strSeparator);
        if (nPos == -1) {
          return -1;
      }
      nPosition += nPos + 1;
    }
    return nPosition;
  }
}
