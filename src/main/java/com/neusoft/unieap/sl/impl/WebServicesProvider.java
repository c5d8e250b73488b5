/*
 * Makes one SOAP call for a service request. The endpoint URL comes from the service cache, looked
 * up by service name. invoke then uses that URL twice: with "?wsdl" appended, to fetch and parse
 * the WSDL into an Axis Service, and as the target of a dynamic Call on that Service's first port.
 * Inputs are copied from the request's parameter list, and the decoded result is returned.
 */
package com.neusoft.unieap.sl.impl;

import com.neusoft.unieap.config.CacheConfig;
import com.neusoft.unieap.service.cache.ICacheManager;
import com.neusoft.unieap.sl.IServiceProvider;
import com.neusoft.unieap.sl.config.ServiceCacheLoaders;
import com.neusoft.unieap.sl.domain.EAPServiceVO;
import com.neusoft.unieap.sl.multiApp.ServiceCacheServletLoaders;

import java.net.URL;
import java.util.List;

import javax.servlet.http.HttpServlet;
import javax.xml.namespace.QName;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.wsdl.gen.Parser;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Calls a remote operation through an Axis dynamic Call at the endpoint registered for the service
 * name.
 */
public class WebServicesProvider implements IServiceProvider {
	
	private static EAPServiceVO serviceVO = new EAPServiceVO();
	
	/**
	 * The cache manager is read from CacheConfig once, when the class is initialised, and is
	 * shared by both lookup methods.
	 */
	private static ICacheManager manager = CacheConfig.manager;		
	private static ServiceCacheLoaders serviceCacheLoaders = new ServiceCacheLoaders();
	private static ServiceCacheServletLoaders serviceCacheServletLoaders = new ServiceCacheServletLoaders();
	
	public Object invoke(EAPServiceVO eapServiceVO) throws Exception {
		
		Log  log = LogFactory.getLog("WebServicesProcessor");
		
		String endpointUrl = getEndpointUrl(eapServiceVO.getName());
		log.debug(new StringBuffer("endpointUrl is: ").append(endpointUrl).toString());
		Object ret=null;
		
		List parameters = eapServiceVO.getParameterInputs();
		
		int sizeOfParameters=0; 
		Object[] args = null;
		if(parameters != null){
			sizeOfParameters = parameters.size();
			// The array is only sized here and is filled in the loop below; with no inputs it
			// stays null and is passed to call.invoke unchanged.
			args = new Object[sizeOfParameters];		
		}		
		try {
			
		      // the operation, its inputs' and its answer's types as the service's own WSDL declares them
		      Parser wsdl = new Parser();
		      wsdl.run(endpointUrl + "?wsdl");
		      // Only the first entry of the definition's service map is used, so a WSDL declaring
		      // several services yields whichever one that iterator returns first.
		      Service service = new Service(wsdl, (QName) wsdl.getCurrentDefinition().getServices().keySet().iterator().next());
		      String methodName = eapServiceVO.getOperationName();		
		      // The first port is taken in the same way; the next line then sets the target
		      // address to endpointUrl itself.
		      Call call = (Call) service.createCall((QName) service.getPorts().next(), methodName);
		      call.setTargetEndpointAddress(new URL(endpointUrl));
		      log.debug(new StringBuffer("REQUESTING Web Service:  [").
		    		  append(methodName).append("]").append(", Inputs   [").append(sizeOfParameters).append("]").toString());

		      boolean isMethodFound = false;

		    	  // Inputs are sent positionally: the remote operation must accept them in the order
		    	  // they were added.
		    	  for (int v = 0; v < sizeOfParameters; v++) {
					args[v]=parameters.get(v);
					log.debug(new StringBuffer("SET [").
					  append(v).append("]").append(", VALUE [").append(args[v]).append("]").toString());
					log.debug(new StringBuffer("input type is: ").append(parameters.get(v).getClass().getName()).toString());
				}

		         ret = call.invoke( args );

				log.debug(new StringBuffer(" Web Service: ").append(methodName)
						.append(", Got result : ").append(ret).toString());
				return ret;			
			
		}  catch (Exception e) {e.printStackTrace(); throw e;}
	}
		
	/**
	 * Returns the cached service's web services endpoint; invoke builds the WSDL location by
	 * appending "?wsdl" to it.
	 */
	private  String getEndpointUrl(String serviceName) throws Exception{
		// Reads a local serviceVO from the "EAPServices" / "UNIEAP" cache keyed by
		// service name.
		EAPServiceVO serviceVO = (EAPServiceVO)manager.getCacheObject(serviceName,serviceCacheLoaders,"EAPServices","UNIEAP");
		String id = serviceVO.getWebServicesEndpoint();
		return id;
	}
	
	/**
	 * Same endpoint lookup, but it passes true, a servlet-aware loader and the servlet to
	 * getCacheObject.
	 */
	private  String getEndpointUrl(String serviceName,HttpServlet servlet) throws Exception{
		EAPServiceVO serviceVO = (EAPServiceVO)manager.getCacheObject(serviceName,true,serviceCacheServletLoaders,servlet,"UNIEAP");
		String id = serviceVO.getWebServicesEndpoint();
		return id;
	}
		
}
