/*
 * Renders the statement text as a FreeMarker template against the attribute map, using one
 * Configuration that is created on first use and dropped by release, so the next call creates it
 * again.
 */
package com.neusoft.unieap.comp.statement.script.support.freemarker;

import com.neusoft.unieap.comp.statement.script.ScriptProvider;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Map;

/**
 * FreeMarker脚本: the statement text is a FreeMarker template over the attributes.
 */
public class FreeMakerScript implements ScriptProvider {

	private Configuration configuration;

	/**
	 * Synchronized so that lazy creation and release of the shared configuration cannot interleave
	 * with a render.
	 */
	public synchronized String execute(String statmentName, String script, Map attributes) throws Throwable {
		if (configuration == null) {
			configuration = new Configuration(Configuration.VERSION_2_3_0);
		}
		Template template = new Template(statmentName, new StringReader(script), configuration);
		StringWriter writer = new StringWriter();
		template.process(attributes, writer);
		return writer.toString();
	}

	public synchronized void release() {
		configuration = null;
	}
}
