/*
 * Joins trimmed parsed text and stores it as the Summary's see reference at end.
 */
package com.neusoft.unieap.ria.docbook.convert.impl;

import com.neusoft.unieap.ria.docbook.convert.Convertor;

public class SeeConvertor extends Convertor {

	String result = "";

	public SeeConvertor() {
		super();
	}

	public void begin() {

	}

	public void end() {
		this.getSummary().setSee(result);

	}

	public void parse(String value) {
		result += value.trim();

	}
}
