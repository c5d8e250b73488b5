/*
 * Renders an HTML form table for entering or editing a person, driven by two XML configuration
 * files: one lists basic properties, the other extended properties. toHTML parses both files,
 * keeps the entry whose type is "person", lays the basic fields out as two fixed rows and the
 * extended fields two per row, and builds each input through basicAttribute or extendAttribute.
 * Those style inputs from the TC configuration via tcStyle and escape person values with
 * escapeAttribute. EAPConfig.web_root_path and the OrgConfig file names must be set before the
 * class is first used, because the shared instance parses the files during class initialization.
 */
package com.neusoft.unieap.example.user;

import com.neusoft.unieap.comp.codelist.Code;
import com.neusoft.unieap.comp.codelist.CodeListManager;
import com.neusoft.unieap.comp.codelist.OneKindCodes;
import com.neusoft.unieap.comp.codelist.assistant.CodeListTool;
import com.neusoft.unieap.config.EAPConfig;
import com.neusoft.unieap.config.OrgConfig;
import com.neusoft.unieap.config.TC;
import com.neusoft.unieap.config.TCConfig;
import com.neusoft.unieap.misc.StrTool;
import com.neusoft.unieap.service.org.Person;
import com.neusoft.unieap.service.org.basicinfo.xml.BasicInfoParser;
import com.neusoft.unieap.service.org.basicinfo.xml.XMLBasicInfo;
import com.neusoft.unieap.service.org.basicinfo.xml.XMLBasicInfoData;
import com.neusoft.unieap.service.org.basicinfo.xml.XMLBasicInfoDataProperty;
import com.neusoft.unieap.service.org.extinfo.xml.ExtinfoParser;
import com.neusoft.unieap.service.org.extinfo.xml.XMLExtinfo;
import com.neusoft.unieap.service.org.extinfo.xml.XMLExtinfoData;
import com.neusoft.unieap.service.org.extinfo.xml.XMLExtinfoDataProperty;
import com.neusoft.unieap.service.org.extinfo.xml.XMLExtinfoDataPropertyOption;

import java.util.Vector;

/**
 * 根据配置文件中的信息，生成person用户的基本信息和扩展信息
 */
public class UserXMLInfor {

	/**
	 * Holds the person entry of the basic info file, filled by the constructor; stays null if
	 * parsing failed.
	 */
	private static XMLBasicInfoData basic = null;;

	private static XMLExtinfoData extend = null;;

	/**
	 * Must stay after the two null initializers above: static initializers run in source order, so
	 * declaring the instance first would let them reset the fields this constructor just set.
	 */
	private static UserXMLInfor instance = new UserXMLInfor();

