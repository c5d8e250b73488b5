package com.neusoft.unieap.sl.impl;

import com.neusoft.unieap.config.CacheConfig;
import com.neusoft.unieap.service.cache.ICacheManager;
import com.neusoft.unieap.sl.IServiceProvider;
import com.neusoft.unieap.sl.config.ServiceCacheLoaders;
import com.neusoft.unieap.sl.domain.EAPServiceVO;
import com.neusoft.unieap.sl.multiApp.ServiceCacheServletLoaders;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Properties;

import javax.ejb.EJBHome;
import javax.ejb.EJBMetaData;
import javax.ejb.EJBObject;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;
import javax.servlet.http.HttpServlet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EJBProvider implements IServiceProvider{

	private static EAPServiceVO serviceVO = new EAPServiceVO();
	
	private static ICacheManager manager = CacheConfig.manager;	
	private static ServiceCacheLoaders serviceCacheLoaders = new ServiceCacheLoaders();
	private static ServiceCacheServletLoaders serviceCacheServletLoaders = new ServiceCacheServletLoaders();
	
	/**
	 * Calls every public method whose name equals mname. The last call's result is returned. On any
	 * exception the trace is printed and the exception is rethrown.
	 */
	private Object invoke( Class c, Object obj, String mname, Object[] args) throws Exception{
		Log  log = LogFactory.getLog("EJBProcessor");			
		Method[] methods = c.getMethods();
		String name = null;
		Object ret = null;
		try{
			for (int i = 0; i < methods.length; i++){
				name = methods[i].getName();
				if (name.equals(mname)) {
					ret = methods[i].invoke(obj, args);
				}
			}
			return ret;
		} catch (Exception e){
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * Resolves EJB settings from the cache by service name. It looks up the home, calls create,
	 * then calls the operation. Any failure inside the try is printed and rethrown to the caller.
	 */
	public Object invoke(EAPServiceVO eapServiceVO) throws Exception {
		Log  log = LogFactory.getLog("EJBProcessor");
		
		String serviceName = eapServiceVO.getName();
		String operationName = eapServiceVO.getOperationName();		
		List parameters = eapServiceVO.getParameterInputs();
		int sizeOfParameters=0; 
		Object[] args = null;
		// With no inputs, args stays null, which reflection treats as a zero-argument call.
		if(parameters != null){
			sizeOfParameters = parameters.size();
			args = parameters.toArray(new Object[sizeOfParameters]);
		}
		EAPServiceVO ejb = getEJB(serviceName);		
		try {
		
			Class homeInterfaceClass = Class.forName(ejb.getHomeInterface());
			Class remoteInterfaceClass = Class.forName(ejb.getRemoteInterface());
			String jndi = ejb.getJndi();
			String url = ejb.getUrl();
			log.info(url);
			log.info(jndi);
			String initialContextFactory = ejb.getInitialContextFactory();
			Properties h = new Properties();
			h.put(Context.INITIAL_CONTEXT_FACTORY,initialContextFactory);
			h.put(Context.PROVIDER_URL, url);		
	
			// obtain home interface of bean
			Context ctx = new InitialContext(h);
			Object home;
			try {
				home = ctx.lookup(jndi);
			} finally {
				ctx.close();
			}
			// Narrowing is needed because an RMI-IIOP lookup may return a stub that cannot be cast
			// directly to the home interface.
			home = PortableRemoteObject.narrow(home, homeInterfaceClass);
			
	
			// cast object to EJBHome
			EJBHome theHome = (EJBHome) home;
			
	
			// use EJBHome to obtain metadata
			EJBMetaData md = theHome.getEJBMetaData();
			
	
			// use home interface class to invoke 'create' method, assigning
			// instance of resulting EJBObject to
			// that of 'remote interface class'
			Class homeClass = md.getHomeInterfaceClass();
			
			EJBObject theRemote = (EJBObject) invoke(homeClass, theHome, "create", null);
	
			// invoke method on this remote object
			Class remoteClass = md.getRemoteInterfaceClass();	
			Object returnValue = invoke(remoteClass, theRemote, operationName,
					args);
	
			return returnValue;		
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}				
	}
		
	private EAPServiceVO getEJB(String serviceName) throws Exception{
		// The service name is the cache key, read from the "EAPServices" / "UNIEAP" cache.
		EAPServiceVO eapServiceVO = (EAPServiceVO)manager.getCacheObject(serviceName,serviceCacheLoaders,"EAPServices","UNIEAP");	
		return eapServiceVO;
	}
	
	private EAPServiceVO getEJB(String serviceName,HttpServlet servlet) throws Exception{
		EAPServiceVO eapServiceVO = (EAPServiceVO)manager.getCacheObject(serviceName,true,serviceCacheServletLoaders,servlet,"UNIEAP");	
		return eapServiceVO;
	}
}
