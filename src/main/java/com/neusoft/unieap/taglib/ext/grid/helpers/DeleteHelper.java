package com.neusoft.unieap.taglib.ext.grid.helpers;

import com.neusoft.unieap.taglib.ext.grid.GridTag;

/**
 * 当删除时执行的FUNCTION
 */
public class DeleteHelper {

	private GridTag gridTag;

	public DeleteHelper(GridTag gridTag) {
		this.gridTag = gridTag;
	}

	/**
	 * The handler is the function doDel. doDel2 is declared inside doDel's body, so hoisting lets
	 * the confirm callback name it before its declaration.
	 */
	public String handleDeleteRecord() {
		StringBuffer delete = new StringBuffer();
		delete.append("{text:'删除记录',\n").append("handler :\n");
		delete.append(doDel()).append(doDel2());
		return delete.toString();
	}

	private String doDel() {
		StringBuffer delFunction1 = new StringBuffer();
		delFunction1.append(" function doDel() { \n").append(" var m = ")
				.append(getGridTag().getSmName()).append(
						".getSelections();\n").append("if(m.length > 0){").append(
						"Ext.MessageBox.confirm('Message', '你确定删除所选记录?' , doDel2);} \n").append("else {")
				.append(
						"Ext.MessageBox.alert('Error', '请先选中至少一行');} \n");
		return delFunction1.toString();
	}

	private String doDel2() {
		StringBuffer delFunction2 = new StringBuffer();

		// On 'yes', totalLength drops by the selection size and the ids are built as
		// [{"id":"5"},{"id":"7"}], skipping rows with state 'new'. Rows are removed locally inside the same loop.
		delFunction2.append(" function doDel2(btn){ \n").append("if(btn == 'yes')").append(
				"{").append(" var deleteRows = ").append(getGridTag().getSmName()).append(".getSelections() ;\n")
				.append(gridTag.getDsName()).append(".totalLength-=deleteRows.length;").append(gridTag.getPagingBarName()).append(".updateInfo();")
				.append("var jsonData = \"[\" ;\n")
				.append("for(var i = 0;i < deleteRows.length;i++) { \n").append(
						"var rowid = \"{\\\"id\\\":\\\"\" + deleteRows[i].get('id') + \"\\\"}\";\n")
				.append("if(deleteRows[i].get('state')=='new'){}\n")
				.append("else if(jsonData == \"[\")").append("jsonData=jsonData + rowid ;\n").append(
						"else jsonData = jsonData + \",\" + rowid;	\n").append(
						getGridTag().getDsName()).append(".remove(deleteRows[i]);\n").append("}")
				.append("jsonData = jsonData + \"]\";\n");
		// If every selected row has state 'new', the function returns here, since there are no
		// saved ids to post.
		delFunction2.append("if(jsonData == \"[]\"){\n").append("return;\n").append("	}\n");
			delFunction2.append("Ext.Ajax.request({\n").append(" url: '").append(gridTag.getUrl()).append("',\n").append("params: {delRecords:jsonData}").append("	});\n");
			// Closes, in order, the if-block, doDel2, doDel and the button config.
			delFunction2.append(" 	} \n").append("	 } \n").append(" 	} \n").append(" 	} \n");
			return delFunction2.toString();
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
