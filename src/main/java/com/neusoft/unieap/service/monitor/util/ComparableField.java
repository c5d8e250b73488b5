/*
 * Holds one row of monitored data as a Hashtable from property id to ComparableValue. Each put
 * wraps the raw value, truncates strings to the configured maxlength, and runs the configured
 * threshold checker. It records the result on the wrapper and passes failures to the warning
 * handler before storing. get unwraps the stored value unless setOutside(true) was called, in
 * which case callers receive the wrapper itself.
 */
package com.neusoft.unieap.service.monitor.util;

import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.service.monitor.watch.MonitorManager;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 *  为一条待比较的记录封装的数据,即某行的属性值列表
 * 
 */
public class ComparableField extends Hashtable {
	
	private static final long serialVersionUID = -7082121939334983078L;
	protected String resId = null;
    /**
     * When true, get returns the ComparableValue wrapper rather than the raw value.
     */
    protected boolean isOutside = false;
    
    //每一个区域的map唯一标志
    protected String uid = null;
    
    //分割符常量,在toString方法中使用
    public static final String separator = "eapTOStringSeparator";
    
	/**
	 * 构造函数
	 * @param resId  资源
	 */
    public ComparableField(String resId){
    	this.resId = resId;
    }
    
    /**
     * 外部代码提供默认构造函数
     */
    public ComparableField(){
    }
    
    /**
     * resId is assigned before put because put reads it. resid and uid are then stored as ordinary
     * entries, so both go through the same length and threshold checks as row values.
     */
    public ComparableField(String resId,String uId){
    	this.resId = resId;
        this.put("resid",resId);
        this.uid = uId;
        this.put("uid",uId);
    }
    
    
    /**
     * 设置isOutside变量
     */
    public void setOutside(boolean isOutside){
        this.isOutside = isOutside;
    }
	
	/**
	 * 功能描述：得到字段id  
	 */
	public String getId(){
		return this.resId;
	}
	
    /**
     * 把pv参数放到属性列表中，同时调用阈值检查和阈值处理子系统，保持策略模式
     */
    public Object put(Object key,Object value) {
    	// Hashtable rejects null values, so a null is dropped: nothing is stored and null is
    	// returned. Keys must be Strings because of the cast below.
    	if(value==null) return null;
    	ComparableValue pv=new ComparableValue(this.resId,(String)key,value);
    	return putPropertyValue(key,pv);
    }
	
	/**
	 * 方法描述：存放值  
	 * @param key  关键字
	 * @param pv  值
	 */
	public Object putPropertyValue(Object key,ComparableValue pv) {
        //若值超过了最大长度，截断元素值
		String maxlength=MonitorManager.getInstance().getMaxlength(this.resId,(String)key);
		// Example: maxlength "5" with value "abcdefgh" stores "abcde". A non-numeric maxlength is
		// logged and the value is kept whole.
		if(maxlength!=null&&!maxlength.equals("")&&pv.getValue() instanceof String){
			try{
				int ml=Integer.parseInt(maxlength);//配置的maxlength值,
				String oldValue=(String)pv.getValue();//原始的元素值
				if(oldValue.length()>ml){
					String v=oldValue.substring(0,ml);//根据最大长度截取的新值
					pv.setValue(v);//以截取后的新值组成阈值中的key-value数据
				}
			}catch(NumberFormatException e){
				Log log = LogFactory.getLog(
								SystemConfig.logCatagroy);
				log.error("",e);
			}
		}
		//检查阈值，不在范围内时交给阈值处理器
		if(MonitorManager.getInstance().getWarnChecker().isValid(resId,(String)key,pv)){
			pv.setValid(true);
		} else {
			pv.setValid(false);
			if(MonitorManager.getInstance().getWarnHandler()!=null){
				MonitorManager.getInstance().getWarnHandler().handle(resId,(String)key,pv);
			}
		}
		// Stores the wrapper, so the superclass returns the previous wrapper, not a raw value.
		return super.put(key,pv);
		
	}

	/**
	 * 方法描述：返回关键字是nomeKey的值  
	 * @param nomeKey  关键字
	 */
	public Object get(Object nomeKey) {
        if(isOutside){
            return getPropertyValue(nomeKey);
        }
        ComparableValue pv=(ComparableValue)super.get(nomeKey);
        // Absent keys give null.
        if(pv==null) return null;
		return pv.getValue();
	}
    
	/**
	 * 功能描述：返回关键字是nomeKey的Value 
	 * 
	 */
    public Object getPropertyValue(Object nomeKey) {
        return super.get(nomeKey);
    }
    
    public String getUid(){
    	return this.uid;
    }
    
    public void setUid(String uId){
    	this.uid=uId;
    }
	
	public synchronized String toString() {
		// Walks exactly size() entries and joins them with separator plus a space instead of a
		// comma. Each value prints through ComparableValue.toString, which shows the raw value or
		// an empty string for null.
		int max = size() - 1;
		StringBuffer buf = new StringBuffer();
		Iterator it = entrySet().iterator();
        buf.append("{" );

		for (int i = 0; i <= max; i++) {
			Map.Entry e = (Map.Entry) it.next();
			Object key = e.getKey();
			Object value = e.getValue();
			buf.append(key == this ? "(this Map)" : key);
			buf.append("=");
			buf.append(value == this ? "(this Map)" : value);
			if (i < max) { 
				buf.append(separator+" ");				
			}
		}
        buf.append("}");
		return buf.toString();
	}
    
}
