/*
 * Holds a key and its display label; toString returns the label, so the code-list comparators sort
 * these pairs by label.
 */
package com.neusoft.unieap.service.resourcemanager.extend.impl;

class InnerSort {
 private String value = "";
 private String CN_Value = "";
 
	public InnerSort(String value,String CN_Value){
		this.value = value;
		this.CN_Value = CN_Value;
	}
	
	public String getValue() {
		return value;
	}
	
	public String getCN_Value() {
		return CN_Value;
	}

	public String toString(){
		return CN_Value;
	}
}
