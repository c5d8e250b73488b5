package com.neusoft.unieap.comp.jobscheduling.vo;

import java.io.Serializable;

/**
 * Serializable value object pairing a callback point ID with the callback class name.
 */
public class JobCallback implements Serializable{

	/**
	 * Keep this value fixed so instances serialized earlier still deserialize.
	 */
	private static final long serialVersionUID = 1419012762901874485L;
	
	private String jobCallbackID; // 回调点ID
	private String jobCallbackClass; // 回调类
	/**
	 * @return the jobCallbackClass
	 */
	public String getJobCallbackClass() {
		return jobCallbackClass;
	}
	/**
	 * @param jobCallbackClass the jobCallbackClass to set
	 */
	public void setJobCallbackClass(String jobCallbackClass) {
		this.jobCallbackClass = jobCallbackClass;
	}
	/**
	 * @return the jobCallbackID
	 */
	public String getJobCallbackID() {
		return jobCallbackID;
	}
	/**
	 * @param jobCallbackID the jobCallbackID to set
	 */
	public void setJobCallbackID(String jobCallbackID) {
		this.jobCallbackID = jobCallbackID;
	}
	
}
