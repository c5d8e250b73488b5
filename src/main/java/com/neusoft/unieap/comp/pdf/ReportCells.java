package com.neusoft.unieap.comp.pdf;

import java.util.HashMap;

/**
 * <p>Title: PDF报表</p> <p>Description: PDF报表设计器</p>
 */

public class ReportCells {

    /**
     * Cells keyed by name; storing a second cell under the same name replaces the first.
     */
    protected HashMap CellInfos = new HashMap();

    public ReportCells() {
    }

    /**
     * 获取指定名称的单元格属性
     * @param CellName String 单元格名称
     * @return ReportCell 单元格属性
     */
    public ReportCell getCellInfo(String CellName) {
        // Returns null when no cell has that name.
        return (ReportCell) CellInfos.get(CellName);
    }

    /**
     * 设置指定名称的单元格属性
     * @param CellName String 单元格名称
     * @param CellInfo ReportCell 单元格属性
     */
    public void setCellInfo(String CellName, ReportCell CellInfo) {
        CellInfos.put(CellName, CellInfo);
    }

}
