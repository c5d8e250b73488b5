/*
 * Writes a JavaScript statement that declares a variable and assigns it a new instance of a given
 * class, with the config text as the only argument.
 */
package com.neusoft.unieap.taglib.ext.tools;

/**
 * 用该类生成页面中的js对象
 */
public class JsObject {
    private String jsObjectName;

    private String jsClassName;

    private String config;

    public JsObject(String jsObjectName, String jsClassName, String config) {
        this.jsObjectName = jsObjectName;
        this.jsClassName = jsClassName;
        this.config = config;
    }

    public String toString() {
        StringBuffer jsObj = new StringBuffer();
        // ("g", "Ext.Grid", "{}") gives " var g =  new Ext.Grid({});\n", with the config inserted
        // unchanged.
        jsObj.append(" var ").append(jsObjectName).append(" = ").append(" new ").append(jsClassName).append("(").append(config).append(");\n");
        return jsObj.toString();
    }

}
