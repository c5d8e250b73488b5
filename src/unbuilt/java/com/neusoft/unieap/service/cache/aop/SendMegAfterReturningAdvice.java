/*
 * Relays a cache-manager call to the other cluster members after it returns. afterReturning uses
 * getRegionName to find the region, checks that region's configuration, and, when the region is
 * distributed, packs the method name and arguments into a CacheMessageDTO sent to each peer in the
 * channel's current view. Nothing is sent until EAPConfig reports completion.
 */
package com.neusoft.unieap.service.cache.aop;

import com.neusoft.unieap.config.CacheConfig;
import com.neusoft.unieap.config.EAPConfig;
import com.neusoft.unieap.service.cache.distributed.DTO.CacheMessageDTO;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import net.sf.ehcache.config.CacheConfiguration;

import org.jgroups.Address;
import org.jgroups.Channel;
import org.springframework.aop.AfterReturningAdvice;

public class SendMegAfterReturningAdvice implements AfterReturningAdvice{
    public void afterReturning(Object returnValue, Method method, Object[] args, Object target)throws Throwable {
        if(!EAPConfig.isCompleted){
            return;
        }
        String regionName = getRegionName(method, args);
        CacheConfiguration cacheConfiguration = (CacheConfiguration)CacheConfig.configuration.getCacheConfigurations().get(regionName);
    
        // Only a distributed setting of "false", in any letter case, stops the relay; any other
        // text lets it go on.
        if(cacheConfiguration.getDistributed().equalsIgnoreCase("false")){
            return;
        }
        CacheMessageDTO cacheMessage = new CacheMessageDTO();
        cacheMessage.setMethodName(method.getName());
        // Arguments are copied in order so the receiver sees them as passed; a null argument array
        // is sent as a null list.
        if(args!=null){
            List lists = new ArrayList();
            for(int i = 0 ;i<args.length;i++){
                lists.add(args[i]);
            }
            cacheMessage.setLists(lists);
        }else{
            cacheMessage.setLists(null);
        }
        Channel channel = CacheConfig.getChannel();
        Address localAddress = channel.getLocalAddress();
        Vector addresses = channel.getView().getMembers();
        // Each member except this node gets its own point-to-point message, so the sending node
        // does not replay its own change.
        for(int i = 0;i<addresses.size();i++){
            if(!localAddress.equals((Address)addresses.get(i))){
                channel = CacheConfig.getChannel();
                channel.send((Address)addresses.get(i), null, cacheMessage);
            }
        }
    }
    /**
     * A trailing String argument is read as the region; anything else gives "eapDefault". For
     * example, putCacheObject(k, v, "r1") gives "r1", and clear() gives "eapDefault".
     */
    private String getRegionName(Method method,Object[] args){
    	String methodName = method.getName();
    	if(methodName.equalsIgnoreCase("getCacheObject")){
    		//如果该方法名为getCacheObject返回方法最后一个参数
    		if(!(args[args.length-1] instanceof String)){
    			//不是Region
    			return "eapDefault";
    		}else{
    			// When the last two arguments are both Strings, the last one is returned as it
    			// stands.
    			if(args.length>1 && args[args.length-2] instanceof String){
    				//是Group
    				return args[args.length-1].toString();
    			}else{
    				//继续检查是否为Loader
    				for(int i = 0;i<args.length;i++){
    	    			// With a single trailing String, the last argument is returned only if
    	    			// some declared parameter type is ICacheLoader; otherwise control falls
    	    			// through to "eapDefault".
    	    			if(method.getParameterTypes()[i].getName().equals("com.neusoft.unieap.service.cache.ICacheLoader")){
    	    				//Loader
    	    				return args[args.length-1].toString();
    	    			}
    	    		}
    			}
    		}
    	}
    	if(methodName.equalsIgnoreCase("putCacheObject")){
    		if(!(args[args.length-1] instanceof String)){
    			//不是Region
    			return "eapDefault";
    		}else{
    			return args[args.length-1].toString();
    		}
    	}
    	if(methodName.equalsIgnoreCase("removeCacheObject")){
    		if(!(args[args.length-1] instanceof String)){
    			//不是Region
    			return "eapDefault";
    		}else{
    			return args[args.length-1].toString();
    		}
    	}
    	if(methodName.equalsIgnoreCase("clear")){
    		if(args.length==0){
    			return "eapDefault";
    		}else{
    			return args[args.length-1].toString();
    		}
    	}
    	// Unmatched method names such as peek, and unmatched getCacheObject shapes, end here.
    	return "eapDefault";
    }
}
