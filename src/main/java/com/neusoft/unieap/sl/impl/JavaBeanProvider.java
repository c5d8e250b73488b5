/*
 * Resolves a service name to a target object and calls one of its public methods by reflection.
 * The object comes either from a class name in the service cache, created with its no-argument
 * constructor, or from a bean in a shared Spring context. The method is chosen by operation name,
 * argument count and the runtime type of each argument, checked by isTypeMatched. The cache
 * manager, loaders and lazily built context are static and shared by every instance. Any failure
 * inside invoke is rethrown as a plain Exception carrying a short message.
 */
package com.neusoft.unieap.sl.impl;

import com.neusoft.unieap.config.CacheConfig;
import com.neusoft.unieap.service.cache.ICacheManager;
import com.neusoft.unieap.service.cache.exception.CachingException;
import com.neusoft.unieap.sl.IServiceProvider;
import com.neusoft.unieap.sl.config.ServiceCacheLoaders;
import com.neusoft.unieap.sl.domain.EAPServiceVO;
import com.neusoft.unieap.sl.multiApp.ServiceCacheServletLoaders;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import javax.servlet.http.HttpServlet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.web.context.support.XmlWebApplicationContext;

public class JavaBeanProvider implements IServiceProvider {
	
	private static EAPServiceVO serviceVO = new EAPServiceVO();
	
	private static ICacheManager manager = CacheConfig.manager;	
	private static ServiceCacheLoaders serviceCacheLoaders = new ServiceCacheLoaders();
	private static ServiceCacheServletLoaders serviceCacheServletLoaders = new ServiceCacheServletLoaders();
	/**
	 * Stays null until the first getBean call builds it under the class lock; later calls reuse
	 * the same context.
	 */
	private static ClassPathXmlApplicationContext businessContext = null;

	public JavaBeanProvider(){
		
	}
	
	
	/***************************************************************************
	 * Core logic: finds the business object method matching the requested
	 * operation and its inputs, then invokes it.
	 */
	public Object invoke(EAPServiceVO eapServiceVO) throws Exception {
		
		Log  log = LogFactory.getLog("JavaBeanProvider");

		String methodName = eapServiceVO.getOperationName();		
		log.info(new StringBuffer("You are requesting operation: [")
				.append(methodName).append("]").toString());

		List parameters = eapServiceVO.getParameterInputs();
		
		int sizeOfParameters=0; 
		// With no parameter inputs, args stays null and sizeOfParameters 0, so only zero-parameter
		// methods match; Method.invoke accepts a null argument array for them.
		Object[] args = null;
		if(parameters != null){
			sizeOfParameters = parameters.size();
			args = new Object[sizeOfParameters];		
		}		
		try {
			Method serviceCall = null;

			// A null business object id selects the class-name path; any other value is treated as
			// a Spring bean id.
			String businessObjectId = getBusinessObjectId(eapServiceVO.getName());
			Object object = null;
			if (businessObjectId == null) {
				String className = getClassName(eapServiceVO.getName());				
				// Class.newInstance needs an accessible no-argument constructor, or it throws.
				object = Class.forName(className).newInstance();
				log.info("Do not Recommend using className setting. Please use Spring's IoC management for performance.");
			} else {				
				object = getBean(businessObjectId);
				log.info("Use Spring's IoC management.");
			}

			Method[] methods = object.getClass().getMethods();
			boolean isMethodFound = false;

			// The loop does not stop at a match, so when several overloads fit, the last one in
			// getMethods order is invoked.
			for (int i = 0; i < methods.length; i++) {

				Method m = methods[i];
				
				if (m.getName().equals(methodName)) {

					Class params[] = m.getParameterTypes();					
					log.info(new StringBuffer(" [").append(methodName).append("] found, now check signature param length: ").append(params.length)
							.append(" == sizeOfParameters:").append(sizeOfParameters).toString());

					// possible overriding... must check parameters
					boolean signatureMatches = true;
					
					// Every candidate reaching this branch has exactly sizeOfParameters
					// parameters, so refilling args below overwrites all slots a rejected
					// candidate left behind.
					if (sizeOfParameters == params.length) {
						for (int v = 0; v < sizeOfParameters; v++) {
							
							args[v]=parameters.get(v);
							log.info(new StringBuffer(" isTypeMatched [")
									.append(params[v].getName()).append("]")
									.toString());
							log.info(new StringBuffer(" ======> Input Type In: [")
									.append(args[v]).append("]")
									.toString());
							// A null input is accepted for any parameter type, because its class
							// cannot be checked. For a primitive parameter, Method.invoke then
							// throws IllegalArgumentException.
							if (args[v]!= null && !isTypeMatched(params[v], args[v].getClass())) {
								log.info(new StringBuffer(" isTypeMatched :: [")
										.append(params[v].getName()).append("] ======> Input [")
										.append(	args[v].getClass().getName()).append("] Not match")
										.toString());
								signatureMatches = false;
								break;
							} else if (args[v]!= null)


								log.info(new StringBuffer(" [")
										.append(params[v].getName()).append("] ======> Input [")
										.append(	args[v].getClass().getName()).append("] OK ")
										.toString());
							else

								log.info(new StringBuffer(" [")
										.append(params[v].getName()).append("] ======> Input [")
										.append(args[v]).append("] OK ")
										.toString());

							// check the next one
						}
					} else {
						signatureMatches = false;
					}
					if (signatureMatches) {
						serviceCall = m;
						isMethodFound = true;
					}
				}
			}

			if (isMethodFound) {
				Object result = null;
				// now, invoke
				log.info(new StringBuffer("INVOKING [").append(
						serviceCall.getName()).append("]").toString());
				// execute method now
				result = serviceCall.invoke(object, args);
				return result;
			} else {
				// Thrown when no method has the name, and also when methods have the name but none
				// fits the count or the types.
				throw new NoSuchMethodException();
			}

		}  catch (NoSuchMethodException methode) {
			throw new Exception("The service request doesn't match business object method");
		} catch (InvocationTargetException ive) {
			ive.printStackTrace();
			// getCause is the exception thrown by the target method itself; only its message
			// survives in the new Exception.
			throw new Exception("InvocationTargetException >> " + ive.getCause().getMessage());
		} catch (IllegalAccessException iae) {
			throw new Exception("IllegalAccessException");
		} catch (IllegalArgumentException ire) {
			throw new Exception("IllegalArgumentException");
		} catch (Throwable e) {
			// Catches everything else, including cache, class loading and bean lookup failures,
			// and keeps only a generic message.
			e.printStackTrace();
			throw new Exception("Other exceptions ");
		}
	}

