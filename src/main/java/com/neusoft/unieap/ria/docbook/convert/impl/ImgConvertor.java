/*
 * Collects trimmed image text. At end it attaches the text to the Summary's most recent Example,
 * or to the Summary itself when it has no examples yet.
 */
package com.neusoft.unieap.ria.docbook.convert.impl;

import com.neusoft.unieap.ria.docbook.convert.Convertor;
import com.neusoft.unieap.ria.docbook.model.Example;

import java.util.List;

public class ImgConvertor extends Convertor {
	String result = "";

	public void begin() {

	}

	public void end() {
		List example = this.getSummary().getExample();
		if (!example.isEmpty()) {
			Example ex = (Example) example.get(example.size() - 1);
			ex.setImg(result);
		} else {
			this.getSummary().setImg(result);
		}
	}

	public void parse(String s) {
		result += s.trim();

	}

}
