package com.neusoft.unieap.comp.codelist.impl;

import com.neusoft.unieap.comp.codelist.Code;

import java.util.HashMap;

/**
 * 代码对象,记录一个普通代码
 */
public class CodeImpl implements Code {

    private String codeKind = null;

    private String kindName = null;

    private String codeValue = null;

    private String codeName = null;

    private HashMap extendAttrHashMap = null;//扩展属性HashMap

    /**
     * 构造函数
     */
    public CodeImpl() {

    }

    /**
     * 构造函数
     * @param codeKind String 代码类别
     * @param kindName String 代码类别名称
     * @param codeValue String 代码值
     * @param codeName String 代码名称
     */
    public CodeImpl(String codeKind, String kindName, String codeValue, String codeName) {
        // All four values go through the setters without checks, so any of them may be null.
        init(codeKind, kindName, codeValue, codeName);
    }

    /**
     * 初始化
     * @param codeKind String 代码类别
     * @param kindName String 代码类别名称
     * @param codeValue String 代码值
     * @param codeName String 代码名称
     */
    private void init(String codeKind, String kindName, String codeValue, String codeName) {
        setCodeKind(codeKind);
        setKindName(kindName);
        setCodeValue(codeValue);
        setCodeName(codeName);
    }

    /**
     * 设置代码类别
     * @param codeKind String 代码类别
     */
    public void setCodeKind(String codeKind) {
        this.codeKind = codeKind;
    }

    /**
     * 设置代码类别名称
     * @param kindName String 代码类别名称
     */
    public void setKindName(String kindName) {
        this.kindName = kindName;
    }

    /**
     * 设置代码值
     * @param codeValue String 代码值
     */
    public void setCodeValue(String codeValue) {
        this.codeValue = codeValue;
    }

    /**
     * 设置代码名称
     * @param codeName String 代码名称
     */
    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    /**
     * 设置扩展属性
     * @param attrName 扩展属性名
     * @param attrValue 扩展属性值
     */
    public void setExtendAttr(String attrName, String attrValue) {
        // The map is created on the first call even when the name or value is null. After any
        // setExtendAttr call, getExtendAttrHashMap returns a map, never null.
        if (extendAttrHashMap == null) {
            extendAttrHashMap = new HashMap();
        }
        // Null names or values are dropped silently. An existing name is overwritten by the new
        // value.
        if (attrName != null && attrValue != null) {
            extendAttrHashMap.put(attrName, attrValue);
        }
    }

    /**
     * 获取代码类别
     * @return String 代码类别
     */
    public String getCodeKind() {
        return codeKind;
    }

    /**
     * 获取代码类别名称
     * @return String 代码类别名称
     */
    public String getKindName() {
        return kindName;
    }

    /**
     * 获取代码值
     * @return String 代码值
     */
    public String getCodeValue() {
        return codeValue;
    }

    /**
     * 获取代码名称
     * @return String 代码名称
     */
    public String getCodeName() {
        return codeName;
    }

    /**
     * 根据属性名获取扩展属性值
     * @param attrName 扩展属性名
     * @return attrValue 扩展属性值
     * @throws RuntimeException
     */
    public String getExtendAttrValue(String attrName) throws RuntimeException {
        // This never returns null. An unknown name and a code with no attributes both throw
        // RuntimeException, so callers must catch it or know the attribute exists.
        if (extendAttrHashMap != null && attrName != null) {
            String value = (String) extendAttrHashMap.get(attrName);
            if (value == null) {
                throw new RuntimeException("attribute :".concat(attrName).concat(" hasn't defined"));
            }
            return value;
        }
        throw new RuntimeException("attribute :".concat(attrName).concat(" hasn't defined"));
    }

    /**
     * 取得存放扩展属性集合的HashMap
     * @return 存放扩展属性集合的HashMap对象引用，若不存在扩展属性则为null
     */
    public HashMap getExtendAttrHashMap() {
        // This returns the internal map itself, so caller changes alter this code's attributes. It
        // is null until setExtendAttr first runs.
        return extendAttrHashMap;
    }
}
