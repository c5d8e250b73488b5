package com.neusoft.unieap.riaclient;

/**
 * The names and codes of the JSON that the rich client exchanges with the server. A store's
 * "parameters" here are its condition values, [[value, type], ..], and "context" its named values.
 */
public class RiaClientParam {
	public static final String JSON_HEADER = "header";
	public static final String JSON_CODE = "code";
	public static final String JSON_MESSAGE = "message";
	public static final String JSON_TITLE = "title";
	public static final String JSON_DETAIL = "detail";
	public static final String JSON_BODY = "body";
	public static final String JSON_PARAMETERS = "parameters";
	public static final String PARAMETERS = JSON_PARAMETERS;
	public static final String JSON_DATASTORES = "dataStores";

	public static final String JSON_DATASTORE_NAME = "name";
	public static final String JSON_DATASTORE_ROWSETNAME = "rowSetName";
	/** A row set name with this prefix names a POJO class rather than a data set. */
	public static final String JSON_DATASTORE_ROWSETNAME_POJO_PREFIX = "pojo:";
	public static final String JSON_DATASTORE_STATEMENTNAME = "statementName";
	public static final String JSON_DATASTORE_CONDITION = "condition";
	public static final String JSON_DATASTORE_PARAMETERS = "parameters";
	public static final String JSON_DATASTORE_CONTEXT = "context";
	public static final String JSON_DATASTORE_ATTRIBUTES = "attributes";
	public static final String JSON_DATASTORE_ORDER = "order";
	public static final String JSON_DATASTORE_PAGENUMBER = "pageNumber";
	public static final String JSON_DATASTORE_PAGESIZE = "pageSize";
	public static final String JSON_DATASTORE_RECODECOUNT = "recordCount";
	public static final String JSON_DATASTORE_STATISTICS = "statistics";
	public static final String JSON_DATASTORE_CACHEMODE = "cacheMode";
	public static final String JSON_DATASTORE_METADATA = "metaData";
	public static final String JSON_DATASTORE_METADATA_LABEL = "label";
	public static final String JSON_DATASTORE_METADATA_DATATYPE = "dataType";
	public static final String JSON_DATASTORE_METADATA_PRECISION = "precision";
	public static final String JSON_DATASTORE_METADATA_SCALE = "scale";
	public static final String JSON_DATASTORE_METADATA_NULLLABLE = "nullable";
	public static final String JSON_DATASTORE_METADATA_PRIMARYKEY = "primaryKey";
	public static final String JSON_DATASTORE_METADATA_DEFAULTVALUE = "defaultValue";
	public static final String JSON_DATASTORE_ROWSET = "rowSet";
	public static final String JSON_DATASTORE_ROWSET_PRIMARY = "primary";
	public static final String JSON_DATASTORE_ROWSET_FILTER = "filter";
	public static final String JSON_DATASTORE_ROWSET_DELETE = "delete";

	public static final String JSON_DATAROW_STATUS = "_t";
	public static final String JSON_DATAROW_SELECTED = "_s";
	public static final String JSON_DATAROW_ORIGIN = "_o";

	/** Row status "_t": new, unchanged, modified. */
	public static final int NEWMODIFIED = 1;
	public static final int NOTMODIFIED = 2;
	public static final int DATAMODIFIED = 3;

	/** The statement attribute that carries the client's order. */
	public static final String UNI_ORDER = "uniOrder";
	public static final String PRINT_LAYOUT = "print-layout";

	public static final String CODEVALUE = "CODEVALUE";
	public static final String CODENAME = "CODENAME";

	public static final String TREENODE_ID = "id";
	public static final String TREENODE_LABEL = "label";
	public static final String TREENODE_TYPE = "type";
	public static final String TREENODE_INFEX = "index";
	public static final String TREENODE_PARENTID = "parentID";
	public static final String TREENODE_LEFTID = "leftID";
	public static final String TREENODE_STATUS = "status";
	public static final String TREENODE_TOOLTIP = "toolTip";
	public static final String TREENODE_TREEID = "treeID";
	/** Index or status not set. */
	public static final int TREENODE_UNDEFINE = -1;
	/** Status of a node taken from the delete set. */
	public static final int TREENODE_DELETE = 4;
}
