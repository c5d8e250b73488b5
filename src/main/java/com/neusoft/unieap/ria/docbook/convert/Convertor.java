/*
 * Base for the handlers that turn one tagged section of a documentation comment into model data. A
 * caller sets the shared Component and the current Summary, then calls begin, then parse with the
 * section's text (subclasses accumulate it across calls), then end. Subclasses write their results
 * onto the model in begin or end.
 */
package com.neusoft.unieap.ria.docbook.convert;

import com.neusoft.unieap.ria.docbook.model.Component;
import com.neusoft.unieap.ria.docbook.model.Summary;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class Convertor {
	private Component component;
	private Summary summary;

	public abstract void parse(String value);

	public abstract void begin();

	public abstract void end();

	/**
	 * Names the current Summary and appends it to the component's attribute or function list. Any
	 * other type, including null, sends it to the event list.
	 */
	public void setSummaryType(String name, String type) {
		List list = null;
		if ("attribute".equals(type)) {
			list = component.getAttribute();
		} else if ("function".equals(type)) {
			list = component.getFunction();
		} else {
			list = component.getEvent();
		}
		summary.setName(name);
		list.add(summary);
	}

	public Component getComponent() {
		return component;
	}

	public Summary getSummary() {
		return summary;
	}

	public void setComponent(Component component) {
		this.component = component;
	}

	public void setSummary(Summary summary) {
		this.summary = summary;
	}

	public static Convertor getConvertor(String name) {
		
		return null;
	}

	private static String getConvertorName(String s) {
		Matcher m = Pattern.compile("^[\t\\s]*\\*[\t\\s]*@.+[:：]").matcher(s);
		if (m.find()) {
			String str = m.group();
			str = Pattern.compile("@").split(str, 2)[1];
			str = Pattern.compile("[:：]").split(str, 2)[0];
			str = str.trim();
			System.out.println(str);
		}
		return null;
	}

	public static void main(String[] args) {
		String s = "  * @ffff ：sdffsdf";
		System.out.println(s.matches("^[\t\\s]*/\\*[\t\\s]*@.+[:：]"));
		System.out.println(getConvertorName(s));
	}
}
