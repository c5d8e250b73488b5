/*
 * Wraps each parsed line in a DocBook para element and, at end, stores the joined text as the
 * Summary's description.
 */
package com.neusoft.unieap.ria.docbook.convert.impl;

import com.neusoft.unieap.ria.docbook.convert.Convertor;

/**
 * 解析组件描述
 * 
 */
public class ClassDescriptionConvertor extends Convertor {

	String result = "";

	public ClassDescriptionConvertor() {
		super();
	}

	public void begin() {

	}

	public void end() {
		this.getSummary().setDescription(result);

	}

	public void parse(String value) {
		result += "<para>"+value+"</para>\n\r";
	}
}
