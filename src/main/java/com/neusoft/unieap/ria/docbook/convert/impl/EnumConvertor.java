/*
 * Collects trimmed enumeration text. At end it sets that text on the Summary and, when the Summary
 * already has params, also on the most recently added Param.
 */
package com.neusoft.unieap.ria.docbook.convert.impl;

import com.neusoft.unieap.ria.docbook.convert.Convertor;
import com.neusoft.unieap.ria.docbook.model.Param;

import java.util.List;

public class EnumConvertor extends Convertor {

	String result = "";

	public void begin() {

	}

	public void end() {
		List list = this.getSummary().getParams();
		if (!list.isEmpty()) {
			Param p = (Param) list.get(list.size() - 1);
			p.setEnums(result);
		}
		this.getSummary().setEnums(result);

	}

	public void parse(String value) {
		result += value.trim();

	}
}
