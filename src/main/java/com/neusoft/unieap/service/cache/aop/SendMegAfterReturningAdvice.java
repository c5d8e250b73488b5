/*
 * Spring after-returning advice that, once EAPConfig reports completion, tells other cluster
 * members which advised method just returned. It wraps the method name and its arguments in a
 * CacheMessageDTO. It then sends that message over the JGroups channel from CacheConfig to each
 * member of the current view except this node.
 */
package com.neusoft.unieap.service.cache.aop;

import com.neusoft.unieap.config.CacheConfig;
import com.neusoft.unieap.config.EAPConfig;
import com.neusoft.unieap.service.cache.distributed.DTO.CacheMessageDTO;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.jgroups.Address;
import org.jgroups.Channel;
import org.springframework.aop.AfterReturningAdvice;

public class SendMegAfterReturningAdvice implements AfterReturningAdvice {

	public void afterReturning(Object returnValue, Method method,
			Object[] args, Object target) throws Throwable {
		// Calls made before configuration completes send nothing.
		if (!EAPConfig.isCompleted) {
			return;
		}
		CacheMessageDTO cacheMessage = new CacheMessageDTO();
		cacheMessage.setMethodName(method.getName());
		System.out.println("method name ================" + method.getName());
		// Arguments are copied in order; a null array yields a null list.
		if (args != null) {
			List lists = new ArrayList();
			for (int i = 0; i < args.length; i++)
				lists.add(args[i]);
			cacheMessage.setLists(lists);
		}
		else
			cacheMessage.setLists(null);
		Channel channel = CacheConfig.getChannel();
		Address localAddress = channel.getLocalAddress();
		Vector addresses = channel.getView().getMembers();
		for (int i = 0; i < addresses.size(); i++) {
			// Skips this node so the message goes only to peers.
			if (!localAddress.equals((Address) addresses.get(i))) {
				channel = CacheConfig.getChannel();
				channel.send((Address) (addresses.get(i)), null, cacheMessage);

				System.out.println("");
				System.out
						.println("***********************send to address: "
								+ (Address) (addresses.get(i))
								+ "********************");
				System.out.println("");
			}
		}

	}

}
