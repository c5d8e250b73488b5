/*
 * A lazily created single instance that answers monitoring configuration queries by delegating to
 * a Metadata object supplied through setMetadata, which must be called before any delegating
 * method. Per-property lookups go from resource to PropertyConfig and return null when the
 * property is not configured. It also checks stored column types through StoreInfoSet and
 * translates titles through a resource bundle when the i18n flag is set.
 */
package com.neusoft.unieap.service.monitor.util;

import com.neusoft.unieap.service.monitor.conf.Metadata;
import com.neusoft.unieap.service.monitor.conf.ParamsConfig;
import com.neusoft.unieap.service.monitor.conf.PropertyConfig;
import com.neusoft.unieap.service.monitor.conf.RelationConfig;
import com.neusoft.unieap.service.monitor.conf.ResourceConfig;
import com.neusoft.unieap.service.monitor.conf.SaveConfig;
import com.neusoft.unieap.service.monitor.conf.SetupConfig;
import com.neusoft.unieap.service.monitor.conf.StoreConfig;
import com.neusoft.unieap.service.monitor.data.analysis.StoreInfoSet;
import com.neusoft.unieap.service.monitor.log.LoggerManager;
import com.neusoft.unieap.util.I18nUtil;

import java.sql.Types;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MetadataHelper {

	private Metadata metadata = null;
	private LoggerManager logger = LoggerManager.getInstance();
    private static MetadataHelper helper = null;
	private MetadataHelper() {}
	
	/**
	 * These three strings equal the type names that checkValue recognises.
	 */
	public static final String DATA="Date";//日期类型
	public static final String NUMBER="NUMBER";//数字类型
	public static final String STRING="STRING";//字符串类型
    
    /**
     * Every call after the first returns the same instance.
     */
    public static MetadataHelper getInstance() {
        if (helper == null) {
            helper = new MetadataHelper();
        }
        return helper;
    }

	public void setMetadata(Metadata metadata) {
		this.metadata = metadata;
	}

	public String getMonitorFullName(String id) {
		return metadata.getMonitorFullName(id);
	}
	
	public HashMap getMonitorParams(String resId) {
		return metadata.getMonitorParams(resId);
	}
    
    public Map getRunParams() {
        // An empty or missing run-parameter map is logged as an error but still returned, so
        // callers must handle null themselves.
        if(metadata.getRunParams()==null||metadata.getRunParams().size()==0)
			logger.outputError(I18nUtil.getLogMessage("platform.warn.com.neusoft.unieap.service.monitor.util.MetadataHelper.getRunParams"));
        return metadata.getRunParams();
    }

	public String getStoreManager() {
		return metadata.getStoreManager();
	}

	public String getWarnHandler() {
		return metadata.getWarnHandler();
	}

	public String getWarnChecker() {
		return metadata.getWarnChecker();
	}
    
    public void setRunParams(Map params) {
        metadata.setRunParams(params);
    }

	public ResourceConfig getResource(String id) {
		return metadata.getResource(id);
	}
    
	public Map getResources() {
		return metadata.getResources();
	}

	public SaveConfig getDefaultSavemgr() {
		return metadata.getDefaultSavemgr();
	}

	public HashMap getSaveMgr() {
		return metadata.getSaveMgr();
	}

	public StoreConfig getDefaultStore(){
		return metadata.getDefaultStore();
	}
    
    /**
     * Monitoring is on only when a ParamsConfig exists for the id and is enabled; a missing map or
     * entry gives false.
     */
    public boolean isNeedMonitor(String id) {
        Map runParams = getRunParams();
        if(runParams==null) return false;
        ParamsConfig pc = (ParamsConfig)runParams.get(id);
        if(pc==null) return false;
        return pc.isEnabled();
    }

	public SetupConfig getSetupConfig() {
		return metadata.getSetupConfig();
	}
    
	public RelationConfig getRelationConfig() {
		return metadata.getRelationConfig();
	}
    
    public StoreConfig getStore(String storeId) {
        return metadata.getStore(storeId);
    }

	public PropertyConfig getPropertyConfig(String id, String propId) {
		// The resource must exist; only a missing property makes the getters below return null.
		return getResource(id).getPropertyConfig(propId);
	}
	
	/**
	 * 得到最大值
	 */
	public String getMax(String id,String propId) {
		// Bounds come back as raw configured strings; parsing them is left to the caller.
		PropertyConfig pc = getPropertyConfig(id,propId);
		if(pc==null) return null;
		return pc.getMax();
	}
	
	/**
	 * 得到最小值
	 */
	public String getMin(String id,String propId) {
		PropertyConfig pc = getPropertyConfig(id,propId);
		if(pc==null) return null;
		return pc.getMin();
	}
	
	/**
	 * 得到匹配内容
	 */
	public String getMatch(String id,String propId) {
		PropertyConfig pc = getPropertyConfig(id,propId);
		if(pc==null) return null;
		return pc.getMatch();
	}
    
    /**
     * 得到不匹配内容
     */
    public String getNotmatch(String id,String propId) {
        PropertyConfig pc = getPropertyConfig(id,propId);
        if(pc==null) return null;
        return pc.getNotmatch();
    }
    
    /**
     * 是否为有效的proid
     */
    public boolean isValidPropId(String id,String propId) {
        ResourceConfig rc = getResource(id);
        // True only when the resource declares propId.
        if(rc.getPropertyConfig(propId)==null) return false;
        return true;
    }
    
    public HashMap getColdatas() {
        return metadata.getColdatas();
    }
    
    public boolean isThread(String resId) {
    	return getResource(resId).isThread();
    }
    public List getFilterMatch(String resId,String propId) {
    	PropertyConfig pc = getPropertyConfig(resId,propId);
        if(pc==null) return null;
        return pc.getFilters();
    }
    
    
    /**
     * Returns the configured coldatas for one property, or null when the property is not
     * configured.
     */
    public String[] getColdatas(String resid,String propid){
        ResourceConfig rc=MetadataHelper.getInstance().getResource(resid);     //根据resourceID得到ResourceConfig
        PropertyConfig pc=rc.getPropertyConfig(propid);
        if(pc==null) return null;
        return pc.getColdatas();
    }
    
    public boolean isInColdatas(String resid,String propid,String customkey){
        String[] datas=this.getColdatas(resid, propid);
        if(datas==null) return false;
        for(int i=0;i<datas.length;i++){
            // Exact, case-sensitive match; a null or empty coldatas array gives false.
            if(datas[i].equals(customkey)) return true;
        }
        return false;
    }
    //根据表名，属性名判断该字段的类型是否属于type所指的类型
    //返回false表明该字段不属于该类型
    public boolean checkValue(String resid,String properyid,String type){
        //查出该表，该属性的类型
        Map map=StoreInfoSet.getInstance().getInfo(resid).getTypes(resid);
        // Type codes are read as text and parsed as java.sql.Types ints; a column absent from the
        // map counts as matching no type.
        if(map.get(properyid)==null) return false;
        int inttype=Integer.parseInt(map.get(properyid).toString());
        // Example: a TIMESTAMP column passes "Date" and fails "NUMBER". "STRING" accepts any known
        // column, and any other type name gives false.
        if(type.equals("Date")){
        	if((inttype==Types.DATE)||(inttype==Types.TIME)||(inttype==Types.TIMESTAMP)){
                return true;
            }else{
                return false;
            }
        }else if(type.equals("NUMBER")){
            if((inttype==Types.DECIMAL)||(inttype==Types.DOUBLE)||(inttype==Types.FLOAT)||(inttype==Types.INTEGER)||(inttype==Types.NUMERIC)||(inttype==Types.SMALLINT)||(inttype==Types.TINYINT)){
                return true;
            }else{
                return false;
            }    
        }else if(type.equals("STRING")){
            return true;
        }
        return false;
    }
    
/**
 * 通过resid根据fieldname获得propid
 */
    public String getProidFromFieldName(String resId,String fieldname){
        // Linear search over the resource's property ids for the first one whose configured field
        // equals fieldname, giving null if none matches. Every listed id needs a PropertyConfig.
        List list=MetadataHelper.getInstance().getResource(resId).getPropIDList();
        Iterator it=list.iterator();
        String temp;
        while(it.hasNext()){
            temp=it.next().toString();
            if(fieldname.equals(this.getResource(resId).getPropertyConfig(temp).getField()))
                return temp;
        }
        return null;
    }
    
    public String getMaxlength(String id,String propId){
        PropertyConfig pc = getPropertyConfig(id,propId);
        if(pc==null) return null;
    	return pc.getMaxlength();
    }
    
    /**
     * 是否需要国际化
     */
    public boolean isI18n(){
    	return this.i18n;
    }
    
    public void setI18n(boolean i18n){
    	this.i18n=i18n;
    }
    
    public String getBundel(){
    	return this.metadata.getBundle();
    }
    
    public String getMonitorInternationalMsg(String title){
    	// With i18n off the title itself is returned. With it on, the title is both the bundle key
    	// and the default text, and any lookup failure also falls back to the title.
    	if(MetadataHelper.getInstance().isI18n()){
    		try{
		    	String d=I18nUtil.getPublicInternationContent(metadata.getBundle(), title, I18nUtil.getCurrentLocale(), title);
		    	return d;
    		}catch(Exception e){
    			return title;
    		}
    	}else
    		return title;
    }
    
    /**
     * Off by default; changed only through setI18n.
     */
    private boolean i18n = false;

}
