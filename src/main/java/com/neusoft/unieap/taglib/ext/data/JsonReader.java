/*
 * Describes a JSON reader by four property names and renders them as a config string. The only
 * constructor always replaces the field defaults with its arguments.
 */
package com.neusoft.unieap.taglib.ext.data;

public class JsonReader implements Reader {

	private String id = "id";

	private String totalProperty = "totalCount";

	private String root = "root";

	private String successProperty = "success";

	
	public JsonReader(String id,String root,String totalProperty,String successProperty) {
		this.id = id;
		this.root = root;
		this.totalProperty = totalProperty;
		this.successProperty = successProperty;
	}
	
	public String toJsonConfig(){
		// Each value is inserted as is between single quotes. The default names would give {id:
		// 'id',root: 'root',totalProperty : 'totalCount',successProperty: 'success'}, and a null
		// value renders as 'null'.
		StringBuffer jsonReaderConfig = new StringBuffer("{");
		jsonReaderConfig.append("id: '").append(getId()).append("',").
						append("root: '").append(getRoot()).append("',").
						append("totalProperty : '").append(getTotalProperty()).append("',").
						append("successProperty: '").append(getSuccessProperty()).append("'").append("}");
		return jsonReaderConfig.toString();
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRoot() {
		return root;
	}

	public void setRoot(String root) {
		this.root = root;
	}

	public String getSuccessProperty() {
		return successProperty;
	}

	public void setSuccessProperty(String successProperty) {
		this.successProperty = successProperty;
	}

	public String getTotalProperty() {
		return totalProperty;
	}

	public void setTotalProperty(String totalProperty) {
		this.totalProperty = totalProperty;
	}

}
