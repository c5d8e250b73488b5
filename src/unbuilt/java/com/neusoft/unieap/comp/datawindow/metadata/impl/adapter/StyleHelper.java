/*
 * Turns a datawindow style name into attributes on an adapter. The style string looked up through
 * TCConfig becomes a single style attribute when it starts with "behavior:". Otherwise style gets
 * an ime-mode setting, and the string is split on "$" into key="value" items whose values are
 * prefixed onto the adapter's attributes of the same name.
 */
package com.neusoft.unieap.comp.datawindow.metadata.impl.adapter;

import com.neusoft.unieap.config.TC;
import com.neusoft.unieap.config.TCConfig;
import com.neusoft.unieap.service.exception.EAPException;

public class StyleHelper {

    /**
     * 处理style的值，是否要添加新的style属性值
     * @param styleObj
     * @param adapter
     * @throws EAPException
     */
    public static void dealStyle(com.neusoft.unieap.datawindow.metadata.xml.Style.Enum styleObj, XmlBeanAdapter adapter) throws EAPException {
        // No style means no attributes are added.
        if (styleObj == null) {
            return;
        }
        String style = styleObj.toString();
        TC tc = TCConfig.getTC(style);
        String htcStyle = tc.getStyle();
        //处理htcStyle=behavior对新属性style的设置
        if (htcStyle.startsWith("behavior:")) {
            adapter.addExtAttr("style", htcStyle);
            return;
        }
        String strIMEMode = "ime-mode:disabled";
        // ReadOnly, Text and TextArea, in any case, get an empty style instead of
        // ime-mode:disabled.
        if (style.equalsIgnoreCase("ReadOnly") || style.equalsIgnoreCase("Text") || style.equalsIgnoreCase("TextArea"))
            strIMEMode = "";
        adapter.addExtAttr("style", strIMEMode);
        //htcStyle由"$"分隔的key="value"项组成
        int index = htcStyle.indexOf("$");
        while (true) {
            // When no "$" remains, the rest of the text is parsed as the last item.
            if (index <= 0) {
                String str = htcStyle.trim();
                int strindex = str.indexOf("=");
                String key = str.substring(0, strindex);
                // Skips "=" and the opening quote and drops the closing one: for a="b", strindex
                // is 1 and substring(3, 4) gives b; an item without "=" throws here.
                String value = str.substring(strindex + 2, str.length() - 1);
                if (value == null) {
                    value = "";
                }
                adapter.addAnAttributeBeforeOld(key,value+getSplitStr(key));   
                break;
            }

            String str = htcStyle.substring(0, index).trim();
            int strindex = str.indexOf("=");
            String key = str.substring(0, strindex);
            String value = str.substring(strindex + 2, str.length() - 1);
            if (value == null) {
                value = "";
            }
            adapter.addAnAttributeBeforeOld(key,value+getSplitStr(key));
            
            // A trailing "$" leaves empty text, which ends the loop.
            htcStyle = htcStyle.substring(index + 1).trim();
            index = htcStyle.indexOf("$");
            if (htcStyle.length() <= 0) {
                break;
            }
        }
    }

    /**
     * Separator added after each value: none for JSObjName in any case, ";" otherwise.
     */
    private static String getSplitStr(String name) {
        if (name.equalsIgnoreCase("JSObjName")) {
            return "";
        } else {
            return ";";
        }
    }

}
