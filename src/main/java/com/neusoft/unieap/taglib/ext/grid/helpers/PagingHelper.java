/*
 * Generates JavaScript for the grid's paging footer: a PagingToolbar in the grid view's footer
 * panel, a page-size button and text input, a beforeload handler on the store, and the first store
 * load. paging emits these in that order. The order matters because the beforeload handler and the
 * load both read the pageSizeFilter input, which has to exist first. The beforeload handler also
 * reads filter and filterButton, which the filter helper's script defines.
 */
package com.neusoft.unieap.taglib.ext.grid.helpers;

import com.neusoft.unieap.taglib.ext.grid.GridTag;

/**
 * 分页帮助类
 */
public class PagingHelper {

	private GridTag gridTag;
	public PagingHelper(GridTag gridTag){
		this.gridTag = gridTag;
	}	

	public String onBeforeLoad(){
		StringBuffer onBeforeLoad = new StringBuffer();
		// Before every load, a non-empty page-size input overrides the toolbar's pageSize, parsed
		// as base 10. The store's baseParams are then replaced with the filter text, the chosen
		// column name and the page size, which is sent as both newPageSize and limit.
		onBeforeLoad.append(getGridTag().getDsName()).append(".on('beforeload', function() {\n")
					.append("if(pageSizeFilter.getValue())")
					.append(gridTag.getPagingBarName()).append(".pageSize = parseInt(pageSizeFilter.getValue(),10);")
					.append(getGridTag().getDsName()).append(".baseParams = {\n")
					.append("filterValue: filter.getValue(),\n")
					.append("filterTxt: filterButton.getText(),\n")
					.append("newPageSize: pageSizeFilter.getValue(),")
					.append("limit: pageSizeFilter.getValue()")
					.append(" };\n")
					.append("});\n");
		return onBeforeLoad.toString();
	}

	/**
	 * The first load takes its limit from the page-size input, not from the tag's pageSize, and
	 * that input starts empty.
	 */
	public String dsLoad(){
		StringBuffer dsload = new StringBuffer();
		dsload.append(getGridTag().getDsName()).append(".load({params:{start:")
			.append(getGridTag().getStart())
		.append(",").append("limit:").append("pageSizeFilter.getValue()")
		.append("}}); \n");
		return dsload.toString();
	}

	public String paging(){
		StringBuffer paging = new StringBuffer();
		StringBuffer gridfoot = new StringBuffer();
		gridfoot
		.append(" var ").append(getGridTag().getGridFootName()).append(" = ")
		.append(getGridTag().getGridID()).append(".getView().getFooterPanel(true);\n");
		// The toolbar fills the displayMsg placeholders {0}, {1} and {2} with the first record
		// shown, the last record shown and the total. In afterPageText, {0} is the page count.
		paging
		.append(gridfoot)
		.append(" var ").append(gridTag.getPagingBarName()).append("= new Ext.PagingToolbar(")
		.append(getGridTag().getGridFootName()).append(",").append(getGridTag().getDsName()).append(", { \n ")
		.append("pageSize: ").append(getGridTag().getPageSize()).append(",")
		.append("displayInfo: true,")						
		.append("displayMsg:'显示记录 {0} - {1} of {2}',")
		.append("emptyMsg: '没有记录',")	
		.append("beforePageText : '页',")
		.append("afterPageText : '的 {0}',")
		.append(" firstText : '首页',")
		.append("prevText : '前一页',")
		.append("nextText : '下一页',")
		.append("lastText : '末页',")					
		.append("refreshText : '刷新'")	
		.append(" }); \n");
		paging.append(handleNewPageSize());		
		paging.append(onBeforeLoad());
		paging.append(dsLoad());
		return paging.toString();
	}

	private final String TEXT = "分页大小";
	private final String TOOL_TIP = "键入新分页数量";
	public String handleNewPageSize() {
		StringBuffer newPageSize = new StringBuffer();
		StringBuffer pagefilterButton = new StringBuffer();
		pagefilterButton.append(" pagefilterButton = new Ext.Toolbar.Button({")
		.append("text: '").append(TEXT).append("',")
		.append("tooltip: '").append(TOOL_TIP).append("'")
		.append("});\n")
		.append(gridTag.getPagingBarName()).append(".add(pagefilterButton);\n");			
		newPageSize.append(pagefilterButton);		
		newPageSize.append(doFilter());
		return newPageSize.toString();
	}
	
	/**
	 * Handles keys the same way as the filter helper's input, but on the page-size field. Enter
	 * with a value, or Backspace that empties the field, reloads from the tag's start with the
	 * typed value as limit.
	 */
	public String doFilter(){
		StringBuffer filter = new StringBuffer();
		filter.append(" var pageSizeFilter = Ext.get(").append(gridTag.getPagingBarName())
			.append(".addDom({\n").append(
				"tag: 'input', ").append("type: 'text', ").append(
				"size: '1', ").append("value: '',").append(
				"style: 'background: #F0F0F9;'").append("}).el);\n");
		filter.append("pageSizeFilter.on('keypress', function(e) {\n").append(
				"if(e.getKey() == e.ENTER && this.getValue().length > 0) {\n")
		.append(gridTag.getDsName()).append(".load({params:{start:").append(gridTag.getStart())
		.append(",").append("limit:").append("pageSizeFilter.getValue()")
		.append("}});").append("}\n").append("});\n");
		filter.append("pageSizeFilter.on('keyup', function(e) {\n").append(
				"if(e.getKey() == e.BACKSPACE && this.getValue().length === 0) {\n")
				.append(gridTag.getDsName()).append(".load({params:{start:").append(gridTag.getStart())
				.append(",").append("limit:").append("pageSizeFilter.getValue()")
				.append("}});\n").append("}\n").append("})\n");
		return filter.toString();
	}
	
	/**
	 * @return Returns the gridTag.
	 */
	public GridTag getGridTag() {
		return gridTag;
	}
	/**
	 * @param gridTag The gridTag to set.
	 */
	public void setGridTag(GridTag gridTag) {
		this.gridTag = gridTag;
	}
}
