/*
 * Reads an XML file into an XMLBasicInfo tree using Commons Digester. The constructor stores the
 * path and parses at once. initDigester builds the rules that map the basicinfo root, its data
 * children and their property children onto three bean classes. load runs those rules and stores
 * the root for getXmlBasicInfo. Any parse or I/O failure is logged rather than thrown, and because
 * the result is set only after a parse returns, the getter then yields null.
 */
package com.neusoft.unieap.service.org.basicinfo.xml;

import com.neusoft.unieap.config.SystemConfig;

import java.io.FileInputStream;
import java.io.IOException;

import org.apache.commons.digester.Digester;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BasicInfoParser {
    private XMLBasicInfo xmlBasicInfo = null;
    private String fileName;
    public String getFileName() {
      return fileName;
     }

    public BasicInfoParser(String fileName) {
        this.fileName = fileName;
        load();
    }

    public XMLBasicInfo getXmlBasicInfo() {
        return this.xmlBasicInfo;
    }

    public void setXmlOrg(XMLBasicInfo xmlBasicInfo) {
        this.xmlBasicInfo = xmlBasicInfo;
    }

    public void load() {
        Digester digester = this.initDigester();

        // keep external entities out of the parsed document
        try {
            digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
            digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (Exception e) {
          log.error("",e);
        }

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(this.fileName);
            // Digester.parse returns the first object created, the XMLBasicInfo built for the root
            // element.
            this.setXmlOrg((XMLBasicInfo) digester.parse(fis));
            if(xmlBasicInfo.getData()!=null){
            XMLBasicInfoData xmlBasicInfoData=(XMLBasicInfoData)xmlBasicInfo.getData().get(0);
            }

        } catch (Exception e) {
          log.error("",e);
        } finally {
          // Closed in finally so the stream is released even when parsing fails.
          if (fis != null) {
            try {
              fis.close();
            } catch (IOException e) {
              log.error("",e);
            }
          }
        }


    }

    protected Digester initDigester() {
        Digester digester = new Digester();
        // Lets Digester load the bean classes through the thread context class loader.
        digester.setUseContextClassLoader(true);



        // Each bean class is resolved once and kept in a static field shared by all parsers; a
        // failed lookup becomes NoClassDefFoundError.
        Class basicInfoClass = xmlBasicInfoClass;

        if (basicInfoClass == null) {
            try {
                basicInfoClass =
                        Class.forName(
                                "com.neusoft.unieap.service.org.basicinfo.xml.XMLBasicInfo");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }

            xmlBasicInfoClass = basicInfoClass;
        }

        digester.addObjectCreate("basicinfo", basicInfoClass);


        Class dataClass = xmlBasicInfoDataClass;
        if (dataClass == null) {
            try {
                dataClass =
                        Class.forName(
                                "com.neusoft.unieap.service.org.basicinfo.xml.XMLBasicInfoData");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }

            xmlBasicInfoDataClass = dataClass;
        }
        digester.addObjectCreate("basicinfo/data", dataClass);
        // Order matters: each addCallParam fills parameter 0 of the call rule registered just
        // before it, so the type attribute feeds setType and the style attribute feeds setStyle.
        digester.addCallMethod("basicinfo/data","setType",1);
        digester.addCallParam("basicinfo/data",0,"type");
        digester.addCallMethod("basicinfo/data","setStyle",1);
        digester.addCallParam("basicinfo/data",0,"style");

        // End rules fire in reverse order of registration, so addData attaches the data object to
        // its parent before setType and setStyle run on it.
        digester.addSetNext("basicinfo/data", "addData");

        Class propertyClass = xmlBasicInfoDataPropertyClass;
        if (propertyClass == null) {
            try {
                propertyClass =
                        Class.forName(
                                "com.neusoft.unieap.service.org.basicinfo.xml.XMLBasicInfoDataProperty");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }

            xmlBasicInfoDataPropertyClass = propertyClass;
        }
        digester.addObjectCreate("basicinfo/data/property", propertyClass);
        // Copies each attribute of a property element onto the bean property of the same name.
        digester.addSetProperties("basicinfo/data/property");
        digester.addSetNext("basicinfo/data/property", "addProperty");




        return digester;
    }

    public static void main(String[] args) {

      try {
           String fileName="E:\\basicinfo.xml";

           BasicInfoParser parser = new BasicInfoParser(fileName);



       }catch (Exception e) {
       log.error("",e);
       }
   }
 private static Log log = LogFactory.getLog(SystemConfig.logCatagroy);
    static Class xmlBasicInfoClass;
    static Class xmlBasicInfoDataClass;
    static Class xmlBasicInfoDataPropertyClass;

}
