/*
 * Reads the parsed extension document in OrgnizationConfig.extDoc, finds the data element whose
 * type attribute matches a data type ignoring case, and uses its table attribute and child
 * property elements to build SQL strings, name maps and client-side Ext form JavaScript. Every
 * builder starts from getDataElement, and the SQL builders take the key column from the property
 * named id through getPropertyValue, so each data definition used with them needs an id property.
 * dataToScript calls propertyToSricpt once per property and then lists the non-id fields in a
 * single add call. convert is a standalone date parser.
 */
package com.neusoft.unieap.service.orgnization.util;

import com.neusoft.unieap.config.OrgnizationConfig;
import com.neusoft.unieap.service.orgnization.extend.ICodeList;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Holds no state: every method is static and rereads the shared document on each call, so a
 * reloaded extDoc is seen by the next call.
 */
public class ExtendInfoUtil {
	/**
	 * <pre>
	 * 构造用于查询指定类型数据的SQL语句(根据ORGANIZATION-EXT.XML中对应类型的定义)。
	 * 典型结果如下： select * from org_tree_node where id = ?
	 * </pre>
	 * @param dataType
	 * @return
	 */
	public static String generatedSelectSQL(String dataType) {
		// An unknown dataType gives null here, and the getAttribute call below then throws
		// NullPointerException; hasExtInfo can be checked first.
		Element dataElement = ExtendInfoUtil.getDataElement(dataType);
		// The id value is left as one ? placeholder for the caller to bind.
		String selectSQL = new StringBuffer("select * from ").append(dataElement.getAttribute("table"))
				.append(" where ")
				.append(ExtendInfoUtil.getPropertyValue(dataType, "id", "column"))
				.append(" = ?").toString();
		return selectSQL;
	}
	/**
	 * <pre>
	 * 构造用于批量查询指定类型数据的SQL语句(根据ORGANIZATION-EXT.XML中对应类型的定义)。
	 * 典型结果如下： select * from org_tree_node where id in ('001','002','003')
	 * </pre>
	 * @param dataType
	 * @param ids  查询条件中指定的ID参数
	 * @return
	 */
	public static String generatedBatchSelectSQL(String dataType,String [] ids){
		Element dataElement = ExtendInfoUtil.getDataElement(dataType);
		// Builds a parenthesised, comma-separated list of quoted literals; for example ids
		// {"001","o'k"} give ('001','o''k').
		String idsString = "(";
		for(int i = 0;i<ids.length;i++){
			// Each id is wrapped in single quotes; String.valueOf turns a null element into the
			// text null, which is then quoted like any other value.
			idsString = new StringBuffer(idsString).append("'").toString();
			// 单引号转义，防止ID破坏SQL语句
			idsString = new StringBuffer(idsString).append(String.valueOf(ids[i]).replace("'", "''")).toString();
			idsString = new StringBuffer(idsString).append("'").toString();
			// The comma goes only between elements, so the last literal is followed directly by
			// the closing parenthesis.
			if(i!=ids.length-1)
				idsString = new StringBuffer(idsString).append(",").toString();
		}
		// An empty ids array leaves idsString as (), so the statement ends with in ().
		idsString= new StringBuffer(idsString).append(")").toString();
		String selectSQL = new StringBuffer("select * from ").append(dataElement.getAttribute("table"))
				.append(" where ")
				.append(ExtendInfoUtil.getPropertyValue(dataType, "id", "column"))
				.append(" in ").append(idsString).toString();
		return selectSQL;
	}
	/**
	 * <pre>
	 * 构造用于删除指定类型数据的SQL语句(根据ORGANIZATION-EXT.XML中对应类型的定义)。
	 * 典型结果如下： delete from org_tree_node where id = ?
	 * </pre>
	 * @param dataType
	 * @return
	 */
	public static String generatedDeleteSQL(String dataType) {
		Element dataElement = ExtendInfoUtil.getDataElement(dataType);
		// As in generatedSelectSQL, the row is chosen by the id column with a single ? parameter.
		String deleteSQL = new StringBuffer("delete from ").append(dataElement.getAttribute("table"))
				.append(" where ").append(ExtendInfoUtil.getPropertyValue(dataType, "id", "column"))
				.append(" = ?").toString();
		return deleteSQL;
	}
	/**
	 * <pre>
	 * 构造用于更新指定类型数据的SQL语句(根据ORGANIZATION-EXT.XML中对应类型的定义)。
	 * 典型结果如下： update org_tree_node t set t.tree_id = ?, t.node_name = ? 
	 * where t.id = ?
	 * </pre>
	 * @param dataType
	 * @return
	 */
	public static String generatedUpdateSQL(String dataType) {
		Element dataElement = ExtendInfoUtil.getDataElement(dataType);
		// The alias t is used both in the SET list and in the WHERE clause.
		String updateSQL = new StringBuffer("update ").append(dataElement.getAttribute("table")).append(" t set ").toString();
		// getElementsByTagName returns the property elements in document order, so the
		// placeholders follow the order of the definition; callers bind the non-id values in that
		// order and the id value last.
		NodeList propertyNodeList = dataElement.getElementsByTagName("property");
		for (int i = 0; i < propertyNodeList.getLength(); i++) {
			// The id property is left out of SET because it is matched in WHERE instead.
			if (!((Element) propertyNodeList.item(i)).getAttribute("name").equalsIgnoreCase("id")) {
				updateSQL =  new StringBuffer(
						updateSQL).append("t.").append(((Element) propertyNodeList.item(i)).getAttribute("column")).append(" = ?, ")
						.toString();
			}
		}
		// lastIndexOf(',') cuts the trailing ", " left by the loop; with only an id property
		// nothing was added, lastIndexOf returns -1 and substring throws, so at least one non-id
		// property is required.
		updateSQL = new StringBuffer(updateSQL.substring(0, updateSQL.lastIndexOf(','))).append(" where t.").append(ExtendInfoUtil.getPropertyValue(dataType,"id","column")).append(" = ?").toString();
		return updateSQL;
	}
	/**
	 * <pre>
	 * 构造用于插入指定类型数据的SQL语句(根据ORGANIZATION-EXT.XML中对应类型的定义)。
	 * 典型结果如下： insert into org_tree_node(tree_id,node_name,parent_id,
	 * data_type,data_value) values(?,?,?,?,?)
	 * </pre>
	 * @param dataType
	 * @return
	 */
	public static String generatedInsertSQL(String dataType) {
		Element dataElement = ExtendInfoUtil.getDataElement(dataType);
		// Unlike the update, the insert includes every property, id too, so the column list and
		// the ? list have the same count and order.
		String insertSQL = new StringBuffer("insert into ").append(dataElement.getAttribute("table")).append("(").toString();
		NodeList propertyNodeList = dataElement.getElementsByTagName("property");
		for (int i = 0; i < propertyNodeList.getLength(); i++) {
			insertSQL = new StringBuffer(insertSQL).append(((Element)propertyNodeList.item(i)).getAttribute("column")).append(",").toString();
		}
		// Drops the comma after the last column; with no properties lastIndexOf returns -1 and
		// substring throws.
		insertSQL = new StringBuffer(insertSQL.substring(0, insertSQL.lastIndexOf(',')))
			.append(")\n").append("values(").toString();
		// One ? per property; for example five properties give values(?,?,?,?,?).
		for (int j = 0; j < propertyNodeList.getLength(); j++) {
			insertSQL = new StringBuffer(insertSQL).append("?,").toString();
		}
		// Trims the comma after the last ?; the finished statement spans two lines because of the
		// \n written before values.
		insertSQL = new StringBuffer(insertSQL.substring(0, insertSQL.lastIndexOf(','))).append(")\n").toString();
		return insertSQL;
	}
	/**
	 * 判断是否存在指定类型数据(根据ORGANIZATION-EXT.XML中对应类型的定义)。
	 * @param dataType
	 * @return 存在返回true;否则返回false。
	 */
	public static boolean hasExtInfo(String dataType){
		// Only checks that a data element of that type exists, matched ignoring case; its
		// properties are not inspected.
		if(ExtendInfoUtil.getDataElement(dataType)!=null)
			return true;
		return false;
	}
	/**
	 * 通过指定定义构造用于生成客户端表单JS脚本(根据ORGANIZATION-EXT.XML中对应类型的定义)。
	 * @param dataType
	 * @return
	 */
	public static StringBuffer dataToScript(String dataType) {
		Element dataElement = ExtendInfoUtil.getDataElement(dataType);
		// scriptValue collects the whole script, while fieldsetValue builds the add call that is
		// appended after all the field declarations.
		StringBuffer scriptValue = new StringBuffer();
		String fieldsetValue = "";
		// The form variable and its id are both form_ followed by the type attribute; for example
		// type user gives form_user.
		scriptValue.append("Ext.form.Field.prototype.msgTarget = 'side';\n\n")
				.append(
						new StringBuffer("form_").append(dataElement.getAttribute("type"))
								.append(" = new Ext.form.Form({\n").toString())
				.append(new StringBuffer("id: 'form_").append(dataElement.getAttribute("type")).append("',\n").toString())
				.append("labelAlign: 'left',\n")
				.append("labelWidth: 75,\n")
				.append("buttonAlign: 'right'\n").append("});\n\n\n");
		fieldsetValue = new StringBuffer(fieldsetValue).append("form_").append(dataElement.getAttribute("type"))
				.append(".add(\n").toString();
		NodeList propertyNodeList = dataElement.getElementsByTagName("property");
		for (int i = 0; i < propertyNodeList.getLength(); i++) {
			// Every property goes through propertyToSricpt, which returns an empty string for id,
			// so id contributes only a blank line.
			scriptValue.append(
					new StringBuffer(propertyToSricpt(
							(Element) propertyNodeList.item(i), dataElement
									.getAttribute("type"))).append("\n").toString());
			// Field variables are named type_name, matching the var names propertyToSricpt
			// declares, so the add call refers to them.
			if (!((Element) propertyNodeList.item(i)).getAttribute("name").equalsIgnoreCase("id")) {
				fieldsetValue = new StringBuffer(fieldsetValue).append(dataElement.getAttribute("type")).append("_").append(((Element) propertyNodeList.item(i)).getAttribute("name")).append(",\n")
						.toString();
			}
		}
		// Removes the comma after the last field; a definition with no non-id property leaves no
		// comma, lastIndexOf returns -1 and substring throws.
		fieldsetValue = fieldsetValue.substring(0, fieldsetValue.lastIndexOf(','));
		fieldsetValue = new StringBuffer(fieldsetValue).append("\n);").toString();
		scriptValue.append(fieldsetValue).append("\n");
		// render targets the page element whose id is the type followed by -form, for example
		// user-form.
		scriptValue
				.append(new StringBuffer("\nform_").append(dataElement.getAttribute("type")).append(".render('").append(dataElement.getAttribute("type")).append("-form');\n").toString());
		return scriptValue;
	}
	/**
	 * 构造用于生成客户端表单字段JS脚本(根据ORGANIZATION-EXT.XML中对应类型的定义)。
	 * @param propertyElement
	 * @param prefix JS变量前缀
	 * @return
	 */
	private static String propertyToSricpt(Element propertyElement, String prefix) {
		String scriptValue = "";
		// Null and id properties give an empty string; returning early also skips the closing
		// substring, which needs a comma to be present.
		if (propertyElement == null)
			return scriptValue;
		if (propertyElement.getAttribute("name").equalsIgnoreCase("id"))
			return scriptValue;
		// Any type other than Select, compared ignoring case, becomes a new Ext.form class of that
		// name, with TextField when type is empty; Select takes the other branch, which supports a
		// shorter list of optional keys.
		if (!(propertyElement.getAttribute("type").equalsIgnoreCase("Select"))) {
			// fieldLabel falls back to the property name when label is empty; the field name is
			// prefix_name, so prefix user and name age give user_age for both the variable and its
			// name.
			scriptValue = new StringBuffer(scriptValue).append("var ").append(prefix)
					.append("_").append(propertyElement.getAttribute("name"))
					.append("= new Ext.form.").append(
							(propertyElement.getAttribute("type").equalsIgnoreCase("") ? "TextField"
									: propertyElement.getAttribute("type")))
					.append("({").append("\n").append("fieldLabel: '")
					.append(
							(propertyElement.getAttribute("label").equalsIgnoreCase("") ? propertyElement
									.getAttribute("name")
									: propertyElement.getAttribute("label")))
					.append("',").append("\n").append("name: '").append(prefix)
					.append("_").append(propertyElement.getAttribute("name"))
					.append("',").append("\n").toString();
			//如果指定数据源将其从某一CODELIST取得
			ICodeList codelist = null;
			// A non-empty store attribute is a class name instantiated by reflection through its
			// no-argument constructor; any failure is printed and codelist stays null, so the
			// store keys below are left out.
			if (!propertyElement.getAttribute("store").equalsIgnoreCase("")) {
				String classname = propertyElement.getAttribute("store");
				try {
					codelist = (ICodeList) Class.forName(classname)
							.newInstance();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (codelist != null) {
				// Each map entry becomes ['key','value'] in the map's iteration order; keys are
				// cast to String, so any other key type throws ClassCastException.
				Map map = codelist.getDataStore();
				Set set = map.keySet();
				Iterator iter = set.iterator();
				String codemap = "";
				for (int i = 0; i < map.size(); i++) {
					if (iter.hasNext()) {
						String key = (String) iter.next();
						codemap = new StringBuffer(codemap).append("['").append(key)
								.append("','").append(map.get(key)).append(
										"'],").toString();
					}
				}
				// Removes the trailing comma; an empty map leaves codemap empty and gives data
				// :[].
				if (codemap.length() > 0)
					codemap = codemap.substring(0, codemap.length() - 1);
				// valueField reuses the field name, so the store's value column, valueField and
				// hiddenName all carry the same name as the field.
				String valueField = new StringBuffer(prefix).append("_").append(propertyElement.getAttribute("name")).toString();
				scriptValue = new StringBuffer(scriptValue)
						.append("store: new Ext.data.SimpleStore({ \n fields:['")
						.append(valueField).append("','display'],\n").append(
								"data :[").append(codemap).append("] \n")
						.append("}),\n").toString();
				scriptValue = new StringBuffer(scriptValue).append("resizable: true,\n").toString();
				scriptValue = new StringBuffer(scriptValue).append("mode: 'local',\n").toString();
				scriptValue = new StringBuffer(scriptValue).append("triggerAction: 'all',\n").toString();
				scriptValue = new StringBuffer(scriptValue).append("valueField: '").append(valueField).append("',\n").toString();
				scriptValue = new StringBuffer(scriptValue).append("hiddenName: '").append(valueField).append("',\n").toString();
				scriptValue = new StringBuffer(scriptValue).append("displayField: 'display',\n").toString();
			}
			// Each optional key is written only when its attribute is non-empty; allowBlank,
			// readOnly, allowDecimals and width are written bare, while decimalPrecision, the
			// lengths and the text, format and vtype values are quoted. Every entry ends with a
			// comma, which the end of the method trims from the last one.
			scriptValue = new StringBuffer(scriptValue)
					.append(
							(propertyElement.getAttribute("allowBlank")
									.equalsIgnoreCase("") ? "" : new StringBuffer("allowBlank: ").append(
									propertyElement.getAttribute("allowBlank"))
									.append(",").append("\n").toString()))
					.append(
							(propertyElement.getAttribute("decimalPrecision").equalsIgnoreCase("") ? ""
									: new StringBuffer("decimalPrecision: '").append(
											propertyElement.getAttribute(
													"decimalPrecision"))
											.append("',").append("\n").toString()))
					.append(
							(propertyElement.getAttribute("blankText")
									.equalsIgnoreCase("") ? "" : new StringBuffer("blankText: '").append(
									propertyElement.getAttribute("blankText"))
									.append("',").append("\n").toString()))
					.append(
							(propertyElement.getAttribute("readOnly")
									.equalsIgnoreCase("") ? "" : new StringBuffer("readOnly:").append(
									propertyElement.getAttribute("readOnly"))
									.append(",").append("\n").toString()))
					.append(
							(propertyElement.getAttribute("allowDecimals").equalsIgnoreCase("") ? ""
									: new StringBuffer("allowDecimals:").append(
											propertyElement.getAttribute(
													"allowDecimals"))
											.append(",").append("\n").toString()))
					.append(
							(propertyElement.getAttribute("maxLength")
									.equalsIgnoreCase("") ? "" : new StringBuffer("maxLength:'").append(
									propertyElement.getAttribute("maxLength"))
									.append("',").append("\n").toString()))
					.append(
							(propertyElement.getAttribute("maxLengthText").equalsIgnoreCase("") ? ""
									: new StringBuffer("maxLengthText:'").append(
											propertyElement.getAttribute(
													"maxLengthText"))
											.append("',").append("\n").toString()))
					.append(
							(propertyElement.getAttribute("minLength")
									.equalsIgnoreCase("") ? "" : new StringBuffer("minLength:'").append(
									propertyElement.getAttribute("minLength"))
									.append("',").append("\n").toString()))
					.append(
							(propertyElement.getAttribute("minLengthText").equalsIgnoreCase("") ? ""
									: new StringBuffer("minLengthText:'").append(
											propertyElement.getAttribute(
													"minLengthText")).append(
											"',").append("\n").toString()))
					.append(
							(propertyElement.getAttribute("width")
									.equalsIgnoreCase("") ? "" : new StringBuffer("width: ").append(
									propertyElement.getAttribute("width"))
									.append(",").append("\n").toString()))
					.append(
							(propertyElement.getAttribute("format")
									.equalsIgnoreCase("") ? "" : new StringBuffer("format: '").append(
									propertyElement.getAttribute("format"))
									.append("',").append("\n").toString()))
					.append(
							(propertyElement.getAttribute("vtype")
									.equalsIgnoreCase("") ? "" : new StringBuffer("vtype: '").append(
									propertyElement.getAttribute("vtype"))
									.append("',").append("\n").toString()))
					.toString();
		} else {

			// The Select branch has no type fallback, and its optional keys below leave out
			// decimalPrecision, allowDecimals, format and vtype.
			scriptValue = new StringBuffer(scriptValue).append("var ").append(prefix)
					.append("_").append(propertyElement.getAttribute("name"))
					.append("= new Ext.ux.form.Select({\n").append("fieldLabel: '")
					.append(
							propertyElement.getAttribute("label").equalsIgnoreCase("") ? propertyElement
									.getAttribute("name")
									: propertyElement.getAttribute("label"))
					.append("',").append("\n").append("name: '").append(prefix)
					.append("_").append(propertyElement.getAttribute("name"))
					.append("',").append("\n").toString();
			// 如果指定数据源将其从某一CODELIST取得
			ICodeList codelist = null;
			// Loads the store class exactly as the other branch does; a failure again leaves
			// codelist null.
			if (!propertyElement.getAttribute("store").equalsIgnoreCase(""))
			{
				String classname = propertyElement.getAttribute("store");
				try {
					codelist = (ICodeList) Class.forName(classname)
							.newInstance();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (codelist != null) {
				Map map = codelist.getDataStore();
				Set set = map.keySet();
				Iterator iter = set.iterator();
				String codemap = "";
				for (int i = 0; i < map.size(); i++) {
					if (iter.hasNext()) {
						String key = (String) iter.next();
						codemap = new StringBuffer(codemap).append("['").append(key).append("','")
								.append(map.get(key)).append("'],")
								.toString();
					}
				}
				if (codemap.length() > 0)
					codemap = codemap.substring(0, codemap.length() - 1);
				String valueField = new StringBuffer(prefix).append("_")
						.append(propertyElement.getAttribute("name")).toString();
				scriptValue = new StringBuffer(scriptValue).append("store: new Ext.data.SimpleStore({ \n fields:['")
						.append(valueField).append("','display'],\n").append(
								"data :[").append(codemap).append("] \n").append("}),\n").toString();
				
				
				scriptValue = new StringBuffer(scriptValue).append("resizable: true,\n").toString();
				scriptValue = new StringBuffer(scriptValue).append("mode: 'local',\n").toString();
				scriptValue = new StringBuffer(scriptValue).append("triggerAction: 'all',\n").toString();
				scriptValue = new StringBuffer(scriptValue).append("valueField: '").append(valueField).append("',\n").toString();
				scriptValue = new StringBuffer(scriptValue).append("hiddenName: '").append(valueField).append("',\n").toString();
				scriptValue = new StringBuffer(scriptValue).append("displayField: 'display',\n").toString();
			}
			scriptValue = new StringBuffer(scriptValue)
					.append(
							(propertyElement.getAttribute("allowBlank")
									.equalsIgnoreCase("") ? "" : new StringBuffer("allowBlank: ").append(
									propertyElement.getAttribute("allowBlank"))
									.append(",").append("\n").toString()))
					.append(
							(propertyElement.getAttribute("blankText")
									.equalsIgnoreCase("") ? "" : new StringBuffer("blankText: '").append(
									propertyElement.getAttribute("blankText"))
									.append("',").append("\n").toString()))
					.append(
							(propertyElement.getAttribute("readOnly")
									.equalsIgnoreCase("") ? "" : new StringBuffer("readOnly:").append(
									propertyElement.getAttribute("readOnly"))
									.append(",").append("\n").toString()))
					.append(
							(propertyElement.getAttribute("maxLength")
									.equalsIgnoreCase("") ? "" : new StringBuffer("maxLength:'").append(
									propertyElement.getAttribute("maxLength"))
									.append("',").append("\n").toString()))
					.append(
							(propertyElement.getAttribute("maxLengthText").equalsIgnoreCase("") ? ""
									: new StringBuffer("maxLengthText:'").append(
											propertyElement.getAttribute(
													"maxLengthText"))
											.append("',").append("\n").toString()))
					.append(
							(propertyElement.getAttribute("minLength")
									.equalsIgnoreCase("") ? "" : new StringBuffer("minLength:'").append(
									propertyElement.getAttribute("minLength"))
									.append("',").append("\n").toString()))
					.append(
							(propertyElement.getAttribute("minLengthText").equalsIgnoreCase("") ? ""
									: new StringBuffer("minLengthText:'").append(
											propertyElement.getAttribute(
													"minLengthText")).append(
											"',").append("\n").toString()))
					.append(
							(propertyElement.getAttribute("width")
									.equalsIgnoreCase("") ? "" : new StringBuffer("width: ").append(
									propertyElement.getAttribute("width"))
									.append(",").append("\n").toString()))
					.toString();

		}
		// Cuts at the last comma, which the name line always supplies when nothing later is
		// written; for example ...name: 'user_age',\n becomes ...name: 'user_age', and the next
		// line closes the config with }).
		scriptValue = scriptValue.substring(0, scriptValue.lastIndexOf(','));
		scriptValue = new StringBuffer(scriptValue).append("\n});\n").toString();
		return scriptValue;
	}
	/**
	 * <pre>
	 * 对于在ORGANIZATION-EXT.XML中指定类型属性定义的进一步获取。
	 * 典型结果
	 * <data ...>
	 * 	<property name="id" column="id" ... />
	 * </data>
	 * 调用方法: getPropertyValue("...","id","column")//取得"id"
	 * 			getPropertyValue("...","id","name")//取得"id"
	 * </pre>
	 * @param dataType 数据类型名称
	 * @param propertyName 属性名称
	 * @param propertyValueName 取得的属性值
	 * @return
	 */
	public static String getPropertyValue(String dataType, String propertyName, String propertyValueName) {
		// Returns the named attribute of the first property whose name matches ignoring case; an
		// unknown property name makes getPropertyElement return null and this call throw
		// NullPointerException, while a missing attribute gives the empty string, as DOM
		// getAttribute does.
		return ExtendInfoUtil.getPropertyElement(dataType, propertyName).getAttribute(propertyValueName);
	}
	/**
	 * Maps each property name to its columntype attribute; a duplicate name keeps the later value,
	 * an absent attribute maps to an empty string, and an unknown dataType throws
	 * NullPointerException on the next line.
	 */
	public static Map getPropertyColumnTypes(String dataType) {
		Element dataElement = ExtendInfoUtil.getDataElement(dataType);
		NodeList propertyNodeList = dataElement.getElementsByTagName("property");
		Map columnTypes = new HashMap();
		for (int j = 0; j < propertyNodeList.getLength(); j++) {
			Element propertyElement = (Element) propertyNodeList.item(j);
			columnTypes.put(propertyElement.getAttribute("name"), propertyElement.getAttribute("columntype"));
		}
		return columnTypes;
	}
	/**
	 * Same walk as getPropertyColumnTypes but maps property name to column; for example name
	 * nodeName with column node_name gives the entry nodeName to node_name.
	 */
	public static Map getPropertyColumnNames(String dataType) {
		Element dataElement = ExtendInfoUtil.getDataElement(dataType);
		NodeList propertyNodeList = dataElement.getElementsByTagName("property");
		Map columnNames = new HashMap();
		for (int j = 0; j < propertyNodeList.getLength(); j++) {
			Element propertyElement = (Element) propertyNodeList.item(j);
			columnNames.put(propertyElement.getAttribute("name"), propertyElement.getAttribute("column"));
		}
		return columnNames;
	}
	/**
	 * Unlike the two map builders, this returns null for an unknown dataType instead of failing;
	 * the names keep the order of the property elements, id included.
	 */
	public static String[] getPropertyNames(String dataType) {
		Element dataElement = ExtendInfoUtil.getDataElement(dataType);
		if(dataElement==null)
			return null;
		NodeList propertyNodeList = dataElement.getElementsByTagName("property");
		String [] names = new String[propertyNodeList.getLength()];
		for (int j = 0; j < propertyNodeList.getLength(); j++) {
			Element propertyElement = (Element) propertyNodeList.item(j);
			names[j] = propertyElement.getAttribute("name");
		}
		return names;
	}
	/**
	 * Linear search of the properties by name ignoring case; returns the first match, or null when
	 * none matches.
	 */
	private static Element getPropertyElement(String dataType,
			String propertyName) {
		Element dataElement = ExtendInfoUtil.getDataElement(dataType);
		NodeList propertyNodeList = dataElement.getElementsByTagName("property");
		for (int j = 0; j < propertyNodeList.getLength(); j++) {
			Element propertyElement = (Element) propertyNodeList.item(j);
			if (propertyElement.getAttribute("name").equalsIgnoreCase(propertyName))
				return propertyElement;
		}
		return null;
	}
	/**
	 * <pre>
	 * 对于在ORGANIZATION-EXT.XML中指定类型进一步获取。
	 * 典型结果
	 * <data ...>
	 * 	<property name="id" column="id" ... />
	 * </data>
	 * 调用方法: getDataElement("...")
	 * </pre>
	 * @param dataType 数据类型名称
	 * @return
	 */
	public static Element getDataElement(String dataType) {
		// Scans the shared document on every call, so extDoc must be loaded before any method here
		// runs; the first data element whose type equals dataType ignoring case is returned.
		NodeList dataNodeList = OrgnizationConfig.extDoc.getElementsByTagName("data");
		for (int i = 0; i < dataNodeList.getLength(); i++) {
			Element dataElement = (Element) dataNodeList.item(i);
			if (dataElement.getAttribute("type").equalsIgnoreCase(dataType))
				return dataElement;
		}
		return null;
	}
	/**
	 * <pre>
	 * 将字符串按指定日期格式转换为需要的日期，无法解析时返回null。
	 * 调用方法: convert("2005-05-27","yyyy-MM-dd")//取得2005年5月27日
	 * </pre>
	 * @param str 日期字符串
	 * @param dateFormat 指定日期格式
	 * @return 指定类型的日期(数据库中的日期类型)
	 */
	public static Date convert(String str, String dateFormat) {
		SimpleDateFormat sdf = null;
		java.util.Date date = null;
		// A null string returns null at once; dateFormat is a SimpleDateFormat pattern, so an
		// invalid pattern throws IllegalArgumentException from the constructor, outside the try.
		if (str == null)
			return null;
		sdf = new SimpleDateFormat(dateFormat);
		try {
			// parse reads from the start of the string and does not require all of it to be
			// consumed, and with the default lenient setting 2005-13-01 rolls over to January
			// 2006; any parse failure returns null.
			date = sdf.parse(str);
		} catch (Exception e) {
			return null;
		}
		// Builds the java.sql.Date from the parsed milliseconds, so any time of day the pattern
		// parsed is kept in the value.
		return new java.sql.Date(date.getTime());
	}
}