	/**
	 * 
	 * @param type
	 * @param input
	 * @return true if the types "match":<- inheritance is checked here.
	 *         left side types can be interface or superclass of the right side
	 *         <-- this handles interfaces as well
	 *         <-- this handles types such as long, and java.lang.Long
	 */
	public boolean isTypeMatched(Class type, Class input) {
		
		// Example, type Number and input Integer: the names differ, Integer has a superclass, and
		// its interfaces do not match Number. The recursive call on the superclass Number then
		// matches by name, so the result is true.
		Log  log = LogFactory.getLog("JavaBeanProvider");
		
		if (type.getName().equals(input.getName())) {
			return true;
		}
		
		// Reaching Object ends the superclass walk, because Object matches only a type of the same
		// name, which the name check above has already ruled out.
		if (input.getName().equals("java.lang.Object"))
			return false;

		// Primitives have no superclass. An input of such a type matches only on an exact name.
		// An interface input is checked through its superinterfaces.
		if (input.getSuperclass() == null && !input.isInterface())
			return false;

		
		// interfaceMatched records a match on any interface, directly or through its
		// superinterfaces. typechanged records an accepted wrapper-to-primitive pair.
		boolean interfaceMatched=false;
		boolean typechanged=false;
		Class[] interfaces = input.getInterfaces();
		for (int v=0;v<interfaces.length;v++) {
		
			Class interf=interfaces[v];
			if (interf.getName().equals(type.getName())) {
				interfaceMatched=true;
				log.info(new StringBuffer("Checking interfaces [")
				.append(interf.getName()).append("] OK").toString());	
				break;
			}
			// Recurses into the interface, so a type that is a superinterface of one of input's
			// interfaces also matches.
			if (interfaceMatched==false)
				interfaceMatched=isTypeMatched(type, interf);

			// unbox type
			if (interfaceMatched==false) {
				// These checks run only inside the interface loop, so an input class declaring no
				// interfaces never reaches them.
				if ((type.getName()=="int") &&(input.getName()=="java.lang.Integer")) {
					log.info("type Integer is changed to int.");	
					typechanged=true;
				}
				if ((type.getName()=="boolean") &&(input.getName()=="java.lang.Boolean")) {
					log.info("type Boolean is changed to boolean.");	
					typechanged=true;
				}
				if ((type.getName()=="byte") &&(input.getName()=="java.lang.Byte")) {
					log.info("type Byte is changed to byte.");	
					typechanged=true;
				}
				if ((type.getName()=="double") &&(input.getName()=="java.lang.Double")) {
					log.info("type Double is changed to double.");	
					typechanged=true;
				}
				if ((type.getName()=="float") &&(input.getName()=="java.lang.Float")) {
					log.info("type Float is changed to float.");	
					typechanged=true;
				}
				if ((type.getName()=="long") &&(input.getName()=="java.lang.Long")) {
					log.info("type Long is changed to long.");	
					typechanged=true;
				}			
			}
		}
		
		log.info(new StringBuffer("Checking super class ")			
				.append(input.getSuperclass()).toString());
		
		// don't check object if interface found
		if (interfaceMatched==false) { 
			// check super types
			if ((input.getSuperclass() == null || !isTypeMatched(type, input.getSuperclass())) && typechanged==false)
				return false;
		}
		// Reached when an interface matched, a supertype matched, or a wrapper-to-primitive pair
		// was accepted.
		return true;
	}
	
