/*
 * Accumulates script statements in one buffer, in call order, each ending with a semicolon and
 * newline. Every string value passes through quote, except setCallingFunction's text, which is
 * written as is.
 */
package com.neusoft.unieap.comp.responseproxy;

/**
 * 返回给页面执行的脚本: 修改页面元素的属性, 调用函数, 提示/确认对话框. toString()为脚本文本.
 */
public class JsContent {
	private StringBuffer script = new StringBuffer();

	/**
	 * 修改页面元素的属性值, 如 addModifiedValue("tree1", "outerHTML", html)
	 */
	public void addModifiedValue(String id, String attribute, String value) {
		script.append("document.getElementById(").append(quote(id)).append(")[").append(quote(attribute))
				.append("]=").append(quote(value)).append(";\n");
	}

	/**
	 * 调用页面中的函数, 如 setCallingFunction("setRolePermission(\"a\")")
	 */
	public void setCallingFunction(String call) {
		script.append(call).append(";\n");
	}

	/**
	 * 提示信息; 给出action和method时, 提示后转到 action.do?method=method
	 */
	public void setAlert(String message, String action, String method) {
		script.append("alert(").append(quote(message)).append(");\n");
		if (action != null)
			script.append(go(action, method, false)).append(";\n");
	}

	/**
	 * 确认对话框; 确认后转到 action.do?method=method, submitForm为true时提交页面的第一个表单到该地址
	 */
	public void setConfirm(String message, String action, String method, boolean submitForm) {
		script.append("if(confirm(").append(quote(message)).append(")){").append(go(action, method, submitForm))
				.append(";}\n");
	}

	/**
	 * Example: go("user", "list", false) gives location.href="user.do?method=list"; with
	 * submitForm, the first form's action is set to that URL and the form is submitted.
	 */
	private static String go(String action, String method, boolean submitForm) {
		String url = action + ".do" + (method == null ? "" : "?method=" + method);
		if (submitForm)
			return "document.forms[0].action=" + quote(url) + ";document.forms[0].submit()";
		return "location.href=" + quote(url);
	}

	/**
	 * Escapes quote, backslash, CR and LF so the value stays one string literal. '<' becomes \x3C
	 * so the value cannot close an enclosing script element. A null value becomes the bare literal
	 * null.
	 */
	private static String quote(String s) {
		if (s == null)
			return "null";
		StringBuffer sb = new StringBuffer("\"");
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '"':
				sb.append("\\\"");
				break;
			case '\\':
				sb.append("\\\\");
				break;
			case '\n':
				sb.append("\\n");
				break;
			case '\r':
				sb.append("\\r");
				break;
			case '<':
				sb.append("\\x3C");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.append('"').toString();
	}

	public String toString() {
		return script.toString();
	}
}
