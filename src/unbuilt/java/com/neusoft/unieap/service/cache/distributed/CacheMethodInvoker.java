/*
 * Calls a method of the cache manager bean chosen by name, with arguments taken from a list;
 * CacheMsgReceiveListener uses it to replay received cache messages. invoke fetches the
 * "CacheManagerImpl" bean from the Spring context held by CacheConfig. It scans the bean's public
 * methods for the requested name and parameter count, and checks each non-null argument with
 * isTypeMatched, which walks interfaces and superclasses and accepts boxed values for six
 * primitive types. The static ctx and manager fields are reassigned on every call, and reflection
 * failures are rethrown as plain Exceptions with short messages.
 */
package com.neusoft.unieap.service.cache.distributed;

import com.neusoft.unieap.config.CacheConfig;
import com.neusoft.unieap.service.cache.ICacheManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.context.support.XmlWebApplicationContext;

public class CacheMethodInvoker {

	private static final Log logger = LogFactory
			.getLog(com.neusoft.unieap.service.cache.distributed.CacheMethodInvoker.class);
	/**
	 * Overwritten by each invoke call and shared by every thread that calls it.
	 */
	private static XmlWebApplicationContext ctx = null;
	private static ICacheManager manager = null;
	public CacheMethodInvoker() {

	}

	public static Object invoke(String methodName, List lists) throws Exception {
		logger.info("method name is: " + methodName);
		List parameters = lists;
		int sizeOfParameters = 0;
		Object args[] = null;
		// A null list leaves args null, which matches only a method with no parameters.
		if (parameters != null) {
			
			sizeOfParameters = parameters.size();
			args = new Object[sizeOfParameters];

		}
		try {

			Method serviceCall = null;
			boolean isMethodFound = false;
			ctx = CacheConfig.ctx;
			 manager = (ICacheManager)ctx.getBean("CacheManagerImpl");
			Method methods[] = manager.getClass().getMethods();
			for (int i = 0; i < methods.length; i++) {
				Method m = methods[i];
				

				if (m.getName().equals(methodName)) {
					Class params[] = m.getParameterTypes();

					logger.info(" [" + methodName
							+ "] found, now check signature param length: "
							+ params.length + " == sizeOfParameters:"
							+ sizeOfParameters);

					boolean signatureMatches = true;
					// Arguments are copied into args while they are checked, so a rejected
					// candidate may leave args partly filled; the next candidate with the same
					// count overwrites them from index 0.
					if (sizeOfParameters == params.length) {
						for (int j = 0; j < sizeOfParameters; j++) {
							args[j] = parameters.get(j);
							logger.info(" isTypeMatched [" + params[j].getName()
									+ "]");
							logger.info(" ======> Input Type In: [" + args[j] + "]");
							// A null argument matches any parameter type, so overloads that differ
							// only in types can both match when given nulls.
							if (args[j] != null
									&& !isTypeMatched(params[j], args[j]
											.getClass())) {
								signatureMatches = false;
								logger.info(" isTypeMatched :: ["
										+ params[j].getName()
										+ "] ======> Input ["
										+ args[j].getClass().getName()
										+ "] Not match");
								break;
							} else {
								if (args[j] != null)
									logger.info(" [" + params[j].getName()
											+ "] ======> Input ["
											+ args[j].getClass().getName()
											+ "] OK ");
								else
									logger.info(" [" + params[j].getName()
											+ "] ======> Input [" + args[j]
											+ "] OK ");
							}
						}
					} else {
						signatureMatches = false;
					}
					// The loop does not stop at a match, so when several overloads fit, the last
					// one in getMethods order is invoked.
					if (signatureMatches) {
						serviceCall = m;
						isMethodFound = true;
					}
				}
			}
			if (isMethodFound) {
				logger.info("INVOKING [" + serviceCall.getName() + "]");
				Object returnV = serviceCall.invoke(manager, args);
				return returnV;
			} else {
				// Thrown only to reach the catch below, which turns it into the generic mismatch
				// message.
				throw new NoSuchMethodException();
			}

		} catch (NoSuchMethodException methode) {
			throw new Exception(
					"The service request doesn't match business object method");
		} catch (java.lang.reflect.InvocationTargetException ive) {

			ive.printStackTrace();
			// The target's own exception is reduced to its cause's message; its type and stack
			// trace are printed, not rethrown.
			throw new Exception("InvocationTargetException >> "
					+ ive.getCause().getMessage());

		} catch (IllegalAccessException iae) {
			throw new Exception("IllegalAccessException");
		} catch (IllegalArgumentException ire) {
			throw new Exception("IllegalArgumentException");
		} catch (Throwable e) {
			e.printStackTrace();
			throw new Exception("Other exceptions ");
		}
	}

	/**
	 * Example: for type Map and input HashMap, HashMap's interfaces include Map, so the first loop
	 * sets interfaceMatched.
	 */
	private static boolean isTypeMatched(Class type, Class input) {
		Log logger = LogFactory.getLog("JavaBeanProvider");
		if (type.getName().equals(input.getName())) {
			return true;
		}
		if (input.getName().equals("java.lang.Object")) {
			return false;
		}
		// Reached for interfaces, whose superclass is null; only their super-interfaces are
		// searched.
		if (input.getSuperclass() == null) {
			Class superInterfaces[] = input.getInterfaces();
			for (int k = 0; k < superInterfaces.length; k++) {
				if (isTypeMatched(type, superInterfaces[k])) {
					return true;
				}
			}
			return false;
		}
		boolean interfaceMatched = false;
		boolean typechanged = false;
		Class interfaces[] = input.getInterfaces();
		for (int i = 0; i < interfaces.length; i++) {
			Class interf = interfaces[i];
			if (interf.getName().equals(type.getName())) {
				interfaceMatched = true;
				logger.info("Checking interfaces [" + interf.getName() + "] OK");
				break;
			} else {

				if (!interfaceMatched) {
					interfaceMatched = isTypeMatched(type, interf);
				}
				if (!interfaceMatched) {

					// These boxed-to-primitive checks run inside the interface loop, so they apply
					// only to input classes with at least one interface, as the boxed types have;
					// for example, an Integer argument for an int parameter sets typechanged.
					if ((type.getName().equals("int"))
							&& (input.getName().equals("java.lang.Integer"))) {
						logger.info("type Integer is changed to int.");
						typechanged = true;
					}
					if ((type.getName().equals("boolean"))
							&& (input.getName().equals("java.lang.Boolean"))) {
						logger.info("type Boolean is changed to boolean.");
						typechanged = true;
					}
					if ((type.getName().equals("byte"))
							&& (input.getName().equals("java.lang.Byte"))) {
						logger.info("type Byte is changed to byte.");
						typechanged = true;
					}
					if ((type.getName().equals("double"))
							&& (input.getName().equals("java.lang.Double"))) {
						logger.info("type Double is changed to double.");
						typechanged = true;
					}
					if ((type.getName().equals("float"))
							&& (input.getName().equals("java.lang.Float"))) {
						logger.info("type Float is changed to float.");
						typechanged = true;
					}
					if ((type.getName().equals("long"))
							&& (input.getName().equals("java.lang.Long"))) {
						logger.info("type Long is changed to long.");
						typechanged = true;
					}
				}
			}
		}
		logger.info("Checking super class " + input.getSuperclass());
		// The superclass recursion runs unless an interface already matched, and ends at Object,
		// which returns false unless the type is Object itself.
		if ((interfaceMatched)
				|| (isTypeMatched(type, input.getSuperclass()))
				|| (typechanged)) {
			return true;
		} else {
			return false;
		}
	}
}
