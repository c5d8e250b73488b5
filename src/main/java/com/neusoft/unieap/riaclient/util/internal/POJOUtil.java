/*
 * Exposes static helpers for reading and filling plain Java objects used as data store records.
 * Each helper forwards its arguments unchanged to one shared CommonPOJOUtil. That instance is
 * fixed when the class loads, so every caller in the process uses the same implementation.
 */
package com.neusoft.unieap.riaclient.util.internal;

import com.neusoft.unieap.bl.context.AppContextContainer;
import com.neusoft.unieap.bl.interaction.InteractionObjectFactory;
import com.neusoft.unieap.riaclient.model.UniPOJO;
import com.neusoft.unieap.riaclient.store.impl.CommonPOJOUtil;
import com.neusoft.unieap.service.exception.EAPException;
import com.neusoft.unieap.util.datastore.DataStore;

import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class POJOUtil {
    private static Log logger = LogFactory.getLog(POJOUtil.class);
    private static CommonPOJOUtil pojoUtil = null;
    static {
        // An object registered under "RIAPOJOUtil" replaces the default. It must be a
        // CommonPOJOUtil or a subclass, otherwise the cast fails during class initialization. When
        // the lookup returns null, a plain CommonPOJOUtil is used.
        pojoUtil = (CommonPOJOUtil) InteractionObjectFactory.getInstance()
                .getInteractionObject("RIAPOJOUtil", AppContextContainer.getAppContext());
        if (pojoUtil == null)
            pojoUtil = new CommonPOJOUtil();
    }
    /**
     * 获取普通pojo的属性名以及属性类型
     * 
     * @param pojoClass
     * @return
     */
    public static Map getPOJOPropertieTypeMap(Class pojoClass) {
        return pojoUtil.getPOJOPropertieTypeMap(pojoClass);
    }

    /**
     * Any exception from the delegate propagates unchanged, which is why the throws clause is
     * broad.
     */
    public static Object setPOJOData(JSONObject dataObj, JSONArray attrNames,
            DataStore store) throws Exception {
        return pojoUtil.setPOJOData(dataObj, attrNames, store);
    }

    public static String getPOJOMetaData(DataStore dataStore, boolean getMetaData) throws EAPException{
        return pojoUtil.getPOJOMetaData(dataStore,getMetaData);
    }
    
    /**
     * 获取POJO作为store中的一条记录
     * 
     * @param dataStore
     * @return
     */
    public static String getPOJOData(DataStore dataStore) throws EAPException {
    	return pojoUtil.getPOJOData(dataStore);
    }
    
    public static List getPOJOProperties(Class clazz){
    	return pojoUtil.getPOJOProperties(clazz);
    }
    
    /**
     * 获取POJO中一个属性的值
     * 
     * @param pojo
     * @param propName
     * @return
     */
    public static Object getProperty(Object pojo,String propName){
    	return pojoUtil.getProperty(pojo, propName);
    }
    
    /**
     * The list comes straight from the delegate; this class adds no checks of its own, including
     * none for null arguments.
     */
    public static List compare(UniPOJO pojo1, UniPOJO pojo2){
    	return pojoUtil.compare(pojo1, pojo2);
    }
}
