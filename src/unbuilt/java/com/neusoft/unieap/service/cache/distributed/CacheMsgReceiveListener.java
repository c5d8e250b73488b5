/*
 * Joins the cache group channel when constructed, then replays each received cache message on the
 * local cache manager. receive casts the message payload to CacheMessageDTO and passes its method
 * name and argument list to CacheMethodInvoker.invoke. Channel connect failures become
 * IllegalStateException, while invocation failures are only printed. No group state is offered or
 * applied.
 */
package com.neusoft.unieap.service.cache.distributed;

import com.neusoft.unieap.config.CacheConfig;
import com.neusoft.unieap.service.cache.distributed.DTO.CacheMessageDTO;

import org.jgroups.Channel;
import org.jgroups.ChannelClosedException;
import org.jgroups.ChannelException;
import org.jgroups.Message;
import org.jgroups.MessageListener;
import org.jgroups.blocks.PullPushAdapter;

public class CacheMsgReceiveListener implements MessageListener {
	public CacheMsgReceiveListener() {
		try {

			Channel channel = CacheConfig.getChannel();
			channel.connect(CacheConfig.GROUP_NAME);
			// Once registered as listener, the adapter pushes messages from the channel to
			// receive.
			PullPushAdapter adapter = new PullPushAdapter(channel);
			adapter.setListener(this);
		} catch (ChannelClosedException e) {
			throw new IllegalStateException("Cache channel connect failed", e);
		} catch (ChannelException e) {
			throw new IllegalStateException("Cache channel connect failed", e);
		}
	}

	public byte[] getState() {
		return null;

	}

	public void receive(Message msg) {
		CacheMessageDTO cacheMessage = (CacheMessageDTO) msg.getObject();
		System.out.println("");
		System.out.println("*********************Received msg: "
				+ msg.getObject() + "**************************");
		System.out.println("");
		try {
			CacheMethodInvoker.invoke(cacheMessage.getMethodName(),
					cacheMessage.getLists());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void setState(byte[] state) {

	}

}
