/*
 * Holds one HTML component's name, inline style and style class, as loaded by HTCMgr or built as a
 * default for an unregistered name; there are no setters.
 */
package com.neusoft.unieap.common;

/**
 * 一个HTC（HTML组件）的缺省样式与样式类
 */
public class HTC {

    private String name;
    private String style;
    private String styleClass;

    public HTC(String name, String style, String styleClass) {
        this.name = name;
        this.style = style;
        this.styleClass = styleClass;
    }

    public String getName() {
        return name;
    }

    public String getStyle() {
        return style;
    }

    public String getStyleClass() {
        return styleClass;
    }
}
