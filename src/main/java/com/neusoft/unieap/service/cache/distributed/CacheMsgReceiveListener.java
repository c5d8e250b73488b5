/*
 * Connects the shared CacheConfig channel to GROUP_NAME during construction and registers itself
 * for delivery through a PullPushAdapter. Each received message must carry a CacheMessageDTO,
 * whose method name and argument list are handed to CacheMethodInvoker, so every message becomes a
 * call on the local cache manager bean. No group state is offered or accepted.
 */
package com.neusoft.unieap.service.cache.distributed;

import com.neusoft.unieap.config.CacheConfig;
import com.neusoft.unieap.config.SystemConfig;
import com.neusoft.unieap.service.cache.distributed.DTO.CacheMessageDTO;

import org.apache.commons.logging.LogFactory;
import org.jgroups.Channel;
import org.jgroups.ChannelClosedException;
import org.jgroups.ChannelException;
import org.jgroups.Message;
import org.jgroups.MessageListener;
import org.jgroups.blocks.PullPushAdapter;

public class CacheMsgReceiveListener implements MessageListener {
    public CacheMsgReceiveListener(){
        try {
            Channel channel = CacheConfig.getChannel();
            channel.connect(CacheConfig.GROUP_NAME);
            PullPushAdapter adapter = new PullPushAdapter(channel);    
            adapter.setListener(this);
        } catch (ChannelClosedException e) {
        	// Connection failures become unchecked exceptions, so the listener cannot be built
        	// without a connected channel.
        	throw new IllegalStateException("Cache channel connect failed", e);
        } catch (ChannelException e) {
        	throw new IllegalStateException("Cache channel connect failed", e);
        }
        
    }
    
    
    public byte[] getState() {
        return null;
    }

    public void receive(Message msg) {
        // The cast sits outside the try, so a message that does not carry a CacheMessageDTO throws
        // out of receive.
        CacheMessageDTO cacheMessage = (CacheMessageDTO)msg.getObject();
        try{
            CacheMethodInvoker.invoke(cacheMessage.getMethodName(),cacheMessage.getLists());
        }catch(Exception e){
        	// A failed invocation is only logged, and receive returns normally.
        	LogFactory.getLog(SystemConfig.logCatagroy).error("",e);
        }
    }

    public void setState(byte[] state) {
    }

}
