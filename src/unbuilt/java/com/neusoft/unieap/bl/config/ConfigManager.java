/*
 * Reads and writes provider_javabean.xml, which lists a provider's cache settings and its
 * interaction entries. load uses Digester to map the root provider element onto a javabean
 * ProviderDefinition, passing cachesize and cachetimeout to setters and adding each nested
 * interaction through addInteraction. save writes the same structure back as GBK XML, so a load,
 * edit and save round trip keeps that shape.
 */
package com.neusoft.unieap.bl.config;

import com.neusoft.unieap.bl.provider.javabean.InteractionDefinition;
import com.neusoft.unieap.bl.provider.javabean.ProviderDefinition;
import com.neusoft.uniecs.ExcAct;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Map;

import org.apache.commons.digester.Digester;

/**  
 * 类描述：配置管理类
 */
public class ConfigManager {

	static Class providerClassCache;

	static Class interactionClassCache;

	/**
	 * 加载配置文件
	 * @param path
	 * @return
	 */
	public static ProviderDefinition load(String path) {
		String filepath = path.concat("/").concat("provider_javabean.xml");
		File file = new File(filepath);
		// A missing file fails at once with a RuntimeException naming the full path, before any
		// parsing.
		if (!file.exists()) {
			throw new RuntimeException("cannot find config file : "
					+ filepath);
		}

		ProviderDefinition definition = null;
		Digester digester = new Digester();
		digester.setUseContextClassLoader(true);

		// Resolved Class objects are kept in static fields so later loads skip Class.forName; a
		// class that cannot be found becomes NoClassDefFoundError.
		Class providerClass = providerClassCache;
		if (providerClass == null) {
			try {
				providerClass = Class
						.forName("com.neusoft.unieap.bl.provider.javabean.ProviderDefinition");
			} catch (ClassNotFoundException ex) {
				throw new NoClassDefFoundError(ex.getMessage());
			}
			providerClassCache = providerClass;
		}

		digester.addObjectCreate("provider", providerClass);
		// setCachesize and setCachetimeout each receive the provider element's attribute of the
		// matching name.
		digester.addCallMethod("provider", "setCachesize", 1);
		digester.addCallParam("provider", 0, "cachesize");
		digester.addCallMethod("provider", "setCachetimeout", 1);
		digester.addCallParam("provider", 0, "cachetimeout");

		Class interactionClass = interactionClassCache;
		if (interactionClass == null) {
			try {
				interactionClass = Class
						.forName("com.neusoft.unieap.bl.provider.javabean.InteractionDefinition");
			} catch (ClassNotFoundException ex) {
				throw new NoClassDefFoundError(ex.getMessage());
			}
			interactionClassCache = interactionClass;
		}

		digester.addObjectCreate("provider/interaction", interactionClass);
		// Interaction attributes map onto same-named bean properties, and each finished
		// interaction goes to the enclosing provider's addInteraction.
		digester.addSetProperties("provider/interaction");
		digester.addSetNext("provider/interaction", "addInteraction");

		try {
			definition = (ProviderDefinition) digester.parse(file);
		} catch (Exception ex) {
			// The rethrown exception carries only the original's toString text.
			throw new RuntimeException(ex.toString());
		}
		return definition;
	}

	/**
	 * 保存配置文件
	 * @param definition
	 * @param path
	 */
	public static void save(ProviderDefinition definition, String path) {
		// A null definition writes nothing and leaves any existing file as it is.
		if (definition == null) {
			return;
		}
		StringBuffer buffer = new StringBuffer(1024);
		buffer.append("<?xml version=\"1.0\" encoding=\"GBK\"?>\n");

		buffer.append("<provider");
		buffer.append(" cachesize=\"").append(definition.getCachesize()).append(
				"\"");
		buffer.append(" cachetimeout=\"").append(definition.getCachetimeout())
				.append("\"");
		buffer.append(">\n");

		Map interactions = definition.getInteractions();
		// Interactions are written in the map's value iteration order, one empty element each,
		// with name, classname and interfacename attributes.
		Object[] objs = interactions.values().toArray();
		InteractionDefinition interaction = null;
		for (int i = 0; i < objs.length; i++) {
			interaction = (InteractionDefinition) objs[i];
			buffer.append("  <interaction");
			buffer.append(" name=\"").append(interaction.getName()).append("\"");
			buffer.append(" classname=\"").append(interaction.getClassname())
					.append("\"");
			buffer.append(" interfacename=\"").append(
					interaction.getInterfacename()).append("\"");
			buffer.append(">");
			buffer.append("</interaction>\n");
		}

		buffer.append("</provider>");

		// A null path becomes empty, so the file lands at "/provider_javabean.xml".
		path = path == null ? "" : path;
		File file = new File(path.concat("/").concat("provider_javabean.xml"));
		PrintWriter writer = null;
		try {
			FileOutputStream fos = new FileOutputStream(file);
			OutputStreamWriter osw = new OutputStreamWriter(fos, "GBK");
			writer = new PrintWriter(osw);
			writer.println(buffer.toString());
		} catch (Exception ex) {
			// Write failures go to ExcAct.doHandle instead of being thrown; the finally block
			// closes the writer, which also flushes the text.
			ExcAct.doHandle(ex);
		} finally {
			if (writer != null) {
				writer.close();
			}
		}
	}

	/**
	 * 主函数 该部分只用于对例子做调试用
	 * @param args
	 */
	public static void main(String[] args) {
		String path = "D:/jakarta-tomcat-5.0.16/webapps/eapdomain/WEB-INF/conf/example/bl";

		// Loads a sample directory, adds one interaction and saves the result back to the same
		// directory.
		ProviderDefinition definition = load(path);
		definition.addInteraction("example_interaction",
				"com.neusoft.unieap.example.ExampleInteraction",
				"com.neusoft.unieap.example.ExampleInteractionImpl");

		save(definition,
				"D:/jakarta-tomcat-5.0.16/webapps/eapdomain/WEB-INF/conf/example/bl");
	}
}
