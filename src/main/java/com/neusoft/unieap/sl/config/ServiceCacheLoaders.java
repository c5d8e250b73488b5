/*
 * Builds the service cache contents from two XML files found beside the Config class on the
 * classpath. EAPService.xml supplies the service definitions and serviceType.xml supplies the
 * provider classes. Both are parsed with generated XML document types. Each service then becomes
 * an EAPServiceVO keyed by its name, and each provider type becomes a ServiceTypeVO that holds a
 * newly created provider, all in one map.
 */
package com.neusoft.unieap.sl.config;

import com.neusoft.unieap.service.cache.ICacheLoaders;
import com.neusoft.unieap.service.cache.exception.CachingException;
import com.neusoft.unieap.sl.IServiceProvider;
import com.neusoft.unieap.sl.domain.EAPServiceVO;
import com.neusoft.unieap.sl.domain.ServiceTypeVO;
import com.neusoft.unieap.sl.eapServices.ServiceType;
import com.neusoft.unieap.sl.eapServices.ServicesDocument;
import com.neusoft.unieap.sl.serviceType.ProviderType;
import com.neusoft.unieap.sl.serviceType.ServiceTypeDocument;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 读取服务定义的配置文件，保存到euCache中。
 * 
 */
public class ServiceCacheLoaders implements ICacheLoaders {

	/**
	 * The logger is named by a fixed string rather than the class, so logging configuration must
	 * target "ServiceCacheLoaders".
	 */
	private Log log = LogFactory.getLog("ServiceCacheLoaders");
	
	/**
	 * Returns one map holding EAPServiceVO entries by service name and ServiceTypeVO entries by
	 * type name. Any failure throws a CachingException carrying the cause, so no partial map is
	 * cached.
	 */
	public Object loadCacheObjects() throws CachingException {
		Map ret;
		ret = new HashMap();

		try {
			// Resolves the package directory of Config, a path ending in a slash, which is why the
			// file names are appended with no separator, e.g. ".../com/neusoft/unieap/sl/config/"
			// + "EAPService.xml".
			String classPath = Class.forName("com.neusoft.unieap.sl.config.Config").getResource(".").getPath();			

			log.info( new StringBuffer()
				.append("classPath is :")
				.append(classPath)
				.toString());
		
			String EAPServiceFilePath = new StringBuffer()
				.append(classPath)
				.append("EAPService.xml")
				.toString();
			
			File EAPServiceInputXMLFile = new File(EAPServiceFilePath);

			ServicesDocument services = ServicesDocument.Factory.parse(EAPServiceInputXMLFile);

			ServiceType[] serviceArray = services.getServices().getServiceArray();
			// The count and the array come from the same parsed element, so the loop bound matches
			// the array length.
			int sizeOfServiceArray = services.getServices().sizeOfServiceArray();
			
			String serviceTypeFilePath = new StringBuffer()
				.append(classPath)
				.append("serviceType.xml")
				.toString();
						
			File serviceTypeInputXMLFile = new File(serviceTypeFilePath);

			ServiceTypeDocument serviceTypes = ServiceTypeDocument.Factory.parse(serviceTypeInputXMLFile);

			ProviderType[] providerArray = serviceTypes.getServiceType().getProviderArray();
			int sizeOfProviderArray = serviceTypes.getServiceType().sizeOfProviderArray();

			// Both documents are parsed before any entry is built, so a parse error in either file
			// ends the load before the map is filled.
			EAPServiceVO serviceVO;
			for (int i = 0; i < sizeOfServiceArray; i++) {
				serviceVO = new EAPServiceVO();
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
								
				// Services and provider types share one map keyed by plain name. A repeated
				// service name keeps the last entry, and a type added later under the same name
				// replaces the service.
				ret.put(serviceVO.getName(), serviceVO);

			}

			ServiceTypeVO serviceTypeVO;
			for (int j = 0; j < sizeOfProviderArray; j++) {
				serviceTypeVO = new ServiceTypeVO();
				serviceTypeVO.setName(providerArray[j].getName());

				// Each provider class must implement IServiceProvider and have a public
				// no-argument constructor. A failure ends the load.
				IServiceProvider provider = (IServiceProvider) Class.forName(providerArray[j].getClazz()).newInstance();
				serviceTypeVO.setProvider(provider);

				log.debug(serviceTypeVO.getName());
				ret.put(serviceTypeVO.getName(), serviceTypeVO);

			}
		} catch (Exception e) {
			// The trace is printed to standard error before wrapping, so the failure shows even if
			// the caller discards the exception.
			e.printStackTrace();
			throw new CachingException("Exception in loadCacheObjects()", e);
		}
		return ret;
	}
}
