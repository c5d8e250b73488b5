/*
 * Reports a failed user-store operation through three values set once in the constructor: an
 * object code (ORG_OBJ_), an action code (ORG_ACT_) and a name, each read back by a getter.
 */
package com.neusoft.unieap.users;

public class OrgException extends Exception {
	
	/**
	 * Object and action codes share values, so a 0 means user or insert depending on which getter
	 * returned it.
	 */
	public static final int ORG_OBJ_USER    = 0;
	public static final int ORG_OBJ_ROLE    = 1;
	public static final int ORG_OBJ_GROUP   = 2;
	public static final int ORG_OBJ_OTHER   = 3;

	public static final int ORG_ACT_INSERT  = 0;
	public static final int ORG_ACT_DELETE  = 1;	
	public static final int ORG_ACT_UPDATE  = 2;
	public static final int ORG_ACT_SELECT  = 3;
	public static final int ORG_ACT_COMMIT  = 4;
	public static final int ORG_ACT_ROLE    = 5;
	public static final int ORG_ACT_GROUP   = 6;
	
	private int orgObject = -1;	
	private int orgAction = -1;
	private String name = null;
	 /**
	  * Construct a new <code>OrgException</code> with no
	  * detail message.
	  */
	public OrgException(int obj, int act,String name) {
		// No detail message is passed, so getMessage() returns null.
		super();
		this.orgObject = obj;
		this.orgAction = act;
		this.name = name;
	}
	public String getName(){
		return name;
	}

	public int getObject(){
		return orgObject;
	}
	public int getAction(){
		return orgAction;
	}
}
