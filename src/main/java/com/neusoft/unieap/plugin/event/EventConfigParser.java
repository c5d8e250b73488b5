/*
 * Parses the event configuration stream with a new SAX parser on each call and returns the filled
 * EventConfig handler. The parser is non-validating and namespace-unaware. Errors are logged and
 * rethrown unchanged. The stream is not closed here; EventPlugIn closes it after this returns.
 */
package com.neusoft.unieap.plugin.event;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EventConfigParser {
	private static Log log = LogFactory.getLog(EventConfigParser.class);

	public static EventConfig process(InputStream inputconfig) throws Exception {
		SAXParserFactory factory = null;
		SAXParser parser = null;
		EventConfig pc = null;
		try {
			factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(false);
			factory.setValidating(false);
			// the event config needs no external entities
			try {
				// A parser that does not recognise one of these features throws, and the catch
				// then skips any that follow. Parsing still goes ahead with that parser's
				// defaults.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			} catch (Exception ignored) {
			}
			parser = factory.newSAXParser();
			log.debug("Parse event config file");
			pc = new EventConfig();
			parser.parse(inputconfig, pc);
		} catch (Exception ex) {
			log.error("Error during parsing  event-config.xml : " + ex.getMessage());
			throw ex;
		}
		return pc;
	}
}
