/*
 * Administers the cache through the manager taken from CacheConfig, as a Struts dispatch action.
 * admin lists region names for the "admin" view. removecacheobject deletes one entry and forwards
 * to "main". readConfigInfo parses a region configuration XML file and, for each region it
 * declares, joins the configured params with the keys the manager currently holds for that region
 * name. All three methods act on the same manager field. The empty group name that readConfigInfo
 * gives ungrouped keys is also the value removecacheobject treats as "no group".
 */
package com.neusoft.unieap.example.cache;

import com.neusoft.unieap.config.CacheConfig;
import com.neusoft.unieap.service.cache.ConfigurationDocument;
import com.neusoft.unieap.service.cache.ICacheManager;
import com.neusoft.unieap.service.cache.ParamDocument;
import com.neusoft.unieap.service.cache.RegionDocument;
import com.neusoft.unieap.service.cache.exception.CachingException;
import com.neusoft.unieap.service.cache.vo.CacheKey;
import com.neusoft.unieap.service.cache.vo.CacheRegion;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.jcs.engine.control.group.GroupAttrName;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.apache.xmlbeans.XmlException;

/**
 * <p>
 * Description: 对CACHE进行管理
 * </p>
 */
public class CacheAdminAction extends DispatchAction {
    /**
     * The reference is read once, when the action instance is created. If CacheConfig.manager is
     * later assigned another object, this action keeps using the old one.
     */
    private ICacheManager manager = CacheConfig.manager;

    /**
     * 列出管理的所有REGION
     */
    public ActionForward admin(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        // 从manager获得CACHE中所有的REGION信息
        String[] regionNames = this.manager.getRegionNames();
        // A null array from the manager still yields an empty list, so the view always gets a list
        // attribute it can iterate.
        List cacheRegionList = new ArrayList();
        if (regionNames != null) {
            for (int i = 0; i < regionNames.length; i++) {
                cacheRegionList.add(regionNames[i]);
            }
        }
        // This attribute name is what the page behind the "admin" forward reads.
        request.setAttribute("cacheRegionList", cacheRegionList);
        return mapping.findForward("admin");
    }

    /**
     * 删除CACHE中不需要的元素
     */
    public ActionForward removecacheobject(ActionMapping mapping,
            ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        // All three values are raw request parameters, and the key is passed on as a String.
        String regionName = request.getParameter("cacheRegionName");
        String groupName = request.getParameter("groupName");
        String key = request.getParameter("key");
        // A null or empty group name picks the two-argument removal for plain keys. For example,
        // groupName "" calls removeCacheObject(key, region), while groupName "g1" calls the
        // three-argument grouped form.
        if (groupName == null || groupName.equalsIgnoreCase("")) {
            this.manager.removeCacheObject(key, regionName);
        } else {
            this.manager.removeCacheObject(key, groupName, regionName);
        }
        // The forward is the same whether or not anything was removed.
        return mapping.findForward("main");
    }

    /**
     * 读取XML 文件
     * 
     * @param configFile
     *            String
     * @return List
     * @throws CachingException
     */
    private List readConfigInfo(String configFile) throws CachingException {
        // Because this list is returned by both the success path and the catch path, a parse or
        // read failure gives an empty list rather than an exception.
        List cacheRegionList = new ArrayList();
        File EAPCacheInputXMLFile = new File(configFile);
        try {
            ConfigurationDocument cacheConfigs = ConfigurationDocument.Factory
                    .parse(EAPCacheInputXMLFile);
            RegionDocument.Region[] regionArray = cacheConfigs
                    .getConfiguration().getRegionArray();
            // The count comes from the parsed configuration and bounds the loop over regionArray.
            int sizeOfRegionArray = cacheConfigs.getConfiguration()
                    .sizeOfRegionArray();
            for (int i = 0; i < sizeOfRegionArray; i++) {
                CacheRegion cacheRegion = new CacheRegion();
                cacheRegion.setName(regionArray[i].getName());
                int sizeOfParamArray = regionArray[i].sizeOfParamArray();
                ParamDocument.Param[] paramArray = regionArray[i]
                        .getParamArray();
                // If a param name repeats within a region, the later value overwrites the earlier
                // one.
                Map parameters = new HashMap();
                for (int j = 0; j < sizeOfParamArray; j++) {
                    String key = paramArray[j].getName();
                    String value = paramArray[j].getValue();
                    parameters.put(key, value);
                }
                cacheRegion.setParameters(parameters);
                List cacheKeys = new ArrayList();
                // This map is used as a set, with each group name mapped to itself, so many keys
                // in one group leave a single entry.
                Map groupNames = new HashMap();
                Set keys = this.manager.listCacheKeys(regionArray[i].getName());
                for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
                    CacheKey cacheKey = new CacheKey();
                    cacheKey.setRegionName(regionArray[i].getName());
                    Object obj = iterator.next();
                    // Grouped keys arrive as JCS GroupAttrName and are split apart. For example,
                    // group "g1" with attribute "a" gives groupName "g1" and key "a". Any other
                    // key object is kept whole, with an empty group name.
                    if (obj instanceof GroupAttrName) {
                        GroupAttrName groupKey = (GroupAttrName) obj;
                        cacheKey.setGroupName(groupKey.groupId.groupName);
                        cacheKey.setKey(groupKey.attrName);
                        groupNames.put(groupKey.groupId.groupName,
                                groupKey.groupId.groupName);
                    } else {
                        cacheKey.setGroupName("");
                        cacheKey.setKey(obj);
                    }
                    cacheKeys.add(cacheKey);
                }
                cacheRegion.setCachekeys(cacheKeys);
                cacheRegion.setGroupNames(groupNames);
                cacheRegionList.add(cacheRegion);
            }
            return cacheRegionList;
        } catch (XmlException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cacheRegionList;
    }
}
