/*
 * Runs the statement text as a BeanShell script in a fresh Interpreter on each call, binds each
 * attribute as a variable named by its key's toString, and returns the script's value as text.
 */
package com.neusoft.unieap.comp.statement.script.support.bsh;

import bsh.Interpreter;

import com.neusoft.unieap.comp.statement.script.ScriptProvider;

import java.util.Iterator;
import java.util.Map;

/**
 * BeanShell脚本: the attributes are script variables and the script's value is the statement.
 */
public class BeanShellScript implements ScriptProvider {

	public String execute(String statmentName, String script, Map attributes) throws Throwable {
		Interpreter interpreter = new Interpreter();
		if (attributes != null) {
			for (Iterator it = attributes.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				interpreter.set(entry.getKey().toString(), entry.getValue());
			}
		}
		Object result = interpreter.eval(script);
		// A script whose value is null gives an empty string.
		return result == null ? "" : result.toString();
	}

	public void release() {
	}
}
