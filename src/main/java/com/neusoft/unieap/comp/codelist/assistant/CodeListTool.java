/*
 * Turns code collections into option lists made of two parallel arrays, one of code values and one
 * of code names, and runs codes through a filter class that is loaded by name. That filter can
 * also be configured from an XML element whose child elements supply its parameters. The Vector
 * and OneKindCodes converters feed each other, and the two filter methods share one path: the
 * DOM-based overload reads the class name and parameters, then delegates to the name-based one. A
 * separate check decides whether a value should be displayed, based on a comma-separated list.
 */
package com.neusoft.unieap.comp.codelist.assistant;

import com.neusoft.unieap.comp.codelist.Code;
import com.neusoft.unieap.comp.codelist.CodeListFilter;
import com.neusoft.unieap.comp.codelist.OneKindCodes;
import com.neusoft.unieap.misc.DOMTool;

import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 代码库的其他功能
 */
public class CodeListTool {

    /**
     * 将Code对象的Vector转换成选项的Vector
     * @param codeV Code对象的Vector
     * @return 第0个元素为代码值数组，第1个元素为代码名称数组的Vector
     */
    static public Vector convertCodeVToOptionV(Vector codeV) {
        // With null or empty input the caller gets an empty Vector, not the two-element shape
        // returned otherwise.
        Vector optionV = new Vector();
        // 传入的Vector没有元素
        if (codeV == null || codeV.isEmpty()) {
            return optionV;
        }

        // Both arrays are sized to the input, so index i in the keys array matches index i in the
        // names array. For example, codes (1, Male) and (2, Female) give keys ["1","2"] and names
        // ["Male","Female"].
        String[] option_keys = new String[codeV.size()];
        String[] option_values = new String[codeV.size()];
        Code code = null;

        // 生成选项
        for (int i = 0; i < codeV.size(); i++) {
            // Every element must be a Code; any other element type raises ClassCastException.
            code = (Code) codeV.elementAt(i);
            option_keys[i] = code.getCodeValue();
            option_values[i] = code.getCodeName();
        }

        // 以0为keys数组，1为values数组
        optionV.add(option_keys);
        // Order is the contract: element 0 holds the values and element 1 holds the names.
        optionV.add(option_values);

        return optionV;
    }

    /**
     * 将一类代码转换成选项的Vector
     * @param oneKindCodes
     *            OneKindCodes
     * @return 第0个元素为代码值数组，第1个元素为代码名称数组的Vector
     */
    static public Vector converOneKindCodesToOptionV(OneKindCodes oneKindCodes) {
        // A null or empty OneKindCodes gives an empty Vector at both steps.
        return convertCodeVToOptionV(converOneKindCodesToCodeV(oneKindCodes));
    }

    /**
     * 将一类代码转换成Code的Vector形式
     * @param oneKindCodes
     *            OneKindCodes
     * @return Code对象的Vector
     */
    static public Vector converOneKindCodesToCodeV(OneKindCodes oneKindCodes) {
        Vector codeV = new Vector();
        if (oneKindCodes == null || oneKindCodes.isEmpty()) {
            return codeV;
        }

        // References are copied in index order, so the returned Vector shares its Code objects
        // with oneKindCodes.
        for (int i = 0; i < oneKindCodes.getSize(); i++) {
            codeV.add(oneKindCodes.getCode_ByIndex(i));
        }
        return codeV;
    }

    /**
     * 将一类代码进行过滤
     * @param srcCodeV
     *            需要进行过滤的代码
     * @param filterClsName
     *            过滤器类型
     * @param parameters
     *            配置参数
     * @return 过滤后的结果
     * @throws Exception
     */
    static public Vector filter(Vector srcCodeV, String filterClsName, HashMap parameters) throws Exception {
        // A new filter instance is made on every call through its no-argument constructor. Lookup
        // and instantiation errors, or a class that does not implement CodeListFilter, propagate
        // to the caller.
        Class tmpCls = Class.forName(filterClsName);
        CodeListFilter tmpFilter = (CodeListFilter) tmpCls.newInstance();

        // The filter always receives a non-null map.
        if (parameters == null) {
            parameters = new HashMap();
        }

        Vector tmpV = tmpFilter.filter(srcCodeV, parameters);
        // A null result from the filter becomes an empty Vector.
        return tmpV == null ? new Vector() : tmpV;
    }

    /**
     * 由Node节点生成CodeListFilter，完成对代码的过滤
     * @param srcCodeV
     *            需要过滤的代码
     * @param node_filter
     *            filter调用配置节点
     * @return 过滤后的结果
     * @throws Exception
     */
    static public Vector filter(Vector srcCodeV, Node node_filter) throws Exception {

        // With no node, no filter is loaded and the same source Vector is returned unchanged.
        if (node_filter != null) {
            Element element_filter = (Element) node_filter;
            // 获取类型
            String filterClsName = DOMTool.getAttributeValue(element_filter, "classname");
            // 获取参数
            HashMap parameters = new HashMap();
            // Each filter-param child adds one name-to-value pair. A child missing either
            // attribute is skipped, and with a repeated name the later child wins.
            NodeList node_params = DOMTool.getMultiNodes(element_filter, "filter-param");
            for (int i = 0; i < node_params.getLength(); i++) {
                String name = DOMTool.getAttributeValue((Element) node_params.item(i), "name");
                String value = DOMTool.getAttributeValue((Element) node_params.item(i), "value");
                if (name != null && value != null) {
                    parameters.put(name, value);
                }
            }
            return filter(srcCodeV, filterClsName, parameters);
        }

        // 没有定义filter，直接返回
        return srcCodeV;
    }

    /**代码显示的缺省值
     * 默认值的显示只控制代码显示值，而不影响实际值
     * @param defaultshow 显示的默认值(以逗号分隔)
     * @param value 当前的实际值
     * @return 当前值是否应该显示
     */
    static public boolean isShowed(String defaultshow, String value){
        // A null or blank list, or a null value, means the value is shown.
        if (defaultshow == null || defaultshow.trim().length() == 0 || value == null) {
            return true;
        }
        // Tokens are compared exactly without trimming. For example, "1, 2" splits into "1" and "
        // 2", so the value "2" matches neither token and the method returns false.
        StringTokenizer st = new StringTokenizer(defaultshow, ",");
        int count = st.countTokens();
        for(int n = 0; n < count; n++){
            if(value.equals(st.nextToken())){
                return true;//默认显示
            }
        }
        return false;//不显示,仅仅作为提交的参数
    }
}
