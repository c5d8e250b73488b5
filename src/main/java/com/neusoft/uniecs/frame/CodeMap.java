/*
 * Keeps a one-to-one mapping between exception classes and integer codes. It uses two Hashtables,
 * class to code text and code text to class, which put updates together so lookups work in both
 * directions.
 */
package com.neusoft.uniecs.frame;

import java.util.Hashtable;

/**
 * Class and code relation mapping.
 *
 *
 */
public class CodeMap {
	private Hashtable hasClass = null;
	private Hashtable hasCode = null;
	public CodeMap() {
           hasClass = new Hashtable();
           hasCode = new Hashtable();
}
/**
 *@param cls exception class
 *@param code code of the class
 */
public void put(Class cls, int code) {
           String tmp =(String) hasClass.get(cls);
           String strCode =String.valueOf(code);
           // Before storing, any pair that would break the one-to-one rule is removed. With A→1
           // stored, put(B,1) drops A's entry; a later put(B,2) drops the old "1" key, leaving
           // only B→2.
           if (tmp == null) {
                   Class theClass = (Class) hasCode.get(strCode);
                   if (theClass != null) {
                   	  hasClass.remove(theClass);
                      }
           }
           
           else {
                hasCode.remove(tmp);
                Class theClass = (Class) hasCode.get(strCode);
                if (theClass != null) {
                        hasClass.remove(theClass);
                }
                }

           hasClass.put(cls, strCode);
           hasCode.put(strCode, cls);
           }

public Class get(int code) {
           return (Class) hasCode.get(String.valueOf(code));
}

public int get(Class cls) {
           String value = (String) hasClass.get(cls);
           if ((value != null) && (!value.equals(""))) {
           	// A class with no stored code yields -1.
           	return ExcPlug.getInt(value,-1);
           }
           return -1;
}
}
