/*
 * Holds the fields of one monitored row. Each stored value is wrapped in a PropertyValue, and a
 * value that matches the resource's filter patterns registers its uid with FilterManager.
 */
package com.neusoft.unieap.service.monitor.watch;

import com.neusoft.unieap.service.monitor.util.ComparableField;
import com.neusoft.unieap.service.monitor.util.MetadataHelper;
import com.neusoft.unieap.service.monitor.util.PropertyValue;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MonitorField extends ComparableField{
   private static final long serialVersionUID = -4585568763467878014L;
   private String rowKey=null;
   public MonitorField(String resId, String rowKey,String uid) {
		super(resId,uid);
		this.rowKey=rowKey;
		// This goes through the overridden put, so the uid itself is also checked against the
		// filter patterns.
		put("uid",uid);
	}
  public String getKey(){
   return this.rowKey;
  }
  public Object put(Object key,Object value){
   // Null values are ignored and leave the filter state untouched.
   if(value==null)
    return null;
   if(isFilterItem(key,value))
    FilterManager.getInstance().put(this.uid,(String)key);
   else
    FilterManager.getInstance().remove(this.uid,(String)key);
   return putPropertyValue(key,new PropertyValue(resId,(String)key,rowKey,value,uid));
  }
  /**
   * 判断属性值是否匹配该资源属性配置的过滤规则
   */
  private boolean isFilterItem(Object key,Object value){
   value.toString();
   List filters=MetadataHelper.getInstance().getFilterMatch(this.resId,(String)key);
   //针对不同资源的过滤匹配
   if(filters==null || filters.size()==0)
    return false;
   for(int i=0;i<filters.size();i++){
    Pattern p = Pattern.compile((String)filters.get(i));   
    // find matches anywhere in the value, so the pattern "err" hits "server error". Each pattern
    // is compiled again on every call.
    Matcher m = p.matcher(value.toString());  
    if(m.find())
     return true;
   }
   return false;
  }
}
