/*
 * Builds SQL text, form markup and column lookups for the extended-information records described
 * in an XML configuration file. The constructor parses that file into the static doc, and every
 * static method then reads from it, so an instance must be constructed before any of them is
 * called. getDataElement picks the data element for a type, and getPropertyElement picks one of
 * its property elements. From their table, column and name attributes the generator methods
 * assemble parameterized statements. dataToScript and propertyToSricpt turn the same property list
 * into a form page and its onload script.
 */
package com.neusoft.unieap.ria_manager.orgnization.util;

import com.neusoft.unieap.misc.DOMTool;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ExtendInfoUtil {

    /**
     * A shared parsed configuration. Each new instance reloads it and replaces it for every
     * caller.
     */
    static Document doc;

    public ExtendInfoUtil(HttpServletRequest request) {
        // getRealPath maps the web-app path to a directory on disk, so the file is read from the
        // deployed WEB-INF tree.
        String url = request.getRealPath("/WEB-INF");
        url += "/conf/unieap/orgnization/extinfo_ria.xml";
        doc = DOMTool.loadDocumentFromFile(new File(url));
    }

    /**
     * Example: if the table attribute is T_EXT and the id property's column is EXT_ID, the result
     * is "select * from T_EXT where EXT_ID = ?".
     */
    public static String generatedSelectSQL(String dataType) {
        Element dataElement = getDataElement(dataType);
        String selectSQL = "select * from " + dataElement.getAttribute("table")
                + " where " + getPropertyValue(dataType, "id", "column")
                + " = ?";
        return selectSQL;
    }

    /**
     * Inlines the ids as quoted literals instead of using placeholders. For example, ids {"a","b"}
     * give "... where EXT_ID in ('a','b')".
     */
    public static String generatedBatchSelectSQL(String dataType, String[] ids) {
        Element dataElement = getDataElement(dataType);
        String idsString = "(";
        for (int i = 0; i < ids.length; i++) {
            idsString += "'";
            // escape quotes so an id cannot break out of the literal
            idsString += String.valueOf(ids[i]).replace("'", "''");
            idsString += "'";
            // Adds a separator after every id except the last one, so the list has no trailing
            // comma.
            if (i != ids.length - 1) {
                idsString += ",";
            }
        }
        idsString += ")";
        String selectSQL = "select * from " + dataElement.getAttribute("table")
                + " where " + getPropertyValue(dataType, "id", "column")
                + " in " + idsString;
        return selectSQL;
    }

    public static String generatedDeleteSQL(String dataType) {
        Element dataElement = getDataElement(dataType);
        String deleteSQL = "delete from " + dataElement.getAttribute("table")
                + " where " + getPropertyValue(dataType, "id", "column")
                + " = ?";
        return deleteSQL;
    }

    /**
     * Binds every non-id column in document order and then the id last. With properties id(ID),
     * a(A) and b(B), the result is "update TBL t set t.A = ?, t.B = ? where t.ID = ?".
     */
    public static String generatedUpdateSQL(String dataType) {
        Element dataElement = getDataElement(dataType);
        String updateSQL = "update " + dataElement.getAttribute("table")
                + " t set ";
        NodeList propertyNodeList = dataElement
                .getElementsByTagName("property");
        for (int i = 0; i < propertyNodeList.getLength(); i++) { // 过滤id
            // The id is matched by name, ignoring case. It becomes the where key and is never a
            // set target.
            if (((Element) propertyNodeList.item(i)).getAttribute("name")
                    .equalsIgnoreCase("id")) continue;
            updateSQL += "t."
                    + ((Element) propertyNodeList.item(i))
                            .getAttribute("column") + " = ?, ";
        }
        // Cutting at the last comma removes both the trailing comma and its space.
        updateSQL = updateSQL.substring(0, updateSQL.lastIndexOf(','));
        updateSQL += " where t."
                + getPropertyValue(dataType, "id", "column") + " = ?";
        return updateSQL;
    }

    /**
     * Unlike the update, this includes the id property. Columns and placeholders share document
     * order and count, so three properties give "insert into TBL(ID,A,B)\nvalues(?,?,?)\n".
     */
    public static String generatedInsertSQL(String dataType) {
        Element dataElement = getDataElement(dataType);
        String insertSQL = "insert into " + dataElement.getAttribute("table")
                + "(";
        NodeList propertyNodeList = dataElement
                .getElementsByTagName("property");
        for (int i = 0; i < propertyNodeList.getLength(); i++) {
            insertSQL += ((Element) propertyNodeList.item(i))
                    .getAttribute("column") + ",";
        }
        insertSQL = insertSQL.substring(0, insertSQL.lastIndexOf(','));
        insertSQL += ")\n";
        insertSQL += "values(";
        for (int i = 0; i < propertyNodeList.getLength(); i++) {
            insertSQL += "?,";
        }
        insertSQL = insertSQL.substring(0, insertSQL.lastIndexOf(','));
        insertSQL += ")\n";
        return insertSQL;
    }

    /**
     * True when the configuration has a data element whose type matches, ignoring case.
     */
    public static boolean hasExtInfo(String dataType) {
        if (getDataElement(dataType) != null) {
            return true;
        }
        return false;
    }

    /**
     * Returns the form HTML for the type, followed by a script block. The form is bound to the
     * extendInfoDS store, and the script's dojo onload runs each property's data request and then
     * calls init().
     */
    public static StringBuffer dataToScript(String dataType) {
        Element dataElement = getDataElement(dataType);
        StringBuffer scriptValue = new StringBuffer();

        String onLoadString = "<script>\n";
        onLoadString += "dojo.addOnLoad(function(){\n";

        scriptValue
                .append("<form dojoType=\"unieap.form.Form\" id=\"extendInfoForm_"
                        + dataType
                        + "\" binding=\"{name:'extendInfoDS'}\">");
        scriptValue.append("<table CELLSPACING='10px'>");

        NodeList propertyNodeList = dataElement
                .getElementsByTagName("property");

        // Each non-id property yields one table row and, if it has an action attribute, one
        // requestData snippet that is added to the onload function.
        for (int i = 0; i < propertyNodeList.getLength(); i++) { // 过滤id
            if (((Element) propertyNodeList.item(i)).getAttribute("name")
                    .equalsIgnoreCase("id")) continue;

            String[] values = propertyToSricpt(
                    (Element) propertyNodeList.item(i), dataElement
                            .getAttribute("type"));
            scriptValue.append(values[0] + "\n");
            onLoadString += (values[1] + "\n");
        }
        scriptValue.append("\n");
        scriptValue.append("</table>");
        scriptValue.append("\n");
        scriptValue.append("</form>\n");

        onLoadString += "    init();\n";
        onLoadString += "});\n";
        onLoadString += "</script>\n";
        scriptValue.append(onLoadString);

        return scriptValue;
    }

    /**
     * Returns a pair: index 0 holds the table row markup and index 1 holds the onload script for
     * this property. When propertyElement is null, both are empty strings.
     */
    private static String[] propertyToSricpt(Element propertyElement,
            String prefix) {
        StringBuffer scriptValue = new StringBuffer();
        String dataScript = "";
        if (propertyElement != null) {
            // getAttribute returns "" for an absent attribute, so a property without a label is
            // shown under its name.
            String label = propertyElement.getAttribute("label")
                    .equalsIgnoreCase("") ? propertyElement
                    .getAttribute("name") : propertyElement
                    .getAttribute("label");
            scriptValue.append("<tr>\n");
            scriptValue.append("<td width=\"70px\">" + label
                    + ":</td>\n");
            scriptValue.append("<td>\n");

            scriptValue.append("<div ");

            NamedNodeMap nameMap = propertyElement.getAttributes();
            // Copies the property's XML attributes onto the widget div. A DOM NamedNodeMap does
            // not guarantee the attributes come out in their written order.
            for (int i = 0; i < nameMap.getLength(); i++) {
                Node node = nameMap.item(i);
                String key = node.getNodeName();
                // column, action and columntype describe storage or loading, not the widget, so
                // they are left off the div. Only action produces script.
                if ("column".equals(key) || "action".equals(key) || "columntype".equals(key)) {
                    if("action".equals(key)){
                        String value = node.getNodeValue();
                        String dataProvider = propertyElement.getAttribute("dataProvider");
                        // Strips the first character and everything from the last "}" onward, then
                        // splits the rest into key:value pairs. For example,
                        // "{table:t1,store:deptDS}" gives dataStoreName "deptDS".
                        String sub_dataProvider = dataProvider.substring(1,dataProvider.lastIndexOf("}"));//{table:w,store:v,identifier:z}
						String[] attrs = sub_dataProvider.split(",");//[table:m,store:v,identifier:z]
						String[] temp = new String[2];
						String dataStoreName = "";
						int s = attrs.length;
						for(int j = 0; j < s; j++){
							temp = attrs[j].split(":");
							if("store".equals(temp[0])){
								dataStoreName = temp[1];
								break;
							}
						}
						
    					// The generated request loads data from the action URL under the app root.
    					// It then points the widget's data provider at the named store from the
    					// reply, and the name is inserted exactly as written.
    					dataScript +=  "  unieap.Action.requestData({\n"
    						    + "    url:unieap.WEB_APP_NAME+\""
    							+ value
    							+ "\",\n"
    							+ "    load:function(a){\n"
    							+ "      unieap.byId(\""
    							+ propertyElement.getAttribute("name")
    							+ "\")"
    							+ ".getDataProvider()"
    							+ ".setDataStore(a.getDataStore("+ dataStoreName +"));\n"
    							+ "    }\n" + "  });\n";
    					
    				}
                    continue;
                }
                String value = node.getNodeValue();
                if ("name".equals(key)) {
                    // The name becomes the widget id. The binding and the name attribute both use
                    // the "user_" prefix, so name="code" gives id="code",
                    // binding={name:'user_code'} and name="user_code".
                    scriptValue.append("id=\"" + value + "\" ");
                    scriptValue.append("binding={name:'user_" + value
                            + "'} ");

                    scriptValue.append(key + "=\"user_"
                            + value + "\" ");
                    
                } else {
                    // All other attributes, including dataProvider, pass through unchanged as div
                    // attributes.
                    scriptValue.append(key + "=\"" + value + "\" ");
                }
            }
            scriptValue.append("/>");

            scriptValue.append("</td>\n");
            scriptValue.append("</tr>\n");
        }

        String[] s = new String[2];
        s[0] = scriptValue.toString();
        s[1] = dataScript;
        return s;
    }
    
    /**
     * Looks up a property by name, ignoring case, and reads one of its attributes. For example,
     * ("DEPT","id","column") returns the id property's column.
     */
    public static String getPropertyValue(String dataType,
            String propertyName, String propertyValueName) {
        return getPropertyElement(dataType, propertyName).getAttribute(
                propertyValueName);
    }
    
    /**
     * Maps each property name, id included, to its columntype. A repeated name keeps the value of
     * its last occurrence.
     */
    public static Map getPropertyColumnTypes(String dataType){
    	Element dataElement = getDataElement(dataType);
    	NodeList propertyNodeList = dataElement
    	.getElementsByTagName("property");
    	Map columnTypes = new HashMap();
    	for(int j = 0; j < propertyNodeList.getLength(); j++){
    		Element propertyElement = (Element)propertyNodeList.item(j);
    		columnTypes.put(propertyElement.getAttribute("name"), propertyElement.getAttribute("columntype"));
    	}
    	return columnTypes;
    }
    
    /**
     * Maps each property name, id included, to its column, with the same overwrite rule for
     * repeated names.
     */
    public static Map getPropertyColumnNames(String dataType){
    	Element dataElement = getDataElement(dataType);
    	NodeList propertyNodeList = dataElement
    	.getElementsByTagName("property");
    	Map columnNames = new HashMap();
    	for(int j = 0; j < propertyNodeList.getLength(); j++){
    		Element propertyElement = (Element)propertyNodeList.item(j);
    		columnNames.put(propertyElement.getAttribute("name"), propertyElement.getAttribute("column"));
    	}
    	return columnNames;
    }
    
    /**
     * Unlike the two map builders, this returns null for an unknown type instead of dereferencing
     * a missing element. The names come back in document order.
     */
    public static String[] getPropertyNames(String dataType){
    	Element dataElement = getDataElement(dataType);
    	
    	if(dataElement == null){
    		return null;
    	}
    	
    	NodeList propertyNodeList = dataElement
    	.getElementsByTagName("property");
    	String[] names = new String[propertyNodeList.getLength()];
    	for(int j = 0; j < propertyNodeList.getLength(); j++){
    		Element propertyElement = (Element)propertyNodeList.item(j);
    		names[j] = propertyElement.getAttribute("name");
    	}
    	return names;
    }

    private static Element getPropertyElement(String dataType,
            String propertyName) {
        Element dataElement = getDataElement(dataType);
        NodeList propertyNodeList = dataElement
                .getElementsByTagName("property");
        // Returns the first property whose name matches, or null when none does.
        for (int j = 0; j < propertyNodeList.getLength(); j++) {
            Element propertyElement = (Element) propertyNodeList.item(j);
            if (propertyElement.getAttribute("name").equalsIgnoreCase(
                    propertyName)) {
                return propertyElement;
            }
        }
        return null;
    }

    public static Element getDataElement(String dataType) {
        // getElementsByTagName searches the whole document, so the first data element with a
        // matching type wins, whatever its depth.
        NodeList dataNodeList = doc.getElementsByTagName("data");
        for (int i = 0; i < dataNodeList.getLength(); i++) {
            Element dataElement = (Element) dataNodeList.item(i);
            if (dataElement.getAttribute("type").equalsIgnoreCase(dataType)) {
                return dataElement;
            }
        }
        return null;
    }
    /**
     * Returns null both for a null input and for text that cannot be parsed. DateFormat.parse
     * reads from the start of the string and may ignore trailing text.
     */
    public static Date convert(String str, String dateFormat) {
		
		if(str == null){
			return null;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		java.util.Date date = null;
		try {
			date = sdf.parse(str);
		} catch (Exception e) { 
			return null;
		}
		// Wraps the parsed instant in a java.sql.Date that keeps the same millisecond value.
		return new Date(date.getTime());
		
	}
}
