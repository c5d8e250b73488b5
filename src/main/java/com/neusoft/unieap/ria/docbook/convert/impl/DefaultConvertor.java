/*
 * Joins trimmed parsed text without separators, so " a" and "b " give "ab". At end it stores the
 * result as the Summary's default value.
 */
package com.neusoft.unieap.ria.docbook.convert.impl;

import com.neusoft.unieap.ria.docbook.convert.Convertor;

public class DefaultConvertor extends Convertor {
	String result = "";
	public void begin() {

	}

	public void end() {
		this.getSummary().setDefaultValue(result);

	}

	public void parse(String s) {
		result += s.trim();

	}

}
