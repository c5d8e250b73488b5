/*
 * Stores multipart form fields by name, each as a Vector of values in arrival order. A name that
 * is absent from them is looked up in the wrapped servlet request, if one was set.
 */
package com.neusoft.unieap.comp.upload;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * multipart请求中的表单参数; 未在表单中的参数取自原请求.
 */
public class Request {
	private Hashtable parameters = new Hashtable();

	private HttpServletRequest trueRequest;

	public void setTrueRequest(HttpServletRequest request) {
		this.trueRequest = request;
	}

	public void putParameter(String name, String value) {
		if (name == null)
			return;
		Vector values = (Vector) parameters.get(name);
		if (values == null) {
			values = new Vector();
			parameters.put(name, values);
		}
		values.add(value);
	}

	public String getParameter(String name) {
		Vector values = (Vector) parameters.get(name);
		// Only the first value of a repeated field is returned.
		if (values != null)
			return (String) values.get(0);
		return trueRequest == null ? null : trueRequest.getParameter(name);
	}

	public String[] getParameterValues(String name) {
		Vector values = (Vector) parameters.get(name);
		if (values != null)
			return (String[]) values.toArray(new String[values.size()]);
		return trueRequest == null ? null : trueRequest.getParameterValues(name);
	}

	public Enumeration getParameterNames() {
		// Lists only the multipart field names, never those of the wrapped request.
		return parameters.keys();
	}
}
