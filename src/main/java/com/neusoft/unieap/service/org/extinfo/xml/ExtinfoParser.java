/*
 * Reads an extended-information XML file with Apache Commons Digester and turns it into an
 * `XMLExtinfo` tree. Parsing happens inside the constructor through `load`, and `getXmlExtinfo`
 * returns the result. `initDigester` maps each element path to a bean class: attributes fill the
 * bean, and the finished child is passed to its parent (data → `addData`, property →
 * `addProperty`, option → `addOption`, filter → `setFilter`, param → `addParam`). Read and parse
 * errors are logged, not thrown, leaving the result null.
 */
package com.neusoft.unieap.service.org.extinfo.xml;

import com.neusoft.unieap.config.SystemConfig;

import java.io.FileInputStream;
import java.io.IOException;

import org.apache.commons.digester.Digester;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 解析扩展信息XML文件,结果为XMLExtinfo对象
 */
public class ExtinfoParser {

	/**
	 * Stays null until a parse succeeds.
	 */
	private XMLExtinfo xmlExtinfo = null;
	private String fileName;

	public ExtinfoParser(String fileName) {
		this.fileName = fileName;
		// Parsing runs during construction, so the object is usable as soon as it is built.
		load();
	}

	
	/**
	 * return XMLExtinfo object,sth. like a JavaBean
	 */
	public XMLExtinfo getXmlExtinfo(){
		return xmlExtinfo;
	}

	public void setXmlOrg(XMLExtinfo xmlExtinfo){
		this.xmlExtinfo = xmlExtinfo;
	}
	
	/**
	 * 解析XML，映射为XMLExtinfo等值对象
	 */
	public void load() {
		Digester digester = null;
		digester = initDigester();

		// 不解析外部实体
		try {
			// Turning these SAX features off stops the parser from reading external entities. A
			// parser that rejects a feature only logs a warning, and parsing continues.
			digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
			digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
			log.warn("", e);
		}

		FileInputStream fis = null;
		try {
			fis = new FileInputStream(fileName);
			// `parse` returns the object created for the root "extinfo" element, since that object
			// sits at the bottom of Digester's stack.
			setXmlOrg((XMLExtinfo)digester.parse(fis));
		} catch (Exception e) {
			log.error("",e); 
		} finally {
			// The stream is closed on both the success and the error path; a close failure is only
			// logged.
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					log.error("",e);
				}
			}
		}
	}

	/**
	 * Declared after `load`, but instance field initializers run before the constructor body, so
	 * the logger exists when the constructor calls `load`.
	 */
	private Log log = LogFactory.getLog(SystemConfig.logCatagroy);

		/**
		 * These class references are static caches shared by all parsers. The first `initDigester`
		 * call resolves each class by name, and later calls reuse it.
		 */
		static Class xmlExtinfoClass;
		
		static Class xmlExtinfoDataClass;
		
		static Class xmlExtinfoDataPropertyClass;
		
		static Class xmlExtinfoDataPropertyOptionClass;
		
		static Class xmlExtinfoDataPropertyFilterClass;
		
		static Class xmlExtinfoDataPropertyFilterParamClass;
	
	/**
	 * 1.只要正确写了xml,和对应的class,值会自动填充，
	 * 2.这些属性都是自定义的xml标签
	 */
	protected Digester initDigester() {
		Digester digester = null;
		digester = new Digester();

		// Lets Digester resolve classes through the thread context class loader.
		digester.setUseContextClassLoader(true);
		
		Class extinfoClass = xmlExtinfoClass;
		if (extinfoClass == null) {
			try {
				extinfoClass = Class.forName("com.neusoft.unieap.service.org.extinfo.xml.XMLExtinfo");
			} catch (ClassNotFoundException e) {
				// The lookup failure becomes an Error, which `load`'s `catch (Exception)` does not
				// catch, so it propagates out of the constructor.
				throw new NoClassDefFoundError(e.getMessage());
			}
			xmlExtinfoClass = extinfoClass;
		}
		digester.addObjectCreate("extinfo", extinfoClass);
		
		Class dataClass = xmlExtinfoDataClass;
		if (dataClass == null) {
			try {
				dataClass = Class.forName("com.neusoft.unieap.service.org.extinfo.xml.XMLExtinfoData");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			xmlExtinfoDataClass = dataClass;
		}
		digester.addObjectCreate("extinfo/data", dataClass);
		// `setType` and `setTable` receive the values of the "type" and "table" attributes of each
		// data element.
		digester.addCallMethod("extinfo/data", "setType", 1);
		digester.addCallParam("extinfo/data", 0, "type");
		digester.addCallMethod("extinfo/data", "setTable", 1);
		digester.addCallParam("extinfo/data", 0, "table");
		digester.addSetNext("extinfo/data","addData");
		
		Class propertyClass = xmlExtinfoDataPropertyClass;
		if (propertyClass == null) {
			try {
				propertyClass = Class.forName("com.neusoft.unieap.service.org.extinfo.xml.XMLExtinfoDataProperty");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			xmlExtinfoDataPropertyClass = propertyClass;
		}
		digester.addObjectCreate("extinfo/data/property", propertyClass);
		// Each attribute goes to the setter of the same name; `displayName="Age"` calls
		// `setDisplayName("Age")`.
		digester.addSetProperties("extinfo/data/property");
		digester.addSetNext("extinfo/data/property", "addProperty");
		
		Class optionClass = xmlExtinfoDataPropertyOptionClass;
		if (optionClass == null) {
			try {
				optionClass = Class.forName("com.neusoft.unieap.service.org.extinfo.xml.XMLExtinfoDataPropertyOption");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			xmlExtinfoDataPropertyOptionClass = optionClass;
		}
		digester.addObjectCreate("extinfo/data/property/option", optionClass);
		digester.addSetProperties("extinfo/data/property/option");
		digester.addSetNext("extinfo/data/property/option", "addOption");
		
		Class filterClass = xmlExtinfoDataPropertyFilterClass;
		if (filterClass == null) {
			try {
				filterClass = Class.forName("com.neusoft.unieap.service.org.extinfo.xml.XMLExtinfoDataPropertyFilter");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			xmlExtinfoDataPropertyFilterClass = filterClass;
		}
		digester.addObjectCreate("extinfo/data/property/filter", filterClass);
		digester.addSetProperties("extinfo/data/property/filter");
		// Uses a setter rather than an add, so when a property has several filter elements the
		// last one read is kept.
		digester.addSetNext("extinfo/data/property/filter", "setFilter");		
		
		Class paramClass = xmlExtinfoDataPropertyFilterParamClass;
		if (paramClass == null) {
			try {
				paramClass = Class.forName("com.neusoft.unieap.service.org.extinfo.xml.XMLExtinfoDataPropertyFilterParam");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			xmlExtinfoDataPropertyFilterParamClass = paramClass;
		}
		digester.addObjectCreate("extinfo/data/property/filter/param", paramClass);
		digester.addSetProperties("extinfo/data/property/filter/param");
		// The filter stores each param as name → value, so a repeated name keeps the later value.
		digester.addSetNext("extinfo/data/property/filter/param", "addParam");
		
		return digester;
	}
	
	public static void main(String[] args) {
		try{
			String fileName="E:\\extinfo.xml";
			
			// `load` catches its own exceptions, so only a class-lookup Error or a runtime failure
			// outside it reaches here.
			new ExtinfoParser(fileName);

		} catch (Exception exp) {
			LogFactory.getLog(SystemConfig.logCatagroy).error("",exp);
		}
	}

	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}
}
