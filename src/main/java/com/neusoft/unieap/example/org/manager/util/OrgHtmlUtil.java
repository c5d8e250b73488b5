/*
 * Produces text for org maintenance pages. format escapes a value for a single-quoted JavaScript
 * string, optionally through a property's date pattern. toHTML builds a two-column table of inputs
 * from the basic-info properties followed by the extension-info properties, naming each field
 * prefix plus property name so a page can read them back by that prefix.
 */
package com.neusoft.unieap.example.org.manager.util;

import com.neusoft.unieap.service.org.basicinfo.xml.XMLBasicInfoData;
import com.neusoft.unieap.service.org.basicinfo.xml.XMLBasicInfoDataProperty;
import com.neusoft.unieap.service.org.extinfo.xml.XMLExtinfoData;
import com.neusoft.unieap.service.org.extinfo.xml.XMLExtinfoDataProperty;
import com.neusoft.unieap.service.org.extinfo.xml.XMLExtinfoDataPropertyOption;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * 组织机构维护页面的Html工具：按基本信息和扩展信息配置生成输入域，并格式化填入脚本的值。
 */
public class OrgHtmlUtil {

    /**
     * 把值转成可放入javascript单引号串中的文本，null为空串
     */
    public static String format(Object value) {
        if (value == null)
            return "";
        StringBuffer buf = new StringBuffer();
        String s = value.toString();
        // Backslash and single quote get a leading backslash, a newline becomes backslash n, and
        // carriage returns are dropped; for example It's on a line break gives It\'s with \n in
        // place of the break.
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == '\'')
                buf.append('\\').append(c);
            else if (c == '\n')
                buf.append("\\n");
            else if (c != '\r')
                buf.append(c);
        }
        return buf.toString();
    }

    /**
     * 按扩展信息属性的日期格式格式化值
     */
    public static String format(Object value, XMLExtinfoDataProperty data) {
        // A Date is formatted with the property's pattern first and then escaped; other values, or
        // a Date without a pattern, go to format(Object).
        if (value instanceof Date && data.getDateFormat() != null)
            return format(new SimpleDateFormat(data.getDateFormat()).format((Date) value));
        return format(value);
    }

    /**
     * 生成基本信息和扩展信息的输入表格，输入域名为prefix加属性名
     * @param webPath web应用工程的根目录
     */
    public static String toHTML(XMLBasicInfoData basicData, XMLExtinfoData extendData,
            String prefix, String webPath) {
        StringBuffer buf = new StringBuffer("<table>\n");
        Vector props = basicData.getProperties();
        for (int i = 0; i < props.size(); i++) {
            XMLBasicInfoDataProperty p = (XMLBasicInfoDataProperty) props.get(i);
            // Type is password when the data type says so in any case, otherwise text, and
            // visible=false overrides both with hidden.
            String type = "password".equalsIgnoreCase(p.getDataType()) ? "password" : "text";
            if ("false".equalsIgnoreCase(p.getVisible()))
                type = "hidden";
            // Hidden fields get an empty label cell; the default value goes in as given, not
            // through format, and maxlength and readonly are added only when set.
            buf.append("<tr><td>").append("hidden".equals(type) ? "" : p.getDisplayName())
                .append("</td><td><input type='").append(type).append("' name='").append(prefix)
                .append(p.getName()).append("' value='").append(p.getDefaultValue() == null ? "" : p.getDefaultValue())
                .append("'").append(p.getMaxLen() == null ? "" : " maxlength='" + p.getMaxLen() + "'")
                .append("true".equalsIgnoreCase(p.getReadOnly()) ? " readonly" : "").append("></td></tr>\n");
        }
        // A null extension config adds no rows.
        props = extendData == null ? new Vector() : extendData.getProperties();
        for (int i = 0; i < props.size(); i++) {
            XMLExtinfoDataProperty p = (XMLExtinfoDataProperty) props.get(i);
            //属性名为id的属性是扩展表的键，不显示
            if ("false".equalsIgnoreCase(p.getVisible()) || p.getName().equalsIgnoreCase("id"))
                continue;
            buf.append("<tr><td>").append(p.getDisplayName()).append("</td><td>");
            Vector options = p.getOptions();
            // Properties with an options list become a select, each option marked selected when
            // its selected flag is true in any case.
            if (options != null) {
                buf.append("<select name='").append(prefix).append(p.getName()).append("'>");
                for (int j = 0; j < options.size(); j++) {
                    XMLExtinfoDataPropertyOption o = (XMLExtinfoDataPropertyOption) options.get(j);
                    buf.append("<option value='").append(o.getValue()).append("'")
                        .append("true".equalsIgnoreCase(o.getSelected()) ? " selected" : "")
                        .append(">").append(o.getDisplayValue()).append("</option>");
                }
                buf.append("</select>");
            } else {
                // Properties without options get an empty text input, with maxlength only when
                // set.
                buf.append("<input type='text' name='").append(prefix).append(p.getName()).append("'")
                    .append(p.getMaxLen() == null ? "" : " maxlength='" + p.getMaxLen() + "'").append(">");
            }
            buf.append("</td></tr>\n");
        }
        return buf.append("</table>\n").toString();
    }
}
