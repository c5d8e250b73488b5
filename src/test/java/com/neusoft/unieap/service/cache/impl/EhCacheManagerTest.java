/*
 * Starts the "cache" component from the shipped EAPConfig.xml and tests the manager it builds. The
 * tests cover region puts, peeks and removals; calls dispatched by method name as another node
 * sends them; loader calls on a miss; and groups that keep equal keys apart inside a region. setUp
 * starts the component just while CacheConfig.ctx is still null, so the tests of one JVM share one
 * manager and whatever entries earlier tests left in it.
 */
package com.neusoft.unieap.service.cache.impl;

import com.neusoft.unieap.config.CacheConfig;
import com.neusoft.unieap.config.handler.CacheHandler;
import com.neusoft.unieap.misc.DOMTool;
import com.neusoft.unieap.service.cache.ICacheLoader;
import com.neusoft.unieap.service.cache.ICacheManager;
import com.neusoft.unieap.service.cache.distributed.CacheMethodInvoker;

import java.util.Arrays;

import javax.servlet.http.HttpServlet;

import junit.framework.TestCase;

import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The cache as the "cache" component of EAPConfig.xml starts it: CacheHandler builds the Spring bean
 * file's EhCacheManager over the shipped ehcache.xml regions.
 */
public class EhCacheManagerTest extends TestCase {

    /**
     * Instantiates the class named in the handler attribute of each component whose name matches
     * and runs it on that element, with a servlet whose context reads src/main/webapp from disk; a
     * name with no match does nothing.
     */
    public static void startComponent(String name) throws Exception {
        NodeList components = DOMTool.loadDocumentFromFile(new java.io.File("src/main/webapp/WEB-INF/conf/unieap/EAPConfig.xml"))
                .getElementsByTagName("component");
        for (int i = 0; i < components.getLength(); i++) {
            Element node = (Element) components.item(i);
            if (name.equals(node.getAttribute("name"))) {
                HttpServlet servlet = new HttpServlet() {
                };
                // The anonymous HttpServlet exists to carry this config, which GenericServlet.init
                // stores for the handler to read.
                servlet.init(new MockServletConfig(new MockServletContext("src/main/webapp", new FileSystemResourceLoader())));
                ((com.neusoft.unieap.config.Component) Class.forName(node.getAttribute("handler")).newInstance())
                        .dealNode(node, servlet, "");
            }
        }
    }

    private ICacheManager manager;

    protected void setUp() throws Exception {
        if (CacheConfig.ctx == null) {
            startComponent("cache");
        }
        manager = CacheConfig.manager;
    }

    public void testComponentPutsGetsAndRemovesEntriesOfARegion() throws Exception {
        assertTrue(manager instanceof EhCacheManager);
        assertTrue(Arrays.asList(manager.getRegionNames()).contains("Scheduling"));
        manager.putCacheObject("k1", "v1", "SQLCacheRegion");
        assertEquals("v1", manager.peek("k1", "SQLCacheRegion"));
        assertTrue(manager.isPresent("k1", "SQLCacheRegion"));
        // Without the region argument the same key is not found.
        assertNull(manager.peek("k1"));
        manager.removeCacheObject("k1", "SQLCacheRegion");
        assertNull(manager.peek("k1", "SQLCacheRegion"));
        assertFalse(manager.isPresent("k1", "SQLCacheRegion"));
    }

    /** A cache call that another node sends is run by name on the configured manager. */
    public void testCallFromAnotherNodeReachesTheManager() throws Exception {
        CacheMethodInvoker.invoke("putCacheObject", Arrays.asList(new Object[] { "k2", "v2", "SQLCacheRegion" }));
        assertEquals("v2", manager.peek("k2", "SQLCacheRegion"));
        try {
            // Five arguments match no putCacheObject signature, so invoke throws with the message
            // checked below.
            CacheMethodInvoker.invoke("putCacheObject", Arrays.asList(new Object[] { "k2", new Integer(2), "SQLCacheRegion", "x", "y" }));
            fail();
        } catch (Exception e) {
            assertEquals("The service request doesn't match business object method", e.getMessage());
        }
    }

    public void testLoaderRunsOnlyOnAMiss() throws Exception {
        final int[] loads = new int[1];
        ICacheLoader loader = new ICacheLoader() {
            public Object loadCacheObject(Object key) {
                loads[0]++;
                return "loaded:" + key;
            }
        };
        // Cleared first so "a" starts as a miss: the first get runs the loader (count 1), the
        // second is served from the cache, and the call passing false runs the loader again (count
        // 2).
        manager.clear();
        assertEquals("loaded:a", manager.getCacheObject("a", loader));
        assertEquals("loaded:a", manager.getCacheObject("a", loader));
        assertEquals(1, loads[0]);
        assertEquals("loaded:a", manager.getCacheObject("a", false, loader));
        assertEquals(2, loads[0]);
    }

    public void testGroupsKeepTheirKeysApart() throws Exception {
        // Groups form a second level under the region: "u1" holds different values under "users"
        // and "roles", and clearing "users" leaves the "roles" entry in place.
        manager.putCacheObject("u1", "User 1", "users", "eapDefault");
        manager.putCacheObject("u2", "User 2", "users", "eapDefault");
        manager.putCacheObject("u1", "Role 1", "roles", "eapDefault");
        assertEquals("User 1", manager.peek("u1", "users", "eapDefault"));
        assertEquals("Role 1", manager.peek("u1", "roles", "eapDefault"));
        assertEquals(2, manager.listCacheKeys("users", "eapDefault").size());
        assertTrue(Arrays.asList(manager.getGroupNames()).containsAll(Arrays.asList(new String[] {"users", "roles"})));
        manager.removeCacheObject("u2", "users", "eapDefault");
        assertFalse(manager.isPresent("u2", "users", "eapDefault"));
        manager.clear("users", "eapDefault");
        assertNull(manager.peek("u1", "users", "eapDefault"));
        assertEquals("Role 1", manager.peek("u1", "roles", "eapDefault"));
    }
}
