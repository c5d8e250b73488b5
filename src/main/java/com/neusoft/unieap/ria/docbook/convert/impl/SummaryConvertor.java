/*
 * Joins trimmed parsed text and stores it as the Summary's short summary at end.
 */
package com.neusoft.unieap.ria.docbook.convert.impl;

import com.neusoft.unieap.ria.docbook.convert.Convertor;

public class SummaryConvertor extends Convertor {
	String result = "";

	public void begin() {

	}

	public void end() {
		this.getSummary().setSummary(result);
	}

	public void parse(String s) {
		result += s.trim();
	}
}
