/*
 * Builds one map of cached service entries from the sl XML files. Global services and provider
 * types are read first from conf/unieap/sl under the web application's WEB-INF directory.
 * Per-application services are then read from the sl config file of each enabled application in
 * the eapConfig cache entry. Values are EAPServiceVO for services and ServiceTypeVO for providers,
 * both keyed by name. Parse failures are printed and the remaining files are still read.
 */
package com.neusoft.unieap.sl.multiApp;

import com.neusoft.unieap.config.CacheConfig;
import com.neusoft.unieap.service.cache.ICacheManager;
import com.neusoft.unieap.service.cache.ICacheServletLoaders;
import com.neusoft.unieap.service.cache.exception.CachingException;
import com.neusoft.unieap.sl.IServiceProvider;
import com.neusoft.unieap.sl.domain.EAPServiceVO;
import com.neusoft.unieap.sl.domain.ServiceTypeVO;
import com.neusoft.unieap.sl.eapServices.ServiceType;
import com.neusoft.unieap.sl.eapServices.ServicesDocument;
import com.neusoft.unieap.sl.serviceType.ProviderType;
import com.neusoft.unieap.sl.serviceType.ServiceTypeDocument;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServlet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.xmlbeans.XmlException;

/**
 * 缓存EAP的Service
 * 
 * @see com.neusoft.unieap.sl.domain.EAPServiceVO
 * @see com.neusoft.unieap.sl.domain.ServiceTypeVO
 * @see com.neusoft.unieap.sl.multiApp.EAPConfigVO
 * @see com.neusoft.unieap.service.cache.ICacheServletLoaders#loadCacheObjects(javax.servlet.http.HttpServlet)
 */
public class ServiceCacheServletLoaders implements ICacheServletLoaders {

    private Log log = LogFactory.getLog("ServiceCacheServletLoaders");

    /**
     * Shared cache manager from CacheConfig; it supplies the eapConfig entry that drives the
     * per-application loop.
     */
    private static ICacheManager manager = CacheConfig.manager;

    /**
     * Handed to the cache manager as the loader for the eapConfig entry, so that entry can be
     * built from the servlet when it is requested here.
     */
    private static EAPConfigCacheServletLoader eapConfigCacheServletLoader = new EAPConfigCacheServletLoader();

