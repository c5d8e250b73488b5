/*
 * Concatenates parsed text, untrimmed, into the declared class name. At end it sets that name on
 * the Component, makes the current Summary the component's own, and marks it as class-defined.
 */
package com.neusoft.unieap.ria.docbook.convert.impl;

import com.neusoft.unieap.ria.docbook.convert.Convertor;

public class DeclaredClassConvertor extends Convertor {
	String result = "";

	public void begin() {

	}

	public void end() {
		this.getComponent().setDeclaredClass(result);
		this.getComponent().setSummary(this.getSummary());
		this.getSummary().setClassDefined(true);

	}

	public void parse(String s) {
		result += s;

	}

}