	private String getBusinessObjectId(String serviceName) throws Exception{
		// This reads a different cache name and region from getClassName.
		EAPServiceVO serviceVO = (EAPServiceVO)manager.getCacheObject(serviceName,serviceCacheLoaders,"EAPServiceVO","EAPServices");
		// The business object id may be null, which makes invoke use the class-name path.
		String id = serviceVO.getBusinessObjectID();
		return id;
	}
	
	private String getBusinessObjectId(String serviceName,HttpServlet servlet) throws Exception{
		EAPServiceVO serviceVO = (EAPServiceVO)manager.getCacheObject(serviceName,true,serviceCacheServletLoaders,servlet,"EAPServices");
		String id = serviceVO.getBusinessObjectID();
		return id;
	}
	
	private Object getBean(String id) {
		ClassPathXmlApplicationContext ctx = null;
		// The application context is built and its XML loaded once, then shared by all invocations.
		synchronized (JavaBeanProvider.class) {
			if (businessContext == null)
				businessContext = new ClassPathXmlApplicationContext("/com/neusoft/unieap/sl/config/applicationContext-business.xml");
			// The reference is copied under the lock, so getBean is called outside it on a fully
			// assigned context.
			ctx = businessContext;
		}
		return ctx.getBean(id);
	}

	private Object getBean(String id,HttpServlet servlet) {
		return getBean(id, servlet, false);
	}
	
	/**
	 * Each call builds a new web context from the servlet's context. The refresh flag is
	 * reassigned to true before use, so the context is refreshed on every call whatever the caller
	 * passes.
	 */
	private Object getBean(String id,HttpServlet servlet,boolean refresh) {
		XmlWebApplicationContext ctx = new XmlWebApplicationContext();
		ctx.setServletContext(servlet.getServletContext());
		ctx.setConfigLocations(new String[]{"/WEB-INF/conf/unieap/sl/applicationContext-business.xml"});	
		refresh = true;
		if (refresh!=false){
				ctx.refresh();
		}
		return ctx.getBean(id);
	}
	
	private String getClassName(String serviceName) throws CachingException{
		// Uses the same cache name, region and loader as the lookup in EJBProvider, so both
		// providers read the same service entries.
		EAPServiceVO serviceVO = (EAPServiceVO)manager.getCacheObject(serviceName,serviceCacheLoaders,"EAPServices","UNIEAP");
		String className = serviceVO.getClassName();
		return className;
	}
	
	private String getClassName(String serviceName,HttpServlet servlet) throws CachingException{
		// The servlet variant passes true and the servlet-aware loader, with only the region name
		// given.
		EAPServiceVO serviceVO = (EAPServiceVO)manager.getCacheObject(serviceName,true,serviceCacheServletLoaders,servlet,"UNIEAP");
		String className = serviceVO.getClassName();
		return className;
	}

}