    /**
     * Global entries go into the result first and application entries are merged afterwards. An
     * application key equals a global key only when a global name has the form
     * application_service, and then the application entry wins.
     */
    public Map loadCacheObjects(HttpServlet httpServlet)
    throws CachingException {
        Map ret = new HashMap();

        //首先将Global中的Service加载
        String rootPath = httpServlet.getServletContext().getRealPath("/WEB-INF");
        log.info(new StringBuffer("The Web Application rootPath is: ").append(
                rootPath).toString());
        // Ends in a slash so the file names can be appended directly, e.g. /srv/app/WEB-INF gives
        // /srv/app/WEB-INF/conf/unieap/sl/.
        String gloabServiceConfigPath = new StringBuffer(String.valueOf(rootPath)).append(
                "/conf/unieap/sl/").toString();
        // Both global files share one try, so a failure reading EAPService.xml also skips
        // serviceType.xml. Errors are printed and loading continues.
        try {
            ret.putAll(getServiceMap(new File(new StringBuffer(
                    String.valueOf(gloabServiceConfigPath)).append("EAPService.xml").toString())));
            // Services and providers share one key space, so a provider whose name equals a global
            // service name replaces that service.
            ret.putAll(getProviderMap(new File(new StringBuffer(
                    String.valueOf(gloabServiceConfigPath)).append("serviceType.xml").toString())));
        } catch (XmlException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (InstantiationException e1) {
            e1.printStackTrace();
        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        } catch (ClassNotFoundException e1) {
            e1.printStackTrace();
        }
        
        //初始化EAPConfigVO缓存（Map）
        HashMap eapConfigMap = (HashMap) manager.getCacheObject("eapConfig",
                true, eapConfigCacheServletLoader, httpServlet, "UniEAP");

        // The eapConfig entry comes from EAPConfigCacheServletLoader, which first reads the
        // multiApp entry, so applications.xml is processed before this loop.
        Object[] eapConfigKeys = eapConfigMap.keySet().toArray();

        //配置当前应用的VO，比如主配置文件名称、plugin相对路径，plugin.xml路径、sl的是否启用、sl的handler、sl的描述、sl的配置文件名称
        EAPConfigVO eapConfigVO = null;

        // Only a starting value; each iteration overwrites it from the current VO.
        String isEnabled = "false";
        String applicationName = null;
        String configFilePath = null;
        File configFile = null;

        for (int i = 0; i < eapConfigKeys.length; i++) {
            eapConfigVO = (EAPConfigVO) eapConfigMap.get(eapConfigKeys[i]);

            // Any value other than false, compared ignoring case, counts as enabled, e.g. true or
            // TRUE.
            isEnabled = eapConfigVO.getIsEnabled();

            //如果isEnabled为false，代表不启用service管理，不需要
            //对service做额外缓存。
            if (isEnabled.equalsIgnoreCase("false")) {
                // Skips this application and goes on with the remaining ones.
                continue;
            }

            applicationName = eapConfigVO.getApplicationName();
            configFilePath = eapConfigVO.getConfigFile();
            //去掉"/WEB-INF"
            configFilePath = configFilePath.substring(8);
            // The application path is rebuilt under the real WEB-INF path. For example,
            // /WEB-INF/conf/sl/EAPService.xml becomes /conf/sl/EAPService.xml, and with root
            // /srv/app/WEB-INF the result is /srv/app/WEB-INF/conf/sl/EAPService.xml.
            configFilePath = new StringBuffer(String.valueOf(rootPath)).append(configFilePath).toString();
            log.info(new StringBuffer("The configFilePath is ").append(
                    configFilePath).toString());
            configFile = new File(configFilePath);

            try {
                // The try is per application, so an unreadable or invalid file for one application
                // does not stop the others.
                ret.putAll(getServiceMap(configFile, applicationName));
            } catch (XmlException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Holds both service and provider VOs, so callers must check the value type for each key.
        return ret;
    }

    /**
     * Keys each service as applicationName_serviceName, e.g. crm and userService give
     * crm_userService. A repeated service name within the file keeps the later entry.
     */
    private Map getServiceMap(File inputFile, String applicationName)
    throws XmlException, IOException {
        Map ret = new HashMap();
        ServicesDocument services = ServicesDocument.Factory.parse(inputFile);
        ServiceType[] serviceArray = services.getServices().getServiceArray();
        // The loop is bounded by the element count reported by the XMLBeans document, which
        // matches the length of the array read on the line above.
        int sizeOfServiceArray = services.getServices().sizeOfServiceArray();
        for (int i = 0; i < sizeOfServiceArray; i++) {
            EAPServiceVO serviceVO = new EAPServiceVO();
            // A null application name becomes the text null through String.valueOf, giving keys
            // such as null_userService.
            serviceVO.setName(new StringBuffer(String.valueOf(applicationName)).append("_")
                    .append(serviceArray[i].getName()).toString());
            serviceVO.setType(serviceArray[i].getType());
            serviceVO.setClassName(serviceArray[i].getClassName());
            serviceVO.setBusinessObjectID(serviceArray[i].getBusinessObjectID());
            serviceVO.setHomeInterface(serviceArray[i].getHomeInterface());
            serviceVO.setRemoteInterface(serviceArray[i].getRemoteInterface());
            serviceVO.setJndi(serviceArray[i].getJndi());
            serviceVO.setWebServicesEndpoint(serviceArray[i].getWebServicesEndpoint());
            serviceVO.setUrl(serviceArray[i].getUrl());
            serviceVO.setInitialContextFactory(serviceArray[i].getInitialContextFactory());
            // A name repeated in the file replaces the earlier entry because the map key is the
            // prefixed name.
            ret.put(serviceVO.getName(), serviceVO);
        }
        return ret;
    }

    /**
     * Global variant: services keep their names from the file unchanged.
     */
    private Map getServiceMap(File inputFile) throws XmlException, IOException {
        Map ret = new HashMap();
        ServicesDocument services = ServicesDocument.Factory.parse(inputFile);
        ServiceType[] serviceArray = services.getServices().getServiceArray();
        int sizeOfServiceArray = services.getServices().sizeOfServiceArray();
        for (int i = 0; i < sizeOfServiceArray; i++) {
            EAPServiceVO serviceVO = new EAPServiceVO();
            // No prefix is added, so these entries are looked up by their plain service names.
            serviceVO.setName(serviceArray[i].getName());
            serviceVO.setType(serviceArray[i].getType());
            serviceVO.setClassName(serviceArray[i].getClassName());
            serviceVO.setBusinessObjectID(serviceArray[i].getBusinessObjectID());
            serviceVO.setHomeInterface(serviceArray[i].getHomeInterface());
            serviceVO.setRemoteInterface(serviceArray[i].getRemoteInterface());
            serviceVO.setJndi(serviceArray[i].getJndi());
            serviceVO.setWebServicesEndpoint(serviceArray[i].getWebServicesEndpoint());
            serviceVO.setUrl(serviceArray[i].getUrl());
            serviceVO.setInitialContextFactory(serviceArray[i].getInitialContextFactory());
            ret.put(serviceVO.getName(), serviceVO);
        }
        return ret;
    }

    private Map getProviderMap(File inputFile) throws XmlException,
    IOException, InstantiationException, IllegalAccessException,
    ClassNotFoundException {
        Map ret = new HashMap();
        // Reads the provider type definitions; every provider element yields one ServiceTypeVO.
        ServiceTypeDocument serviceTypes = ServiceTypeDocument.Factory.parse(inputFile);
        ProviderType[] providerArray = serviceTypes.getServiceType().getProviderArray();
        int sizeOfProviderArray = serviceTypes.getServiceType().sizeOfProviderArray();
        for (int j = 0; j < sizeOfProviderArray; j++) {
            ServiceTypeVO serviceTypeVO = new ServiceTypeVO();
            serviceTypeVO.setName(providerArray[j].getName());
            // Each provider class is loaded and created with its no-argument constructor while the
            // cache is built. A class not implementing IServiceProvider throws ClassCastException,
            // which the caller does not catch.
            IServiceProvider provider = (IServiceProvider) Class.forName(
                    providerArray[j].getClazz()).newInstance();
            // The provider instance is created once here and stored in the VO, so every lookup of
            // this cached entry returns that same object.
            serviceTypeVO.setProvider(provider);
            // Logs only the provider name, at debug level.
            log.debug(serviceTypeVO.getName());
            // A repeated provider name keeps the last provider read, and its earlier instance is
            // dropped from the map.
            ret.put(serviceTypeVO.getName(), serviceTypeVO);
        }
        return ret;
    }
}
