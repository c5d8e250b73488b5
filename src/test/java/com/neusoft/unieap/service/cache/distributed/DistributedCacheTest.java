/*
 * Starts the cache component with its config bean switched to "CacheSendMegAdvised" and a fresh
 * group name, then joins a second JGroups channel to the same group in this JVM. A put on the
 * manager must arrive at that channel as a CacheMessageDTO naming the method and its arguments. A
 * DTO sent back must make the manager run the named method. Both channels are closed in finally so
 * no later test shares the group.
 */
package com.neusoft.unieap.service.cache.distributed;

import com.neusoft.unieap.config.CacheConfig;
import com.neusoft.unieap.config.EAPConfig;
import com.neusoft.unieap.config.handler.CacheHandler;
import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.service.cache.ICacheManager;
import com.neusoft.unieap.service.cache.distributed.DTO.CacheMessageDTO;

import java.io.File;
import java.util.Arrays;

import javax.servlet.http.HttpServlet;

import junit.framework.TestCase;

import org.jgroups.JChannel;
import org.jgroups.Message;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The cache component with CONFIG_BEAN "CacheSendMegAdvised": its changes reach the other members of
 * the group, and theirs reach its cache. The other node is a second channel in this JVM, on loopback.
 */
public class DistributedCacheTest extends TestCase {

    public void testChangesTravelBetweenNodes() throws Exception {
        // the channels' setting: this machine
        System.setProperty("jgroups.bind_addr", "localhost");
        // The component is picked by its name attribute; if none matches, node stays null and the
        // next statement throws.
        NodeList components = DOMTool.loadDocumentFromFile(new File("src/main/webapp/WEB-INF/conf/unieap/EAPConfig.xml"))
                .getElementsByTagName("component");
        Element node = null;
        for (int i = 0; i < components.getLength(); i++) {
            if ("cache".equals(((Element) components.item(i)).getAttribute("name"))) node = (Element) components.item(i);
        }
        DOMTool.setNodeValue(node.getElementsByTagName("CONFIG_BEAN").item(0), "CacheSendMegAdvised");
        Element group = node.getOwnerDocument().createElement("GROUP_NAME");
        // A time-based suffix gives each run its own group, so members of another run cannot enter
        // the view counted below.
        DOMTool.setNodeValue(group, "cacheSynchronize-" + System.nanoTime());
        node.appendChild(group);
        HttpServlet servlet = new HttpServlet() {
        };
        servlet.init(new MockServletConfig(new MockServletContext("src/main/webapp", new FileSystemResourceLoader())));
        new CacheHandler().dealNode(node, servlet, "");
        assertTrue(CacheConfig.isSynchronize);
        ICacheManager manager = CacheConfig.manager;

        JChannel other = new JChannel();
        other.connect(CacheConfig.GROUP_NAME);
        try {
            // The two members are the component's channel and this one.
            assertEquals(2, other.getView().size());
            EAPConfig.isCompleted = true;
            manager.putCacheObject("k", "v", "SQLCacheRegion");
            CacheMessageDTO sent = null;
            // receive can hand back objects other than messages, such as view changes, so the loop
            // skips them until a Message carries the DTO; each receive waits up to 10 seconds.
            while (sent == null) {
                Object o = other.receive(10000);
                if (o instanceof Message) sent = (CacheMessageDTO) ((Message) o).getObject();
            }
            assertEquals("putCacheObject", sent.getMethodName());
            assertEquals(Arrays.asList(new Object[] { "k", "v", "SQLCacheRegion" }), sent.getLists());

            // The received DTO is reused as the reply, with its method name and arguments replaced
            // by a remove of the same key and region.
            sent.setMethodName("removeCacheObject");
            sent.setLists(Arrays.asList(new Object[] { "k", "SQLCacheRegion" }));
            // Addressed to the component's own channel by its local address.
            other.send(new Message(CacheConfig.getChannel().getLocalAddress(), null, sent));
            // Delivery is asynchronous, so the loop polls up to 100 times at 100 ms, about 10
            // seconds, before the final check.
            for (int i = 0; i < 100 && manager.peek("k", "SQLCacheRegion") != null; i++) {
                Thread.sleep(100);
            }
            assertNull(manager.peek("k", "SQLCacheRegion"));
        } finally {
            other.close();
            CacheConfig.getChannel().close();
        }
    }
}
