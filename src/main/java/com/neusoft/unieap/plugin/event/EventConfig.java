/*
 * A SAX handler that turns action-bean and action-event elements into a map from bean name plus
 * event name to the event's method attribute. Elements arrive in document order, so each event is
 * filed under the bean that most recently appeared before it.
 */
package com.neusoft.unieap.plugin.event;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class EventConfig extends DefaultHandler {
	private HashMap controlMap;

	String formBean = null;

	public EventConfig() {
		controlMap = new HashMap();
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		String formEvent = null;
		if (qName.equals("action-bean")) {
			formBean = attributes.getValue("name").trim();
		} else if (qName.equals("action-event")) {
			formEvent = attributes.getValue("name").trim();
			if ((formBean == null) || (formEvent == null))
				return;
			// The key joins bean and event with no separator, so bean "user" and event "save" give
			// "usersave"; the stored value is the raw method attribute.
			controlMap.put(formBean + formEvent, attributes.getValue("method"));
		}
	}

	public HashMap getControlMap() {
		return controlMap;
	}
	
	public String getMethod(String key){
		// The key has to be built the same way as in startElement: bean name first, then event
		// name.
		return controlMap.get(key).toString();
	}
}
