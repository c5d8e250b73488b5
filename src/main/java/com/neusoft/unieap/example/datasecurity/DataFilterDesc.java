package com.neusoft.unieap.example.datasecurity;

/**
 * @ClassName DataFilterDesc
 * 
 * 功能描述：数据过滤器描述对象，仅供前台使用
 */
public class DataFilterDesc {
	
	private String filterID = "";
	
	private String description = "";
	
	private String datatyle = "";
	
	public DataFilterDesc(String filterID,String description,String datatyle){
		this.filterID = filterID;
		this.description = description == null?"":description;
		this.datatyle = datatyle;
	}
	
	public String toString(){
		return this.filterID;
	}

	/**
	 * @return the filterID
	 */
	public String getFilterID() {
		return filterID;
	}

	/**
	 * @param filterID the filterID to set
	 */
	public void setFilterID(String filterID) {
		this.filterID = filterID;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the datatyle
	 */
	public String getDatatyle() {
		return datatyle;
	}

	/**
	 * @param datatyle the datatyle to set
	 */
	public void setDatatyle(String datatyle) {
		this.datatyle = datatyle;
	}

}
