/*
 * Parses an org XML string into an XMLOrg tree with Commons Digester. The constructor stores the
 * string and parses it at once, so a malformed string fails construction with a RuntimeException.
 * Parsing maps org to XMLOrg, each org/data element to an XMLOrgData added through addData, and
 * each nested property element to an XMLOrgProperty added through addProperty.
 */
package com.neusoft.unieap.service.org.communication.xml;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

import org.apache.commons.digester.Digester;

public class XMLOperation {

	private XMLOrg xmlOrg = null;	
	private String xml;
	
	public XMLOperation(String strXML){
		this.xml = strXML;
		load();
	}

	/**
	 * @return Returns the xmlOrg.
	 */
	public XMLOrg getXmlOrg() {
		return xmlOrg;
	}

	/**
	 * @param xmlOrg The xmlOrg to set.
	 */
	public void setXmlOrg(XMLOrg xmlOrg) {
		this.xmlOrg = xmlOrg;
	}
	
	/**
	 * Parses the XML string into an XMLOrg. A parse error is printed and thrown on as a
	 * RuntimeException.
	 */
	public void load() {
		Digester digester = initDigester();		
		digester.setUseContextClassLoader(true);
		try {
			// Turning off external entities stops the parser from loading files or URLs the
			// document refers to; a parser lacking these features is left as it is and parsing
			// goes on.
			digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
			digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
			// parser does not support these features
		}
	
		try{
			// The string is encoded and decoded as GBK. Because
			// a Reader is passed, the encoding named in the XML declaration plays no part.
			byte[] buf = xml.getBytes("GBK");
			ByteArrayInputStream is = new ByteArrayInputStream(buf);
			setXmlOrg((XMLOrg) digester.parse(new InputStreamReader(is,"GBK")));
			// An org element without any data child makes get(0) throw, which the catch turns into
			// a RuntimeException, so the input needs at least one data element.
			if (xmlOrg.getData() != null) {
				XMLOrgData data = (XMLOrgData) xmlOrg.getData().get(0);
			}
			
		}catch(Exception e){
			e.printStackTrace();
			throw new RuntimeException(e.getMessage(), e);
		}
	}
	
	protected Digester initDigester() {
		Digester digester = new Digester();
		Class orgClass = null;        
        Class xmlOrgDataClass = null;
        Class xmlOrgPropertyClass = null;
        digester.setUseContextClassLoader(true);
        
        // create the instance mapping objects.
        if (orgClass == null) {
            try {
                orgClass =
                    Class.forName("com.neusoft.unieap.service.org.communication.xml.XMLOrg");
            } catch (ClassNotFoundException ex) {
                // A missing mapping class is thrown as NoClassDefFoundError; initDigester runs
                // outside load()'s try, so the error reaches the caller unwrapped.
                throw new NoClassDefFoundError(ex.getMessage());
            }
        }
        digester.addObjectCreate("org", orgClass); 
        
        //create the operation mapping objects
        if (xmlOrgDataClass == null) {
            try {
            	xmlOrgDataClass =
                    Class.forName("com.neusoft.unieap.service.org.communication.xml.XMLOrgData");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
        }
        // Each of the type, operation and method attributes goes to its one-argument setter, and
        // addSetNext hands the finished XMLOrgData to the enclosing XMLOrg through addData.
        digester.addObjectCreate("org/data", xmlOrgDataClass);
        digester.addCallMethod("org/data", "setType", 1);
		digester.addCallParam("org/data", 0, "type");
		digester.addCallMethod("org/data", "setOperation", 1);
		digester.addCallParam("org/data", 0, "operation");
		digester.addCallMethod("org/data", "setMethod", 1);
		digester.addCallParam("org/data", 0, "method");
        digester.addSetNext("org/data", "addData");
        
        //create the property mapping objects.
        if (xmlOrgPropertyClass == null) {
            try {
            	xmlOrgPropertyClass =
                    Class.forName("com.neusoft.unieap.service.org.communication.xml.XMLOrgProperty");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
        }
        digester.addObjectCreate("org/data/property", xmlOrgPropertyClass);
        // Each attribute of property sets the bean property of the same name, e.g. name="fullname"
        // value="abc" calls setName("fullname") and setValue("abc").
        digester.addSetProperties("org/data/property");
        digester.addSetNext("org/data/property", "addProperty");
		
		return digester;
	}
		
	/**
	 * Demo: the constructor already parses the sample, and the explicit load() parses it a second
	 * time, replacing xmlOrg.
	 */
	public static void main(String[] args) {
		try {
			StringBuffer buf = new StringBuffer();
			buf.append("<?xml version=\"1.0\" encoding=\"GB2312\" ?>");		
			buf.append("<org>");
			buf.append("<data type=\"person\" operation=\"insert\">");
			buf.append("<property name=\"id\" value=\"19646fd:f61c960e2a:-7ffe\"/>");
			buf.append("<property name=\"fullname\" value=\"abc\"/>");	
			buf.append("</data>");		
			buf.append("</org>");
			String str = buf.toString();
			System.out.println("hello!");
			XMLOperation oper = new XMLOperation(str);
			oper.load();
			System.out.println("success!");
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}	
		
	}
}
