/*
 * Shared string keys and separators for the edit-submission protocol. There are three request
 * parameter names, plus separators that split records, split fields within a record, and split
 * each field's name from its value.
 */
package com.neusoft.unieap.taglib.ecside;

public class EAPECSideConstants {

	//修改数据的关键字，如：eaptranupdate
	public static final String EAP_TRANS_UPDATE_KEY = "eaptranupdate";
	//插入数据的关键字，如：eaptraninsert
	public static final String EAP_TRANS_INSERT_KEY = "eaptraninsert";
	//删除数据的关键字，如：eaptrandelete
	public static final String EAP_TRANS_DELETE_KEY = "eaptrandelete";
	
	//不同记录之间的分隔符
	public static final String EAP_TRANS_SPERATOR = "eaptransperator";
	//同一记录内不同内容之间的分隔符
	public static final String EAP_TRANS_INTERNAL_SPERATOR = "eaptransinternalperator";
	//同一记录内key-value内的分隔符
	public static final String EAP_TRANS_INTERNAL_EQUAL_SPERATOR = "eaptransequalinternalperator";
	
}
