/*
 * Parses an event configuration stream into a new EventConfig with a non-validating,
 * namespace-unaware SAX parser, logging and rethrowing any failure.
 */
package com.neusoft.unieap.misc.event;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EventConfigParser {
	private static Log log = LogFactory.getLog(EventConfigParser.class);

	public static EventConfig process(InputStream inputconfig) throws Exception {
		EventConfig pc = null;
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// With namespaces off, the handler gets raw qualified names, which is what EventConfig
			// compares against.
			factory.setNamespaceAware(false);
			factory.setValidating(false);
			// do not resolve external entities
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

			SAXParser parser = factory.newSAXParser();

			log.debug("Parse event config file");
			pc = new EventConfig();
			parser.parse(inputconfig, pc);

		} catch (Exception ex) {
			// Only the exception message is logged here; the same exception is rethrown, so the
			// caller sees the original cause.
			log
					.error(new StringBuffer(
							"Error during parsing  event-config.xml : ").append(
							ex.getMessage()).toString());
			throw ex;
		}
		return pc;
	}
}
