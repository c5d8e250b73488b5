/*
 * Generates JavaScript for a header toolbar where the user picks a grid column and types a filter
 * value. createFilterButton emits the grid header, a toolbar over it and a menu button whose check
 * items come from the column model's headers. It then adds the text input with its key handlers
 * and onItemCheck. The script variables filter and filterButton are defined here and read by the
 * paging helper's beforeload handler.
 */
package com.neusoft.unieap.taglib.ext.grid.helpers;

import com.neusoft.unieap.taglib.ext.grid.GridTag;

/**
 * 过滤
 */
public class FilterHelper {

	private GridTag gridTag;

	public FilterHelper(GridTag gridTag) {
		this.gridTag = gridTag;
	}

	public String createFilterButton() {
		StringBuffer addFilterButton = new StringBuffer();
		addFilterButton.append(getGridTag().getGridHeader())
				.append(" var headtoolbar = new Ext.Toolbar(").append(
				getGridTag().getGridHeaderName()).append(");\n");
		StringBuffer filterButton = new StringBuffer();
		filterButton
						.append(getHeaders());
		filterButton
				.append(" filterButton = new Ext.Toolbar.MenuButton({").append(
						"icon: 'public/image/list-items.gif',").append(
						"cls: 'x-btn-text-icon',").append("text: '选择过滤项',")
				.append("tooltip: 'Select one of filter',").append("menu:{items: ");
		// This must match the array name that getHeaders declares, because the menu items are read
		// from that script variable.
		String headerNames = gridTag.getCmName().concat("_headerNames");	
		filterButton.append(headerNames);
		filterButton.append("}\n").append(
				"});\n");
		filterButton.append("headtoolbar.add(filterButton);\n");
		filterButton.append(doFilter());
		filterButton.append(onItemCheck());
		addFilterButton.append(filterButton);
		return addFilterButton.toString();
	}

	/**
	 * Builds, when the page runs, one CheckItem per column header. All items share group 'filter',
	 * so only one can be checked at a time.
	 */
	private String getHeaders() {
		StringBuffer headers = new StringBuffer();
		String headerNames = gridTag.getCmName().concat("_headerNames");
		headers.append("var ").append(headerNames).append("=[];").append("for(var i=0;i<")
		.append(gridTag.getCmName()).append(".getColumnCount();i++){	")
		.append("var header=").append(gridTag.getCmName()).
		append(".getColumnHeader(i); ").append("var item=new Ext.menu.CheckItem({ text:header,value:header,checked: false, group: 'filter', checkHandler: onItemCheck });")
		.append(headerNames).append(".push(item);} \n");
		return headers.toString();
	}
	
	/**
	 * Compares the checked item's text with each column config header. The matching column's
	 * dataIndex becomes the button text, and the paging helper sends that text as filterTxt.
	 */
	private String onItemCheck(){
		StringBuffer onItemCheck = new StringBuffer();
		String cmConfig = gridTag.getCmName().concat(".config");
		onItemCheck.append("function onItemCheck(item, checked){\n")
		.append("if(checked) {\n")
		.append("for(var i=0;i<").append(cmConfig).append(".length;i++){ 	\n")
		.append("if(item.text==").append(cmConfig).append("[i].header){filterButton.setText(").append(cmConfig).append("[i].dataIndex);}")
		.append("}")
		.append(" }\n } \n");
		return onItemCheck.toString();
	}

	public String doFilter() {
		StringBuffer filter = new StringBuffer();
		filter.append(" var filter = Ext.get(headtoolbar.addDom({\n").append(
				"tag: 'input', ").append("type: 'text', ").append(
				"size: '30', ").append("value: '',").append(
				"style: 'background: #F0F0F9;'").append("}).el);\n");
		// Pressing Enter with a non-empty value reloads the store using the tag's start and page
		// size. The typed value reaches the server through the baseParams that the paging helper
		// sets.
		filter.append("filter.on('keypress', function(e) {\n").append(
				"if(e.getKey() == e.ENTER && this.getValue().length > 0) {\n")
		.append(getGridTag().getDsName()).append(".load({params:{start:").append(getGridTag().getStart())
		.append(",").append("limit:").append(getGridTag().getPageSize())
		.append("}});").append("}\n").append("});\n");
		// When Backspace leaves the input empty, the store reloads with the same start and page
		// size.
		filter.append("filter.on('keyup', function(e) {\n").append(
				"if(e.getKey() == e.BACKSPACE && this.getValue().length === 0) {\n")
				.append(getGridTag().getDsName()).append(".load({params:{start:").append(getGridTag().getStart())
				.append(",").append("limit:").append(getGridTag().getPageSize())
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
	 * @param gridTag
	 *            The gridTag to set.
	 */
	public void setGridTag(GridTag gridTag) {
		this.gridTag = gridTag;
	}

}
