/*
 * Turns the settings held by a GridTag into the Ext script that builds and shows an editable grid.
 * Every value is read through the tag's getters and packed into JSConfig objects. createGrid then
 * wraps the fuller config in the constructor, layout, render and load-listener lines.
 */
package com.neusoft.unieap.taglib.ext.grid;

import com.neusoft.unieap.taglib.ext.tools.JSConfig;

public class Grid {

    /**
     * Supplies every name and option; all generated variable names derive from its gridID.
     */
    private GridTag gridTag;
    
    public Grid(GridTag tag){
        this.gridTag = tag;
    }

    /**
     * Smaller config holding only the cm, ds and sm names plus the drag-drop and load-mask flags.
     */
    public String gridMinConfig() throws Exception{
        JSConfig gridConfig = new JSConfig();
        gridConfig.put("cm",gridTag.getCmName());
        gridConfig.put("ds", gridTag.getDsName());
        gridConfig.put("sm", gridTag.getSmName());
        gridConfig.put("enableDragDrop", gridTag.isEnableDragDrop());
        gridConfig.put("loadMask", gridTag.isLoadMask());
        return gridConfig.toString();
    }
    
    /**
     * Fuller config used by createGrid; int settings are boxed into Integer before being stored,
     * while booleans are passed as they are.
     */
    public String gridMaxConfig() throws Exception{
        JSConfig grid = new JSConfig();
        grid.put("ds", gridTag.getDsName());
        grid.put("cm", gridTag.getCmName());
        grid.put("sm", gridTag.getSmName());
        grid.put("minColumnWidth",new Integer(gridTag.getMinColumnWidth()));
        grid.put("autoSizeColumns",gridTag.isAutoSizeColumns());
        grid.put("autoSizeHeaders",gridTag.isAutoSizeHeaders());
        grid.put("monitorWindowResize",gridTag.isMonitorWindowResize());
        grid.put("maxRowsToMeasure",new Integer(gridTag.getMaxRowsToMeasure()));
        grid.put("trackMouseOver",gridTag.isTrackMouseOver());
        grid.put("enableColumnMove",gridTag.isEnableColumnMove());
        grid.put("enableColumnHide",gridTag.isEnableColumnHide());
        grid.put("enableRowHeightSync",gridTag.isEnableRowHeightSync());
        grid.put("stripeRows",gridTag.isStripeRows());
        grid.put("autoHeight", gridTag.isAutoHeight());
        grid.put("autoExpandColumn", gridTag.isAutoExpandColumn());
        grid.put("autoExpandMin",new Integer(gridTag.getAutoExpandMin()));
        grid.put("autoExpandMax",new Integer(gridTag.getAutoExpandMax()));
        grid.put("loadMask", gridTag.isLoadMask());
        return grid.toString();
    }
    
    /**
     * Order matters: the grid is declared, placed into a border layout aimed at the element named
     * by getGridPanelID, and rendered. Only then is a load listener added to the store, so columns
     * are resized after each load. With gridID "users" the script begins var users = new
     * Ext.grid.EditorGrid('users', and ends with users_ds.on('load', ...).
     */
    public String createGrid(){
        StringBuffer grid = new StringBuffer();
        try {
            grid.append(" var ").append(gridTag.getGridID()).append(" = new Ext.grid.EditorGrid('").append(gridTag.getGridID()).append("',").
            append(gridMaxConfig()).append(");\n").append("var layout = Ext.BorderLayout.create({center: { margins:{left:3,top:3,right:3,bottom:3}, panels: [new Ext.GridPanel(").
            append(gridTag.getGridID()).append(")]}}, '");
        } catch (Exception e) {
            // If building the config throws, the stack trace is printed, and only the text
            // appended after this block is returned.
            e.printStackTrace();
        }
        grid.append(gridTag.getGridPanelID()).append("'").append(");\n");
        grid.append(gridTag.getGridID()).append(".render();\n");
        grid.append(gridTag.getDsName()).append(".on('load', function(){").append(gridTag.getGridID()).append(".getView().autoSizeColumns();\t\n});\n");
        return grid.toString();
    }

    public GridTag getGridTag() {
        return gridTag;
    }

    public void setGridTag(GridTag gridTag) {
        this.gridTag = gridTag;
    }
}
