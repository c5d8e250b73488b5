/*
 * Keeps the shared cache manager in step with resource-manager writes by intercepting method
 * calls. After a successful saveResource it caches the saved resource under its ID and type in the
 * ResourceManager region. After a successful removeResource it evicts every given ID under the
 * given type. It passes all other calls straight through and returns the target's result
 * unchanged.
 */
package com.neusoft.unieap.service.resourcemanager.interceptor;

import com.neusoft.unieap.config.CacheConfig;
import com.neusoft.unieap.service.cache.ICacheManager;
import com.neusoft.unieap.service.resourcemanager.model.IResource;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

public class CacheInterceptor implements MethodInterceptor {

	public Object invoke(MethodInvocation methodInvocation) throws Throwable {
		ICacheManager manager = CacheConfig.manager;
		Object retVal = null;

		String methodName = methodInvocation.getMethod().getName();

		if (methodName.equalsIgnoreCase("saveResource")) {
			// The cache changes only after proceed returns, so a save that throws leaves the cache
			// untouched.
			retVal = methodInvocation.proceed();
			IResource resource = (IResource) methodInvocation.getArguments()[0];
			manager.putCacheObject(resource.getID(), resource, resource
					.getType(), "ResourceManager");
		} else if (methodName.equalsIgnoreCase("removeResource")) {
			retVal = methodInvocation.proceed();
			// Expects a String[] of IDs then a String type, e.g. {"a","b"} with "page" evicts two
			// entries.
			String[] resourceIDs = (String[]) methodInvocation.getArguments()[0];
			String resourceType = (String) methodInvocation.getArguments()[1];
			for (int i = 0; i < resourceIDs.length; i++) {
				manager.removeCacheObject(resourceIDs[i], resourceType,
						"ResourceManager");
			}
		} else {
			retVal = methodInvocation.proceed();
		}
		return retVal;
	}

}
