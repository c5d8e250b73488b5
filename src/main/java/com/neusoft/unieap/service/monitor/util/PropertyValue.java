/*
 * A ComparableValue that also carries a row key and an area uid, so one value can be traced back
 * to its row and region.
 */
package com.neusoft.unieap.service.monitor.util;

/**
 *
 *  Description: 区分每一条数据，加入唯一key，即主键
 */
public class PropertyValue extends ComparableValue {
	private String rowKey=null;
	private String uid = null;
	
	public PropertyValue(String resId,String propId,String rowKey,Object value,String uid){
		super(resId,propId,value);
		this.rowKey=rowKey;
		this.uid=uid;
	}
	
	public String getKey(){
		return this.rowKey;
	}
	
	public String getUid(){
		return this.uid;
	}
	
	public void setUid(String uId){
		this.uid = uId;
	}
}
