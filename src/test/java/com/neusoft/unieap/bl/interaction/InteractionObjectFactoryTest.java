package com.neusoft.unieap.bl.interaction;

import com.neusoft.unieap.bl.context.AppContext;
import com.neusoft.unieap.bl.context.impl.AppContextImpl;
import com.neusoft.unieap.example.bl.LoginInfoInteractionObject;
import com.neusoft.unieap.service.org.PersonObj;
import com.neusoft.unieap.test.EAPTestCase;

/**
 * A business-logic call as the web app joins it: the bl component of EAPConfig.xml points the
 * factory at WEB-INF/conf/bl, whose provider_map.xml names the javabean provider, whose
 * provider_javabean.xml names the class; the object then works in the caller's context.
 */
public class InteractionObjectFactoryTest extends EAPTestCase {

    private AppContext context;

    protected void setUp() throws Exception {
        super.setUp();
        getActionServlet();
        context = AppContextImpl.getInstance();
        context.setApplicationName("");
    }

    public void testJavaBeanInteraction() {
        PersonObj person = new PersonObj("u1", "admin", "");
        context.setPerson(person);
        LoginInfoInteractionObject info = (LoginInfoInteractionObject) InteractionObjectFactory.getInstance()
                .getInteractionObject("loginUserInfo", context);
        assertSame(person, info.getPerson());
        assertEquals("", info.getApplicationName());
    }

    public void testUnknownInteraction() {
        try {
            InteractionObjectFactory.getInstance().getInteractionObject("noSuchInteraction", context);
            fail();
        } catch (RuntimeException e) {
            assertEquals("cannot find locator definition : noSuchInteraction", e.getMessage());
        }
    }

    /** The demo application's own bl component (conf/demo/EAPConfig.xml). */
    public void testTheDemoApplicationsInteraction() {
        context.setApplicationName("demo");
        LoginInfoInteractionObject info = (LoginInfoInteractionObject) InteractionObjectFactory.getInstance()
                .getInteractionObject("loginUserInfo", context);
        assertEquals("demo", info.getApplicationName());
    }
}
