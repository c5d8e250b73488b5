/*
 * Defines the map keys that ComboBoxTag reads its item data from, and builds such a map from a
 * list of OptionData items.
 */
package com.neusoft.unieap.taglib.combobox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 提供各种comboBox组件所需数据
 */
public class ComboBoxUtil {
    /**
     * ComboBox数据Map中的键
     */
    public static final String COMBOBOX_SHOWDATA = "combobox_showdata";

    public static final String COMBOBOX_VALUE = "combobox_value";

    /**
     * When this key is present, ComboBoxTag reorders its lists as well and enables multiMatch.
     */
    public static final String COMBOBOX_OPTIONMATCH = "combobox_optionmatch";

    /**
     * 创建ComboBox数据
     * @param list OptionData列表
     * @return Map 两个键值的Map
     */
    public static Map createComboBoxData(List list) {
        // Fills two parallel lists in list order; it sets no match key, so the tag passes
        // optionMatch as null.
        Map dataMap = new HashMap();
        List text = new ArrayList();
        List value = new ArrayList();
        Iterator iter = list.iterator();
        while (iter.hasNext()) {
            OptionData element = (OptionData) iter.next();
            text.add(element.getText());
            value.add(element.getValue());
        }
        dataMap.put(COMBOBOX_SHOWDATA, text);
        dataMap.put(COMBOBOX_VALUE, value);
        return dataMap;
    }

}
