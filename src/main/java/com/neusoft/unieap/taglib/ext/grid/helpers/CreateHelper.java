/*
 * Generates JavaScript for an add-record toolbar button that inserts a blank record at the top of
 * the grid's store and starts editing its first cell.
 */
package com.neusoft.unieap.taglib.ext.grid.helpers;

import com.neusoft.unieap.taglib.ext.grid.GridTag;

public class CreateHelper {
	
	private GridTag gridTag;
	
	public CreateHelper(GridTag gridTag){
		this.gridTag = gridTag;
	}
	

	/**
	 * Splits each JSON-reader entry's text on ',', then splits the first piece on ':' and uses the
	 * part after the colon as a key set to ''. So an entry starting name:'title', yields 'title':
	 * ''. If that first piece has no ':', an ArrayIndexOutOfBoundsException is thrown. 'state':
	 * 'new' is appended after all the keys.
	 */
	public String handleAddRecord(){
		StringBuffer recordListBuffer = new StringBuffer();
		for(int i =0 ;i<gridTag.getJsonReaderRecordList().size();i++){
			String[] recordItems = gridTag.getJsonReaderRecordList().get(i).toString().split(",");
			String[] firstKeyValuePair = recordItems[0].split(":");
			String firstValue = firstKeyValuePair[1];
			recordListBuffer.append(firstValue.concat(": '',"));
		}
		
		StringBuffer addRecord = new StringBuffer();
		addRecord.append("{text:'增加记录',\n")
		.append("handler : function(){\n")
		.append(" var record= new Record({")
		.append(recordListBuffer.append("'state': 'new'").toString())
		.append("});\n");	
		addRecord
		.append(gridTag.getGridID()).append(".stopEditing();\n")
		.append(gridTag.getDsName()).append(".insert(0, record);\n")
		.append(gridTag.getGridID()).append(".startEditing(0, 0);")
		.append(" 	}\n")
		.append(" 	 } \n");

		return addRecord.toString();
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
