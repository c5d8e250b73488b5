/*
 * SAX handler that collects the text of a business-connection-class element into a map under the
 * key "bizConnImplClass". startElement resets the text buffer and characters appends to it.
 * endElement stores the buffer when the element name is a key of bizConnElementMap. The result map
 * is static, so all instances share it, and each constructor call empties it.
 */
package com.neusoft.unieap.connection.cfg;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BusinessConnectionHandler extends DefaultHandler{

    private String currentData = null;
	
	/**
	 * getConnTransIntegrationMap returns this same object, so a caller that keeps it sees it
	 * emptied when another handler is constructed.
	 */
	private static final Map bizConnImplClassMap = new HashMap();
	
    /**
     * Maps element local names to result keys; only business-connection-class is mapped.
     */
    private final Map bizConnElementMap = new HashMap();
    
    private static final String BIZ_CONN = "business-connection-config";
    
	private static final String BIZ_CONN_CLASS = "business-connection-class";
    
    
	public BusinessConnectionHandler()
    {
        bizConnImplClassMap.clear();
        bizConnElementMap.put(BIZ_CONN_CLASS,BusinessConnectionCfgEnviornment.BIZ_CONN_IMPL_CLASS);
    }
	
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes)
        throws SAXException
    {
        currentData = "";
        if(qName.equalsIgnoreCase(BIZ_CONN)){
        	
		}
    }
    
    public void endElement(String uri, String localName, String qName)
    {
        // Stores the element's trimmed text, then clears it. An element with no text stores "".
        if(bizConnElementMap.containsKey(localName))
        {
        		// If the element appears more than once, the last occurrence's text wins.
        		bizConnImplClassMap.put(bizConnElementMap.get(localName), currentData.trim());
        		currentData = null;
        }
    }
    
    public Map getConnTransIntegrationMap(){
    	return bizConnImplClassMap;
    }
    
    public void characters(char[] ch, int start, int length)
        throws SAXException
    {
        // Text delivered in several callbacks is collected; it is trimmed when the element ends.
        currentData = (currentData == null ? "" : currentData) + new String(ch, start, length);
    }


}
