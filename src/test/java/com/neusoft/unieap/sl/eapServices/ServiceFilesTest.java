package com.neusoft.unieap.sl.eapServices;

import com.neusoft.unieap.sl.serviceType.ProviderType;
import com.neusoft.unieap.sl.serviceType.ServiceTypeDocument;

import java.io.File;

import junit.framework.TestCase;

import org.apache.xmlbeans.XmlException;

/**
 * The service layer's files as its loaders read them: EAPService.xml (the services) and
 * serviceType.xml (the provider of each service type), bound by their XMLBeans types.
 */
public class ServiceFilesTest extends TestCase {

    private static final String DIR = "src/main/webapp/WEB-INF/conf/unieap/sl/";

    public void testServices() throws Exception {
        ServicesDocument doc = ServicesDocument.Factory.parse(new File(DIR + "EAPService.xml"));
        assertEquals(2, doc.getServices().sizeOfServiceArray());
        ServiceType service = doc.getServices().getServiceArray(0);
        assertEquals("mathTool", service.getName());
        assertEquals("JavaBean", service.getType());
        assertEquals("com.neusoft.unieap.misc.MathTool", service.getClassName());
        // an attribute the file leaves out is unset, not empty
        assertFalse(service.isSetBusinessObjectID());
        assertNull(service.getBusinessObjectID());
    }

    public void testServiceTypes() throws Exception {
        ServiceTypeDocument doc = ServiceTypeDocument.Factory.parse(new File(DIR + "serviceType.xml"));
        ProviderType[] providers = doc.getServiceType().getProviderArray();
        assertEquals(3, doc.getServiceType().sizeOfProviderArray());
        assertEquals("JavaBean", providers[0].getName());
        assertEquals("com.neusoft.unieap.sl.impl.JavaBeanProvider", providers[0].getClazz());
        assertEquals("com.neusoft.unieap.sl.impl.WebServicesProvider", providers[2].getClazz());
    }

    /** a services file is no service-type file */
    public void testWrongDocument() throws Exception {
        try {
            ServiceTypeDocument.Factory.parse(new File(DIR + "EAPService.xml"));
            fail();
        } catch (XmlException e) {
            assertTrue(e.getMessage(), e.getMessage().indexOf("services") > 0);
        }
    }
}