	/**
	 * Failures are printed and swallowed, so the instance exists even when the files are missing
	 * or hold no person entry.
	 */
	private UserXMLInfor() {
		try {
			basic = getPersonBasicInfo();
			extend = getPersonExtendsInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the one instance created at class initialization; no new parsing happens here.
	 */
	protected static UserXMLInfor newInstance() {
		return instance;
	}

	/**
	 * Parses the basic info file on every call and returns the first data entry whose type equals
	 * "person" ignoring case; an absent entry ends in an exception rather than null.
	 */
	private XMLBasicInfoData getPersonBasicInfo() throws Exception {
		BasicInfoParser basicInfoParser = new BasicInfoParser(EAPConfig.web_root_path + OrgConfig.BASICINFO_FILE);
		XMLBasicInfo basicInfo = basicInfoParser.getXmlBasicInfo();

		Vector vecBasicData = basicInfo.getData();
		XMLBasicInfoData basicInfoData = null;
		for (int i = 0; i < vecBasicData.size(); i++) {
			basicInfoData = (XMLBasicInfoData) vecBasicData.get(i);
			if (basicInfoData.getType().equalsIgnoreCase("person"))
				return basicInfoData;
		}
		throw new Exception("there is no basic person information");

	}

	/**
	 * Same lookup as the basic info, over the extended info file.
	 */
	private XMLExtinfoData getPersonExtendsInfo() throws Exception {
		ExtinfoParser extendInfoParser = new ExtinfoParser(EAPConfig.web_root_path + OrgConfig.EXTINFO_FILE);
		XMLExtinfo extendInfo = extendInfoParser.getXmlExtinfo();

		Vector vecExtendData = extendInfo.getData();
		XMLExtinfoData extendInfoData = null;
		for (int i = 0; i < vecExtendData.size(); i++) {
			extendInfoData = (XMLExtinfoData) vecExtendData.get(i);
			if (extendInfoData.getType().equalsIgnoreCase("person"))
				return extendInfoData;
		}
		throw new Exception("there is no extend person information");

	}

	/**
	 * Recognizes only the names account, password, fullname and description, ignoring case; other
	 * properties produce nothing. Output is two rows, account with password and fullname with
	 * description; a property missing from the file leaves its slot empty, and a repeated name
	 * appends a second cell pair to the same slot.
	 */
	private String basictoHTML(XMLBasicInfoData data, Person person) throws Exception {
		String account = "";
		String password = "";
		String fullname = "";
		String description = "";

		Vector vec = data.getProperties();
		XMLBasicInfoDataProperty info = null;
		for (int i = 0; i < vec.size(); i++) {
			String value = null;
			info = (XMLBasicInfoDataProperty) vec.get(i);
			if (info.getName().equalsIgnoreCase("account")) {

				account = account + "<td width='100' class='td_30px' nowrap>&nbsp;&nbsp;" + info.getDisplayName() + "：</td>" + "<td class='td_30px' width='180'>";

				// With an existing person, a hidden org_account_id field carries the person's ID;
				// for a new person value stays null so basicAttribute falls back to the configured
				// default.
				if (person != null) {
					value = person.getAccount();

					account += "<input name='org_account_id' type='hidden' value='" + escapeAttribute(String.valueOf(person.getID())) + "'>";
				}

				account += basicAttribute(info, "account", value) + "</td>";

			} else if (info.getName().equalsIgnoreCase("password")) {
				// Null getters become "" so an existing person never shows the configured default
				// value.
				if (person != null)
					value = person.getPassword() == null ? "" : person.getPassword();
				password = password + "<td width='100' class='td_30px' nowrap>&nbsp;&nbsp;" + info.getDisplayName() + "：</td>"
						+ "<td class='td_30px' width='180' align='left'>" +
						basicAttribute(info, "password", value) + "</td>";

			} else if (info.getName().equalsIgnoreCase("fullname")) {
				if (person != null)
					value = person.getFullName() == null ? "" : person.getFullName();
				fullname = fullname + "<td width='100' class='td_30px' nowrap>&nbsp;&nbsp;" + info.getDisplayName() + "：</td>"
						+ "<td class='td_30px' width='180' align='left'>" + basicAttribute(info, "fullname", value) + "</td>";

			} else if (info.getName().equalsIgnoreCase("description")) {
				if (person != null)
					value = person.getDescription() == null ? "" : person.getDescription();
				description = description + "<td width='100' class='td_30px' nowrap>&nbsp;&nbsp;" + info.getDisplayName() + "：</td>"
						+ "<td class='td_30px' width='180' align='left'>" + basicAttribute(info, "description", value) + "</td>";

			}

		}

		StringBuffer sb = new StringBuffer().append("");
		sb.append("<tr>").append(account).append(password).append("</tr>").append("<tr>").append(fullname).append(description)
				.append("</tr>");
		return sb.toString();

	}

	/**
	 * Skips the property named "id" and places two properties per row. Example with id, a, b, c: a
	 * opens the first row (count 1), b fills it (count 2), c closes it and opens a second (count
	 * 3), and the odd count pads the last row with two blank cells before closing it.
	 */
	private String extendtoHTML(XMLExtinfoData data, Person person) throws Exception {

		XMLExtinfoDataProperty info = null;
		// Declared outside the loop and only reassigned when a person is given, so for a new
		// person every field gets a null value.
		String value = null;
		if (data.getProperties() == null || data.getProperties().isEmpty()) {
			return "";
		}
		int count = 0;
		String html = "";
		Vector properties = data.getProperties();
		for (int i = 0; i < properties.size(); i++) {

			info = (XMLExtinfoDataProperty) properties.get(i);
			if ("id".equalsIgnoreCase(info.getName())) {
				continue;
			}
			// 每行放两个属性
			if (count % 2 == 0) {
				if (count == 0) {
					html += "<tr>";
				} else {
					html += "</tr><tr>";
				}
			}
			if (person != null) {
				// Extended values are looked up in the person's ext info map by property name; a
				// missing key shows as an empty field.
				value = (String) person.getExtInfo().get(info.getName());
				value = (value == null ? "" : value);
			}

			count++;

			html += "<td  width='100' class='td_30px' nowrap>&nbsp;&nbsp;" + info.getDisplayName() + "：</td>"
					+ "<td class='td_30px' width='180' align='left'>" + extendAttribute(info, info.getName(), value) + "</td>";
		} // end for

		// Reached when every property was "id", so no row was opened and nothing should be
		// returned.
		if (count == 0)
			return "";
		if (count % 2 == 0)
			html += "</tr>";
		else
			html += "<td width='100'>&nbsp;&nbsp;</td><td width='180'>&nbsp;&nbsp;</td></tr>";
		return html;
	}

	/**
	 * 将配置文件中的内容转化为HTML文件
	 * 
	 * @return HTML字符串
	 */
	protected String toHTML(Person person) throws Exception {
		// Re-reads both configuration files on each call rather than using the static fields.
		StringBuffer sb = new StringBuffer().append("");
		sb.append("<table width='95%' border='0' class='td_30px' cellpadding='0' cellspacing='0'>").append(
				"<tr><td colspan='4' align='left' class='T_song14_bk' ><span class='T_song12bk1'>人员基本信息：</span></td></tr>");
		sb.append(basictoHTML(getPersonBasicInfo(), person));
		// The extended block, with its heading, is added only when it renders non-empty;
		// extendtoHTML runs twice here, once for the test and once for the output.
		if (!extendtoHTML(getPersonExtendsInfo(), person).equals("")) {
			sb.append("<tr><td colspan='4' align='left' class='T_song14_bk' ><span class='T_song12bk1'>人员扩展信息：</span></td></tr>");
			sb.append(extendtoHTML(getPersonExtendsInfo(), person));
		}
		sb.append("</table>");

		return sb.toString();
	}

	/**
	 * 将XMLBasicInfoDataProperty中的每一条元素转化为HTML中一条
	 */
	private String basicAttribute(XMLBasicInfoDataProperty data, String name, String value) throws Exception {
		// Builds an unclosed input named and identified as org_ plus the given name. Optional
		// attributes appear only when configured; a person value is escaped and takes precedence,
		// and the default value is used only when no value was passed.
		StringBuffer sb = new StringBuffer().append("");
		// 显示的名称
		sb.append("<input ").append("prompt='").append(data.getDisplayName()).append("' ")
				// 显示的属性
				.append("name='org_").append(name).append("' ").append("id='org_").append(name).append("' ");
		// 是否可以为空
		if (data.getIsNullable() != null)
			sb.append("isnullable='").append(data.getIsNullable()).append("' ");

		if (value != null)
			sb.append("value='").append(escapeAttribute(value)).append("' ");
		else if (data.getDefaultValue() != null)
			sb.append("value='").append(data.getDefaultValue()).append("' ");

		// 固定长度
		if (data.getFixLen() != null)
			sb.append("fixlength='").append(data.getFixLen()).append("' ");
		// 最大长度
		if (data.getMaxLen() != null)
			sb.append("maxlength='").append(data.getMaxLen()).append("' ");
		// 最小长度
		if (data.getMinLen() != null)
			sb.append("minlength='").append(data.getMinLen()).append("' ");
		// type
		// TC
		if (data.getName().equalsIgnoreCase("password")) {
			// The password property uses the TC Password style with IME disabled; every other
			// basic property uses the Text style.
			sb.append(tcStyle("Password")).append(" type='password' ").append(" style='ime-mode:disabled' ");
		} else {
			sb.append(tcStyle("Text")).append(" type='text' ");
		}
		sb.append(">");
		return sb.toString();
	}

	/**
	 * A missing data type is written back to the property object as "Text". Select types produce a
	 * select element with its options and closing tag; every other type produces an unclosed input
	 * whose extra attributes depend on the type.
	 */
	private String extendAttribute(XMLExtinfoDataProperty data, String name, String value) throws Exception {
		StringBuffer sb = new StringBuffer().append("");
		if (data.getDataType() == null)
			data.setDataType("Text");
		if ("select".equalsIgnoreCase(data.getDataType()))
			sb.append("<select ");
		else
			sb.append("<input ");
		// 显示的名称
		sb.append("prompt='").append(data.getDisplayName()).append("' ")
				// 显示的属性
				.append("name='org_").append(name).append("' ").append("id='org_").append(name).append("' ");
		// 是否可以为空
		if (data.getIsNullable() != null)
			sb.append("isnullable='").append(data.getIsNullable()).append("' ");

		if (value != null)
			sb.append("value='").append(escapeAttribute(value)).append("' ");

		// 固定长度
		if (data.getFixLen() != null)
			sb.append("fixlength='").append(data.getFixLen()).append("' ");
		// 最大长度
		if (data.getMaxLen() != null)
			sb.append("maxlength='").append(data.getMaxLen()).append("' ");
		// 最小长度
		if (data.getMinLen() != null)
			sb.append("minlength='").append(data.getMinLen()).append("' ");
		// type
		// TC
		sb.append(tcStyle(this.getStandardName(data.getDataType()))).append(" ");
		// Date falls back to the format YYYY-MM-DD when none is configured.
		if (data.getDataType().equalsIgnoreCase("Date")) {
			String temp;
			temp = data.getDateFormat();
			if (temp == null || temp.equals(""))
				temp = "YYYY-MM-DD";
			sb.append("dateformat='").append(temp).append("' ");
		} else if (data.getDataType().equalsIgnoreCase("Double")) {
			// A precision that is null or not an integer makes parseInt throw, so the value falls
			// back to "2".
			String temp = data.getPrecision();
			try {
				Integer.parseInt(temp);
			} catch (Exception e) {
				System.out.println();
				temp = "2";
			}
			sb.append("precision='").append(temp).append("' ");
		} else if (data.getDataType().equalsIgnoreCase("Money")) {
			String temp = data.getPattern();
			if (temp == null || temp.equals(""))
				temp = "#,###.00";
			sb.append("pattern='").append(temp).append("' ");
		} else if (data.getDataType().equalsIgnoreCase("Password"))
			sb.append("type=password ");
		else if ("ReadOnly".equalsIgnoreCase(data.getDataType()))
			sb.append("readonly=true ");
		// Every type other than Text, compared ignoring case, disables IME input.
		if (!data.getDataType().equalsIgnoreCase("Text"))
			sb.append(" style='ime-mode:disabled' ");
		sb.append(">");

		if (data.getDataType().equalsIgnoreCase("Select")) {
			// A blank first option is offered unless the property is explicitly non-nullable.
			if (data.getIsNullable() == null || data.getIsNullable().equalsIgnoreCase("true"))
				sb.append("<option value=''>请选择</option>");
			// 如果上面没有定义codeKind属性,那么这表示它不是来自于codelist机制的定义
			if (data.getCodeKind() == null || data.getCodeKind().equals("")) {
				// 那么处理它的静态选项定义
				if (data.getOptions() != null) {
					XMLExtinfoDataPropertyOption option = null;
					Vector options = data.getOptions();
					for (int k = 0; k < options.size(); k++) {
						option = (XMLExtinfoDataPropertyOption) options.get(k);
						sb.append("<option value=\"").append(option.getValue()).append("\"");
						// With a person value the matching option is selected; without one, the
						// option's own selected flag decides.
						if (value != null) {
							if (value.equals(option.getValue()))
								sb.append(" selected=\"true\" ");
						} else if (option.getSelected() != null && option.getSelected().equalsIgnoreCase("true"))
							sb.append(" selected=\"true\" ");

						sb.append(">");
						sb.append(option.getDisplayValue());
						sb.append("</option>\n");
					}
				}
			} else {
				OneKindCodes oneKindCodes = null;
				// Without a code name the kind is read from the default cache; with one, from the
				// named code list.
				if (data.getCodeName() == null || data.getCodeName().length() == 0) {
					oneKindCodes = CodeListManager.getCodeListCache().getOneKindCodes(data.getCodeKind());
				} else {
					oneKindCodes = CodeListManager.getCodeListCache().getCodeList_ByName(data.getCodeName()).getOneKindCodes(data.getCodeKind());
				}
				Code code = null;
				Vector codeV = CodeListTool.converOneKindCodesToCodeV(oneKindCodes);
				for (int j = 0; j < codeV.size(); j++) {
					code = (Code) codeV.elementAt(j);
					sb.append("<option value=\"").append(code.getCodeValue()).append("\"");
					// Selection follows the person value when present, otherwise the configured
					// selected value.
					if (value != null) {
						if (value.equals(code.getCodeValue()))
							sb.append(" selected=\"true\" ");
					} else if (data.getSelectedValue() != null && data.getSelectedValue().equals(code.getCodeValue()))
						sb.append(" selected=\"true\" ");
					sb.append(">");
					sb.append(code.getCodeName());
					sb.append("</option>\n");
				}
			}
			sb.append("</select>\n");
		}
		return sb.toString();
	}

	/**
	 * 通过所定义的名称，得到它在TC中对应的样式
	 * 
	 * @param tcname
	 *            TC中定义的类型名称
	 * @return 返回标准样式字符串
	 */
	private String tcStyle(String tcname) throws Exception {
		StringBuffer sb = new StringBuffer().append("");
		// An unknown TC name throws, so an unrecognized data type aborts the whole form rather
		// than rendering a plain field.
		TC tc = TCConfig.getTC(tcname);
		if (tc == null)
			throw new Exception(new StringBuffer("there is no ").append(tcname).append(" component").toString());
		sb.append(" ").append("class").append("=\"").append(tc.getStyleClass()).append("\" ");
		String style = tc.getStyle();
		// Dollar signs in the configured style are turned into spaces before the style text is
		// appended after the class attribute.
		style = StrTool.replace(style, "$", " ");
		sb.append(style.toString());
		return sb.toString();
	}

	/**
	 * Replaces the five characters that can break out of a quoted attribute or markup, e.g. a'b&c
	 * becomes a&#39;b&amp;c; null passes through as null.
	 */
	private static String escapeAttribute(String s) {
		if (s == null)
			return null;
		StringBuffer out = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&':
				out.append("&amp;");
				break;
			case '<':
				out.append("&lt;");
				break;
			case '>':
				out.append("&gt;");
				break;
			case '"':
				out.append("&quot;");
				break;
			case '\'':
				out.append("&#39;");
				break;
			default:
				out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * Trims the type and maps a known name, ignoring case, to its canonical spelling used as a TC
	 * name, e.g. " date" becomes "Date"; unknown names are returned trimmed but otherwise
	 * unchanged.
	 */
	private String getStandardName(String s) {
		s = s.trim();
		if ("Text".equalsIgnoreCase(s)) {
			return "Text";
		} else if ("Integer".equalsIgnoreCase(s)) {
			return "Integer";
		} else if ("Date".equalsIgnoreCase(s)) {
			return "Date";
		} else if ("Money".equalsIgnoreCase(s)) {
			return "Money";
		} else if ("Number".equalsIgnoreCase(s)) {
			return "Number";
		} else if ("Double".equalsIgnoreCase(s)) {
			return "Double";
		} else if ("Select".equalsIgnoreCase(s)) {
			return "Select";
		} else if ("Email".equalsIgnoreCase(s)) {
			return "Email";
		} else if ("ReadOnly".equalsIgnoreCase(s)) {
			return "ReadOnly";
		} else if ("Password".equalsIgnoreCase(s)) {
			return "Password";
		} else if ("PasswordConfirm".equalsIgnoreCase(s)) {
			return "PasswordConfirm";
		} else if ("IDCard".equalsIgnoreCase(s)) {
			return "IDCard";
		}
		return s;

	}

	/**
	 * Returns extended property names in file order, leaving out "id" as extendtoHTML does, so the
	 * names line up with the rendered fields; an empty or missing property list yields an empty
	 * array.
	 */
	protected String[] getExtendsName() throws Exception {
		if (this.getPersonExtendsInfo().getProperties() == null || this.getPersonExtendsInfo().getProperties().isEmpty()) {
			return new String[] {};
		} else {
			Vector vec = new Vector();
			String t;
			Vector properties = this.getPersonExtendsInfo().getProperties();
			for (int i = 0; i < properties.size(); i++) {
				t = ((XMLExtinfoDataProperty) properties.get(i)).getName();
				if ("id".equalsIgnoreCase(t)) continue;
				vec.add(t);
			}
			Object[] temp = vec.toArray();
			String[] extend = new String[temp.length];
			for (int i = 0; i < temp.length; i++) {
				extend[i] = (String) temp[i];
			}
			return extend;
		}
	}

	/**
	 * Only assigns the configuration path and file names; nothing else is run.
	 */
	public static void main(String[] args) {
		EAPConfig.web_root_path = "E:\\eclipse3.0\\workspace\\unieap2.050604\\EAPDomain\\WEB-INF\\conf\\unieap\\org\\";
		OrgConfig.BASICINFO_FILE = "basicinfo.xml";
		OrgConfig.EXTINFO_FILE = "extinfo.xml";
	}
}
