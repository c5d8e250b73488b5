package com.neusoft.unieap.service.monitor.util;

/**
 * 
 *  Title: 属性的值<br>
 * 
 */
public class ComparableValue implements Comparable {
	
    protected Object value=null;               //属性对应的值
	protected boolean isValid = true; 			 //该属性的值是否在阈值范围内

	protected String resId=null;				 //资源
	protected String propId=null;				 //属性
    
    /**
     * 构造函数 一个属性对应一个值
     * @param resId  资源
     * @param propId 属性
     * @param value  值
     */
     public ComparableValue(String resId,String propId,Object value) {
		  this.resId=resId;
		  this.propId=propId;
	      this.value=value;
     }
     
     public String getResId(){
         return this.resId;
     }

	 /**
	  * 功能描述：返回propId属性  
	  */
     public String getPropId(){
         return this.propId;
     }
     
     /**
      * 方法描述：返回属性是否有效。当属性的值在阈值范围内时，属性有效
	  * @return boolean
      */
     public boolean isValid(){
         return isValid;
     }
     
     /**
      * 方法描述：设置属性是否有效
      * @param isValid属性是否有效
      */
     public void setValid(boolean isValid) {
     	this.isValid = isValid;
     }
 
    /**
     * 方法描述：返回属性对应的值
     */  
     public Object getValue() {
         return value;
     }
     
     
     /**
      * 设置属性对应的值
      * @param Object 属性值
      */
     public void setValue(Object o) {
     	value=o;
     }
    
 	 /**
      *  compare接口
      * @param o 比较对象  
      */
     public int compareTo(Object o){
     	// The argument must be a ComparableValue, or this cast throws ClassCastException.
     	return this.compareTo((ComparableValue)o);
     }
 	
    /**
     *  compaerTo
     *  @param pv  比较值
     */
     private int compareTo(ComparableValue pv){
     	// The raw values are compared directly, so mixing types such as Integer and Long throws
     	// ClassCastException. Values that are not Comparable compare by their text, and a null
     	// value throws NullPointerException.
     	if (value instanceof Comparable)
     		return ((Comparable)value).compareTo(pv.getValue());
     	else
        	return value.toString().compareTo(pv.getValue().toString());
     }
	
	public String toString(){
		// A null value prints as an empty string.
		if(value==null) return "";
		return value.toString();
	}
}
