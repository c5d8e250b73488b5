/*
 * SAX handler that turns transaction.xml into a map from each transaction element's name attribute
 * to a Properties object. A "transaction" start tag opens a new Properties. The text of known
 * value elements is collected by characters and stored under the matching
 * TransactionCfgEnviornment key when the element closes. A closing "transaction" tag detaches the
 * current Properties.
 */
package com.neusoft.unieap.transaction.cfg;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TransactionHandler extends DefaultHandler{
	private Properties transProperties = null;
	private String currentDate = null;
	/**
	 * The map is static, so every handler instance shares it. The constructor clears it, so
	 * building a handler erases any earlier parse result, including the map that TransactionCfg
	 * holds.
	 */
	private final static Map transPropertiesMap = new HashMap();
	private final Map transElementMap = new HashMap();
	
	private static final String TRANSACTION = "transaction";
	private static final String TRANSACTIONNAME = "name";
	private static final String TRANSACTION_JNDI = "transaction-jndi";
	private static final String TRANSACTION_NAME = "transaction-name";
	private static final String TRANSACTION_TYPE = "transaction-type";
	private static final String TRANSACTION_INTEGRATEPOINT = "transactionIntegrationPoint-class";
	private static final String TRANSACTIONMANAGER_CLASS = "transactionManager-class";
	
	/**
	 * transElementMap maps XML element names to property keys, for example "transaction-type" to
	 * "unieap.transaction.type".
	 */
	public TransactionHandler(){
		//加载map
		transPropertiesMap.clear();
		transElementMap.put(TRANSACTIONMANAGER_CLASS, TransactionCfgEnviornment.TRANSACTIONMANAGER_CLASS);
		transElementMap.put(TRANSACTION_JNDI, TransactionCfgEnviornment.TRANSACTIONMANAGER_JNDI);
		transElementMap.put(TRANSACTION_NAME, TransactionCfgEnviornment.TRANSACTION_NAME);
		transElementMap.put(TRANSACTION_TYPE, TransactionCfgEnviornment.TRANSACTION_TYPE);
		transElementMap.put(TRANSACTION_INTEGRATEPOINT, TransactionCfgEnviornment.TRANSACTION_INTEGRATEPOINT);
	}

	public Map getTransPropertiesMap() {
		return transPropertiesMap;
	}
	
	public void startElement(String uri, String localName, String qName,Attributes attributes)throws SAXException{
		currentDate = "";
		// The match is case-insensitive. A later transaction with the same name replaces the
		// earlier entry, and a missing name attribute gives a null key.
		if (qName.equalsIgnoreCase(TRANSACTION)) {
			transProperties = new Properties();
			transPropertiesMap.put(attributes.getValue(TRANSACTIONNAME), transProperties);
		}
	}
	
	public void endElement(String uri, String localName, String qName){
		// Value elements are matched by localName with exact case, and they must sit inside a
		// transaction element, because transProperties is set only between its start and end tags.
		if(transElementMap.containsKey(localName)){
			// Stores the element's text, with surrounding whitespace dropped, under its
			// TransactionCfgEnviornment key.
			transProperties.put(transElementMap.get(localName), currentDate.trim());
			currentDate = null;
		}else if(localName.equalsIgnoreCase(TRANSACTION)){
			transProperties = null;
		}
	}

	/**
	 * startElement resets the buffer to "" and endElement sets it to null, so each value holds
	 * only the text of its own element.
	 */
	public void characters(char[] ch, int start, int length) throws SAXException {
		// Chunks are collected; surrounding whitespace is dropped at the closing tag, so indented values compare exactly.
		currentDate = (currentDate == null ? "" : currentDate) + new String(ch, start, length);
	}
}
