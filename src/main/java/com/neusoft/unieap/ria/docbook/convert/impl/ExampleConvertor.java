/*
 * Builds one Example from a section. Lines starting with a bar are code, and each ${n} marker in
 * them becomes a DocBook co callout with a generated id. A later text line containing ${n} starts
 * a Comment named with that id. Other lines extend the current Comment or, before any Comment
 * exists, the example description. begin creates and registers the Example, so it must run before
 * parse.
 */
package com.neusoft.unieap.ria.docbook.convert.impl;

import com.neusoft.unieap.ria.docbook.convert.Convertor;
import com.neusoft.unieap.ria.docbook.model.Comment;
import com.neusoft.unieap.ria.docbook.model.Example;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExampleConvertor extends Convertor {
	Example example = null;
	String code = "";
	String desc = "";
	Map mp = new HashMap();
	Comment comment = null;

	public ExampleConvertor() {
		super();
	}

	public void begin() {
		example = new Example();
		this.getSummary().addExample(example);
	}

	public void end() {
		example.setCode(code);
		example.setDescription(desc);
	}

	public void parse(String value) {
		if (value.startsWith("|")) {
			value = value.substring(1);
			code += this.getCodeQuote(value)+"\r\n";
		} else {
			// Only the first ${n} in a text line starts a comment, and that marker is removed from
			// the comment text. If n never appeared in the code, the comment name is null.
			Pattern p = Pattern.compile("\\$\\{\\d+\\}");
			Matcher matcher = p.matcher(value);
			if (matcher.find()) {
				String group = matcher.group();
				String key = group.split("\\{")[1].split("\\}")[0];
					comment = new Comment();
					example.getComments().add(comment);
					comment.setName((String) mp.get(key));
					comment.setDescription(value.replaceAll(
							"\\$\\{" + key + "\\}", "") + "\r\n");
			} else {
				if (comment != null) {
					comment
							.setDescription(comment.getDescription() + value
									+ "\r\n");
				} else {
					desc += value + "\n\r";
				}
			}
		}
	}

	/**
	 * Example: with the counter at 0, "a${2}b" becomes "a<co id="unieque0_2"/>b", and mp maps "2"
	 * to "unieque0_2" for later comments.
	 */
	private String getCodeQuote(String s) {
		String str = s;
		Pattern p = Pattern.compile("\\$\\{\\d+\\}");
		Matcher matcher = p.matcher(s);
		while (matcher.find()) {
			String group = matcher.group();
			String key = group.split("\\{")[1].split("\\}")[0];
			String value = getUnique().concat(key);
			mp.put(key, value);
			str = str.replaceAll("\\$\\{" + key + "\\}", "<co id=\""
					+ value + "\"/>");
		}
		return str;
	}
	/**
	 * Static counter shared by all instances, so callout ids stay distinct across examples within
	 * one JVM run.
	 */
	private static long unieque = 0;

	public static String getUnique() {

		return "unieque" + (unieque++) + "_";
	}

	public static void main(String[] args) {
		ExampleConvertor d = new ExampleConvertor();
		String s = "lll${2}sdsf${7}";
		System.out.println(d.getCodeQuote(s));
	}

}
