/*
 * Joins trimmed parsed text and sets it as the Component's superclass when end is called.
 */
package com.neusoft.unieap.ria.docbook.convert.impl;

import com.neusoft.unieap.ria.docbook.convert.Convertor;

public class SuperClassConvertor extends Convertor {
	String result = "";

	public void begin() {

	}

	public void end() {
		this.getComponent().setSuperClass(result);

	}

	public void parse(String s) {
		result += s.trim();

	}

}
