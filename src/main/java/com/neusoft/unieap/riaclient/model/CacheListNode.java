/*
 * A minimal Code that keeps only a name and a value: getCodeName and getCodeValue return what
 * setCodeName and setCodeValue stored. Kind, kind name and extended attributes always read as
 * null, and their setters ignore what they are given.
 */
package com.neusoft.unieap.riaclient.model;

import com.neusoft.unieap.comp.codelist.Code;

import java.util.HashMap;

public class CacheListNode implements Code{
	private static final long serialVersionUID = 888083383030699152L;
	private String id;
	private String value;
	public String getCodeKind() {
		return null;
	}

	public String getCodeName() {
		// The code name is kept in the field id.
		return id;
	}

	public String getCodeValue() {
		return value;
	}

	public HashMap getExtendAttrHashMap() {
		return null;
	}

	public String getExtendAttrValue(String attrName) throws RuntimeException {
		return null;
	}

	public String getKindName() {
		return null;
	}

	public void setCodeKind(String codeKind) {
		
	}

	public void setCodeName(String codeName) {
		this.id = codeName;
	}

	public void setCodeValue(String codeValue) {
		this.value = codeValue;
	}

	public void setExtendAttr(String attrName, String attrValue) {
		
	}

	public void setKindName(String kindName) {
		
	}

}
