/*
 * Pairs a stored value with its display text; toString returns the display text, so DbtoolAction's
 * comparator sorts entries by it.
 */
package com.neusoft.unieap.example.datasecurity;

class InnerSort {
	
	private String value = "";
	
	private String CN_Value = "";

	public InnerSort(String value,String CN_Value) {
		this.value = value;
		this.CN_Value = CN_Value;
	}

	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @return the cN_Value
	 */
	public String getCN_Value() {
		return CN_Value;
	}
	
	public String toString(){
		return this.CN_Value;
	}

}
