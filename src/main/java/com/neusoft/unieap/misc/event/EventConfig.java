/*
 * SAX handler that builds a map from action-bean and action-event elements; each key is the bean
 * name followed by the event name, and each value is the event's method attribute.
 */
package com.neusoft.unieap.misc.event;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class EventConfig extends DefaultHandler {
	private HashMap controlMap;

	/**
	 * Holds the name of the last action-bean seen, and every later action-event uses it, nested or
	 * not.
	 */
	String formBean = null;
	
	public EventConfig(){
		controlMap = new HashMap();
	}
	
	public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
		String formEvent = null;
		if (qName.equals("action-bean")){
			formBean = attributes.getValue("name").trim();
		}else if (qName.equals("action-event")){
			formEvent = attributes.getValue("name").trim();
			// Example: bean "userForm" with event "save" gives key "userFormsave"; a repeated key
			// keeps the later method.
			if (formBean!=null && formEvent!=null)
				controlMap.put(new StringBuffer(formBean).append(formEvent).toString(),
						attributes.getValue("method"));
		}
	}
	
	public HashMap getControlMap() {
		return controlMap;
	}

	public String getMethod(String key) {
		return controlMap.get(key).toString();
	}
}
