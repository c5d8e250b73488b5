package com.neusoft.unieap.sl.wsdl;

import java.io.Serializable;
import java.util.List;

import javax.wsdl.extensions.ExtensibilityElement;

/**
 * 定义格式化映射（UniEAP平台）
 */
public interface FormatTypeMapping extends ExtensibilityElement, Serializable {
    /**
     * 传输类型编码格式
     */
    public void setEncoding(String encoding);
    /**
     * 传输类型编码格式
     */
    public String getEncoding();
    /**
     * 数据类型传输风格
     */
    public void setStyle(String style);
    /**
     * 数据类型传输风格
     */
    public String getStyle();
    /**
     * 
     * 设置类型映射信息 
     * 
     * @see TypeMap
     * @param typeMap 类型映射信息对象
     */
    public void addTypeMap(TypeMap typeMap);
    /**
     * 获得所有的映射类型信息队列 
     * 
     * @see TypeMap
     * @return  映射类型信息队列
     */
    public List getTypeMaps();
}
