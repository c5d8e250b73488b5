/*
 * Reads an XML file with Apache Commons Digester into an XMLBasicInfo: a basicinfo root holding
 * data elements, each of which holds property elements. The constructor runs load at once. load
 * builds the rules in initDigester, parses the file and stores the root through setXmlOrg.
 * getXmlBasicInfo then returns that root, or null if parsing failed.
 */
package com.neusoft.unieap.service.org.basicinfo.xml;

import java.io.FileInputStream;
import java.io.IOException;

import org.apache.commons.digester.Digester;

/**
 * Parses a basic info XML file into an <code>XMLBasicInfo</code>.
 */
public class BasicInfoParser {
    private XMLBasicInfo xmlBasicInfo = null;

    private String fileName;
    
    /**
     * Resolved classes are cached in these static fields and filled on the first initDigester
     * call, so every later instance reuses them.
     */
    static Class xmlBasicInfoClass;
    static Class basicInfoDataClass;
    static Class basicInfoDataPropertyClass;

    /**
     * Create an instance of this BasicInfoParser and load the file
     * 
     * @param fileName
     */
    public BasicInfoParser(String fileName) {
      this.fileName = fileName;
      // Loading happens here, and load prints errors instead of throwing them, so callers must
      // check getXmlBasicInfo for null.
      load();
    }

    public XMLBasicInfo getXmlBasicInfo() {
      return xmlBasicInfo;
    }

    public void setXmlOrg(XMLBasicInfo xmlBasicInfo) {
      this.xmlBasicInfo = xmlBasicInfo;
    }

    public void load() {
      // Parse the input stream to initialize our database
      Digester digester = initDigester();
      FileInputStream fis = null;
      try {
        fis = new FileInputStream(fileName);
        setXmlOrg((XMLBasicInfo)digester.parse(fis));

        if(xmlBasicInfo.getData()!=null){
          XMLBasicInfoData data = (XMLBasicInfoData)xmlBasicInfo.getData().get(0);
        }
      }
      catch (Exception e) {
            // Any failure, whether the file is missing or the XML is malformed, is printed and not
            // rethrown.
            System.out.println(e.getMessage());
        }
      finally {
        // The stream is closed even when parsing fails. An error while closing is ignored.
        if (fis != null) {
          try {
            fis.close();
          } catch (IOException e) {
          }
        }
      }
    }

    protected org.apache.commons.digester.Digester initDigester() {
    	Digester digester = new Digester();


      // Classes named in the rules are then loaded through the thread's context class loader.
      digester.setUseContextClassLoader(true);

      Class basicInfoClass=xmlBasicInfoClass;
      if(basicInfoClass==null){
        try {
          basicInfoClass = Class.forName("com.neusoft.unieap.service.org.basicinfo.xml.XMLBasicInfo");
        } catch (ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
        } 
        xmlBasicInfoClass = basicInfoClass;
      }
      digester.addObjectCreate("basicinfo", basicInfoClass);

      Class dataClass=basicInfoDataClass;
      if(dataClass==null){
        try {
          dataClass = Class.forName("com.neusoft.unieap.service.org.basicinfo.xml.XMLBasicInfoData");
        } catch (ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
        } 
        basicInfoDataClass = dataClass;
      }
      // Each data element becomes an XMLBasicInfoData. Its type and style attributes are passed to
      // setType and setStyle, and it is handed to the parent's addData when the element ends.
      digester.addObjectCreate("basicinfo/data", dataClass);
      digester.addCallMethod("basicinfo/data", "setType", 1);
      digester.addCallParam("basicinfo/data", 0, "type");
      digester.addCallMethod("basicinfo/data", "setStyle", 1);
      digester.addCallParam("basicinfo/data", 0, "style");
      digester.addSetNext("basicinfo/data", "addData");

      Class propertyClass=basicInfoDataPropertyClass;
      if(propertyClass==null){
        try {
          propertyClass = Class.forName("com.neusoft.unieap.service.org.basicinfo.xml.XMLBasicInfoDataProperty");
        } catch (ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
        } 
        basicInfoDataPropertyClass = propertyClass;
      }
      digester.addObjectCreate("basicinfo/data/property", propertyClass);
      // Each attribute of a property element is copied to the bean property of the same name
      // before the object is passed to addProperty.
      digester.addSetProperties("basicinfo/data/property");
      digester.addSetNext("basicinfo/data/property", "addProperty");
      return digester;
    }

    /**
     * Parses a fixed file path and discards the result, so only printed errors are visible.
     */
    public static void main(String args[]) {
      try {
        String fileName = "E:\\basicinfo.xml";

        new BasicInfoParser(fileName);

        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

	public String getFileName() {
		return fileName;
	}
}
