package com.neusoft.unieap.service.org.extinfo.xml;

import java.io.FileInputStream;
import java.io.IOException;

import org.apache.commons.digester.Digester;

/**
 * 解析extinfo配置文件。其内容格式例如： <?xml version="1.0" encoding="gb2312"?>
 * <!--存放将要同步到LDAP的数据组 type: 数据组的类型，例如ope, por,grp等等 table:数据组表名-->
 * <extinfo>
 * <data type="ope" table="KS_OPE">
 * <!--存放一个字段数据 name: 字段名 col: 字段对应的列表读取索引 input:字段输入类型 display:字段显示名
 * formatter:字段存储格式，例如时间字符串等-->
 * <property name="NAME" col="0" input="string" display=""
 * formatter="string"/> <property name="SEX" col="1" input="date" display=""
 * formatter="string"> <option value="0" display="男" default="true"/> <option
 * value="1" display="女"/> </property>
 * 
 * <!--可以在property中定义单独的filter, 以控制过滤，实现按照一定条件筛选不同的属性-->
 * <filter type="dyfilter"> <param name="INPUT1" value="1234" /> </filter> </property>
 * <property name="SEX" col="0" input="string" display=""
 * formatter="string"/> <property name="SEX" col="0" input="string"
 * display="" formatter="string"/> </data>
 * 
 * </extinfo>
 */

public class ExtinfoParser {

	private String fileName = null;
	
	/**
	 * Parsing happens in the constructor. Failures are only printed, so getXmlExtinfo() can return
	 * null afterwards.
	 */
	public ExtinfoParser(String fileName){
		this.fileName = fileName;
		load();
	}
	
	
    private XMLExtinfo xmlExtinfo = null;

    /**
     * Gets the parsed extinfo structure.
     */
    public XMLExtinfo getXmlExtinfo() {
        return (xmlExtinfo);
    }

    /**
     * Sets the xml structure
     */
    public void setXmlOrg(XMLExtinfo tmp) {
        this.xmlExtinfo = tmp;
    }

    /**
     * Load the xml file context
     * 
     */
    public void load() {
        XMLExtinfoData xmlData = null;
        // Initialize the digester
        Digester digester;
        digester = initDigester();
        // Parse the xml file
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(fileName);
            // The "extinfo" rule creates the XMLExtinfo first and it stays at the bottom of the
            // Digester stack, so parse() returns it as the root.
            setXmlOrg((XMLExtinfo) digester.parse(fis));

            if (xmlExtinfo.getData() != null) {
                // If the file has no data element, get(0) throws, and the catch below prints the
                // message.
                xmlData = (XMLExtinfoData) xmlExtinfo.getData().get(0);
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    System.out.println(e.getMessage());
                }
            }
        }
    }

    protected Digester initDigester() {

        // Initialise the Digester
        Digester digester = new Digester();
        // Digester resolves classes through the thread's context class loader rather than its own.
        digester.setUseContextClassLoader(true);

        // associate the xml with the class structure
        digester.addObjectCreate("extinfo", XMLExtinfo.class);

        digester.addObjectCreate("extinfo/data", XMLExtinfoData.class);
        // The type and table attributes reach the data object through setType and setTable, one
        // parameter each.
        digester.addCallMethod("extinfo/data", "setType", 1);
        digester.addCallParam("extinfo/data", 0, "type");
        digester.addCallMethod("extinfo/data", "setTable", 1);
        digester.addCallParam("extinfo/data", 0, "table");
        // Each finished data element is handed to XMLExtinfo.addData on the parent.
        digester.addSetNext("extinfo/data", "addData");

        digester.addObjectCreate("extinfo/data/property", XMLExtinfoDataProperty.class);
        // Every attribute (name, col, input, display, formatter) is copied to the bean property of
        // the same name.
        digester.addSetProperties("extinfo/data/property");
        digester.addSetNext("extinfo/data/property", "addProperty");

        digester.addObjectCreate("extinfo/data/property/option", XMLExtinfoDataPropertyOption.class);
        digester.addSetProperties("extinfo/data/property/option");
        digester.addSetNext("extinfo/data/property/option", "addOption");

        digester.addObjectCreate("extinfo/data/property/filter", XMLExtinfoDataPropertyFilter.class);
        digester.addSetProperties("extinfo/data/property/filter");
        // A filter is attached with setFilter rather than an add method, so a property holds it as
        // a single value.
        digester.addSetNext("extinfo/data/property/filter", "setFilter");

        digester.addObjectCreate("extinfo/data/property/filter/param", XMLExtinfoDataPropertyFilterParam.class);
        digester.addSetProperties("extinfo/data/property/filter/param");
        // Params are collected into the enclosing filter through addParam.
        digester.addSetNext("extinfo/data/property/filter/param", "addParam");

        return (digester);
    }

    public static void main(String[] args) {
        try {
            String fileName = "E:\\extinfo.xml";
            new ExtinfoParser(fileName);

        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

	public String getFileName() {
		return fileName;
	}
}
