/*
 * Generates JavaScript that sends each inline cell edit on an existing grid row to the server as
 * soon as it is made.
 */
package com.neusoft.unieap.taglib.ext.grid.helpers;

import com.neusoft.unieap.taglib.ext.grid.GridTag;

public class UpdateHelper {
	
	private GridTag gridTag;

	public UpdateHelper(GridTag gridTag) {
		this.gridTag = gridTag;
	}

	public String handleUpdateRecord() {
		
		StringBuffer updateField = new StringBuffer();
		updateField.append(getGridTag().getGridID())
		.append(".on('afteredit',handleUpdateDB);\n");
		updateField.append(handleAfterEdit());
		return updateField.toString();
	}

	/**
	 * Rows in state 'new' are skipped here, and the batch save helper posts those. For any other
	 * row, the record's id, the edited field and the new value go to the tag URL with inlineUpdate
	 * in the query string.
	 */
	private String handleAfterEdit() {
		StringBuffer handleUpdateDB = new StringBuffer();
		handleUpdateDB.append(" function handleUpdateDB(oGrid_event){\n")
		.append(" if(oGrid_event.record.data['state']!= 'new'){\n")
		.append(" var id = oGrid_event.record['id'];\n").append(" Ext.Ajax.request({ \n")
		.append("url: ").append("'").append(getGridTag().getUrl()).append("?inlineUpdate=inlineUpdate',\n")
		.append("params: { id: id, field:oGrid_event.field,newValue: oGrid_event.value }\n")
		.append("	});\n").append("	}\n").append("	}\n");
		return handleUpdateDB.toString();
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
