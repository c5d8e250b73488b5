/*
 * Wraps each parsed line in a DocBook para element and stores the joined result as the Summary's
 * description at end.
 */
package com.neusoft.unieap.ria.docbook.convert.impl;

import com.neusoft.unieap.ria.docbook.convert.Convertor;

public class DescriptionConvertor extends Convertor {

	String result = "";

	public DescriptionConvertor() {
		super();
	}

	public void begin() {

	}

	public void end() {
		this.getSummary().setDescription(result);

	}

	public void parse(String value) {
		result += "<para>"+value+"</para>\r\n";
	}
}
