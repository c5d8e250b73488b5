/*
 * Renders the statement text as a Velocity template against the attributes, creating and
 * initializing one VelocityEngine on first use; release drops it, so a later call builds a new
 * one.
 */
package com.neusoft.unieap.comp.statement.script.support.velocity;

import com.neusoft.unieap.comp.statement.script.ScriptProvider;

import java.io.StringWriter;
import java.util.Map;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;

/**
 * Velocity脚本: the statement text is a Velocity template over the attributes.
 */
public class VelocityScript implements ScriptProvider {

	private VelocityEngine engine;

	public synchronized String execute(String statmentName, String script, Map attributes) throws Throwable {
		if (engine == null) {
			engine = new VelocityEngine();
			engine.init();
		}
		StringWriter writer = new StringWriter();
		// The statement name is passed as Velocity's log tag, so template errors name the
		// statement.
		engine.evaluate(new VelocityContext(attributes), writer, statmentName, script);
		return writer.toString();
	}

	public synchronized void release() {
		engine = null;
	}
}
