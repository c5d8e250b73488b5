package com.neusoft.unieap.sl.wsdl;

import java.io.Serializable;

import javax.wsdl.extensions.ExtensibilityElement;

/**
 * 定义数据类型映射（UniEAP平台）
 */
public interface TypeMap extends ExtensibilityElement, Serializable {

    /**
     * Native 数据类型
     */
    public void setTypeName(String typeName);

    /**
     * Native 数据类型
     */
    public String getTypeName();

    /**
     * 格式化数据类型
     */
    public void setFormatType(String formatType);

    /**
     * 格式化数据类型
     */
    public String getFormatType();
}
