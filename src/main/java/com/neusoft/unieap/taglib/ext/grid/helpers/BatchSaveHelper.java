/*
 * Generates JavaScript, as strings, for a toolbar button that sends every grid record in state
 * 'new' to the server in one request. saveALL joins the button config with two client functions.
 * updateAll turns those records into a JSON array string, and handleSavaAll, the button handler,
 * calls it and posts the result. Store, paging-bar and URL names come from the shared GridTag.
 */
package com.neusoft.unieap.taglib.ext.grid.helpers;

import com.neusoft.unieap.taglib.ext.grid.GridTag;

/**
 * 一次更新多条记录
 */
public class BatchSaveHelper {

	private GridTag gridTag;

	public BatchSaveHelper(GridTag gridTag) {
		this.gridTag = gridTag;
	}

	public String saveALL() {
		// The button's handler names the function that handleSavaAll defines below, so both
		// strings have to land in the same script.
		StringBuffer saveAll = new StringBuffer();
		saveAll.append("{text:'").append(SAVE_ALL).append("',\n").append(
				"handler : handleSavaAll\n").append("	}\n").append(");\n");
		saveAll.append(updateAll());
		saveAll.append(handleSavaAll());
		return saveAll.toString();

	}

	/**
	 * Each new record becomes an object of its modified fields only, with backslashes and double
	 * quotes escaped, and substr cuts each trailing comma. For example, two records give
	 * '[{...},{...},' and then '[{...},{...}]'. With no records, '[' is cut to an empty string and
	 * the result is ']'.
	 */
	public String updateAll() {
		StringBuffer updateAll = new StringBuffer();
		updateAll.append(" function updateAll(){\n").append("  var length = ")
				.append(gridTag.getDsName()).append(
						".getModifiedRecords().length;\n").append(
						" var records = ").append(gridTag.getDsName()).append(
						".getModifiedRecords();\n").append(
						" var allRecords= '[';\n").append(" var saved = 0;\n").append(
						"for(var i= 0; i<length;i++){\n").append(
						"if(records[i].data['state']=='new'){\n").append(
						"var updateRecord = \"{\";\n").append(
						"for(var field in records[i].modified){\n").append(
						" updateRecord += \"\\\"\"+field +\"\\\" : \\\"\" + String(records[i].data[field]).replace(/\\\\/g,'\\\\\\\\').replace(/\"/g,'\\\\\"')+\"\\\",\";\n")
				.append("	 }\n").append(
						" var size= updateRecord.length;\n").append(
						" updateRecord = updateRecord.substr(0,size-1)+\"}\";\n")
				.append(" allRecords += updateRecord + \",\" ; saved++;\n").append(
						"	}\n").append("	}\n").append(
						" var allSize= allRecords.length;\n").append(
						"allRecords = allRecords.substr(0,allSize-1)+']';\n")
				.append(gridTag.getDsName()).append(".totalLength+=saved;\n")
				.append(gridTag.getPagingBarName()).append(
						".updateInfo();\n").append(gridTag.getDsName()).append(
						".getModifiedRecords().length=0;\n").append(
						"return allRecords ;\n").append("	}\n");
		return updateAll.toString();
	}

	/**
	 * A result of length 1 is the ']' that updateAll returns when it found no records. In that
	 * case the handler shows an alert and removes the store's first row instead of posting.
	 */
	public String handleSavaAll() {
		StringBuffer handleSavaAll = new StringBuffer();
		handleSavaAll.append(" function handleSavaAll(){\n").append("if(")
				.append(gridTag.getDsName()).append(
						".query('state','new').length==0){return;\n}");
		handleSavaAll.append("var allRecords = updateAll();\n").append(
				"if(allRecords.length==1){Ext.MessageBox.alert('错误','空记录');")
				.append(gridTag.getDsName()).append(".remove(").append(
						gridTag.getDsName()).append(".getAt(0));").append(
						" return;\n}").append("Ext.Ajax.request({\n").append(
						"url: '").append(gridTag.getUrl()).append(
						"?newRcords=newRcords',\n").append(
						"success: function(response){\n").append(
						"var resultObj= eval('('+response.responseText+')');\n")
				.append(
						"Ext.MessageBox.alert('Confirm', resultObj.result);\n")
				.append("	},\n").append("params: { \n").append(
						" records : allRecords \t } \n")
				.append("	});\n").append("}\n");

		return handleSavaAll.toString();
	}

	private final String SAVE_ALL = "保存更新";
}
