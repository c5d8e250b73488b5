/*
 * Holds one template cell's properties in a HashMap keyed by name, such as x, y, width, height,
 * font and charspace; getProperty returns null for a missing key.
 */
package com.neusoft.unieap.comp.pdf;

import java.util.HashMap;

/**
 * <p>Title: PDFModule中的信息</p>
 * <p>Description: 一般用于保存解析PressTemplate中的信息</p>
 */
public class ReportCell {
    
    protected HashMap CellInfo;
    
    public ReportCell() {
        CellInfo = new HashMap();
    }

    public Object getProperty(Object name) {
        return CellInfo.get(name);
    }

    public void setProperty(Object name,Object value) {
        CellInfo.put(name,value);
    }

}
