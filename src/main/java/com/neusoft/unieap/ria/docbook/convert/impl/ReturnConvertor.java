/*
 * Registers a ReturnBack on the Summary at begin. At end it sets the return type to the joined
 * trimmed text and leaves the description empty.
 */
package com.neusoft.unieap.ria.docbook.convert.impl;

import com.neusoft.unieap.ria.docbook.convert.Convertor;
import com.neusoft.unieap.ria.docbook.model.ReturnBack;

public class ReturnConvertor extends Convertor {

	String result = "";
	ReturnBack returnBack = new ReturnBack();

	public ReturnConvertor() {
		super();
	}

	public void begin() {
		this.getSummary().setReturnBack(returnBack);

	}

	public void end() {
		returnBack.setDataType(result);
		returnBack.setDescription("");
	}

	public void parse(String value) {
		result += value.trim();
	}
}
