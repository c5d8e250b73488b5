/*
 * Joins trimmed parsed text and sets it as the Summary's data type at end.
 */
package com.neusoft.unieap.ria.docbook.convert.impl;

import com.neusoft.unieap.ria.docbook.convert.Convertor;

public class TypeConvertor extends Convertor {
	String result = "";

	public void begin() {

	}

	public void end() {
		this.getSummary().setDataType(result);
	}

	public void parse(String s) {
		result += s.trim();

	}

}
