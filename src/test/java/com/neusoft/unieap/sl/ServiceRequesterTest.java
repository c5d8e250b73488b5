package com.neusoft.unieap.sl;

import com.neusoft.unieap.config.CacheConfig;
import com.neusoft.unieap.service.cache.exception.CachingException;
import com.neusoft.unieap.sl.config.Config;
import com.neusoft.unieap.sl.config.ServiceCacheLoaders;
import com.neusoft.unieap.sl.domain.EAPServiceVO;
import com.neusoft.unieap.sl.domain.ServiceTypeVO;
import com.neusoft.unieap.sl.impl.JavaBeanProvider;
import com.neusoft.unieap.test.EAPTestCase;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The service layer as the web app starts it: the sl component of EAPConfig.xml caches the
 * services of WEB-INF/conf/unieap/sl (global, and per application of applications.xml) with their
 * service types; a request then finds its provider and runs the service.
 */
public class ServiceRequesterTest extends EAPTestCase {

    protected void setUp() throws Exception {
        super.setUp();
        getActionServlet();
    }

    public void testStartCachesServicesAndProviders() throws Exception {
        EAPServiceVO service = (EAPServiceVO) CacheConfig.manager.peek("unieap_mathTool",
                Globals.EAPSERVICE_GROUP, Globals.UINEAP_REGION);
        assertEquals("com.neusoft.unieap.misc.MathTool", service.getClassName());
        ServiceTypeVO type = (ServiceTypeVO) CacheConfig.manager.peek("JavaBean",
                Globals.EAPSERVICE_GROUP, Globals.UINEAP_REGION);
        assertTrue(type.getProvider() instanceof JavaBeanProvider);
    }

    public void testProcessRunsTheJavaBeanService() throws Exception {
        EAPServiceVO request = new EAPServiceVO();
        request.setName("mathTool");
        request.setOperationName("addFloat");
        request.addRequestInput("f1", 1.5f);
        request.addRequestInput("f2", 2.25f);
        assertEquals(new Float(3.75f), new ServiceRequester().process(request, getActionServlet()));
    }

    public void testNoMatchingOperation() throws Exception {
        EAPServiceVO request = new EAPServiceVO();
        request.setName("mathTool");
        request.setOperationName("addFloat");
        request.addRequestInput("f1", "1.5");
        try {
            new ServiceRequester().process(request, getActionServlet());
            fail();
        } catch (Exception e) {
            assertEquals("The service request doesn't match business object method", e.getMessage());
        }
    }

    /** the services file beside Config's class is missing: the load fails instead of answering an empty map */
    public void testMissingServiceFileFailsTheLoad() throws Exception {
        File file = new File(Config.class.getResource("EAPService.xml").getPath());
        File moved = new File(file.getPath() + ".moved");
        assertTrue(file.renameTo(moved));
        try {
            new ServiceCacheLoaders().loadCacheObjects();
            fail();
        } catch (CachingException e) {
            assertTrue(e.getCause() instanceof FileNotFoundException);
        } finally {
            assertTrue(moved.renameTo(file));
        }
    }
}
