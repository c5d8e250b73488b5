/*
 * Adds one Param to the Summary at begin. The first non-empty parsed line is the param's head, and
 * later lines form its description.
 */
package com.neusoft.unieap.ria.docbook.convert.impl;

import com.neusoft.unieap.ria.docbook.convert.Convertor;
import com.neusoft.unieap.ria.docbook.model.Param;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParamConvertor extends Convertor {
	String result = "";
	String desc = "";
	Param p = new Param();

	public ParamConvertor() {
		super();
	}

	public void begin() {
		this.getSummary().addParam(p);
	}

	public void end() {
		// Example: the head "{String} id" gives type "{String}" and name "id". A head without
		// leading braces gets type "{object}" and keeps the whole head as its name.
		Pattern pa = Pattern.compile("^\\{.+\\}");
		Matcher m = pa.matcher(result);
		if (m.find()) {
			String type = m.group();
			p.setDataType(type);
			p.setName(result.substring(result.indexOf("}") + 1).trim());
		} else {
			p.setDataType("{object}");
			p.setName(result);
		}
		p.setDescription(desc);

	}

	public void parse(String value) {
		if ("".equals(result))
			this.result = value;
		else {
			desc += value + "\n\r";
		}
	}
}
