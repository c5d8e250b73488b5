/*
 * Parses a log4j XML configuration file into a ConfigData. Each appender element becomes an
 * AppenderProxy holding its param name/value pairs. Each logger, category and root element becomes
 * a CategoryProxy holding its level and appender references. doConfigure builds a new ConfigData
 * and replaces LogConfig and sets Status only when parsing succeeds, so a failed read leaves the
 * previous configuration in place. Callers share the single instance returned by getInstance.
 */
package com.neusoft.unieap.service.log.listener.config;

import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.service.log.listener.AppenderProxy;
import com.neusoft.unieap.service.log.listener.CategoryProxy;
import com.neusoft.unieap.service.log.listener.ConfigData;

import java.io.File;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * 把log4j.xml读成ConfigData(appender与logger/root). 每次doConfigure都重新读文件:
 * LogConfigCommand.read 改写读出的 ConversionPattern.
 */
public class DOMConfigurator {
	private static DOMConfigurator instance = new DOMConfigurator();

	/** 已读的配置是否仍与文件一致 */
	public static boolean Status = false;

	public ConfigData LogConfig = new ConfigData();

	public static DOMConfigurator getInstance() {
		return instance;
	}

	public synchronized void doConfigure(String fileName) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setValidating(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			// log4j.dtd is not read
			builder.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					// Every external entity, including the DTD, resolves to empty input, so
					// parsing needs no DTD file and performs no lookup for one.
					return new InputSource(new StringReader(""));
				}
			});
			Document doc = builder.parse(new File(fileName));
			ConfigData cd = new ConfigData();
			// getElementsByTagName searches the whole document. An appender whose name repeats an
			// earlier one replaces that entry in the map.
			NodeList appenders = doc.getElementsByTagName("appender");
			for (int i = 0; i < appenders.getLength(); i++) {
				Element e = (Element) appenders.item(i);
				AppenderProxy ap = new AppenderProxy();
				ap.name = e.getAttribute("name");
				ap.className = e.getAttribute("class");
				// This also picks up param elements nested deeper inside the appender, not only
				// its direct children.
				NodeList params = e.getElementsByTagName("param");
				for (int j = 0; j < params.getLength(); j++) {
					Element p = (Element) params.item(j);
					ap.param.put(p.getAttribute("name"), p.getAttribute("value"));
				}
				cd.Appenders.put(ap.name, ap);
			}
			// Categories are read in the order logger, category, root. A later entry with the same
			// name replaces an earlier one, so a category element overrides a logger element of
			// the same name.
			readCategories(doc.getElementsByTagName("logger"), cd);
			readCategories(doc.getElementsByTagName("category"), cd);
			readCategories(doc.getElementsByTagName("root"), cd);
			LogConfig = cd;
			Status = true;
		} catch (Exception e) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("cannot read " + fileName, e);
		}
	}

	private void readCategories(NodeList nodes, ConfigData cd) {
		for (int i = 0; i < nodes.getLength(); i++) {
			Element e = (Element) nodes.item(i);
			CategoryProxy cp = new CategoryProxy();
			// root has no name attribute, so it is stored under the fixed key "root".
			cp.name = e.getTagName().equals("root") ? "root" : e.getAttribute("name");
			for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
				// Only direct child elements count; text, whitespace and comment nodes are
				// skipped.
				if (!(n instanceof Element))
					continue;
				Element c = (Element) n;
				// level and priority are treated alike. If both appear, the one that comes last in
				// the document wins.
				if (c.getTagName().equals("level") || c.getTagName().equals("priority"))
					cp.level = c.getAttribute("value");
				else if (c.getTagName().equals("appender-ref"))
					cp.ref.add(c.getAttribute("ref"));
			}
			cd.Categorys.put(cp.name, cp);
		}
	}
}
