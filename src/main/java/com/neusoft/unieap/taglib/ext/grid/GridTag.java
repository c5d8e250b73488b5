/*
 * Generates the Ext script for one editable, paged grid from a JSP tag and its nested column tags.
 * The start tag finds the enclosing ExtScriptTag, writes the container markup into that tag's
 * shared buffer and creates a fresh JsonReader. Nested ColumnModelTag handlers then fill
 * columModelList and jsonReaderRecordList. The end tag appends, in dependency order, the column
 * model, data store, selection model, grid, filter button, paging bar and record editing script to
 * the same buffer, then clears the per-use lists. Every script variable name is gridID plus a
 * fixed suffix, so gridID must be set before either tag method runs.
 */
package com.neusoft.unieap.taglib.ext.grid;

import com.neusoft.unieap.taglib.ext.ExtScriptTag;
import com.neusoft.unieap.taglib.ext.data.JsonReader;
import com.neusoft.unieap.taglib.ext.grid.helpers.BatchSaveHelper;
import com.neusoft.unieap.taglib.ext.grid.helpers.CreateHelper;
import com.neusoft.unieap.taglib.ext.grid.helpers.DeleteHelper;
import com.neusoft.unieap.taglib.ext.grid.helpers.FilterHelper;
import com.neusoft.unieap.taglib.ext.grid.helpers.GridDivHelper;
import com.neusoft.unieap.taglib.ext.grid.helpers.PagingHelper;
import com.neusoft.unieap.taglib.ext.grid.helpers.UpdateHelper;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class GridTag extends TagSupport{
	
	private static final long serialVersionUID = -9126636389543342253L;
	
	private JsonReader jsonReader; //grid 下的 JsonReader对象
	/**
	 * Its buffer receives all output; it is set in doStartTag and read again in doEndTag.
	 */
	private ExtScriptTag ancestor;
	/**
	 * Suffix joined to gridID by the matching getter; for gridID "users" the footer variable is
	 * users_gridFoot, the header users_gridHeader and the paging bar users_pagingBar.
	 */
	private String gridFootName = "_gridFoot";	
    private String gridHeader = "_gridHeader";	
	private String pagingBarName = "_pagingBar";	
	/**
	 * createColumnModel appends to this buffer, so release replaces it; otherwise a second use
	 * would repeat the earlier declaration.
	 */
	private StringBuffer columnModelBuff = new StringBuffer();
	/**
	 * One column-model object text per nested ColumnModelTag, in page order, kept index-aligned
	 * with jsonReaderRecordList.
	 */
	private List columModelList = new ArrayList();
	/**
	 * One record field text per column, read by both createRecord and createDataStore.
	 */
	private List jsonReaderRecordList = new ArrayList();
	private String gridID;
    private int panelWidth = 700; //grid容器的宽度
    private int panelHeight = 300;  
	private String url;
	private int pageSize = 20;
	private int start = 0;
	private int limit = 20;
	private boolean singleSelect = false;
	/**
	 * Suffixes for the data store, column model and selection model variables, joined to gridID by
	 * getDsName, getCmName and getSmName.
	 */
	private String dsName = "_ds";	
	private String cmName = "_cm";	
	private String smName = "_sm";
	/**
	 * From here down, the values go unchanged into the config built by Grid.gridMaxConfig, except
	 * enableDragDrop, which only gridMinConfig passes.
	 */
	private int minColumnWidth = 25;
	private boolean autoSizeColumns = false; 
	private boolean autoSizeHeaders = true; 
	private boolean monitorWindowResize = true; 
	private int maxRowsToMeasure = 0; 
	private boolean trackMouseOver = true;
	private boolean enableDragDrop = true; 
	private boolean enableColumnMove = true; 
	private boolean enableColumnHide = true; 
	private boolean enableRowHeightSync = false; 
	private boolean stripeRows = true; 
	private boolean autoHeight  = true;
	private boolean autoExpandColumn  = false; 
	private int autoExpandMin = 50;
	private int autoExpandMax = 1000;
	private boolean loadMask = true; 

	public GridTag() {
		super();
	}

	/* (non-Javadoc)
	 * @see javax.servlet.jsp.tagext.Tag#doStartTag()
	 */
	public int doStartTag() throws JspException {
		// Requires an enclosing ExtScriptTag; without one the append throws a
		// NullPointerException. The div markup is written before any column tag runs.
		ancestor = (ExtScriptTag)findAncestorWithClass(this,ExtScriptTag.class);
		ancestor.getExtjsBuff().append(generateDiv());
		// A new reader is made on each start tag; createDataStore serializes it later.
		jsonReader = new JsonReader("id","root","totalCounts","success");
		return EVAL_BODY_INCLUDE;
	}
	

	/* (non-Javadoc)
	 * @see javax.servlet.jsp.tagext.Tag#doEndTag()
	 */
	public int doEndTag()  {
			// The grid script names the cm, ds and sm variables and registers a listener on the
			// store, so their declarations come first. The editing buttons are added to the
			// variable named by getPagingBarName, so paging() output comes before them.
			ancestor.getExtjsBuff().append(createColumnModel());
		    ancestor.getExtjsBuff().append(createDataStore());
		    ancestor.getExtjsBuff().append(createSelModel());
		    ancestor.getExtjsBuff().append(createGrid());
			ancestor.getExtjsBuff().append(createFilterButton());
            ancestor.getExtjsBuff().append(paging());
			ancestor.getExtjsBuff().append(recordCRUD());
			// Resets the buffer and lists here, so a reused handler starts its next grid with no
			// columns left over.
			this.release();
		return EVAL_PAGE;
	}

	/*
	 * 创建ColumModel
	 */
	private String createColumnModel(){
	    // ArrayList.toString gives "[a, b]", which forms a script array literal; two columns yield
	    // var users_cm = new Ext.grid.ColumnModel( followed by [{...}, {...}] and ");". With no
	    // columns the array is [].
	    columnModelBuff.append(" var ").append(getCmName()).append(" = new Ext.grid.ColumnModel( \n").append(columModelList.toString()).append(");\n");
	    return columnModelBuff.toString();
	}    
	
	/*
	 * 获得grid的 header
	 */
    public String getGridHeader(){
        // For example var users_gridHeader = users.getView().getHeaderPanel(true); this uses the
        // grid variable declared earlier by createGrid.
        StringBuffer gridHead = new StringBuffer(" var ").append(getGridHeaderName()).append(" = ").append(getGridID()).append(".getView().getHeaderPanel(true);\n");
        return gridHead.toString(); 
    }
	
	/*
	 * 获得grid的footer
	 */
    public String getGridFooter(){
        // Same pattern for the footer panel, under the users_gridFoot name.
        StringBuffer gridFooter = new StringBuffer(" var ").append(getGridFootName()).append(" = ").append(getGridID()).append(".getView().getFooterPanel(true);\n");
        return gridFooter.toString();
    }  
    
    /*
     * 根据jsonReader的记录列表构建Ext中的record
     */
    
    public String createRecord(){
        // Defines a script variable named Record from the same field list that the data store
        // reader receives.
        StringBuffer record = new StringBuffer("var Record = Ext.data.Record.create(").append(getJsonReaderRecordList().toString()).append(");\n");
        return record.toString();
    }
    
    /*
     * 添加增，删，改 Button
     */
    public String  addCRUDButtons(){
        StringBuffer toolbar = new StringBuffer();
        // Each button follows a '-' separator on the paging bar; the helper output is inserted as
        // the add argument.
        toolbar.append(getPagingBarName()).append(".add('-', ").append(handleAddRecord()).append("); \n");
        toolbar.append(getPagingBarName()).append(".add('-',").append(handleDeleteRecord()).append("); \n");
        toolbar.append(getPagingBarName()).append(".add('-',").append( handleSavaOrUpdate());
        return toolbar.toString();
    }
    
    /*
     * 批量保存更改后的记录
     */
      private String handleSavaOrUpdate(){
          // Each helper is built fresh around this tag for a single call.
          BatchSaveHelper batchSaveHelper = new BatchSaveHelper(this);
          return batchSaveHelper.saveALL();
      }
      
      /*
       * 配置查询的按钮
       */
      public String createFilterButton(){
          FilterHelper filter = new  FilterHelper(this);
          return filter.createFilterButton();
      }

      /*
       * 配置分页工具条
       */
      public String paging(){
          PagingHelper pagingHelper = new PagingHelper(this);
          return pagingHelper.paging();
      }
      
      /*
       * 记录的增删改操作
       */
      public String recordCRUD(){
          StringBuffer recordCRUD = new StringBuffer();
          // Header variable, Record definition and buttons are emitted before the update handler,
          // so the handler script comes last.
          recordCRUD.append(getGridHeader()).append(createRecord()).append(addCRUDButtons());
          recordCRUD.append(handleUpdateRecord());
          return recordCRUD.toString();
      }
      
      /*
       * 处理增加记录
       */
      public String handleAddRecord(){
          CreateHelper createHelper = new CreateHelper(this);
          return createHelper.handleAddRecord();
      }
      
      /*
       * 处理删除记录
       */
      public String handleDeleteRecord(){
          DeleteHelper deleteHelper = new DeleteHelper(this);
          return deleteHelper.handleDeleteRecord();
      }
      
      /*
       *  处理更改的记录
       */
      public String handleUpdateRecord(){
          UpdateHelper updatehelper = new UpdateHelper(this);
          return updatehelper.handleUpdateRecord();
      } 

	/*
	 * 创建dataStore对象
	 */
    public String createDataStore(){
        StringBuffer ds = new StringBuffer();
        StringBuffer proxy = new StringBuffer();
        StringBuffer reader = new StringBuffer();
        // With url unset the text becomes url: 'null'.
        proxy.append(" proxy: new Ext.data.HttpProxy({\n").append("  url: ").append("'").append(getUrl()).append("' })\n");
        // jsonReader is created in doStartTag, so this works only after the start tag has run.
        reader.append("reader: new Ext.data.JsonReader(\n").append(jsonReader.toJsonConfig()).append("\n,").append(getJsonReaderRecordList().toString()).append(")\n");
        // Example result: var users_ds = new Ext.data.Store({ proxy: ..., reader: new
        // Ext.data.JsonReader(config, [fields]) });
        ds.append(" var ").append(getDsName()).append(" = new Ext.data.Store({\n").append(proxy).append(",").append(reader).append("});\n");         
        return ds.toString();  
    } 
    
    /*
     * 创建Grid
     */
    public String createGrid(){
       Grid grid = new Grid(this);
       return grid.createGrid();
    }
    
    /*
     * 生成放置Grid的Div
     */
    public String generateDiv(){
        GridDivHelper gridDivHelper = new GridDivHelper(this);
        return gridDivHelper.generateDiv();
    }
	
	/**
	 * Only the buffer and the two lists are replaced; attribute values such as gridID stay on the
	 * instance.
	 */
	public void release(){
	    super.release();
	    columnModelBuff = new StringBuffer(); 
	    columModelList = new ArrayList();
	    jsonReaderRecordList = new ArrayList();
	}

    public String createSelModel(){
        // Writes the flag as a script boolean, e.g. var users_sm =  new
        // Ext.grid.RowSelectionModel({singleSelect:false});
        StringBuffer sm = new StringBuffer(" var ").append(getSmName()).append(" = ").
        append(" new Ext.grid.RowSelectionModel({singleSelect:").append(isSingleSelect()).append("});\n");
        return sm.toString();
    }
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getGridID() {
		return gridID;
	}

	public void setGridID(String gridID) {
		this.gridID = gridID;
	}

	public List getColumModelList() {
		return columModelList;
	}

	public void setColumModelList(List columModelList) {
		this.columModelList = columModelList;
	}

	public StringBuffer getColumnModelBuff() {
		return columnModelBuff;
	}

	public void setColumnModelBuff(StringBuffer columnModelBuff) {
		this.columnModelBuff = columnModelBuff;
	}    
    
    public String getGridFootName(){
        // concat throws a NullPointerException when gridID is unset; the same holds for every name
        // getter built this way below.
        return this.getGridID().concat(gridFootName);
    }
        
    public String getPagingBarName(){
        return this.getGridID().concat(pagingBarName);
    }
    
    public String getCmName(){
        return this.getGridID().concat(cmName);
    }
    
    public String getDsName(){
        return this.getGridID().concat(dsName);
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public JsonReader getJsonReader() {
        return jsonReader;
    }

    public void setJsonReader(JsonReader jsonReader) {
        this.jsonReader = jsonReader;
    }

    public List getJsonReaderRecordList() {
        return jsonReaderRecordList;
    }

    public void setJsonReaderRecordList(List jsonReaderRecordList) {
        this.jsonReaderRecordList = jsonReaderRecordList;
    }

    public boolean isAutoExpandColumn() {
        return autoExpandColumn;
    }

    public void setAutoExpandColumn(boolean autoExpandColumn) {
        this.autoExpandColumn = autoExpandColumn;
    }

    public int getAutoExpandMax() {
        return autoExpandMax;
    }

    public void setAutoExpandMax(int autoExpandMax) {
        this.autoExpandMax = autoExpandMax;
    }

    public int getAutoExpandMin() {
        return autoExpandMin;
    }

    public void setAutoExpandMin(int autoExpandMin) {
        this.autoExpandMin = autoExpandMin;
    }

    public boolean isAutoHeight() {
        return autoHeight;
    }

    public void setAutoHeight(boolean autoHeight) {
        this.autoHeight = autoHeight;
    }

    public boolean isAutoSizeColumns() {
        return autoSizeColumns;
    }

    public void setAutoSizeColumns(boolean autoSizeColumns) {
        this.autoSizeColumns = autoSizeColumns;
    }

    public boolean isAutoSizeHeaders() {
        return autoSizeHeaders;
    }

    public void setAutoSizeHeaders(boolean autoSizeHeaders) {
        this.autoSizeHeaders = autoSizeHeaders;
    }

    public boolean isEnableColumnHide() {
        return enableColumnHide;
    }

    public void setEnableColumnHide(boolean enableColumnHide) {
        this.enableColumnHide = enableColumnHide;
    }

    public boolean isEnableColumnMove() {
        return enableColumnMove;
    }

    public void setEnableColumnMove(boolean enableColumnMove) {
        this.enableColumnMove = enableColumnMove;
    }

    public boolean isEnableDragDrop() {
        return enableDragDrop;
    }

    public void setEnableDragDrop(boolean enableDragDrop) {
        this.enableDragDrop = enableDragDrop;
    }

    public boolean isEnableRowHeightSync() {
        return enableRowHeightSync;
    }

    public void setEnableRowHeightSync(boolean enableRowHeightSync) {
        this.enableRowHeightSync = enableRowHeightSync;
    }

    public boolean isLoadMask() {
        return loadMask;
    }

    public void setLoadMask(boolean loadMask) {
        this.loadMask = loadMask;
    }

    public int getMaxRowsToMeasure() {
        return maxRowsToMeasure;
    }

    public void setMaxRowsToMeasure(int maxRowsToMeasure) {
        this.maxRowsToMeasure = maxRowsToMeasure;
    }

    public int getMinColumnWidth() {
        return minColumnWidth;
    }

    public void setMinColumnWidth(int minColumnWidth) {
        this.minColumnWidth = minColumnWidth;
    }

    public boolean isMonitorWindowResize() {
        return monitorWindowResize;
    }

    public void setMonitorWindowResize(boolean monitorWindowResize) {
        this.monitorWindowResize = monitorWindowResize;
    }

    public boolean isStripeRows() {
        return stripeRows;
    }

    public void setStripeRows(boolean stripeRows) {
        this.stripeRows = stripeRows;
    }

    public boolean isTrackMouseOver() {
        return trackMouseOver;
    }

    public void setTrackMouseOver(boolean trackMouseOver) {
        this.trackMouseOver = trackMouseOver;
    }

    public boolean isSingleSelect() {
        return singleSelect;
    }

    public void setSingleSelect(boolean singleSelect) {
        this.singleSelect = singleSelect;
    }

    public String getGridPanelID(){
        // Element id of the grid container, e.g. users_panel; Grid.createGrid passes it to the
        // border layout.
        StringBuffer gridPanelID = new StringBuffer(this.getGridID()).append("_panel");
        return gridPanelID.toString();
    }

    public int getPanelHeight() {
        return panelHeight;
    }

    public void setPanelHeight(int panelHeight) {
        this.panelHeight = panelHeight;
    }

    public int getPanelWidth() {
        return panelWidth;
    }

    public void setPanelWidth(int panelWidth) {
        this.panelWidth = panelWidth;
    }
    
    public String getSmName(){
        return this.getGridID().concat(smName);
    }

    public String getGridHeaderName() {
        return this.getGridID().concat(gridHeader);
    }
}
